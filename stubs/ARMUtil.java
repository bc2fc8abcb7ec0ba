import java.net.InetAddress;

/*
 * Stand-in for the client framework's network helper: this machine's address.
 */
public class ARMUtil {
    public static String get_local_ip() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
