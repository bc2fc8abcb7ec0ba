/*
 * Drives a running client's phone and recording features through the dashboard's Audio menu, its
 * dialogs and fired view events. It then waits on the state that PhoneManager, NBRManager and
 * SCUserInfo expose. Each phone test first waits for a telephony session handle and enrollment
 * before it opens the menu. The recording test uses the host and customer pair from
 * ConferenceTest.meet, so each step is checked at both managers.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.daltadex.scclient.NBRRecPanel;
import com.daltadex.scclient.PhoneCallBackDlg;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.util.StringUtil;

/** The phone call and the recording, through PhoneManager and NBRManager as SCControler joins them. */
@ExtendWith(TestClients.End.class)
class TelephonyTest {

    @BeforeEach
    void server() throws Exception {
        // TestClients keeps one server per address, and End closes it after each test, so every
        // test starts against a fresh one.
        TestClients.server();
    }

    @Test
    void phoneCallJoinsMutesUnmutesAndLeaves() throws Exception {
        SCControler csr = TestClients.join(TestClients.launch("csr", "ParmConfName", TestClients.conference()));
        SCModel model = TestClients.model(csr);
        PhoneManager phone = csr.getPhoneManager();
        TestClients.waitFor("the telephony session", () -> phone.getSessionHandle() != 0 && phone.isEnrolled());
        TestClients.audioMenu(csr, "Join Phone Call...");
        TestClients.waitFor("the call-back dialog", () -> callBack() != null);
        Window dialog = callBack();
        TestClients.onEdt(() -> {
            // Fills only the empty fields with the number, leaving any field the dialog filled in
            // itself as it was.
            TestClients.all(dialog).stream().filter(c -> c instanceof JTextField && ((JTextField) c).getText().isEmpty())
                    .forEach(c -> ((JTextField) c).setText("5550100"));
            return true;
        });
        TestClients.press(dialog, "OK");
        // The CSR's own user entry, whose phone connection and tele status the later waits read.
        SCUserInfo me = model.getUserInfo(model.getUserNodeID());
        // Joined means the manager reports it, the user has a phone connection and the tele status
        // is 1; Mute then moves that status to 2.
        TestClients.waitFor("the CSR on the phone", () -> phone.getIsJoin() && me.getPhoneConnectStatus() != 0 && me.getTeleStatus() == 1);

        TestClients.audioMenu(csr, "Mute");
        TestClients.waitFor("muted", () -> me.getTeleStatus() == 2);
        TestClients.audioMenu(csr, "UnMute");
        // Unmute is checked through the user found by attendee id rather than through the me
        // entry.
        TestClients.waitFor("unmuted", () -> model.getUserByAttendeeId(301).getTeleStatus() == 1);
        TestClients.audioMenu(csr, "Leave Phone Call");
        TestClients.waitFor("off the phone", () -> me.getPhoneConnectStatus() == 0 && !phone.getIsJoin());
    }

    @Test
    void callBackDialogOpensWhenTheSiteListsNoNumbers() throws Exception {
        // Overrides the CallBackDialogInfo entry of the launch file; the call-back dialog is still
        // expected to open.
        SCControler csr = TestClients.join(TestClients.launch("csr", "ParmConfName", TestClients.conference(), "CallBackDialogInfo", ""));
        PhoneManager phone = csr.getPhoneManager();
        TestClients.waitFor("the telephony session", () -> phone.getSessionHandle() != 0 && phone.isEnrolled());
        TestClients.audioMenu(csr, "Join Phone Call...");
        TestClients.waitFor("the call-back dialog", () -> callBack() != null);
    }

    @Test
    void inviteOthersShowsTheBridgesCallInNumber() throws Exception {
        // Two numbers joined by %; the test waits for a dialog containing the second one, and the
        // finally block clears the property so later tests do not see it.
        System.setProperty("bridge.callInNumber", "1-866-555-0199%1-408-555-0199");
        try {
            SCControler csr = TestClients.join(TestClients.launch("csr", "ParmConfName", TestClients.conference()));
            PhoneManager phone = csr.getPhoneManager();
            // Waits until PhoneManager holds a call-in string, so the invitation has a number to
            // show.
            TestClients.waitFor("the call-in number", () -> phone.isEnrolled() && TestClients.field(phone, "callinString") != null);
            TestClients.audioMenu(csr, "Invite Others");
            TestClients.waitFor("the invitation with the toll number", () -> TestClients.dialogWith("1-408-555-0199") != null);
        } finally {
            System.clearProperty("bridge.callInNumber");
        }
    }

    /**
     * Returns the first showing call-back dialog or null, which lets waitFor poll until one
     * appears.
     */
    static Window callBack() {
        for (Window w : Window.getWindows())
            if (w instanceof PhoneCallBackDlg && w.isShowing())
                return w;
        return null;
    }

    @Test
    void recordingStartsPausesResumesAndStopsOnBothSides() throws Exception {
        SCControler[] s = ConferenceTest.meet();
        TestClients.waitFor("telephony ready", () -> s[0].getPhoneManager().isEnrolled());
        TestClients.view(s[0]).fireEvent("RecordSession");
        String allow = StringUtil.getKeyString("dialog.confirm.nbrRecord");
        TestClients.waitFor("the allow dialog", () -> TestClients.dialogWith(allow) != null);
        TestClients.press(TestClients.dialogWith(allow), "OK");
        NBRManager host = s[0].getNBRManager(), customer = s[1].getNBRManager();
        // Recording counts as started only when both managers report it and the host's telephony
        // link flag is set.
        TestClients.waitFor("recording on both sides", () -> host.getIsNBRRecording() && customer.getIsNBRRecording()
                && (Boolean) TestClients.field(host, "isTelConnected"));
        NBRRecPanel panel = TestClients.field(host, "nbrPanel");
        JButton record = TestClients.field(panel, "recordButton");
        // Each click on the record button toggles the state: first to pause (status 2 on both
        // sides), then to resume (3), then to pause again.
        TestClients.onEdt(() -> { record.doClick(); return true; });
        TestClients.waitFor("paused on both sides", () -> host.getNbrStatus() == 2 && customer.getNbrStatus() == 2);
        TestClients.onEdt(() -> { record.doClick(); return true; });
        TestClients.waitFor("resumed on both sides", () -> host.getNbrStatus() == 3 && customer.getNbrStatus() == 3);
        TestClients.onEdt(() -> { record.doClick(); return true; });
        TestClients.waitFor("paused again", () -> host.getNbrStatus() == 2);
        // Stops from the paused state; afterwards the link flag must drop and the panel's flash
        // timer must no longer run.
        TestClients.view(s[0]).fireEvent("StopRecording");
        TestClients.waitFor("stopped on both sides", () -> !host.getIsNBRRecording() && !customer.getIsNBRRecording()
                && !(Boolean) TestClients.field(host, "isTelConnected"));
        assertFalse(TestClients.<Timer>field(panel, "flashTimer").isRunning(), "the pause icon stops blinking");
    }
}
