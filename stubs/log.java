/*
 * Stand-in for the client framework's trace log: prints to standard error until disabled.
 */
public class log {
    private static boolean enabled = true;

    public static void DisableLog() {
        enabled = false;
    }

    public static void trace(String msg) {
        if (enabled)
            System.err.println(msg);
    }

    public static void traceInfo(String tag, String msg) {
        if (enabled)
            System.err.println(tag + " " + msg);
    }
}
