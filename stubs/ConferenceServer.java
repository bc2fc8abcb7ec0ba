import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the meeting server (conference bridge and ping server), which GCC_Provider_Impl
 * and jmeetingping talk to. It keeps the conferences by name: their nodes and roster, the open
 * sessions, the conference parameters, the host and the presenter; it relays data messages and
 * session data (never back to the node that sent them), and refuses a join past its participant
 * limit.
 *
 * Usage: java ConferenceServer [port [participant limit [address]]]   (default 1270, 10, 127.0.0.1)
 */
public class ConferenceServer {
    private final ServerSocket serverSocket;
    private final String address;
    private final int limit;
    private final Map<String, Conference> conferences = new HashMap<String, Conference>();
    private final List<Socket> connections = new ArrayList<Socket>();
    private int nextConfHandle = 1000;
    private int nextNode = 1;
    private int nextSession = 1;

    static class Node {
        int id;
        int userId;
        String name;
        byte[] info;
        boolean announced;
        ObjectOutputStream out;
        Conference conf;
    }

    static class Session {
        GCC_Session_Key key;
        GCC_Resource[] rsc;
        int owner;
    }

    static class Conference {
        String name;
        String meetingKey;
        int handle;
        final Map<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();
        final Map<Integer, Session> sessions = new LinkedHashMap<Integer, Session>();
        final Map<String, GCC_Resource> params = new LinkedHashMap<String, GCC_Resource>();
        int host;
    }

