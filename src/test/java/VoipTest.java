/*
 * Runs the CSR and the customer as separate ClientProcess JVMs and reads what each one prints to
 * follow the voice call. Each Client writes its signed launch file to a temporary folder and
 * starts the process. It sends commands on the process's standard input and collects the output
 * lines on a daemon thread, which status and nodes then read. The test tells the CSR to start and
 * then stop the voice call, and waits until both sides print the expected statuses.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/** The voice call through MMVoIPMgr as SCControler joins it, with each client in a process of its own. */
@ExtendWith(TestClients.End.class)
class VoipTest {

    static class Client {
        final Process process;
        final PrintWriter commands;
        /**
         * Synchronized because the reader thread appends while waits read; status and nodes also
         * lock it while iterating.
         */
        final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

        Client(File dir, String name, Properties launch) throws Exception {
            File file = new File(dir, name + ".properties");
            try (FileOutputStream out = new FileOutputStream(file)) {
                launch.store(out, null);
            }
            // Uses the same JDK as the test, with the compiled classes and test classes on the
            // class path; stderr goes to a log beside the launch file.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    "target/classes" + File.pathSeparator + "target/test-classes", "ClientProcess", file.getPath())
                    .redirectError(new File(dir, name + ".log")).start();
            // Autoflush, so each println reaches the process at once.
            commands = new PrintWriter(process.getOutputStream(), true);
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String l = in.readLine(); l != null; l = in.readLine())
                        lines.add(l);
                } catch (Exception e) {
                    // the process ended
                }
            });
            // A daemon, so a process that never closes its output does not keep the test JVM
            // running.
            reader.setDaemon(true);
            reader.start();
        }

        /** The last voice status this client saw for a node, or -1. */
        int status(int node) {
            // The last matching line wins: after "VOIP 7 0" and then "VOIP 7 15", the status of
            // node 7 is 15.
            int s = -1;
            synchronized (lines) {
                for (String l : lines)
                    if (l.startsWith("VOIP " + node + " "))
                        s = Integer.parseInt(l.substring(l.lastIndexOf(' ') + 1));
            }
            return s;
        }

        List<Integer> nodes() {
            List<Integer> n = new ArrayList<Integer>();
            synchronized (lines) {
                // Collects distinct node ids in the order they are first printed.
                for (String l : lines)
                    if (l.startsWith("VOIP ") && !n.contains(Integer.valueOf(l.split(" ")[1])))
                        n.add(Integer.valueOf(l.split(" ")[1]));
            }
            return n;
        }
    }

    @Test
    void hostStartsTheVoiceCallTheCustomerJoinsAndTheHostStopsIt(@TempDir File dir) throws Exception {
        TestClients.server();
        String conf = TestClients.conference();
        Client csr = new Client(dir, "csr", TestClients.launch("csr", "ParmConfName", conf));
        TestClients.waitFor("the CSR's conference", () -> csr.nodes().size() == 1);
        // Only the CSR is running yet, so the one node it has printed is its own.
        int host = csr.nodes().get(0);
        Client customer = new Client(dir, "customer", TestClients.launch("customer", "ParmConfName", conf));
        try {
            TestClients.waitFor("the customer at the CSR", () -> csr.nodes().size() == 2);
            // The second node to appear at the CSR is the customer's.
            int guest = csr.nodes().get(1);
            csr.commands.println("menu Start Voice Call");
            TestClients.waitFor("both in the voice call, as each side sees it", () -> csr.status(host) == 15
                    && csr.status(guest) == 15 && customer.status(guest) == 15 && customer.status(host) == 15);
            csr.commands.println("menu Stop Voice Call");
            TestClients.waitFor("the voice call ended on both sides", () -> csr.status(host) == 0
                    && csr.status(guest) == 0 && customer.status(guest) == 0);
            TestClients.waitFor("the end notice at the customer", () -> customer.lines.contains("BOX The voice call has ended."));
        } finally {
            // These processes are not in TestClients' client list, so End does not stop them;
            // there it only closes the server.
            customer.process.destroy();
            csr.process.destroy();
        }
    }
}
