/*
 * Runs a CSR and customers against a local meeting server and checks the rules the session must
 * keep. These cover who becomes primary, how desktop-view requests are answered and who is
 * counted. They also cover which notices each side shows on joins, leaves, server loss and user
 * limits. meet is the shared setup; fromTheCsrList and assistant add a third client. Each test
 * waits on model state or on dialogs found by their localized text.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.daltadex.scclient.util.StringUtil;

/** A CSR and a customer meet in one session through the meeting server stand-in. */
@ExtendWith(TestClients.End.class)
class ConferenceTest {

    @BeforeEach
    void server() throws Exception {
        // Every test here joins through the default server, so it is started before each one.
        TestClients.server();
    }

    static SCControler[] meet() throws Exception {
        String conf = TestClients.conference();
        SCControler csr = TestClients.join(TestClients.launch("csr", "ParmConfName", conf));
        SCModel host = TestClients.model(csr);
        // The CSR must see its own node as the host node before the customer launches, so the two
        // roles are settled in a fixed order.
        TestClients.waitFor("the conference", () -> host.getHostNodeID() != 0 && host.getHostNodeID() == host.getUserNodeID());
        SCControler customer = TestClients.join(TestClients.launch("customer", "ParmConfName", conf));
        // The host tells the customer it is primary just before its own ChangeAssistant event,
        // which clears the waiting request; a request starts only after that.
        TestClients.waitFor("the customer in the host's model and told it is primary",
                () -> host.getCustomerList().size() == 1 && host.getAssistUserNodeID() == TestClients.model(customer).getUserNodeID()
                        && TestClients.model(customer).isAssistant());
        // Index 0 is the CSR host and index 1 the primary customer; every caller relies on this
        // order.
        return new SCControler[] { csr, customer };
    }

    @Test
    void customerJoinsAndBecomesPrimary() throws Exception {
        SCControler[] s = meet();
        SCModel customer = TestClients.model(s[1]);
        // Checks the customer's side of the handshake: it sees the CSR as host and itself as
        // assistant.
        TestClients.waitFor("the host in the customer's model", () -> customer.getHostNodeID() == TestClients.model(s[0]).getUserNodeID()
                && customer.isAssistant());
    }

    @Test
    void requestReachesTheCustomerAndTheAnswerComesBack() throws Exception {
        SCControler[] s = meet();
        SCModel host = TestClients.model(s[0]), customer = TestClients.model(s[1]);
        String allow = StringUtil.getKeyString("dialog.title.allowdesktopview");

        // The same request is made twice. Cancel first must bring a declined notice back to the
        // CSR; OK the second time must move both models to session type 7.
        TestClients.view(s[0]).fireEvent("ReqDeskView");
        TestClients.waitFor("the allow dialog", () -> TestClients.dialogWith(allow) != null);
        TestClients.press(TestClients.dialogWith(allow), "Cancel");
        String declined = StringUtil.getKeyString("dialog.declined");
        TestClients.waitFor("the decline", () -> TestClients.dialogWith(declined) != null);
        TestClients.press(TestClients.dialogWith(declined), "OK");

        TestClients.view(s[0]).fireEvent("ReqDeskView");
        TestClients.waitFor("the allow dialog", () -> TestClients.dialogWith(allow) != null);
        TestClients.press(TestClients.dialogWith(allow), "OK");
        TestClients.waitFor("the desktop view on both sides", () -> host.getSessionType() == 7 && customer.getSessionType() == 7);
    }

    @Test
    void aCustomerIsToldOfOthersJoiningButNotOfItself() throws Exception {
        SCControler[] s = meet();
        SCModel customer = TestClients.model(s[1]);
        TestClients.waitFor("the host in the customer's model", () -> customer.getHostNodeID() == TestClients.model(s[0]).getUserNodeID());
        // The customer gets no join notice naming itself, but must get one when Eve joins.
        assertNull(TestClients.dialogWith(StringUtil.getKeyString("dialog.customerjoin", customer.getParams().getUserName())));
        assistant(customer.getParams().getConfName());
        String joined = StringUtil.getKeyString("dialog.customerjoin", "Eve CSR");
        TestClients.waitFor("the assistant's join notice at the customer", () -> TestClients.dialogWith(joined) != null);
    }

