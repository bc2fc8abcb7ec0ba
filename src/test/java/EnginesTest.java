/*
 * Exercises chat, file transfer, desktop sharing and co-browsing between a CSR and a customer set
 * up by ConferenceTest.meet. Helpers read the controllers' fields (chat, scFS, appShare) and drive
 * the Swing widgets on the event thread. Each check polls until the other side reflects the
 * action.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import com.daltadex.scclient.util.StringUtil;

/** Chat, file transfer and sharing through the engine stand-ins, as SCControler joins them. */
@ExtendWith(TestClients.End.class)
class EnginesTest {

    @BeforeEach
    void server() throws Exception {
        // Each test meets through this server, so it is started before each one.
        TestClients.server();
    }

    static JTextArea transcript(SCControler c) {
        // The transcript is found by its component name inside the chat panel, so renaming that
        // component breaks these tests.
        SCChatDialog chat = TestClients.field(c, "chat");
        return (JTextArea) TestClients.all(((simpleChat) chat.chatPanel).getPanel()).stream()
                .filter(x -> "transcript".equals(x.getName())).findFirst().get();
    }

    static void say(SCControler c, String line) {
        SCChatDialog chat = TestClients.field(c, "chat");
        TestClients.onEdt(() -> {
            // The first text field in the panel is taken as the input line. Posting its action
            // event sends the text as pressing Enter would.
            JTextField input = (JTextField) TestClients.all(((simpleChat) chat.chatPanel).getPanel()).stream()
                    .filter(x -> x instanceof JTextField).findFirst().get();
            input.setText(line);
            input.postActionEvent();
            return true;
        });
    }

    @Test
    void chatLinesReachTheOtherSideWithTheSendersName() throws Exception {
        SCControler[] s = ConferenceTest.meet();
        // Also waits for a nonzero session handle at the customer, so the first line is not said
        // before the customer's chat session exists.
        TestClients.waitFor("both chat panels", () -> TestClients.field(s[0], "chat") != null
                && TestClients.field(s[1], "chat") != null && ((SCChatDialog) TestClients.field(s[1], "chat")).getSessionHandle() != 0);
        say(s[0], "How can I help?");
        TestClients.waitFor("the CSR's line at the customer", () -> transcript(s[1]).getText().contains("Carol CSR: How can I help?"));
        say(s[1], "My printer is stuck.");
        TestClients.waitFor("the customer's line at the CSR", () -> transcript(s[0]).getText().contains("Dan Customer: My printer is stuck."));
    }

    @Test
    void sentFileArrivesWhole(@TempDir File home) throws Exception {
        String userHome = System.getProperty("user.home");
        // user.home is pointed at the temporary folder so the received file lands there. The
        // finally block restores it even when a wait fails.
        System.setProperty("user.home", home.getPath());
        try {
            SCControler[] s = ConferenceTest.meet();
            TestClients.view(s[0]).fireEvent("TransferFile");
            TestClients.waitFor("the file transfer on both sides", () -> TestClients.field(s[0], "scFS") != null
                    && TestClients.field(s[1], "scFS") != null);
            File file = new File(home, "log.bin");
            byte[] bytes = new byte[50000];
            // A fixed seed gives the same 50000 bytes on each run, so any failure can be repeated.
            new Random(7).nextBytes(bytes);
            Files.write(file.toPath(), bytes);
            FileTransfer sender = TestClients.field(TestClients.field(s[0], "scFS"), "fs");
            sender.send(file);
            // The receiver saves into "Support Center Files" under user.home. The length is polled
            // first, then every byte is compared.
            File received = new File(home, "Support Center Files/log.bin");
            TestClients.waitFor("the file at the customer", () -> received.length() == bytes.length);
            assertArrayEquals(bytes, Files.readAllBytes(received.toPath()));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    void closingTheShareWindowEndsTheShareOnBothSides() throws Exception {
        SCControler[] s = ConferenceTest.meet();
        TestClients.view(s[0]).fireEvent("ReqDeskView");
        String allow = StringUtil.getKeyString("dialog.title.allowdesktopview");
        TestClients.waitFor("the allow dialog", () -> TestClients.dialogWith(allow) != null);
        TestClients.press(TestClients.dialogWith(allow), "OK");
        // A positive session handle on both sides shows the share is running.
        TestClients.waitFor("the share on both sides", () -> share(s[0]).getSessionHandle() > 0 && share(s[1]).getSessionHandle() > 0);
        CAppShare window = TestClients.field(share(s[1]), "appShare");
        assertTrue(TestClients.onEdt(() -> ((javax.swing.JFrame) TestClients.field(window, "frame")).isShowing()));

        // Ends the share through the customer's share callback with code 3 and no data. The end
        // must also reach the CSR: both handles return to 0, the CSR's session type to 0, and the
        // window's frame field to null.
        share(s[1]).OnASCallback(3, null);
        TestClients.waitFor("the share to end on both sides", () -> share(s[0]).getSessionHandle() == 0
                && share(s[1]).getSessionHandle() == 0 && TestClients.model(s[0]).getSessionType() == 0
                && TestClients.field(window, "frame") == null);
    }

    @Test
    void coBrowsingControlAskedDuringTheViewReachesTheCustomersShare() throws Exception {
        SCControler[] s = ConferenceTest.meet();
        TestClients.view(s[0]).fireEvent("BrowsingView");
        // The co-browsing prompts are matched by their literal English text rather than by a
        // localized key.
        String view = "The representative asks to view your browser.";
        TestClients.waitFor("the view request", () -> TestClients.dialogWith(view) != null);
        TestClients.press(TestClients.dialogWith(view), "OK");
        TestClients.waitFor("the co-browsing view on both sides", () -> share(s[0]).getSessionHandle() > 0 && share(s[1]).getSessionHandle() > 0);

        // Control is requested while the view is still running. Afterwards, the control label on
        // both sides must read "Control: " followed by the CSR's user name.
        TestClients.view(s[0]).fireEvent("BrwsingControl");
        String control = "The representative asks to control your browser.";
        TestClients.waitFor("the control request", () -> TestClients.dialogWith(control) != null);
        TestClients.press(TestClients.dialogWith(control), "OK");
        String csr = "Control: " + TestClients.model(s[0]).getParams().getUserName();
        for (SCControler c : s)
            TestClients.waitFor("the CSR in control of the share", () -> csr.equals(
                    ((javax.swing.JLabel) TestClients.field(TestClients.field(share(c), "appShare"), "control")).getText()));
    }

    static SCAppShare share(SCControler c) {
        // Reads the controller's appShare field directly; the waits above poll through it until
        // the share exists.
        return TestClients.field(c, "appShare");
    }
}
