/*
 * Starts the client as it runs under an applet host. From the pages it asks the host to show, and
 * from its controller field, each test checks which launch parameters lead to a conference and
 * which only redirect. The last test also checks that closing the host frame ends the conference
 * on the server.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The loader applet's start: jmeetingclient through Ijmeetingclient, hosted by AppletHost. */
@ExtendWith(TestClients.End.class)
class AppletTest {

    static AppletHost host(Properties p) {
        AppletHost host = TestClients.host(p);
        // init is called directly with the host's applet and the test home, so each test sees the
        // launch outcome as soon as host returns.
        host.client.init(host.applet, TestClients.HOME);
        return host;
    }

    @Test
    void setupOnlyGoesHomeAndStartsNoController() throws Exception {
        AppletHost host = host(TestClients.launch("csr", "OnlySetupClient", "1"));
        // A setup-only launch shows the home page in the same window (_self) and creates no
        // controller.
        assertEquals(List.of("http://127.0.0.1:8280/home _self"), host.shown);
        assertNull(TestClients.field(host.client, "m_scController"));
    }

    @Test
    void mailSettingOpensTheMailPageAndDownloadGoesToSuccess() throws Exception {
        AppletHost host = host(TestClients.launch("csr", "ParmSCSetting", "6", "sendMailUrl", "http://127.0.0.1:8280/mail",
                "ParmIsDownload", "1", "ParmSuccessUrl", "http://127.0.0.1:8280/done"));
        // Order matters here: the mail page opens in a new window first, then the download success
        // page replaces the current one.
        assertEquals(List.of("http://127.0.0.1:8280/mail _new", "http://127.0.0.1:8280/done _self"), host.shown);
        assertNull(TestClients.field(host.client, "m_scController"));
    }

    @Test
    void controllerRunsInsideTheAppletAndClosingTheFrameEndsTheConference() throws Exception {
        TestClients.server();
        String conf = TestClients.conference();
        AppletHost host = host(TestClients.launch("csr", "ParmConfName", conf));
        SCControler csr = TestClients.field(host.client, "m_scController");
        SCModel model = TestClients.model(csr);
        TestClients.waitFor("the conference", () -> model.getHostNodeID() != 0);
        // The view's content is placed into the applet's own content pane; the check runs on the
        // event thread.
        assertTrue(TestClients.onEdt(() -> TestClients.view(csr).getViewContent().getParent() == host.applet.getContentPane()));
        // While the frame is open, a ping for the conference returns 0. After the close below, the
        // same ping must come back as 5.
        assertEquals(0, new jmeetingping("127.0.0.1", conf, 0, "", 0, 0, 0, (byte) 0, false).ping());

        TestClients.onEdt(() -> {
            // The close is dispatched as a WINDOW_CLOSING event on the event thread, the same path
            // a window's close button takes.
            host.frame.dispatchEvent(new WindowEvent(host.frame, WindowEvent.WINDOW_CLOSING));
            return true;
        });
        TestClients.waitFor("the conference to end", () -> new jmeetingping("127.0.0.1", conf, 0, "", 0, 0, 0, (byte) 0, false).ping() == 5);
    }
}