    /** A second CSR, Eve, who joins a session to assist (ParmHost=2). */
    static SCControler assistant(String conf) throws Exception {
        // ParmUserName travels Base64-encoded. Eve's decoded name, "Eve CSR", is the text the
        // customer's join notice must show.
        return TestClients.join(TestClients.launch("csr", "ParmConfName", conf, "ParmHost", "2",
                "ParmUserId", "103", "ParmUserName", java.util.Base64.getEncoder().encodeToString("Eve CSR".getBytes())));
    }

    static String count(SCControler c) {
        // The label reads the localized count prefix, a space and the number, for example the
        // prefix plus " 1".
        return TestClients.<javax.swing.JLabel>field(TestClients.view(c), "lblNumber").getText();
    }

    @Test
    void anAssistingCsrCountsTheCustomerButNotItself() throws Exception {
        SCControler[] s = meet();
        SCModel customer = TestClients.model(s[1]);
        SCControler eve = assistant(customer.getParams().getConfName());
        SCModel assisting = TestClients.model(eve);
        int host = TestClients.model(s[0]).getUserNodeID();
        // The label's number is checked against the model's customer list first. The assertion
        // below then reads a label that has caught up, not one mid-update.
        TestClients.waitFor("the customer and the host's role at the assisting CSR", () -> assisting.getUserInfo(customer.getUserNodeID()) != null
                && assisting.getUserInfo(host) != null && assisting.getUserInfo(host).getUserType() == 1
                && count(eve).endsWith(" " + assisting.getCustomerList().size()));
        assertEquals(StringUtil.getKeyString("csr.customerNumber") + " 1", count(eve));
    }

    @Test
    void losingTheServerIsShownOnEachClient() throws Exception {
        meet();
        // Closing the server drops both clients, so exactly two dialogs with the lost-server text
        // must appear, one per client.
        TestClients.server().close();
        String lost = StringUtil.getKeyString("server.disconnect");
        TestClients.waitFor("the lost-server notice on both clients", () -> TestClients.dialogsWith(lost).size() == 2);
    }

    @Test
    void aCustomerWaitingFromTheCsrListIsNeitherCountedNorMadePrimary() throws Exception {
        SCControler[] s = meet();
        SCModel host = TestClients.model(s[0]), primary = TestClients.model(s[1]);
        // Fay, waiting from the CSR list, is known to the host but not counted. When the primary
        // leaves, she is not promoted: the assist node goes to 0 and the list empties.
        fromTheCsrList(host);
        assertEquals(1, host.getCustomerList().size());
        s[1].destroy();
        TestClients.waitFor("the primary's leave at the host", () -> host.getUserInfo(primary.getUserNodeID()) == null);
        assertEquals(0, host.getAssistUserNodeID());
        assertEquals(0, host.getCustomerList().size());
    }

    /** A second customer, Fay, who chose the host from the list of CSRs, once the host knows of her waiting. */
    static SCControler fromTheCsrList(SCModel host) throws Exception {
        // Fay gets her own user and telephone ids so the host can tell her apart from the primary.
        SCControler fay = TestClients.join(TestClients.launch("customer", "ParmConfName", host.getParams().getConfName(),
                "ParmUserId", "203", "AttendeeID_Tele", "303", "SCSettingEx", "0x8898040",
                "ParmUserName", java.util.Base64.getEncoder().encodeToString("Fay Customer".getBytes())));
        SCModel waiting = TestClients.model(fay);
        // Returns only once the host marks her as coming from the CSR list, so callers can act on
        // the host's view of her.
        TestClients.waitFor("the waiting customer at the host", () -> host.getUserInfo(waiting.getUserNodeID()) != null
                && host.getUserInfo(waiting.getUserNodeID()).isFromCSRList());
        return fay;
    }

