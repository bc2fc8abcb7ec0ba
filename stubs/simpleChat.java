import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/*
 * Stand-in for the chat engine (loaded by name by SCChatDialog): a transcript and an input line.
 * A line typed here reaches the chat panels of the same session on the other nodes, carried as
 * session data by the conferencing stand-in, GCC_Provider_Impl.
 */
public class simpleChat implements IAtlChat, GCC_Provider_Impl.SessionListener {
    static final byte LINE = 0;
    static final byte TRANSFER = 6;

    private IAtlChat_Sink_Ex sink;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JTextArea transcript = new JTextArea(12, 40);
    private final JTextField input = new JTextField();
    private final JTextArea faq = new JTextArea();
    private final JLabel status = new JLabel(" ");
    private GCC_Provider_Impl sap;
    private int sessionId;
    private int nodeId;
    private boolean modified;

    public simpleChat() {
        transcript.setName("transcript");
        transcript.setEditable(false);
        transcript.setLineWrap(true);
        faq.setEditable(false);
        faq.setLineWrap(true);
        faq.setVisible(false);
        input.setEnabled(false);
        input.addActionListener(e -> send());
        panel.add(faq, BorderLayout.NORTH);
        panel.add(new JScrollPane(transcript), BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(input, BorderLayout.CENTER);
        bottom.add(status, BorderLayout.SOUTH);
        panel.add(bottom, BorderLayout.SOUTH);
    }

    public void initAtlChat(IAtlChat_Sink_Ex sink, int mode) {
        this.sink = sink;
    }

    /** 12: welcome text, 11: FAQ text, 13: whether the FAQ shows; other options change nothing here. */
    public void configChat(int option, Object value) {
        if (option == 12 && ((byte[]) value).length > 0)
            append(new String((byte[]) value));
        else if (option == 11)
            faq.setText(new String((byte[]) value));
        else if (option == 13)
            faq.setVisible(((Boolean) value).booleanValue());
    }

    public void setUserType(int userType) {
    }

    public Component getPanel() {
        return panel;
    }

    public void onCut() {
        input.requestFocusInWindow();
    }

    public void InformChatSessionReady(GCC_Node_Controller_SAP gccSap, int myNode, int penColor, String confName,
            String userName, int confHandle, int session, int node) {
        sap = (GCC_Provider_Impl) gccSap;
        sessionId = session;
        nodeId = myNode;
        sap.setSessionListener(sessionId, this);
        SwingUtilities.invokeLater(() -> input.setEnabled(true));
    }

    private void send() {
        String text = input.getText();
        if (sap == null || text.length() == 0)
            return;
        input.setText("");
        append(name(nodeId) + ": " + text);
        sap.sendSessionData(sessionId, 0, message(LINE, text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] message(byte type, byte[] data) {
        byte[] m = new byte[data.length + 1];
        m[0] = type;
        System.arraycopy(data, 0, m, 1, data.length);
        return m;
    }

    public void onSessionData(final int sender, final byte[] data) {
        final String text = new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
        SwingUtilities.invokeLater(() -> {
            // only chat lines show; a transfer (such as the system-information record) does not
            if (data[0] == LINE)
                append(name(sender) + ": " + text);
            sink.onReceiveMessage(data[0]);
        });
    }

    private String name(int node) {
        UserNameID user = node == nodeId ? sink.GetMyself() : sink.GetUserByNodeID(node);
        return user == null ? String.valueOf(node) : user.userName;
    }

    private void append(String line) {
        transcript.append(line + "\n");
        modified = true;
    }

    public void DisconnectFromServer(boolean isHost) {
        if (sap != null)
            sap.setSessionListener(sessionId, null);
        sap = null;
        input.setEnabled(false);
    }

    public boolean isModified() {
        return modified;
    }

    /** Writes the transcript to a file the user picks. */
    public void saveAs() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(panel) == JFileChooser.APPROVE_OPTION)
            saveTo(chooser.getSelectedFile());
    }

    void saveTo(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(transcript.getText().getBytes(StandardCharsets.UTF_8));
            modified = false;
        } catch (IOException e) {
            status.setText(e.getMessage());
        }
    }

    /** 0 recording, 1 stopped, 2 paused, 3 resumed. */
    public void WbxSetNBRStatus(int nbrStatus, int type) {
        status.setText(nbrStatus == 0 || nbrStatus == 3 ? "Recording" : nbrStatus == 2 ? "Recording paused" : " ");
    }

    /** Sends data of a type to one node of the session (type 0, a chat line, shows in its transcript). */
    public void transferMessage(int peerNodeId, int type, byte[] data, int flags) {
        if (sap != null)
            sap.sendSessionData(sessionId, peerNodeId, message((byte) type, data));
    }
}
