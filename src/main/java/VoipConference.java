/*
 * Declares what a VoIP session needs from its host: ticket and conference data, creating and
 * closing the session, user lookup, status PDUs sent to other nodes, session transfer, network
 * location settings and the encryption session key.
 */
import com.daltadex.scclient.SCUserInfo;

interface VoipConference {

	MultiMediaTicket GetMultiMediaTicket();

	ConferenceInfo GetConferenceInfo();

	void CreateVoipSession(byte[] sConfigInfo);

	void CloseVOIPSession();

	SCUserInfo getUserInfo(int nodeID);

	void refreshVoipStatus();

	void sendPDUSelfVoIPStatusToAll(int aIVoipStatus);

	void SendPDUNotifyNoSoundCard();

	void SendPDUNotifyHostStopVoIP(int anNodeID);

	void transferSessionTo(int anNodeID);

	String getCBIP();

	int getTimeStamp();

	String getMMPNBRLocation();

	void SetNBRStatus(int nbrType);

	boolean isNeedSendRequest();

	void sendRequest(int nodeID);

	SCUserInfo getBindUserInfo(int phoneType, int userID);

	public String getMMPLocationID();
	public boolean isE2EMeeting();
	public byte[] getEncrySessionKey();
}
