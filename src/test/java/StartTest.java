/*
 * Starts clients from example launch files that TestClients.launch signs, and checks what each
 * client shows. The first test points both roles at an address where no server answers, so the
 * dashboards can be inspected before any conference exists. It then starts a server there late, so
 * the clients join and End can destroy them. The second test changes an entry after signing and
 * expects the refusal dialog, a single move to the home page and no conference on the server.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.daltadex.scclient.util.StringUtil;

/** The program starts from a signed launch file, and refuses one that is not. */
@ExtendWith(TestClients.End.class)
class StartTest {

    @Test
    void dashboardOpensForEachRoleFromASignedFile() throws Exception {
        // No server answers at this address, so both clients stay at the ping step.
        SCControler csr = TestClients.start(TestClients.launch("csr", "ParmPingServerIP", "127.0.0.3"));
        SCControler customer = TestClients.start(TestClients.launch("customer", "ParmPingServerIP", "127.0.0.3"));
        SCView csrView = TestClients.field(csr, "view");
        TestClients.waitFor("the CSR's dashboard", () -> csrView.getViewContent().isShowing());
        TestClients.onEdt(() -> {
            // get() throws if the dashboard holds no tab pane, which fails the test inside onEdt.
            JTabbedPane tabs = (JTabbedPane) TestClients.all(csrView.getViewContent()).stream()
                    .filter(c -> c instanceof JTabbedPane).findFirst().get();
            assertEquals(List.of("Tools", "Desktop", "Application", "Session"),
                    List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2), tabs.getTitleAt(3)));
            AbstractButton chat = TestClients.button(csrView, "Chat");
            assertFalse(chat.isEnabled(), "buttons wait for the conference");
            // onEdt takes a BooleanSupplier, hence the return; an assertion that fails in here
            // reaches the test thread as an AssertionError from onEdt.
            return true;
        });
        SCView customerView = TestClients.field(customer, "view");
        TestClients.waitFor("the customer's dashboard", () -> customerView.getViewContent().isShowing());
        TestClients.onEdt(() -> {
            assertNotNull(TestClients.button(customerView, "Leave"));
            assertNotNull(TestClients.button(customerView, "Audio"));
            assertFalse(TestClients.all(customerView.getViewContent()).stream().anyMatch(c -> c instanceof JTabbedPane));
            return true;
        });
        TestClients.serveLate("127.0.0.3", csr, customer);
    }

    @Test
    void alteredLaunchFileIsRefused() throws Exception {
        TestClients.server();
        String conf = TestClients.conference();
        Properties p = TestClients.launch("csr", "ParmConfName", conf);
        // Set after launch has signed the entries, so the file no longer matches its signature.
        p.setProperty("ParmUserId", "999");
        AppletHost host = TestClients.host(p);
        // init runs on a thread of its own, which leaves the test thread free to find and press
        // the refusal dialog.
        Thread start = new Thread(() -> host.client.init(host.applet, TestClients.HOME));
        start.start();
        TestClients.waitFor("the refusal", () -> TestClients.dialogWith(StringUtil.getKeyString("message.jmafail.start")) != null);
        JDialog box = TestClients.dialogWith(StringUtil.getKeyString("message.jmafail.start"));
        TestClients.press(box, "OK");
        start.join(10000);
        assertEquals(List.of("http://127.0.0.1:8280/home _self"), host.shown);
        // Gives any late conference creation time to reach the server before the ping looks for
        // it.
        Thread.sleep(1000);
        assertEquals(5, new jmeetingping("127.0.0.1", conf, 0, "", 0, 0, 0, (byte) 0, false).ping(),
                "no conference was created");
    }
}
