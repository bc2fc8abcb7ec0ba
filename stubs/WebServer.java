import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;


import com.daltadex.scclient.Parameters;
import com.daltadex.scclient.util.StringUtil;

/*
 * Stand-in for the meeting web site.
 *
 *   java -cp atsccli.jar WebServer sign <in.properties> <out.properties>
 *       signs launch parameters: adds ParmC_MAC and C_New_Mac as the client checks them.
 *   java -cp atsccli.jar WebServer serve [port [folder]]   (default 8280, stubs/params)
 *       answers the client's URL API on 127.0.0.1: session notes (AT=NOTES), FAQ lines (AT=FAQ,
 *       from faq-inbound.txt or faq-outbound.txt in the folder), meeting form data (AT=MOF, from
 *       mof.txt) and event logs (AT=LG, kept and printed). It reads each request line itself
 *       and answers each connection on its own thread.
 */
public class WebServer {
    static final String SALT = "REPLACE_WITH_MAC_SALT";

    private final ServerSocket http;
    private final File folder;
    /** The notes of each conference, and the chunks of a text still arriving. */
    private final Map<String, String> notes = new HashMap<String, String>();
    private final Map<String, TreeMap<Integer, String>> chunks = new HashMap<String, TreeMap<Integer, String>>();
    public final List<String> eventLogs = Collections.synchronizedList(new ArrayList<String>());
    /** The connections being answered (a client may leave one open). */
    private final List<Socket> connections = Collections.synchronizedList(new ArrayList<Socket>());

    public static void main(String[] args) throws IOException {
        if (args.length == 3 && args[0].equals("sign")) {
            sign(args[1], args[2]);
        } else if (args.length >= 1 && args[0].equals("serve")) {
            int port = args.length > 1 ? Integer.parseInt(args[1]) : 8280;
            new WebServer(port, new File(args.length > 2 ? args[2] : "stubs/params"));
            System.out.println("WebServer on 127.0.0.1:" + port);
        } else {
            System.err.println("usage: WebServer sign <in.properties> <out.properties> | serve [port [folder]]");
            System.exit(2);
        }
    }

    public WebServer(int port, File folder) throws IOException {
        this.folder = folder;
        http = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!http.isClosed())
                try {
                    Socket c = http.accept();
                    connections.add(c);
                    Thread one = new Thread(() -> {
                        try (Socket s = c) {
                            answer(s);
                        } catch (IOException e) {
                            // a broken request
                        }
                        connections.remove(c);
                    }, "WebServer request");
                    one.setDaemon(true);
                    one.start();
                } catch (IOException e) {
                    // the server closing
                }
        }, "WebServer");
        t.start();
    }

    /** Stops serving and drops the connections still open. */
    public void close() throws IOException {
        http.close();
        synchronized (connections) {
            for (Socket c : connections)
                c.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The lines of a file of the folder, after a first line that the client skips. */
    private String lines(String name) throws IOException {
        File f = new File(folder, name);
        return name + "\n" + (f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "");
    }

    /** Answers one GET request: "GET <path>?<query> HTTP/1.x", then headers up to a blank line. */
    private void answer(Socket c) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
        String request = in.readLine();
        for (String h = in.readLine(); h != null && h.length() > 0; h = in.readLine())
            ;
        if (request == null)
            return;
        String target = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
        Map<String, String> q = query(target.indexOf('?') < 0 ? null : target.substring(target.indexOf('?') + 1));
        String at = q.get("AT");
        String body = "";
        if ("NOTES".equals(at)) {
            String conf = q.get("confId");
            synchronized (this) {
                if ("InsertSessionNotes".equals(q.get("action"))) {
                    TreeMap<Integer, String> parts = chunks.computeIfAbsent(conf, k -> new TreeMap<Integer, String>());
                    parts.put(Integer.valueOf(q.get("I")), q.get("sessionNotes"));
                    if (parts.size() == Integer.parseInt(q.get("T"))) {
                        notes.put(conf, String.join("", parts.values()));
                        chunks.remove(conf);
                    }
                } else if ("GetSessionNotes".equals(q.get("action")) && notes.containsKey(conf)) {
                    body = "<Notes>" + escape(notes.get(conf)) + "</Notes>";
                }
            }
        } else if ("FAQ".equals(at)) {
            body = lines("inbound".equals(q.get("ST")) ? "faq-inbound.txt" : "faq-outbound.txt");
        } else if ("MOF".equals(at)) {
            body = lines("mof.txt");
        } else if ("LG".equals(at)) {
            eventLogs.add(q.get("LG"));
            System.out.println("event log of conference " + q.get("CONFID") + ": " + q.get("LG"));
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = c.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(b);
        out.flush();
    }

    /** Writes the launch file with the two MACs that the client computes from its parameters. */
    public static void sign(String in, String out) throws IOException {
        Properties p = new Properties();
        try (FileInputStream f = new FileInputStream(in)) {
            p.load(f);
        }
        sign(p);
        try (FileOutputStream f = new FileOutputStream(out)) {
            p.store(f, "signed by WebServer");
        }
    }

    /** Adds ParmC_MAC and C_New_Mac to the launch parameters. */
    public static Properties sign(Properties p) {
        Parameters parameters = new Parameters(new Hashtable<Object, Object>(p));
        p.setProperty("ParmC_MAC", StringUtil.getMd5("" + parameters.getSiteID() + parameters.getConfID()
                + parameters.getHostRole() + parameters.getRole() + parameters.getScSetting()
                + parameters.getPingServerIP() + SALT));
        p.setProperty("C_New_Mac", StringUtil.md5Hash(parameters.getNBRPrimaryBUIP()
                + "%" + parameters.getNBRPrimaryBUMP() + "%" + parameters.getNBRPrimaryIP()
                + "%" + parameters.getNBRPrimaryMP() + "%" + parameters.getNBRSecondaryBUIP()
                + "%" + parameters.getNBRSecondaryBUMP() + "%" + parameters.getNBRSecondaryIP()
                + "%" + parameters.getNBRSecondaryMP() + "%" + (parameters.isSupportSSL() ? "1" : "0")
                + "%" + parameters.getOneClickOption() + "%" + parameters.getUserID()
                + "%" + parameters.getMMVOption() + "%" + parameters.getPrivilege()
                + "%" + parameters.getSettingEx() + "%" + parameters.getHostKey()
                + "%" + parameters.getGDMParameters() + "%" + parameters.getGDMMeetingDName()
                + "%" + parameters.getGDMNameList() + "%" + parameters.getDebugURL()
                + "%" + parameters.getSettingEx2() + "%" + parameters.getTeleConfParamForNewmac() + SALT));
        return p;
    }
}
