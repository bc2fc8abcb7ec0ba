/*
 * Stand-in for the sharing engine's interface (application and desktop sharing), which
 * SCAppShare loads by name as class CAppShare.
 */
public interface atas {
    void ApSetMeetingType(int type);
    void ApEnableRemoteControl(boolean enable);
    void ApSetControlTo(int nodeId);
    void ApSessionEnroll(atas_Sink sink, GCC_Node_Controller_SAP sap, int userID, int conferenceID, int masterID,
            int sessionHandle, String displayName, boolean isCompression, boolean isHost, int isDataLocation,
            int nOptions, String joinMeetingId, String extra);
    void ATDeleteInstance();
    void ApEnableAnnotation(boolean enable);
    void ApSetAnnotationStatus2(boolean enable);
    void ApEnableFileTransfer(boolean enable);
    void ApSetViewWindowTitle(String title);
    void ApSetViewMode(int mode);
    boolean ApQueryXShareExtension();
    void ApSetSCHost(int code);
    void ApOnSCAgentJoin(int userID, int nodeID, String userName);
    void WbxSetNBRStatus(int status, int agentId);
    void ApSetCoBrowserID(int id);
    void ApSetCoBrowserTitle(String title);
    void ApSetIsCoBrowsing(boolean coBrowsing);
    void ApOpenURL(String url);
}
