import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/*
 * Stand-in for the file-transfer engine (loaded by name by SCFileTransfer): a window where a file
 * chosen on one node is sent, as session data through the conferencing stand-in, to the other
 * nodes of the session, which save it in the folder "Support Center Files" of the user's home
 * and list it.
 */
public class FileTransfer implements IAtFs, GCC_Provider_Impl.SessionListener {
    private IAtFs_Sink sink;
    private GCC_Provider_Impl sap;
    private int sessionId;
    private JFrame frame;
    private final DefaultListModel<String> files = new DefaultListModel<String>();

    public void initAtFs(IAtFs_Sink sink) {
        this.sink = sink;
    }

    public void config(int option, String value) {
    }

    public void InformFsSessionReady(GCC_Node_Controller_SAP gccSap, int nodeId, String confName, String userName,
            int confHandle, int session, int node) {
        sap = (GCC_Provider_Impl) gccSap;
        sessionId = session;
        sap.setSessionListener(sessionId, this);
        SwingUtilities.invokeLater(() -> {
            frame = new JFrame("File Transfer - " + userName);
            JButton send = new JButton("Send File...");
            send.addActionListener(e -> {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
                    send(chooser.getSelectedFile());
            });
            frame.getContentPane().add(new JLabel("Files sent and received:"), BorderLayout.NORTH);
            frame.getContentPane().add(new JScrollPane(new JList<String>(files)), BorderLayout.CENTER);
            frame.getContentPane().add(send, BorderLayout.SOUTH);
            frame.setSize(360, 240);
            frame.setVisible(true);
        });
    }

    /** Sends a file to every other node of the session. */
    public void send(File file) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            out.writeUTF(file.getName());
            out.write(Files.readAllBytes(file.toPath()));
            sap.sendSessionData(sessionId, 0, b.toByteArray());
            SwingUtilities.invokeLater(() -> files.addElement("sent: " + file.getName()));
        } catch (IOException e) {
            SwingUtilities.invokeLater(() -> files.addElement("not sent: " + file.getName() + " (" + e.getMessage() + ")"));
        }
    }

    public void onSessionData(int sender, byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            String name = new File(in.readUTF()).getName();
            File dir = new File(System.getProperty("user.home"), "Support Center Files");
            dir.mkdirs();
            File target = new File(dir, name);
            Files.write(target.toPath(), in.readAllBytes());
            UserNameID from = sink.GetUserByNodeID(sender);
            String line = "received: " + target + (from == null ? "" : " from " + from.userName);
            SwingUtilities.invokeLater(() -> files.addElement(line));
        } catch (IOException e) {
            SwingUtilities.invokeLater(() -> files.addElement("not received: " + e.getMessage()));
        }
    }

    public void onPresenterChanged(int reserved, int nodeId) {
    }

    public void InformFsSessionClosed() {
        if (sap != null)
            sap.setSessionListener(sessionId, null);
        SwingUtilities.invokeLater(() -> {
            if (frame != null)
                frame.dispose();
        });
    }

    public void WbxSetNBRStatus(int status, int type) {
    }
}
