import javax.swing.JApplet;

/*
 * Stand-in for the loader applet's contract with the client it starts (implemented by
 * jmeetingclient).
 */
public interface Ijmeetingclient {
    void init(JApplet applet, String productHome);
    void moveToFront();
    void stop();
    void destroy();
}
