/*
 * Stand-in for the conferencing stack's memory pool set-up; the Java stand-in needs no pool.
 */
public class JMemoryPoolMgr {
    public static void Init() {
    }
}
