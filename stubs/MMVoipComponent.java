import java.util.HashSet;
import java.util.Set;

import com.daltadex.scclient.util.CByteStream;

/*
 * Stand-in for the audio (multimedia VoIP) component, as on a machine with a working sound
 * device and no media server: it answers the MM* requests that MMVoIPMgr sends to its bus
 * destination, reports joining and leaving with success (the host as speaker, others as
 * listeners), and microphone changes as they are asked. The components of one audio session find
 * each other through the conference (session data on the audio session's id): each reports the
 * other nodes that join or leave it, and a microphone passed or passed back reaches the node it is
 * for. Synchronous answers are little-endian ints.
 */
public class MMVoipComponent implements DBM_SINK, GCC_Provider_Impl.SessionListener {
    private static final int JOIN = 0, HERE = 1, LEAVE = 2, PASS = 3, BACK = 4;
    private static int nextSession = 1000;

    private int sessionId;
    private boolean joined;
    /** The stack the session data goes through, while joined. */
    private GCC_Provider_Impl sap;
    /** The other nodes in the audio session. */
    private final Set<Integer> others = new HashSet<Integer>();

    private static void post(DBM m) {
        DB.currentDB().postMessage(m);
    }

    private static byte[] ints(int... values) {
        byte[] b = new byte[4 * values.length];
        CByteStream s = new CByteStream(b, 0);
        for (int v : values)
            s.writeIntX(v);
        return b;
    }

    public Object processMessage(DBM msg) {
        String subject = msg.getSubject();
        if (subject.equals("MMIsAudioEquipmentNormal") || subject.equals("MMGetLastError")
                || subject.equals("MMGetOption")) {
            return ints(0);
        } else if (subject.equals("MMGetCurrentSpeaker")) {
            return ints(CCInterfaceAdapter.nodeId);
        } else if (subject.equals("MMGetSessionInfo")) {
            return ints(0, 0, sessionId);
        } else if (subject.equals("MMInitAudioSession")) {
            // an id of 0 asks for a new audio session; any other id joins that one
            sessionId = msg.getParameterInt("sessionID");
            if (sessionId == 0)
                synchronized (MMVoipComponent.class) {
                    sessionId = nextSession++;
                }
        } else if (subject.equals("MMStartAudio")) {
            joined = true;
            audioJoin(MMVoIPMgr.JOIN_SESSION_OK);
            audioJoin(CCInterfaceAdapter.isHost ? MMVoIPMgr.JOIN_SPEAKER_CHANNEL_STATE : MMVoIPMgr.JOIN_LISTENER_CHANNEL_STATE);
            userChange(CCInterfaceAdapter.nodeId, MMVoIPMgr.AUDIO_USER_JOIN);
            post(new DBM("VoipService", "OnSessionStatus").addParameter("status", MMVoIPMgr.AUDIO_JOIN_CONFIRM));
            sap = GCC_Provider_Impl.current;
            if (sap != null) {
                sap.setSessionListener(-sessionId, this);
                sap.sendSessionData(-sessionId, 0, new byte[] { JOIN });
            }
        } else if (subject.equals("Peer")) {
            peer(msg.getParameterInt("what"), msg.getParameterInt("sender"));
        } else if (subject.equals("MMGrabMicrophone") || subject.equals("MMDisableAllMicrophone")) {
            if (subject.equals("MMGrabMicrophone"))
                tell(CCInterfaceAdapter.nodeId, PASS);
            mute(msg.getParameterInt("mute"));
        } else if (subject.equals("MMPassMicrophone") || subject.equals("MMPassBackMicrophone")) {
            for (int node : (int[]) msg.getParameter("nodeIdList"))
                tell(node, subject.equals("MMPassMicrophone") ? PASS : BACK);
        } else if (subject.equals("MMPassBackAndPassMicrophone")) {
            tell(msg.getParameterInt("nodeIdPassBack"), BACK);
            tell(msg.getParameterInt("nodeIdPass"), PASS);
        } else if (subject.equals("MMPassBackAndGrabMicrophone")) {
            tell(msg.getParameterInt("nodeId"), BACK);
            tell(CCInterfaceAdapter.nodeId, PASS);
        } else if (subject.equals("MMDiableMicrophone")) {
            for (int node : (int[]) msg.getParameter("nodeIdList"))
                if (node == CCInterfaceAdapter.nodeId)
                    mute(((Boolean) msg.getParameter("mute")).booleanValue() ? 1 : 0);
        } else if (subject.equals("MMGiveupMicrophone")) {
            mute(1);
        } else if (subject.equals("Quit")) {
            leave();
        }
        return null;
    }

    /** Session data from another node's component: handled on the bus, in order. */
    public void onSessionData(int sender, byte[] data) {
        post(new DBM(CCInterfaceAdapter.AUDIO, "Peer").addParameter("what", (int) data[0]).addParameter("sender", sender));
    }

    private void peer(int what, int sender) {
        if (!joined)
            return;
        if (what == JOIN || what == HERE) {
            if (what == JOIN)
                sap.sendSessionData(-sessionId, sender, new byte[] { HERE });
            if (others.add(sender))
                userChange(sender, MMVoIPMgr.AUDIO_USER_JOIN);
        } else if (what == LEAVE) {
            if (others.remove(sender))
                userChange(sender, MMVoIPMgr.AUDIO_USER_LEAVE);
        } else if (what == PASS) {
            audioJoin(MMVoIPMgr.JOIN_SPEAKER_CHANNEL_STATE);
        } else if (what == BACK) {
            post(new DBM("VoipService", "OnAudioLeave").addParameter("resultCode", (int) MMVoIPMgr.LEAVE_SPEAKER_CHANNEL_STATE));
        }
    }

    /** A microphone change for a node: this one's is made here, another's reaches its component. */
    private void tell(int node, int what) {
        if (node == CCInterfaceAdapter.nodeId)
            peer(what, node);
        else if (joined && sap != null)
            sap.sendSessionData(-sessionId, node, new byte[] { (byte) what });
    }

    private void audioJoin(int resultCode) {
        post(new DBM("VoipService", "OnAudioJoin").addParameter("resultCode", resultCode).addParameter("version", 0)
                .addParameter("sessionType", 20).addParameter("sessionID", sessionId));
    }

    private static void userChange(int node, int status) {
        post(new DBM("VoipService", "OnUserChange").addParameter("nodeIdList", new int[] { node }).addParameter("status", status));
    }

    private void mute(int mute) {
        if (joined)
            post(new DBM("VoipService", "OnMuteMicrophone").addParameter("nodeId", CCInterfaceAdapter.nodeId)
                    .addParameter("mute", mute).addParameter("muteBySelf", 1));
    }

    /** Leaves the audio session, as when it closes or the audio UI quits. */
    void leave() {
        if (!joined)
            return;
        joined = false;
        if (sap != null) {
            sap.sendSessionData(-sessionId, 0, new byte[] { LEAVE });
            sap.setSessionListener(-sessionId, null);
        }
        others.clear();
        userChange(CCInterfaceAdapter.nodeId, MMVoIPMgr.AUDIO_USER_LEAVE);
        post(new DBM("VoipService", "OnAudioLeave").addParameter("resultCode", (int) MMVoIPMgr.LEAVE_SESSION_OK));
    }
}
