import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JFrame;

/*
 * Stand-in for the loader applet's host (a browser with its plug-in): a JApplet in a frame, its
 * parameters taken from a launch file, an applet context whose showDocument prints the URL and
 * the target, and the client started through Ijmeetingclient; closing the frame destroys it and
 * closes the frame, even when destroy throws.
 *
 * Usage: java -cp atsccli.jar AppletHost <launch file> <product home, absolute>
 */
public class AppletHost implements AppletStub, AppletContext {
    private final Properties params;
    public final JApplet applet = new JApplet();
    public final JFrame frame = new JFrame("Support Center");
    /** Every document shown, as "url target". */
    public final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
    public final Ijmeetingclient client = new jmeetingclient();

    public AppletHost(Properties params) {
        this.params = params;
        applet.setStub(this);
        frame.getContentPane().add(applet);
        frame.setSize(800, 450);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // A browser closes its window whatever the applet's destroy does.
                try {
                    client.destroy();
                } finally {
                    frame.dispose();
                }
            }
        });
        frame.setVisible(true);
    }

    public static void main(String[] args) throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(args[0])) {
            p.load(in);
        }
        AppletHost host = new AppletHost(p);
        host.client.init(host.applet, args[1]);
    }

    /**
     * Always true; a browser's stub is active only between start and stop.
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        try {
            return new URL("http://127.0.0.1:8280/");
        } catch (IOException e) {
            return null;
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public String getParameter(String name) {
        return params.getProperty(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return java.awt.Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Always null; a browser's context looks applets up by name.
     */
    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.<Applet>singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        shown.add(url + " " + target);
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
        System.out.println("status " + status);
    }

    /**
     * Dropped, so getStream gives null; a browser keeps streams by key.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyList().iterator();
    }
}
