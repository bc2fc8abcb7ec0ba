/*
 * Stand-in for the bridge to the audio (multimedia VoIP) component: it names the component's bus
 * destination and passes the audio session on to it. Its loader of
 * native modules answers on the bus as "DBR": loading the audio modules creates the component,
 * unloading them removes it.
 */
public class CCInterfaceAdapter {
    static final String AUDIO = "MMVoipAudio";

    static {
        DB.currentDB().register("DBR", new DBM_SINK() {
            public Object processMessage(DBM msg) {
                if (msg.getSubject().equals("LoadNativeModule"))
                    CCUIFactory.createMMVoipComponent();
                else if (msg.getSubject().equals("UnloadNativeModule"))
                    CCUIFactory.unload();
                return null;
            }
        });
    }

    /** This node, the one the audio component speaks for, and whether it is the host. */
    static int nodeId;
    static boolean isHost;

    /** The audio component serves the VoIP protocol (20). */
    public static String getDestinationByProtocolType(int protocolType) {
        return protocolType == 20 ? AUDIO : null;
    }

    public static void onSessionCreateIndication(GCC_Session_Key key, GCC_Node_Controller_SAP sap, int meetingType,
            int node, int confHandle, int reserved, int colorSet, String name, boolean isHost, boolean isPresenter,
            boolean isPanelist, String confName, int rosterState) {
        nodeId = node;
        CCInterfaceAdapter.isHost = isHost;
    }

    public static void onSessionCloseIndication(GCC_Session_Key key, int reason) {
        if (CCUIFactory.component != null)
            CCUIFactory.component.leave();
    }

    /** Roles change nothing for a component that has no media server to tell. */
    public static void onHostChangeIndication(int newHostNodeId) {
    }

    public static void onPresenterChangeIndication(int node) {
    }

    public static void onMakePanelist() {
    }

    public static void onMakeAttendee() {
    }
}
