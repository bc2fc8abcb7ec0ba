import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import com.daltadex.scclient.Parameters;
import com.daltadex.scclient.util.StringUtil;

/*
 * Stand-in for the meeting web site.
 *
 *   java -cp atsccli.jar WebServer sign <in.properties> <out.properties>
 *       signs launch parameters: adds ParmC_MAC and C_New_Mac as the client checks them.
 */
public class WebServer {
    static final String SALT = "REPLACE_WITH_MAC_SALT";

    public static void main(String[] args) throws IOException {
        if (args.length == 3 && args[0].equals("sign")) {
            sign(args[1], args[2]);
        } else {
            System.err.println("usage: WebServer sign <in.properties> <out.properties>");
            System.exit(2);
        }
    }

    /** Writes the launch file with the two MACs that the client computes from its parameters. */
    public static void sign(String in, String out) throws IOException {
        Properties p = new Properties();
        try (FileInputStream f = new FileInputStream(in)) {
            p.load(f);
        }
        sign(p);
        try (FileOutputStream f = new FileOutputStream(out)) {
            p.store(f, "signed by WebServer");
        }
    }

    /** Adds ParmC_MAC and C_New_Mac to the launch parameters. */
    public static Properties sign(Properties p) {
        Parameters parameters = new Parameters(new Hashtable<Object, Object>(p));
        p.setProperty("ParmC_MAC", StringUtil.getMd5("" + parameters.getSiteID() + parameters.getConfID()
                + parameters.getHostRole() + parameters.getRole() + parameters.getScSetting()
                + parameters.getPingServerIP() + SALT));
        p.setProperty("C_New_Mac", StringUtil.md5Hash(parameters.getNBRPrimaryBUIP()
                + "%" + parameters.getNBRPrimaryBUMP() + "%" + parameters.getNBRPrimaryIP()
                + "%" + parameters.getNBRPrimaryMP() + "%" + parameters.getNBRSecondaryBUIP()
                + "%" + parameters.getNBRSecondaryBUMP() + "%" + parameters.getNBRSecondaryIP()
                + "%" + parameters.getNBRSecondaryMP() + "%" + (parameters.isSupportSSL() ? "1" : "0")
                + "%" + parameters.getOneClickOption() + "%" + parameters.getUserID()
                + "%" + parameters.getMMVOption() + "%" + parameters.getPrivilege()
                + "%" + parameters.getSettingEx() + "%" + parameters.getHostKey()
                + "%" + parameters.getGDMParameters() + "%" + parameters.getGDMMeetingDName()
                + "%" + parameters.getGDMNameList() + "%" + parameters.getDebugURL()
                + "%" + parameters.getSettingEx2() + "%" + parameters.getTeleConfParamForNewmac() + SALT));
        return p;
    }
}