    public ConferenceServer(String address, int port, int limit) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName(address));
        this.address = address;
        this.limit = limit;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1270;
        int limit = args.length > 1 ? Integer.parseInt(args[1]) : 10;
        String address = args.length > 2 ? args[2] : "127.0.0.1";
        ConferenceServer server = new ConferenceServer(address, port, limit);
        System.out.println("ConferenceServer on " + address + ":" + port + ", participant limit " + limit);
        server.run();
    }

    /** Serves in a daemon thread (for tests). */
    public ConferenceServer start() {
        Thread t = new Thread("ConferenceServer") {
            public void run() {
                ConferenceServer.this.run();
            }
        };
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Stops serving and drops every connection, as a server that goes away: it tells no node of another's leaving. */
    public void close() throws IOException {
        serverSocket.close();
        synchronized (this) {
            for (Conference c : conferences.values())
                for (Node n : c.nodes.values())
                    n.conf = null;
            conferences.clear();
        }
        synchronized (connections) {
            for (Socket s : connections)
                s.close();
        }
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                synchronized (connections) {
                    connections.add(s);
                }
                Thread t = new Thread("ConferenceServer connection") {
                    public void run() {
                        serve(s);
                    }
                };
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Node node = new Node();
        try {
            node.out = new ObjectOutputStream(s.getOutputStream());
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            while (true) {
                Object[] m = (Object[]) in.readObject();
                synchronized (this) {
                    if (!handle(node, m))
                        break;
                }
            }
        } catch (EOFException e) {
            // the client went away
        } catch (Exception e) {
            if (!s.isClosed())
                System.err.println("ConferenceServer: " + e);
        } finally {
            synchronized (this) {
                leave(node);
            }
            try {
                s.close();
            } catch (IOException e) {
            }
            synchronized (connections) {
                connections.remove(s);
            }
        }
    }

    private static void send(Node n, Object... m) {
        try {
            n.out.writeObject(m);
            n.out.flush();
            n.out.reset();
        } catch (IOException e) {
            // the node is leaving; its connection thread cleans up
        }
    }

    private static void sendOthers(Conference c, Node from, Object... m) {
        for (Node n : c.nodes.values())
            if (n != from && n.announced)
                send(n, m);
    }

    private static void sendAll(Conference c, Object... m) {
        sendOthers(c, null, m);
    }

    private static GCC_Node_Record record(Node n) {
        GCC_Node_Record r = new GCC_Node_Record();
        r.node_id = n.id;
        r.user_id = n.userId;
        r.node_name = n.name;
        r.node_info = n.info;
        r.node_info_length = n.info == null ? 0 : n.info.length;
        return r;
    }

    private static Object[] roster(int total, int added, int removed, List<GCC_Node_Record> list) {
        return new Object[] { "on_conference_roster_report_indication", 0, (short) total, (short) total,
                (short) added, (short) removed, list.toArray(new GCC_Node_Record[0]) };
    }

    private Node addNode(Conference c, Node n, String userName, int userId, byte[] info) {
        n.id = 0x01000000 + (nextNode++ << 12);
        n.name = userName;
        n.userId = userId;
        n.info = info;
        n.conf = c;
        c.nodes.put(n.id, n);
        return n;
    }

    /** Handles one request; false ends the connection. */
    private boolean handle(Node n, Object[] m) {
        String op = (String) m[0];
        Conference c = n.conf;
        if (op.equals("ping")) {
            Conference found = conferences.get(m[1]);
            boolean isHost = ((Boolean) m[2]).booleanValue();
            int errno = found != null || isHost ? 0 : 5;
            send(n, errno, address, null, address, "", found == null);
            return false;
        } else if (op.equals("create")) {
            c = new Conference();
            c.name = (String) m[1];
            c.meetingKey = (String) m[2];
            c.handle = nextConfHandle++;
            conferences.put(c.name, c);
            addNode(c, n, (String) m[4], ((Integer) m[3]).intValue(), (byte[]) m[5]);
            send(n, "on_conference_create_confirm", c.name, c.meetingKey, c.handle, n.id, 0, 0, (short) 0,
                    new GCC_Resource[0], (short) 0);
        } else if (op.equals("join")) {
            c = conferences.get(m[1]);
            if (c == null) {
                send(n, "on_conference_join_confirm", m[1], m[2], 0, false, 0, 0, 0, (short) 0,
                        new GCC_Resource[0], (short) 1);
            } else if (c.nodes.size() >= limit) {
                GCC_Resource r = new GCC_Resource();
                r.rsc_key.rsc_type = 12;
                r.rsc_key.rsc_id = "conf_max_license";
                r.dw_value = limit;
                send(n, "on_conference_join_confirm", c.name, c.meetingKey, c.handle, false, 0, 0, 0, (short) 1,
                        new GCC_Resource[] { r }, (short) 143);
            } else {
                addNode(c, n, (String) m[4], ((Integer) m[3]).intValue(), (byte[]) m[5]);
                GCC_Resource[] params = c.params.values().toArray(new GCC_Resource[0]);
                send(n, "on_conference_join_confirm", c.name, c.meetingKey, c.handle, false, n.id, 0, 0,
                        (short) params.length, params, (short) 0);
            }
        } else if (c == null) {
            return true;
        } else if (op.equals("announce")) {
            n.info = (byte[]) m[1];
            if (!n.announced) {
                n.announced = true;
                send(n, "on_conference_announce_presence_confirm", 0, (short) 0);
                List<GCC_Node_Record> all = new ArrayList<GCC_Node_Record>();
                for (Node o : c.nodes.values())
                    if (o.announced)
                        all.add(record(o));
                send(n, roster(all.size(), all.size(), 0, all));
                List<GCC_Node_Record> me = new ArrayList<GCC_Node_Record>();
                me.add(record(n));
                sendOthers(c, n, roster(all.size(), 1, 0, me));
                if (c.host != 0 && c.host != n.id)
                    send(n, "on_host_change_indication", c.handle, c.host);
                for (Session s : c.sessions.values())
                    send(n, "on_session_create_indication", c.handle, s.key, (short) s.rsc.length, s.rsc, s.owner);
            }
        } else if (op.equals("host")) {
            c.host = ((Integer) m[1]).intValue();
            send(n, "on_host_assign_confirm", c.handle, c.host, (short) 0);
            sendAll(c, "on_host_change_indication", c.handle, c.host);
        } else if (op.equals("presenter")) {
            send(n, "on_presentor_assign_confirm", c.handle, m[1], (short) 0);
            sendAll(c, "on_presentor_change_indication", c.handle, m[1]);
        } else if (op.equals("session")) {
            Session s = new Session();
            s.key = new GCC_Session_Key();
            s.key.application_protocol_type = ((Short) m[1]).shortValue();
            s.key.session_id = nextSession++;
            s.rsc = (GCC_Resource[]) m[2];
            s.owner = n.id;
            c.sessions.put(s.key.session_id, s);
            send(n, "on_session_create_confirm", s.key.session_id, 0, s.key, (short) s.rsc.length, s.rsc, (short) 0);
            sendOthers(c, n, "on_session_create_indication", c.handle, s.key, (short) s.rsc.length, s.rsc, n.id);
        } else if (op.equals("close")) {
            GCC_Session_Key key = (GCC_Session_Key) m[1];
            if (c.sessions.remove(key.session_id) != null)
                sendAll(c, "on_session_close_indication", c.handle, key, (short) 0);
        } else if (op.equals("param")) {
            GCC_Resource_Update_Record[] u = (GCC_Resource_Update_Record[]) m[1];
            for (GCC_Resource_Update_Record r : u)
                c.params.put(r.rsc.rsc_key.rsc_id, r.rsc);
            sendAll(c, "on_conference_parameter_change_indication", 0, (short) u.length, u);
        } else if (op.equals("message") || op.equals("sdata")) {
            boolean message = op.equals("message");
            int dest = ((Integer) m[message ? 1 : 2]).intValue();
            Object[] out = message
                    ? new Object[] { "on_message_indication", 0, n.id, 0, m[2], 0, ((byte[]) m[2]).length }
                    : new Object[] { "sdata", m[1], n.id, m[3] };
            if (dest == 0)
                sendOthers(c, n, out);
            else if (c.nodes.containsKey(dest) && dest != n.id)
                send(c.nodes.get(dest), out);
        } else if (op.equals("limit")) {
            send(n, "reply", limit);
        } else if (op.equals("disconnect")) {
            send(n, "on_conference_disconnect_confirm", 0, (short) 0);
            leave(n);
        } else if (op.equals("terminate")) {
            send(n, "on_conference_terminate_confirm", 0, (short) 0);
            sendOthers(c, n, "on_conference_terminate_indication", c.handle, n.userId, (short) 0);
            conferences.remove(c.name);
            for (Node o : c.nodes.values())
                o.conf = null;
            c.nodes.clear();
        }
        return true;
    }

    /** Takes a node out of its conference and reports the removal to the others. */
    private void leave(Node n) {
        Conference c = n.conf;
        if (c == null)
            return;
        n.conf = null;
        c.nodes.remove(n.id);
        if (c.nodes.isEmpty()) {
            conferences.remove(c.name);
            return;
        }
        if (n.announced) {
            List<GCC_Node_Record> gone = new ArrayList<GCC_Node_Record>();
            gone.add(record(n));
            sendAll(c, roster(c.nodes.size(), 0, 1, gone));
        }
    }
}
