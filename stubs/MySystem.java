import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import com.daltadex.scclient.util.ComponentFactory;

/*
 * Stand-in for the client framework's platform services: operating-system tests, the locale,
 * the product home (the folder that holds atsccli.jar), the native modules extracted from the
 * jar into it and proxy detection.
 */
public class MySystem {
    private static Locale locale = Locale.getDefault();
    private static String productHome;

    private static String os() {
        return System.getProperty("os.name").toLowerCase();
    }

    public static boolean IsMacOS() {
        return os().startsWith("mac");
    }

    public static boolean IsLinuxOS() {
        return os().startsWith("linux");
    }

    public static boolean IsSunOS() {
        return os().startsWith("sunos") || os().startsWith("solaris");
    }

    public static boolean IsUnixOS() {
        return !os().startsWith("windows");
    }

    /** Whether the gateway may be reached by its domain name over HTTPS. */
    public static boolean IsDomainNameSupported(String domain) {
        return true;
    }

    public static void setLocale(String language, String country) {
        locale = new Locale(language, country);
    }

    public static Locale getLocale() {
        return locale;
    }

    /** Records the product home, from which the UI's images are loaded. */
    public static void initLoadImage(java.awt.Container container, String home) {
        productHome = home;
        ComponentFactory.setProductHome(home);
    }

    public static String GetProductHome() {
        return productHome;
    }

    public static String GetNBRVersion() {
        return "2.0";
    }

    /** Extracts the native module for this platform from the jar into the product home. */
    public static void CheckModuleAvailable(String module) {
        String name = module + (IsMacOS() ? ".dll" : ".so");
        if (productHome == null)
            return;
        File target = new File(productHome, name);
        try (InputStream in = MySystem.class.getResourceAsStream("/" + name)) {
            if (in == null)
                return;
            try (OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            }
        } catch (Exception e) {
            log.trace("CheckModuleAvailable " + name + ": " + e);
        }
    }

    /** The loader's progress display; a program started here has none. */
    public static void setProgressMaximumNumber(int max) {
    }

    public static void setButtonText(String text) {
    }

    private static InetSocketAddress proxyFor(URL url) {
        try {
            List<Proxy> list = ProxySelector.getDefault().select(new URI(url.toString()));
            for (Proxy p : list)
                if (p.type() == Proxy.Type.HTTP && p.address() instanceof InetSocketAddress)
                    return (InetSocketAddress) p.address();
        } catch (Exception e) {
            log.trace("detectProxy: " + e);
        }
        return null;
    }

    /** The proxy for a URL as "host:port", or "" for a direct connection. */
    public static String detectProxy(URL url) {
        InetSocketAddress a = proxyFor(url);
        return a == null ? "" : a.getHostString() + ":" + a.getPort();
    }

    /** The proxy information handed to the audio component: "PROXY host:port" or "DIRECT". */
    public static String detectProxy2(URL url) {
        String p = detectProxy(url);
        return p.length() == 0 ? "DIRECT" : "PROXY " + p;
    }
}
