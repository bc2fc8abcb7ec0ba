import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/*
 * Stand-in for the sharing engine (loaded by name by SCAppShare), which grabs and renders the
 * screen. This one grabs nothing: it opens a window that shows whether this node presents or
 * views, the session, and who has control; closing the window ends the share through the sink.
 */
public class CAppShare implements atas {
    private atas_Sink sink;
    private JFrame frame;
    private String title = "";
    private boolean presenter;
    private int session;
    private boolean remoteControl;
    private int controlTo;
    private boolean annotation;
    private boolean fileTransfer = true;
    private String browsing = "";
    private String recording = "";
    private final Map<Integer, String> names = new HashMap<Integer, String>();
    private final JLabel role = new JLabel();
    private final JLabel sessionLabel = new JLabel();
    private final JLabel control = new JLabel();
    private final JLabel switches = new JLabel();

    public void ApSetMeetingType(int type) {
    }

    public void ApSessionEnroll(atas_Sink sink, GCC_Node_Controller_SAP sap, int userID, int conferenceID,
            int masterID, int sessionHandle, String displayName, boolean isPresenter, boolean isHost,
            int isDataLocation, int nOptions, String joinMeetingId, String extra) {
        this.sink = sink;
        this.presenter = isPresenter;
        this.session = masterID;
        names.put(userID, displayName);
        SwingUtilities.invokeLater(() -> {
            frame = new JFrame(title);
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    CAppShare.this.sink.OnASCallback(3, null);
                }
            });
            frame.getContentPane().setLayout(new GridLayout(0, 1));
            frame.getContentPane().add(role);
            frame.getContentPane().add(sessionLabel);
            frame.getContentPane().add(control);
            frame.getContentPane().add(switches);
            frame.setSize(420, 160);
            frame.setLocation(400, 300);
            show();
            frame.setVisible(true);
        });
    }

    /** Brings the labels and the title up to date. */
    private void show() {
        SwingUtilities.invokeLater(() -> {
            if (frame == null)
                return;
            frame.setTitle(title);
            role.setText(presenter ? "You are presenting." : "You are viewing.");
            sessionLabel.setText("Share session " + session);
            String who = names.containsKey(controlTo) ? names.get(controlTo) : "node " + controlTo;
            control.setText(remoteControl && controlTo != 0 ? "Control: " + who : "Control: presenter only");
            switches.setText("Annotation " + (annotation ? "on" : "off") + ", file transfer "
                    + (fileTransfer ? "on" : "off") + browsing + recording);
        });
    }

    public void ApEnableRemoteControl(boolean enable) {
        remoteControl = enable;
        show();
    }

    public void ApSetControlTo(int nodeId) {
        controlTo = nodeId;
        show();
    }

    public void ATDeleteInstance() {
        SwingUtilities.invokeLater(() -> {
            if (frame != null)
                frame.dispose();
            frame = null;
        });
    }

    public void ApEnableAnnotation(boolean enable) {
        annotation = enable;
        show();
    }

    public void ApSetAnnotationStatus2(boolean enable) {
        annotation = enable;
        show();
    }

    public void ApEnableFileTransfer(boolean enable) {
        fileTransfer = enable;
        show();
    }

    public void ApSetViewWindowTitle(String title) {
        this.title = title;
        show();
    }

    public void ApSetViewMode(int mode) {
    }

    /** This stand-in has no X-server extension. */
    public boolean ApQueryXShareExtension() {
        return false;
    }

    public void ApSetSCHost(int code) {
    }

    public void ApOnSCAgentJoin(int userID, int nodeID, String userName) {
        names.put(userID, userName);
        show();
    }

    public void WbxSetNBRStatus(int status, int agentId) {
        recording = status == 0 || status == 3 ? ", recording" : status == 2 ? ", recording paused" : "";
        show();
    }

    public void ApSetCoBrowserID(int id) {
    }

    public void ApSetCoBrowserTitle(String title) {
        browsing = ", co-browsing " + title;
        show();
    }

    public void ApSetIsCoBrowsing(boolean coBrowsing) {
    }

    public void ApOpenURL(String url) {
        System.out.println("open " + url);
    }
}
