import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * Stand-in for the telephony client (loaded by name by PhoneManager), which talks to a phone
 * bridge and a network recorder: both are devices, so this answers each request with the events
 * a bridge and a recorder send. Once initialised it reports its call-in number (the setting
 * bridge.callInNumber, a Java system property: "toll-free%toll"). A call made here puts this
 * node's phone attendee in the phone roster of every node of the telephony session (carried as
 * session data by the conferencing stand-in). All answers reach the sink later, in order, on a
 * thread of this client's own.
 */
public class TCliImpl implements ITClient, GCC_Provider_Impl.SessionListener {
    private static final byte INSERT = 0, MODIFY = 1, DELETE = 2;

    /** One thread, in order; it ends when idle and starts again for the next event. */
    private final ThreadPoolExecutor events = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "telephony events");
                t.setDaemon(true);
                return t;
            });

    {
        events.allowCoreThreadTimeOut(true);
    }
    private ITCliSink sink;
    private GCC_Provider_Impl sap;
    private int sessionId;
    private int attendeeId;
    private int nodeId;
    private String userName;
    /** The phone roster: attendee id to record. */
    private final Map<Integer, TCliApeRecord> roster = new HashMap<Integer, TCliApeRecord>();

    public void SetEnrollFlag(int flags) {
    }

    public int Initialize(ITCliSink sink, GCC_Node_Controller_SAP gccSap, int teleAttendeeId, int node, int userId,
            String name, String cbAddress, int confHandle, int session) {
        this.sink = sink;
        this.sap = (GCC_Provider_Impl) gccSap;
        this.sessionId = session;
        sap.setSessionListener(sessionId, this);
        String callIn = System.getProperty("bridge.callInNumber", "1-866-555-0100%1-408-555-0100");
        events.execute(() -> {
            sink.InitializeConfirm(0);
            sink.OnCallInNumberChanged(callIn);
        });
        return 0;
    }

    public int AsignAttendeeID(int teleAttendeeId, int node, int userId, String name) {
        attendeeId = teleAttendeeId;
        nodeId = node;
        userName = name;
        return 0;
    }

    /** Dials this node's phone: the line reports connected, then its attendee joins the phone roster. */
    public int ConnectRequest(TCliPhoneAddr addr, boolean dial, short isHost) {
        TCliEvent e = new TCliEvent();
        e.m_dwUserId = attendeeId;
        e.m_szInfo = "01 connected";
        events.execute(() -> sink.OnMonitorEventIndication(e));
        TCliApeRecord r = new TCliApeRecord();
        r.m_dwUserId = attendeeId;
        r.m_dwNodeId = nodeId;
        r.m_strUserName = userName;
        r.m_bCanSpeak = true;
        change(INSERT, r);
        return 0;
    }

    public int ChangeUserSpeakPrivilege(int teleAttendeeId, boolean canSpeak) {
        TCliApeRecord r = roster.get(teleAttendeeId);
        if (r == null)
            return -1;
        r.m_bCanSpeak = canSpeak;
        change(MODIFY, r);
        return 0;
    }

    public int KickoffUser(int teleAttendeeId) {
        TCliApeRecord r = roster.get(teleAttendeeId);
        if (r == null)
            return -1;
        change(DELETE, r);
        return 0;
    }

    /** Tells this node and the others of the session of a roster change. */
    private void change(byte type, TCliApeRecord r) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            out.writeByte(type);
            out.writeInt(r.m_dwUserId);
            out.writeInt(r.m_dwNodeId);
            out.writeUTF(r.m_strUserName);
            out.writeBoolean(r.m_bCanSpeak);
            sap.sendSessionData(sessionId, 0, b.toByteArray());
            onSessionData(nodeId, b.toByteArray());
        } catch (IOException e) {
            // cannot happen on a byte array
        }
    }

    public void onSessionData(int sender, byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int type = in.readByte();
            TCliApeRecord r = new TCliApeRecord();
            r.m_dwUserId = in.readInt();
            r.m_dwNodeId = in.readInt();
            r.m_strUserName = in.readUTF();
            r.m_bCanSpeak = in.readBoolean();
            events.execute(() -> {
                if (type == DELETE)
                    roster.remove(r.m_dwUserId);
                else
                    roster.put(r.m_dwUserId, r);
                sink.OnRosterChanged(type, r);
            });
        } catch (IOException e) {
            // not a roster change
        }
    }

    /**
     * The recorder's answers: connect (10) is answered connected (11), start (1) and resume (3)
     * record started (5), pause (2) paused (6), terminate (12) stopped (8), disconnect (4)
     * disconnected (13) with result and error 0.
     */
    public int SSRRequest(TCliPDU_Data_SSR pdu) {
        int answer;
        switch (pdu.m_dwEventType) {
        case 10: answer = 11; break;
        case 1: case 3: answer = 5; break;
        case 2: answer = 6; break;
        case 12: answer = 8; break;
        case 4: answer = 13; break;
        default: return -1;
        }
        TCliPDU_Data_SSR e = new TCliPDU_Data_SSR();
        e.m_dwEventType = answer;
        e.m_dwRef1 = pdu.m_dwRef1;
        e.m_dwRef2 = pdu.m_dwRef2;
        e.m_lpAdditionalData = pdu.m_lpAdditionalData;
        e.m_dwAdditionalDataLen = pdu.m_dwAdditionalDataLen;
        events.execute(() -> sink.OnSSREvent(e));
        return 0;
    }
}
