/*
 * Stand-in for the telephony client's interface (phone bridge and network recorder), which
 * PhoneManager loads by name as class TCliImpl.
 */
public interface ITClient {
    void SetEnrollFlag(int flags);
    int Initialize(ITCliSink sink, GCC_Node_Controller_SAP sap, int nLUID, int dwTimeout, int dwReserved1,
            String strAnonymous, String strLogonUserName, int bServerLog, int dwReserved2);
    int AsignAttendeeID(int teleAttendeeId, int nodeId, int userId, String userName);
    int SSRRequest(TCliPDU_Data_SSR pdu);
    int ConnectRequest(TCliPhoneAddr addr, boolean dial, short isHost);
    int ChangeUserSpeakPrivilege(int teleAttendeeId, boolean canSpeak);
    int KickoffUser(int teleAttendeeId);
}
