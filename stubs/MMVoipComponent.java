import com.daltadex.scclient.util.CByteStream;

/*
 * Stand-in for the audio (multimedia VoIP) component, as on a machine with a working sound
 * device and no media server: it answers the MM* requests that MMVoIPMgr sends to its bus
 * destination, reports joining and leaving with success, this node as the one user that joined,
 * and microphone changes as they are asked. Synchronous answers are little-endian ints.
 */
public class MMVoipComponent implements DBM_SINK {
    private static int nextSession = 1000;

    private int sessionId;
    private boolean joined;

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
            post(new DBM("VoipService", "OnAudioJoin").addParameter("resultCode", (int) MMVoIPMgr.JOIN_SESSION_OK)
                    .addParameter("version", 0).addParameter("sessionType", 20).addParameter("sessionID", sessionId));
            post(new DBM("VoipService", "OnAudioJoin").addParameter("resultCode", (int) MMVoIPMgr.JOIN_SPEAKER_CHANNEL_STATE)
                    .addParameter("version", 0).addParameter("sessionType", 20).addParameter("sessionID", sessionId));
            post(new DBM("VoipService", "OnUserChange").addParameter("nodeIdList", new int[] { CCInterfaceAdapter.nodeId })
                    .addParameter("status", (int) MMVoIPMgr.AUDIO_USER_JOIN));
            post(new DBM("VoipService", "OnSessionStatus").addParameter("status", MMVoIPMgr.AUDIO_JOIN_CONFIRM));
        } else if (subject.equals("MMGrabMicrophone") || subject.equals("MMDisableAllMicrophone")) {
            mute(msg.getParameterInt("mute"));
        } else if (subject.equals("MMDiableMicrophone") || subject.equals("MMPassMicrophone")) {
            for (int node : (int[]) msg.getParameter("nodeIdList"))
                if (node == CCInterfaceAdapter.nodeId)
                    mute(msg.getParameter("mute") instanceof Boolean
                            ? (((Boolean) msg.getParameter("mute")).booleanValue() ? 1 : 0) : msg.getParameterInt("mute"));
        } else if (subject.equals("MMGiveupMicrophone")) {
            mute(1);
        } else if (subject.equals("Quit")) {
            leave();
        }
        return null;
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
        post(new DBM("VoipService", "OnUserChange").addParameter("nodeIdList", new int[] { CCInterfaceAdapter.nodeId })
                .addParameter("status", (int) MMVoIPMgr.AUDIO_USER_LEAVE));
        post(new DBM("VoipService", "OnAudioLeave").addParameter("resultCode", (int) MMVoIPMgr.LEAVE_SESSION_OK));
    }
}