    @Test
    void aWaitingCustomersCancelEndsTheCountdown() throws Exception {
        SCControler fay = fromTheCsrList(TestClients.model(meet()[0]));
        TestClients.waitFor("the waiting dialog", () -> TestClients.field(fay, "waitingDlg") != null
                && TestClients.<JDialog>field(fay, "waitingDlg").isShowing());
        JDialog waiting = TestClients.field(fay, "waitingDlg");
        TestClients.press(waiting, StringUtil.getKeyString("button.cancel"));
        // Cancel must stop the dialog's Swing timer, read from its field, not merely hide the
        // dialog.
        TestClients.waitFor("the countdown to stop", () -> !TestClients.<javax.swing.Timer>field(waiting, "timer").isRunning());
    }

    @Test
    void theHostsCountFollowsAdmittedCustomersOnly() throws Exception {
        SCControler[] s = meet();
        SCModel host = TestClients.model(s[0]);
        SCControler left = fromTheCsrList(host);
        // The waiting customer is destroyed on the event thread.
        TestClients.onEdt(() -> {
            left.destroy();
            return true;
        });
        TestClients.waitFor("the waiting customer's leave", () -> host.getUserInfo(TestClients.model(left).getUserNodeID()) == null);
        // A waiting customer who leaves before admission leaves the host's count at 1.
        assertEquals(StringUtil.getKeyString("csr.customerNumber") + " 1", count(s[0]));

        fromTheCsrList(host);
        String waiting = StringUtil.getKeyString("approve.dialog.label3");
        TestClients.waitFor("the customer waiting dialog", () -> TestClients.dialogWith(waiting) != null);
        // Accepting in the host's waiting dialog admits the new customer. The count is asserted
        // right after the press, with no wait, and must read 2.
        TestClients.press(TestClients.dialogWith(waiting), StringUtil.getKeyString("button.accept"));
        assertEquals(StringUtil.getKeyString("csr.customerNumber") + " 2", count(s[0]));
    }

    @Test
    void customerLeaveIsShownToTheHost() throws Exception {
        SCControler[] s = meet();
        // Destroying the customer must bring the host a leave notice naming it and empty the
        // host's customer list.
        s[1].destroy();
        String left = StringUtil.getKeyString("dialog.customerleft", TestClients.model(s[1]).getParams().getUserName());
        TestClients.waitFor("the leave message", () -> TestClients.dialogWith(left) != null);
        assertEquals(0, TestClients.model(s[0]).getCustomerList().size());
    }

    @Test
    void hostEndingTheSessionTellsTheCustomer() throws Exception {
        SCControler[] s = meet();
        // Destroying the host's controller must bring the session-end notice to the customer.
        s[0].destroy();
        String ended = StringUtil.getKeyString("dialog.sessionend");
        TestClients.waitFor("the end message", () -> TestClients.dialogWith(ended) != null);
    }

    @Test
    void withoutServerTheClientKeepsPingingThenAsks() throws Exception {
        SCControler csr = TestClients.join(TestClients.launch("csr", "ParmPingServerIP", "127.0.0.4", "ParmConfName", TestClients.conference()));
        String timeout = StringUtil.getKeyString("error.timeout");
        TestClients.waitFor("the timeout question", () -> TestClients.dialogWith(timeout) != null);
        TestClients.press(TestClients.dialogWith(timeout), "No");
        TestClients.serveLate("127.0.0.4", csr);
    }

    @Test
    void joinPastTheLimitIsRefused() throws Exception {
        TestClients.server("127.0.0.2", 1);
        String conf = TestClients.conference();
        SCControler csr = TestClients.join(TestClients.launch("csr", "ParmConfName", conf, "ParmPingServerIP", "127.0.0.2"));
        SCModel host = TestClients.model(csr);
        TestClients.waitFor("the conference", () -> host.getHostNodeID() != 0);
        TestClients.join(TestClients.launch("customer", "ParmConfName", conf, "ParmPingServerIP", "127.0.0.2"));
        String full = StringUtil.getKeyString("error.license.userlimit", "1");
        TestClients.waitFor("the limit message", () -> TestClients.dialogWith(full) != null);
    }
}
