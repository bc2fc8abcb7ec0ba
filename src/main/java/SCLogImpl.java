/*
 * Routes SCLog output to log.traceInfo, wrapping the tag in braces.
 */
import com.daltadex.scclient.util.SCLog;

public class SCLogImpl extends SCLog {

  protected void log(String tag, String message) {
    log.traceInfo("{" + tag + "}", message);
  }
  
}
