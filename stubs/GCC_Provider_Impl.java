import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/*
 * Stand-in for the conferencing stack (GCC over MCS): carries the client's requests to the
 * meeting server stand-in, ConferenceServer, over TCP, and delivers the server's confirms and
 * indications to the sink in order, on a thread of this node's own; a connection lost while the
 * node is in a conference is reported as a disconnect indication. The engines (chat, file
 * transfer) also carry their session data through it.
 */
public class GCC_Provider_Impl implements GCC_Node_Controller_SAP {

    /** Receives the data that other nodes send on a session. */
    public interface SessionListener {
        void onSessionData(int sender, byte[] data);
    }

    private GCC_Node_Controller_SAP_Sink sink;
    private Socket socket;
    private ObjectOutputStream out;
    /** True from a successful create or join until the node leaves or the conference ends. */
    private volatile boolean inConference;
    private final BlockingQueue<Object[]> callbacks = new LinkedBlockingQueue<Object[]>();
    private final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
    private final Map<Integer, SessionListener> listeners = new HashMap<Integer, SessionListener>();
    private static final Map<String, Method> methods = new HashMap<String, Method>();
    /**
     * The stack of this process's node controller: the audio component, one per process like the
     * bus it serves, reaches the conference through it.
     */
    static GCC_Provider_Impl current;

    static {
        for (Method m : GCC_Node_Controller_SAP_Sink.class.getMethods())
            methods.put(m.getName(), m);
    }

