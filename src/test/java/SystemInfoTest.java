/*
 * Checks the system information rows against this JVM's own figures, both directly and through a
 * meeting. The first test reads hardware and system rows straight from SystemInfoUtil. The second
 * has the host ask for the customer's information, allows it, and waits for the CPU row to arrive
 * in the host's SCUserInfo for that customer. The third drives SystemForm's user list and records
 * which node a refresh asks for.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SystemForm;
import com.daltadex.scclient.ViewEvent;
import com.daltadex.scclient.util.StringUtil;
import com.daltadex.scclient.util.SystemInfoUtil;

/** The customer's system information: collected through the native library, sent to the host. */
@ExtendWith(TestClients.End.class)
class SystemInfoTest {

    /**
     * Each row is a String[] pair of item and value; the first row whose item matches gives its
     * value, or null when none matches.
     */
    static String value(ArrayList<?> rows, String item) {
        return rows.stream().map(r -> (String[]) r).filter(r -> r[0].equals(item)).map(r -> r[1]).findFirst().orElse(null);
    }

    @Test
    void rowsCarryThisMachinesCpuCountAndMemory() {
        SystemInfoUtil info = SystemInfoUtil.getInstance();
        info.initDate(new File("target/classes").getAbsolutePath());
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), value(info.getHardWare(), "Number of CPUs"));
        // Total memory in MB from the platform bean; the row only has to land within 64 MB of it,
        // so a row of 7936 MB passes against 7990.
        long mb = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize() / (1024 * 1024);
        String memory = value(info.getHardWare(), "Physical memory");
        assertTrue(Math.abs(Long.parseLong(memory.replace(" MB", "")) - mb) <= 64, memory + " vs " + mb);
        // Expects the tests to run on Linux.
        assertTrue(value(info.getSystem(), "Operating system").startsWith("Linux"));
        assertNotNull(value(info.getSystem(), "Up time"));
        assertTrue(info.getHardWare().stream().anyMatch(r -> ((String[]) r)[0].startsWith("Partition ")));
    }

    @Test
    void customersReplyFillsTheHostsSystemInfo() throws Exception {
        TestClients.server();
        SCControler[] s = ConferenceTest.meet();
        int customer = TestClients.model(s[1]).getUserNodeID();
        TestClients.view(s[0]).fireEvent("SystemInfo", Integer.valueOf(customer));
        String allow = StringUtil.getKeyString("dialog.confirm.systemInfo");
        TestClients.waitFor("the allow dialog", () -> TestClients.dialogWith(allow) != null);
        TestClients.press(TestClients.dialogWith(allow), "OK");
        SCUserInfo user = TestClients.model(s[0]).getUserInfo(customer);
        // Host and customer run on this same machine, so the customer's CPU count equals this
        // JVM's.
        String cpus = String.valueOf(Runtime.getRuntime().availableProcessors());
        TestClients.waitFor("the customer's CPU count at the host", () -> user.getSystemInfo() != null
                && user.getSystemInfo().getSystemInfo(2) != null && Arrays.stream(user.getSystemInfo().getSystemInfo(2))
                        .anyMatch(r -> r[0].equals("Number of CPUs") && r[1].equals(cpus)));
    }

    @Test
    void theFormAsksForAUserPickedAfterAnEarlierOneLeft() throws Exception {
        TestClients.server();
        SCView view = TestClients.view(TestClients.join(TestClients.launch("csr", "ParmConfName", TestClients.conference())));
        // Copy-on-write because the observer may add from the event thread while the test thread
        // reads the list at the end.
        java.util.List<Object> asked = new java.util.concurrent.CopyOnWriteArrayList<Object>();
        view.addObserver((o, e) -> {
            if ("RefreshSysInfo".equals(((ViewEvent) e).getArg1()))
                asked.add(((ViewEvent) e).getArg2());
        });
        SCUserInfo[] users = new SCUserInfo[4];
        for (int i = 0; i < users.length; i++) {
            users[i] = new SCUserInfo();
            users[i].setNodeID(11 + i);
        }
        TestClients.onEdt(() -> {
            SystemForm form = new SystemForm(view);
            form.setUserList(new ArrayList<Object>(Arrays.asList(users[0], users[1], users[2])));
            form.setCurrentUser(13);
            form.removeUser(11);
            form.addUser(users[3]);
            // The form got nodes 11, 12 and 13, showed 13, dropped 11 and gained 14, so the test
            // expects index 2 to be node 14 and the observer to record 14.
            TestClients.<javax.swing.JComboBox<?>>field(form, "cmbCustomers").setSelectedIndex(2);
            form.dispose();
            return true;
        });
        assertTrue(asked.contains(Integer.valueOf(14)), "asked for " + asked);
    }
}
