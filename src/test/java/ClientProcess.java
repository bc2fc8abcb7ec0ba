import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import com.daltadex.scclient.SCUserInfo;

/**
 * A client in a process of its own, for the jobs whose framework state is one per process (the
 * audio bus). It answers Yes to the voice-call invitation, reads "menu <item>" lines to pick
 * Audio menu items, and prints "VOIP <node> <status>" whenever a user's voice status changes and
 * "BOX <text>" for each text of a message box that shows.
 */
public class ClientProcess {
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        // args[0] names a properties file holding the launch parameters.
        try (FileInputStream in = new FileInputStream(args[0])) {
            p.load(in);
        }
        SCControler c = TestClients.join(p);
        // When the parent closes standard input, readLine returns null and the process exits. It
        // thus ends with the test that started it.
        new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                for (String line = in.readLine(); line != null; line = in.readLine())
                    if (line.startsWith("menu "))
                        TestClients.audioMenu(c, line.substring(5));
            } catch (IOException e) {
                // the test ended
            }
            // An exit is needed, because the polling loop below never ends and Swing threads keep
            // the JVM alive.
            System.exit(0);
        }).start();
        Map<Integer, Integer> seen = new HashMap<Integer, Integer>();
        Set<Window> boxes = new HashSet<Window>();
        // The state is polled every 100 ms rather than through listeners, so a change between
        // polls that is undone is not printed.
        while (true) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof MessageBoxEx && w.isShowing()) {
                    // The set remembers boxes already printed, so each box's texts are printed
                    // once.
                    if (boxes.add(w))
                        for (Component l : TestClients.all(w))
                            if (l instanceof JLabel)
                                System.out.println("BOX " + ((JLabel) l).getText());
                    // Yes is clicked on the event thread, and again on each poll while the box
                    // stays showing.
                    for (Component b : TestClients.all(w))
                        if (b instanceof AbstractButton && "Yes".equals(((AbstractButton) b).getText()))
                            TestClients.onEdt(() -> {
                                ((AbstractButton) b).doClick();
                                return true;
                            });
                }
            for (Object o : TestClients.model(c).getUserList().values()) {
                SCUserInfo u = (SCUserInfo) o;
                // put() returns the previous status, or null the first time a user is seen, so
                // every user is printed once at first.
                Integer before = seen.put(u.getNodeID(), u.getVoipStatus());
                // before is unboxed here, so the statuses are compared by value, not by Integer
                // identity.
                if (before == null || before != u.getVoipStatus())
                    System.out.println("VOIP " + u.getNodeID() + " " + u.getVoipStatus());
            }
        }
    }
}