    public GCC_Provider_Impl() {
        Thread dispatcher = new Thread("GCC callbacks") {
            public void run() {
                while (true) {
                    try {
                        Object[] m = callbacks.take();
                        if (m.length == 0)
                            return; // the connection is gone and every callback before it delivered
                        dispatch(m);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    public int register_node_controller_application(int capability, int reserved, GCC_Node_Controller_SAP_Sink sink) {
        this.sink = sink;
        current = this;
        return 0;
    }

    /** Connects to the server named by the conference address, "tcp://host:port". */
    private synchronized void connect(String cbAddr) throws IOException {
        if (socket != null)
            return;
        String a = cbAddr.substring(cbAddr.indexOf("://") + 3);
        int colon = a.lastIndexOf(':');
        socket = new Socket(a.substring(0, colon), Integer.parseInt(a.substring(colon + 1)));
        out = new ObjectOutputStream(socket.getOutputStream());
        final ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        Thread reader = new Thread("GCC reader") {
            public void run() {
                try {
                    while (true) {
                        Object[] m = (Object[]) in.readObject();
                        if ("reply".equals(m[0])) {
                            replies.put(m[1]);
                            continue;
                        }
                        if (m[0].equals("on_conference_create_confirm") || m[0].equals("on_conference_join_confirm"))
                            inConference = ((Short) m[m.length - 1]).shortValue() == 0;
                        else if (m[0].equals("on_conference_terminate_indication"))
                            inConference = false;
                        callbacks.put(m);
                    }
                } catch (Exception e) {
                    log.trace("GCC connection closed: " + e);
                    // the conference connection was lost under a node still in it
                    if (inConference)
                        callbacks.add(new Object[] { "on_conference_disconnect_indication", 0, (short) 0, 0 });
                    callbacks.add(new Object[0]);
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void dispatch(Object[] m) throws Exception {
        String name = (String) m[0];
        Object[] args = new Object[m.length - 1];
        System.arraycopy(m, 1, args, 0, args.length);
        if (name.equals("sdata")) {
            SessionListener l;
            synchronized (listeners) {
                l = listeners.get(args[0]);
            }
            if (l != null)
                l.onSessionData(((Integer) args[1]).intValue(), (byte[]) args[2]);
        } else if (sink != null) {
            methods.get(name).invoke(sink, args);
        }
    }

    private synchronized int send(Object... request) {
        if (out == null)
            return -1;
        try {
            out.writeObject(request);
            out.flush();
            out.reset();
            return 0;
        } catch (IOException e) {
            log.trace("GCC send failed: " + e);
            return -1;
        }
    }

    private static byte[] copy(byte[] data, int offset, int len) {
        if (data == null)
            return null;
        byte[] b = new byte[len];
        System.arraycopy(data, offset, b, 0, len);
        return b;
    }

    public int conference_create_request(String confName, String meetingKey, int confId, String password,
            boolean locked, int siteId, int userId, String userName, String email, String localAddr, String cbAddr,
            String cgAddr, short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len) {
        return conference_create_request(confName, meetingKey, confId, password, locked, siteId, userId, userName,
                email, localAddr, cbAddr, cgAddr, rscCount, rsc, nodeInfo, offset, len, null);
    }

    public int conference_create_request(String confName, String meetingKey, int confId, String password,
            boolean locked, int siteId, int userId, String userName, String email, String localAddr, String cbAddr,
            String cgAddr, short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len, PKI_Data e2e) {
        try {
            connect(cbAddr);
        } catch (IOException e) {
            callbacks.add(new Object[] { "on_conference_create_confirm", confName, meetingKey, 0, 0, 0, 0,
                    (short) 0, new GCC_Resource[0], (short) 1 });
            return -1;
        }
        return send("create", confName, meetingKey, userId, userName, copy(nodeInfo, offset, len));
    }

    public int conference_join_request(String confName, String meetingKey, int confId, String password, int siteId,
            int userId, String userName, int nodeType, String localAddr, String cbAddr, String cgAddr,
            String topCbAddr, short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len) {
        return conference_join_request(confName, meetingKey, confId, password, siteId, userId, userName, nodeType,
                localAddr, cbAddr, cgAddr, topCbAddr, rscCount, rsc, nodeInfo, offset, len, null);
    }

    public int conference_join_request(String confName, String meetingKey, int confId, String password, int siteId,
            int userId, String userName, int nodeType, String localAddr, String cbAddr, String cgAddr,
            String topCbAddr, short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len,
            PKI_Data e2e) {
        try {
            connect(cbAddr);
        } catch (IOException e) {
            callbacks.add(new Object[] { "on_conference_join_confirm", confName, meetingKey, 0, false, 0, 0, 0,
                    (short) 0, new GCC_Resource[0], (short) 1 });
            return -1;
        }
        return send("join", confName, meetingKey, userId, userName, copy(nodeInfo, offset, len));
    }

    public int conference_announce_presence_request(int confHandle, int nodeStyle, byte[] info, int offset, int len) {
        return send("announce", copy(info, offset, len));
    }

    public int conference_disconnect_request(int confHandle, int reason) {
        inConference = false;
        return send("disconnect");
    }

    public int conference_terminate_request(int confHandle, int reason) {
        inConference = false;
        return send("terminate", reason);
    }

    public int host_assign_request(int confHandle, int nodeId) {
        return send("host", nodeId);
    }

    public int presentor_assign_request(int confHandle, int nodeId) {
        return send("presenter", nodeId);
    }

    public int session_create_request(int confHandle, int sessionType, short protocolType, short rscCount,
            GCC_Resource[] rsc, byte[] data, int offset, int len) {
        GCC_Resource[] r = new GCC_Resource[rscCount];
        System.arraycopy(rsc, 0, r, 0, rscCount);
        return send("session", protocolType, r);
    }

    public int session_close_request(int confHandle, GCC_Session_Key key) {
        return send("close", key);
    }

    public int conference_parameter_set_request(int confHandle, short count, GCC_Resource_Update_Record[] updates) {
        GCC_Resource_Update_Record[] u = new GCC_Resource_Update_Record[count];
        System.arraycopy(updates, 0, u, 0, count);
        return send("param", u);
    }

    public int send_message_request(int confHandle, int destNodeId, byte[] data, int offset, int len) {
        return send("message", destNodeId, copy(data, offset, len));
    }

    /** Option 8 answers the conference's participant limit; the other options need no answer here. */
    public int config(int option, byte[] buf, int offset, int len) {
        if (option != 8)
            return 0;
        replies.clear();
        if (send("limit") != 0)
            return 0;
        try {
            Object r = replies.poll(10, TimeUnit.SECONDS);
            return r == null ? 0 : ((Integer) r).intValue();
        } catch (InterruptedException e) {
            return 0;
        }
    }

    /** The conference's end-to-end key (option 17); this stand-in holds none. */
    public byte[] config(int option, int confHandle, Object reserved) {
        return null;
    }

    /** Sends data on a session to one node, or with 0 to every other node of the conference. */
    public int sendSessionData(int sessionId, int destNodeId, byte[] data) {
        return send("sdata", sessionId, destNodeId, data);
    }

    public void setSessionListener(int sessionId, SessionListener l) {
        synchronized (listeners) {
            if (l == null)
                listeners.remove(sessionId);
            else
                listeners.put(sessionId, l);
        }
    }
}
