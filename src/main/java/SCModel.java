import com.daltadex.scclient.util.CByteStream;
import com.daltadex.scclient.Model;
import com.daltadex.scclient.Parameters;
import com.daltadex.scclient.SCKey;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SystemInfo;
import com.daltadex.scclient.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SCModel extends Model {

	private ServerCommunictaionImpl commImpl;
	private Parameters params; // parameters passed from window client
	private Hashtable userList = new Hashtable(); // Hashtable for users,
	// includes host and CSR and customer

	private boolean joinFlag = false;

	private boolean customerGrantAll = false; // if customer grant all

	private int sessionType = 0; // current session on going

	private int waitingSessionType = 0; // Session type for requesting session

	private int totalLen; // Length of systemInfo

	private byte[] systemInfoBytes = new byte[154624]; // byte Stream for
	// systeminfo

	private int sysPos;

	private int approveFlag;

	private boolean oneClick;

	private boolean fromCSRList;

	private boolean offLine;

	private boolean endConFlag;

	private boolean tempHost;

	private int resetVoip; // if need reset VOIP connection

	private Vector removeCustomer;

	private boolean updateAutoNbrUI; // if sign autonomous notification

	private int oldWebchatNodeId; // old webChatuser node id

	private int newWebchatNodeId; // new webChat user node id

	private boolean oldWebchatGrantAll; // old webChat user grant all

	private Vector updateCustomerPanelId = new Vector(); // store the
	// userPanelID which
	// need updated

	private Vector pendingSession = new Vector(); // store pending customer

	private int waitingCustomerType; // Session type send from customer
	private int csrRequestSessionType;

	private int customerAnswerType;

	private String noteTextFromDB; // store the file text from

	private boolean isGetNotesDB;

	private String mmpLocationID; // mmp location

	private boolean isCallBackDone;

	private boolean isEnableJoinPhoneCall;

	private boolean creatingTeleSession;

	private boolean teleSessionJoin;

	private int transferSessionID = -1;

	public SCModel() // Constructor
	{
		super();
		commImpl = new ServerCommunictaionImpl(this);
	}

	/**
	 * Set the offline flag when both setting bits are present for a customer
	 * 
	 */

	public void initOffLineFlag() {

		int setting = getParams().getSettingEx();
		// Both tests read clear bits as true. The offline flag is set only for a role-0 user whose
		// settings have both bit 2 and bit 0x40000 set.
		boolean webchatOnly = ((setting & 2) == 0);
		boolean chatServer = ((setting & 0x40000) == 0);

		if ((!webchatOnly && !chatServer)
				&& getParams().getHostRole() == SCKey.SC_CUSTOMER) {
			setOffLine(true);
		}

	}

	/**
	 * Send PDU indicate host/CSR is request remote control
	 */
	public void sendPDUAsRequestRC(int sessionType, int controlType) {

		// Role 0 never sends the request. The stored session type must also be 8, 4 or 26. The
		// sessionType parameter is forwarded unchanged and is not used in the check.
		if (params.getHostRole() != SCKey.SC_CUSTOMER) {

			if (this.sessionType == SCKey.SESSION_DS_RC
					|| this.sessionType == SCKey.SESSION_AS_RC
					|| this.sessionType == SCKey.SESSION_CO_BROWSING_RC) {
				commImpl.sendPDUAsRequestRC(sessionType, controlType);
			}

		}
	}

	/**
	 * Set current user's has control data
	 */
	public void setHasControl(boolean hasControl) {
		commImpl.setHasControl(hasControl);
	}

	/**
	 * Send the requestSession PDU to client
	 * 
	 * @param sessionType
	 */
	public void sendCSRRequestToClient(int sessionType, int extendedFlag) {
		commImpl.sendCSRRequestToClient(sessionType, extendedFlag);
	}

	public void setASControl(int controlType) {
		fireEvent("ASSetControl", new Integer(controlType));
	}

	/**
	 * Get user name
	 * 
	 * @param nodeID
	 * @return
	 */
	public String getUserName(int nodeID) {
		SCUserInfo scUserInfo = (SCUserInfo) userList
				.get(new Integer(nodeID));
		String userName = "";
		if (scUserInfo != null) {
			userName = scUserInfo.getUserName();
		}
		return userName;
	}

	/**
	 * Set the session type
	 * 
	 * @param type
	 */
	public void setSessionType(int type) {
		sessionType = type;
	}

	/**
	 * Get the session type
	 */
	public int getSessionType() {
		return sessionType;
	}

	/**
	 * Set waiting for confirm session type
	 * 
	 * @param type
	 */
	public void setWaitingSessionType(int type) {
		waitingSessionType = type;
	}

	/**
	 * Get the waiting for confirm session type
	 */
	public int getWaitingSessionType() {
		return waitingSessionType;
	}

	/**
	 * Set join flag
	 * 
	 */
	public void setJoinFlag(boolean flag) {
		joinFlag = flag;
	}

	/**
	 * get join flag
	 * 
	 */
	public boolean getJoinFlag() {
		return joinFlag;
	}

	public void hostRequestControl() {
		fireEvent("HostRequestControl", null);
	}

	/**
	 * 
	 * @param nodeID
	 */
	public void changeAssistant(int nodeID) {
		waitEvent("ChangeAssistant", new Integer(nodeID));
	}

	/**
	 * Host Request to Share AS DS
	 * 
	 * @param tool
	 */
	public void hostShareApp(int tool) {
		if (isHost()) {
			fireEvent("HostShareApp", new Integer(tool));
		}

	}

	/**
	 * Customer stopped sharing AS DS
	 */
	public void customerStopShareASDS() {
		if (isHost()) {
			fireEvent("CustomerStopASDS");
		}
	}

	/**
	 * Set the sharing window title for the given tool
	 * 
	 * @param tool
	 */
	public void setSharingWindowTitle(int tool) {
		String sharewindowTitle = "";
		if (tool == 4
				|| tool == 2) {
			sharewindowTitle = StringUtil.getKeyString("as.title.appcontrol");
		} else if (tool == 8
				|| tool == 6) {
			sharewindowTitle = StringUtil.getKeyString("as.title.deskcontrol");
		} else if (tool == 3
				|| tool == 1) {
			sharewindowTitle = StringUtil.getKeyString("as.title.appview");
		} else if (tool == 7
				|| tool == 5) {
			sharewindowTitle = StringUtil.getKeyString("as.title.deskview");
		}
		if (!isHost()) {
			dispatchEvent("SetASDSTitle", sharewindowTitle);
		}
	}

	/**
	 * Send the one-click approve/reject PDU to host
	 * 
	 * @param approveFlag
	 */
	public void sendOneClickApprove(int acceptedUserNodeID, int approveFlag) {
		// Both approve flags 1 and 5 admit the user locally before the PDU is sent. Each first
		// clears the matching pending flag, one-click for 1 and CSR-list for 5. Other flag values
		// only send the PDU.
		if (approveFlag == 1) { // if csr include CSR
			setOneClick(acceptedUserNodeID, false);
			customerJoin(acceptedUserNodeID, true, false);
		} else if (approveFlag == 5) {
			setSelectCSR(acceptedUserNodeID, false);
			customerJoin(acceptedUserNodeID, true, false);
		}
		commImpl.sendOneClickApprove(acceptedUserNodeID, approveFlag);
	}

	/**
	 * Send the requestSession PDU
	 * 
	 * @param sessionType
	 */
	public void sendCSRRequestSession(int sessionType) {
		setWaitingSessionType(sessionType);
		setWaitingCustomerType(sessionType);

		// Only the listed types are recorded as the CSR-requested type. The waiting types are set
		// for every request, before the PDU is sent.
		if (sessionType == SCKey.SESSION_DS_RV
				|| sessionType == SCKey.SESSION_AS_RV
				|| sessionType == SCKey.SESSION_DS_RC
				|| sessionType == SCKey.SESSION_AS_RC
				|| sessionType == SCKey.SESSION_DS_GC
				|| sessionType == SCKey.SESSION_DS_GV
				|| sessionType == SCKey.SESSION_AS_GC
				|| sessionType == SCKey.SESSION_AS_GV
				|| sessionType == SCKey.SESSION_CO_BROWSING_RV
				|| sessionType == SCKey.SESSION_CO_BROWSING_RC) {
			setCsrRequestSessionType(sessionType);
		}

		commImpl.sendCSRRequestSession(sessionType);

	}

	/**
	 * Send the remove Webchat start command when client start same Sc session
	 * 
	 */
	public void notifyWebchatEndSession(int sessionType) {

		if (isHost()) {

			SCUserInfo scUserInfo = getWebchatUser();
			if (scUserInfo != null) {
				int nodeId = scUserInfo.getNodeID();
				boolean hasBindWebchat = getHasWebchatByClient(scUserInfo
						.getUserID(), nodeId);

				// The end notice goes out only when the webchat user has no bound client. For
				// types other than 23, it is also required that this user is not the assist node.
				if ((!hasBindWebchat && getAssistUserNodeID() != nodeId && sessionType != SCKey.SESSION_ASK_OTHER_JOIN_VOIP)
						|| (!hasBindWebchat && sessionType == SCKey.SESSION_ASK_OTHER_JOIN_VOIP)) {

					commImpl.notifyWebchatEndSession(sessionType, nodeId);

				}

			}

		}

	}

	/**
	 * Send the customer join confirm message to host
	 * 
	 * @param confirmed
	 */
	public void sendCustomerConfirm(int sessionType, int confirmed,
			boolean canceled) {

		// The current session type is updated only on a 0 answer, and before any remapping. It
		// therefore keeps the caller's original value, such as CI_CUSTOMER_INFORMATION_ALLOW.
		if (confirmed == 0) {

			this.sessionType = sessionType;
		}

		// CI_CUSTOMER_INFORMATION_ALLOW and NBR_CONFIRM are sent as SESSION_SYS_INFO and
		// SESSION_RECORD_NBR, so the answer type check and the PDU both use the remapped value.
		if (sessionType == SCKey.CI_CUSTOMER_INFORMATION_ALLOW) {
			sessionType = SCKey.SESSION_SYS_INFO;
		}
		if (sessionType == SCKey.NBR_CONFIRM) {
			sessionType = SCKey.SESSION_RECORD_NBR;
		}

		if (sessionType == SCKey.SESSION_DS_RV
				|| sessionType == SCKey.SESSION_AS_RV
				|| sessionType == SCKey.SESSION_DS_RC
				|| sessionType == SCKey.SESSION_AS_RC
				|| sessionType == SCKey.SESSION_DS_GC
				|| sessionType == SCKey.SESSION_DS_GV
				|| sessionType == SCKey.SESSION_AS_GC
				|| sessionType == SCKey.SESSION_AS_GV) {

			setCustomerAnswerType(confirmed);
		}

		commImpl.sendCustomerConfirm(sessionType, confirmed, canceled);
	}

	public void changeAssist(int nodeID) {
		commImpl.changeAssist(nodeID);
	}

	public void exitChat(int isAnoteView) {
		if (!isHost()) {
			commImpl.sendExitChatReq();
		}
	}

	public void closeAppShareSession(int preserve) {
		commImpl.closeAppShareSession(preserve);

	}

	public void closeFSSession(int preserve) {
		commImpl.closeFSSession(preserve);
	}

	public void closeVoipSession(int preserve) {
		commImpl.closeVoipSession(preserve);
	}

	/**
	 * Leaves the server's VoIP session as the window closes: a node whose voice call is running
	 * tells the others that it has stopped.
	 */
	public void leaveSrvVoip() {
		SCUserInfo me = getUserInfo(getUserNodeID());
		if (getUserNodeID() != 0 && me != null && me.getVoipStatus() != 0)
			commImpl.sendPDUSelfVoIPStatusToAll(0);
	}

	/**
	 * send PDU SelfVoIPStatusToAll
	 */

	public void sendPDUSelfVoIPStatusToAll(int reason) {

		commImpl.sendPDUSelfVoIPStatusToAll(reason);
	}

	/**
	 * send PDU notify no sound card
	 */

	public void SendPDUNotifyNoSoundCard() {

		commImpl.SendPDUNotifyNoSoundCard();
	}

	/**
	 * send PDU Stop VoIP
	 */

	public void SendPDUNotifyHostStopVoIP(int reason) {

		commImpl.SendPDUNotifyHostStopVoIP(reason);
	}

	/**
	 * send PDU check sound card
	 */

	public void SendPDUCheckSoundcardRequest(int nodeID) {

		commImpl.SendPDUCheckSoundcardRequest(nodeID);
	}

	public void closeNBRSession(int preserve) {
		commImpl.closeNBRSession(preserve);
	}

	public void initCommunication() {
		commImpl.initCommunication();
	}

	public void sendDisplayMode(boolean displayMode) {
		commImpl.sendDisplayMode(displayMode);
	}

	/**
	 * End other session
	 * 
	 */
	public void endOtherSession(int otherSessionType, short sessionHandle) {

		waitEvent("CloseOtherSession", new Integer(otherSessionType));

	}

	/**
	 * Confirm customer transfer session
	 */
	public void transferSession(int nodeNum) {
		commImpl.sendTransferSessionReq(nodeNum);
	}

	/**
	 * Notify customer transfer session is open
	 */
	public void transferSessionIndication(boolean startFlag) {

		waitEvent("TransferSessionIndication", (new Boolean(startFlag)));
	}

	/**
	 * Call Back onCustomerDisconnect
	 * 
	 */
	public void closeChatByWin() {
		fireEvent("CloseChatByWinClient");
	}

	/**
	 * 
	 * @param error
	 */
	public void joinConfConfirm(boolean error) {
		fireEvent("UpdateSCUIJoin", (new Boolean(error)));
	}

	/**
	 * Change display mode in the UI
	 */
	public void changeDisplayMode(boolean displayMode) {
		fireEvent("ChangeDisplayMode", new Boolean(displayMode));

	}

	/**
	 * start a given session(that is create a session object) depending on the
	 * service type ok.
	 */
	public void requestSession(int serviceType) {
		fireEvent("RequestSession", new Integer(serviceType));

	}

	public void licenseMgrIndication(int type, int data) {

		Object[] params = { new Integer(type), new Integer(data) };

		fireEvent("licenseMgrIndication", params);
	}

	/**
	 * Called by customer after invitation recieved.
	 */
	public void confirmSession(int sessionType, int accept) {
		if (accept == 1) {
			fireEvent("DeclineSession", new Integer(sessionType));
		} else if (accept == 0) {
			fireEvent("ConfirmSession", new Integer(sessionType));
		}
	}

	/**
	 * Call confHandle.confHand.showHomeURL
	 * 
	 */
	public void showHomeURL() {
		fireEvent("ShowHomeURL");
	}

	/**
	 * 
	 * @param nodeId
	 */
	public void rejectJoin(int nodeId) {
		fireEvent("RejectJoin", new Integer(nodeId));
	}

	/**
	 * Called by host when accept or reject.
	 */
	public void customerJoin(int nodeID, boolean accept, boolean permitted) {
		// Role 2 admits the user even when accept is false. No UI event is raised when permitted
		// is already true.
		if (accept || params.getHostRole() == SCKey.SC_ASSIST_CSR) {
			dumpMess("cusomer join oK===" + nodeID);
			if (!permitted) {

				waitEvent("CustomerJoin", new Integer(nodeID));
			}
		}

	}

	/**
	 * Called by host when session with a customer is terminated
	 */
	public void customerLeave(int nodeID) {
		Object[] param = { new Integer(nodeID), getUserName(nodeID) };
		waitEvent("CustomerLeave", param);
	}

	/**
	 * Called when the conference is terminated
	 */
	public void confTerminate(int reason) {
		// In one-click mode the terminate event is suppressed completely.
		if (isOneClick()) {
			return;
		}
		fireEvent("ConfTerminate", new Integer(reason));
	}

	/**
	 * 
	 * @param error
	 */
	public void createConfConfirm(boolean error) {

		fireEvent("UpdateSCUIStart", (new Boolean(error)));
	}

	public void endSCSession() {
		// This Function Close Whole SC Session
		if (isHost()) {
			commImpl.endConfReq();
		} else {
			commImpl.leaveConfReq();
		}
	}

	public void createNBRSession() {
		commImpl.createNBRSession();
	}

	/**
	 * 
	 * @return int
	 */
	public int getConfHandle() {
		return commImpl.getConfHandle();
	}

	/**
	 * 
	 * @param voipData
	 */
	public void createVoipSession(byte[] voipData) {
		commImpl.createVoipSession(voipData);

	}

	/**
	 * 
	 * @param params
	 */
	public void createChatSession(Object params) {
		commImpl.createChatSession(params);

	}

	/**
	 * 
	 * @param tool
	 */
	public void createAppShareSession(int tool) {
		commImpl.createAppShareSession(tool);
	}

	public void createFSSession() {

		commImpl.createFSSession();

	}

	/**
	 * Create telephony session
	 */
	public void createTelephonySession() {

		commImpl.createTelephonySession();

	}

	/**
	 * 
	 * @param params
	 */
	public void chatSessionIndication(Object[] params) {
		dispatchEvent("ChatSessionIndication", params);
	}

	/**
	 * 
	 * @param params
	 */
	public void appShareIndication(Object[] params) {
		fireEvent("AppShareIndication", params);

	}

	/**
	 * 
	 * @param params
	 */
	public void fsSessionIndication(Object[] params) {

		dispatchEvent("FSIndication", params);

	}

	/**
	 * 
	 * @param params
	 */
	public void voipSessionIndication(Object[] params) {
		dispatchEvent("VOIPIndication", params);
	}

	public void nbrSessionIndication(Object[] params) {
		dispatchEvent("NBRSessionIndication", params);

	}

	public void telephonySessionIndication(Object[] params) {

		dispatchEvent("PhoneCallSessionIndication", params);

	}

	public void disconnectionIndication() {

		fireEvent("DisconnectionIndication");

	}

	/**
	 * 
	 * @param reason
	 */
	public void showCustomerExitChat(String reason) {
		if (isHost()) {
			fireEvent("CustomerExitChat", reason);
		}
	}

	/**
	 * 
	 * @param maxNumber
	 */
	public void maxMeetingCount(int maxNumber) {
		fireEvent("ConfLimit", new Integer(maxNumber));
	}

	/**
	 * Transfer session notify function
	 */
	public void transferSessionNotify() {
		if (params.getHostRole() == SCKey.SC_CUSTOMER) {
			fireEvent("TransferSessionNotify");
		}
	}

	/**
	 * Notify remote printing alert
	 */
	public void remotePrintingAlert() {
		fireEvent("RemotePrintingAlert");
	}

	/**
	 * 
	 * @param nodeID
	 * @param user
	 */
	public void addUser(int nodeID, SCUserInfo user) {
		Integer nodeIDInteger = new Integer(nodeID);
		userList.put(nodeIDInteger, user);

		// Empty size checks; adding has no effect beyond storing the entry. An existing node id is
		// replaced.
		if (userList.size() > 2) { // host and customer

		}

	}

	/**
	 * 
	 * @param nodeID
	 */
	public void removeUser(int nodeID) {
		// The customer hook runs before the entry is removed, while the user can still be looked
		// up.
		sendCustomerSysInfo(nodeID, false);
		userList.remove(new Integer(nodeID));
		if (userList.size() < 3) { // host and customer

		}
	}

	/**
	 * 
	 * @param nodeID
	 * @param userType
	 */
	public void modifyUserType(int nodeID, int userType) {
		Integer nodeIDInt = new Integer(nodeID);
		SCUserInfo user = (SCUserInfo) userList.get(nodeIDInt);
		// Modify user type for node NodeID
		if (user != null && user.getUserType() != 0) {
			user.setUserType(userType);
		}
	}

	/**
	 * 
	 * @param nodeID
	 * @param customerInfo
	 */
	public void modifyUser(int nodeID, int userType, int clientType,
			String customerInfo, boolean oneClick, boolean fromCSRList) {

		Integer nodeIDInt = new Integer(nodeID);
		SCUserInfo user = (SCUserInfo) userList.get(nodeIDInt);
		if (user != null) {
			user.setCustomerInfo(customerInfo);
			user.setUserType(userType);
			user.setClientType(clientType);
			user.setOneClick(oneClick);
			user.setFromCSRList(fromCSRList);
		}
	}

	/**
	 * Set one click flag
	 * 
	 * @param nodeID
	 * @param oneClick
	 */
	public void setOneClick(int nodeID, boolean oneClick) {
		SCUserInfo user = (SCUserInfo) userList.get(new Integer(nodeID));
		if (user != null) {
			user.setOneClick(oneClick);
		}
	}

	/**
	 * Set CSR flag
	 * 
	 * @param nodeID
	 * @param fromCsrList
	 */
	public void setSelectCSR(int nodeID, boolean fromCsrList) {
		SCUserInfo user = (SCUserInfo) userList.get(new Integer(nodeID));
		if (user != null) {
			user.setFromCSRList(fromCsrList);
		}
	}

	/**
	 * 
	 * @param nodeID
	 * @param customerInfo
	 */
	public void modifyUserInfo(int nodeID, String customerInfo) {
		Integer nodeIDInteger = new Integer(nodeID);
		SCUserInfo user = (SCUserInfo) userList.get(nodeIDInteger);
		if (user != null) {
			user.setCustomerInfo(customerInfo);
		}
	}

	/**
	 * 
	 * @param nodeID
	 * @param grantAll
	 */
	public void setGrantAllFlag(int nodeID, boolean grantAll) {
		SCUserInfo user = (SCUserInfo) userList.get(new Integer(nodeID));
		// Until the local node has its entry in userList, only the user's own flag is set.
		int localNodeID = getUserNodeID(); // current user node ID
		if (user != null) {
			user.setGrantAllFlag(grantAll);
			int userID = user.getUserID(); // node userID
			// the user cut to original or webchat
			SCUserInfo bindUser = getHasBindUser(userID, user.getNodeID());

			SCUserInfo scUserThis = (SCUserInfo) userList
					.get(new Integer(localNodeID));
			if (scUserThis == null)
				return;
			// current user id
			int currUserID = scUserThis.getUserID();
			// user nodeID
			int currNodeID = scUserThis.getNodeID();

			// When the changed user is the local user and has a bound partner, the partner and the
			// model-wide customer flag are kept in step with the new grant-all value.
			if (userID == currUserID && bindUser != null) {
				dumpMess("in scModel setGrantAllFlag user hasBind =="+bindUser+": Has bind user is webhcat =="+bindUser.getUserIsWebchat());
				
				bindUser.setGrantAllFlag(grantAll);
				setCustomerGrantAll(grantAll);

			}

		}
	}

	public ArrayList getAllCustomerList() {
		ArrayList list = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			// The && binds before ||, so every webchat user is included, even a one-click or
			// non-customer entry.
			if (user.getUserType() == 0
					&& !user.isOneClick() || user.getUserIsWebchat()) {
				list.add(user);
			}
		}

		return list;
	}

	/**
	 * get the customer list, no matter if it's from entry form or webchat
	 * 
	 * @return
	 */
	public ArrayList getCustomerList() {
		ArrayList list = new ArrayList();
		int setting = params.getSettingEx();
		// Bit 2 of the extended setting is clear in the webchat-only case. All customers admitted
		// (neither one-click nor from the CSR list until approved) are then listed, except pure
		// phone users.
		boolean webchatOnly = ((setting & 2) == 0);

		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			if (webchatOnly) {
				if (user.getUserType() == 0
						&& !user.isOneClick() && !user.isFromCSRList() && !user.getPurePhoneUser()   ) {
					list.add(user);
				}
			} else {
				SCUserInfo bindUser = getHasBindUser(user.getUserID(), user
						.getNodeID()); // the user cut to original or webchat

				// Otherwise a webchat user is listed only when it has no bound client. A bound
				// pair therefore shows once, as the client entry from the next test.
				if (user.getUserIsWebchat() && bindUser==null && !user.getPurePhoneUser()) {
					list.add(user);
				}

				if (user.getUserType() == 0
						&& !user.isOneClick() && !user.isFromCSRList() && !user.getUserIsWebchat()  && !user.getPurePhoneUser()) {
					list.add(user);
				}

			}

		}

		return list;
	}

	/**
	 * get the webchat user
	 * 
	 * @return
	 */
	public SCUserInfo getWebchatUser() {
		SCUserInfo user;
		ArrayList webchatList = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			user = (SCUserInfo) nodes.nextElement();

			if (user.getUserIsWebchat()) {
				return user;
			}

		}

		return null;
	}

	public ArrayList getCustomerListExceptWebchat() {
		ArrayList list = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			if (user.getUserType() == 0
					&& !user.isOneClick() && user.getUserIsClient()) {
				list.add(user);
			}
		}

		return list;
	}

	/**
	 * 
	 * @return ArrayList
	 */
	public ArrayList getCSRs() {
		ArrayList list = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			if (user.getUserType() == 2
					&& !user.isOneClick()) {
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * 
	 * @return ArrayList
	 */
	public ArrayList getAllCSRs() {
		ArrayList list = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			if ((user.getUserType() == 2 || user
					.getUserType() == 1)
					&& !user.isOneClick()) {
				list.add(user);
			}
		}

		return list;
	}

	/**
	 * getOneClickUsers
	 * 
	 * @return
	 */

	public ArrayList getOneClickUsers() {
		ArrayList list = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();

			if (user.isOneClick() && !user.isReject()) {

				list.add(user);
			}
		}
		return list;
	}

	/**
	 * getNeedApproveUsers
	 * 
	 * @return
	 */
	public ArrayList getNeedApproveUsers() {
		ArrayList list = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			if (user.isOneClick() || user.isFromCSRList()) {

				if (user.isReject()) {
					continue;
				}
				list.add(user);

			}
		}
		return list;
	}

	/**
	 * getSelectCSRUsers
	 * 
	 * @return
	 */
	public ArrayList getSelectCSRUsers() {
		ArrayList list = new ArrayList();
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			if (user.isFromCSRList()) {

				if (user.isReject()) {
					continue;
				}
				list.add(user);

			}
		}
		return list;
	}

	/**
	 * 
	 * @param nodeID
	 * @return SCUserInfo
	 */
	public SCUserInfo getUserInfo(int nodeID) {
		SCUserInfo user = (SCUserInfo) userList.get(new Integer(nodeID));
		// The local node may be missing from userList. A fallback record is then built from the
		// launch parameters, using the node id as the userID. This record is not added to the
		// list.
		if (user == null && nodeID == commImpl.getUserNodeID()) {
			user = new SCUserInfo();
			user.setUserType(params.getHostRole());
			user.setCustomerInfo(params.getCustomerInfo());
			user.setUserName(params.getUserName());

			user.setUserID(nodeID);

		}
		return user;
	}

	/**
	 * get the userlist
	 * 
	 * @return Hashtable
	 */

	public Hashtable getUserList() {
		return userList;
	}

	/**
	 * 
	 * @param para
	 */
	public void setParams(Parameters para) {
		this.params = para;
		// The approve flag is 1 when approval is required and 2 otherwise.
		if (para.isRequireApprove()) {
			setApproveFlag(1);
		} else {
			setApproveFlag(2);
		}
		// Role 1 always clears the one-click and CSR-list flags. Other roles take them from the
		// launch URL parameters.
		if (para.getHostRole() == SCKey.SC_HOST) {
			this.setOneClick(false);
			this.setFromCSRList(false);
		} else {
			this.setOneClick(params.isFromOneClickURL());
			this.setFromCSRList(params.isSelectCSR());

		}

	}

	/**
	 * 
	 * @return Parameters
	 */
	public Parameters getParams() {
		return params;
	}

	/**
	 * 
	 * @return int
	 */
	public int getAssistUserNodeID() {
		return commImpl.getAssistUserNodeID();
	}

	/**
	 * 
	 * @return int
	 */
	public int getUserNodeID() {
		return commImpl.getUserNodeID();
	}

	/**
	 * 
	 * @return int
	 */
	public int getHostNodeID() {
		return commImpl.getHostNodeID();
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isHost() {

		// A role of 0 is never host. Before the host node id is known (0), the role alone decides,
		// and only role 1 counts. After that, host means this node is the host node.
		if (params.getHostRole() == SCKey.SC_CUSTOMER) {
			return false;
		}
		if (getHostNodeID() == 0) {
			return (params.getHostRole() == SCKey.SC_HOST);
		} else {
			return (getUserNodeID() == getHostNodeID());
		}

	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isAssistant() {
		// Only role 0 can be the assistant. That is true either when this node is the assist node
		// itself, or when it is the bound partner (same userID, other node) of the assist node.
		if (params.getHostRole() == SCKey.SC_CUSTOMER) {
			// if customer has web chat then current user is customer node id
			// also equal commImpl.getAssistUserNodeID()
			if (getUserNodeID() == commImpl.getAssistUserNodeID()) {
				return true;
			} else {

				// getUserInfo may return a fallback record, which makes the bind lookup below run
				// against the local node.
				SCUserInfo currentUser = getUserInfo(getAssistUserNodeID());
				if (currentUser != null) {
					// the user cut to original or webchat
					SCUserInfo hasBindUser = getHasBindUser(currentUser
							.getUserID(), currentUser.getNodeID());
					if (hasBindUser != null
							&& hasBindUser.getNodeID() == getUserNodeID()) {
						return true;
					}

				}

				return false;
			}
		}

		return false;
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isGrantAll() {
		SCUserInfo user = (SCUserInfo) userList.get(new Integer(commImpl
				.getAssistUserNodeID()));
		if (user != null) {
			return user.isGrantAllFlag();
		}

		return false;
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isCustomerGrantAll() {
		return customerGrantAll;
	}

	/**
	 * 
	 * @param grantall
	 */
	public void setCustomerGrantAll(boolean grantall) {
		customerGrantAll = grantall;
	}

	/**
	 * 
	 * @param data
	 * @param start
	 * @param len
	 */
	public void onRequestSysInfo(byte[] data, int start, int len) {
		CByteStream in = new CByteStream(data, start);
		in.readByte(); // continue
		commImpl.sendSysInfoReply();

	}

	/**
	 * 
	 * @param sender
	 * @param data
	 * @param start
	 * @param len
	 */
	public void onReceiveSysInfo(int sender, byte[] data, int start, int len) {
		// Reassembles system info that arrives in several PDUs. The first byte selects the phase:
		// 21 starts a transfer, 22 appends a chunk, and 23 (or any other value) parses the whole
		// buffer. Chunks must arrive in order, because each one is written at the running offset
		// sysPos.
		CByteStream in = new CByteStream(data, start);
		byte continueFlag = in.readByte();

		int nodeID = in.readInt();
		int intLen = in.readInt();

		// start flag first
		if (continueFlag == 21) {
			// For a start PDU, the length field is the total byte count expected. It is only
			// compared against sysPos when the end PDU arrives.
			totalLen = intLen;

			// Zeroing the buffer means any bytes a short transfer never filled read back as zero
			// instead of data left over from an earlier user's transfer.
			for (int i = 0; i < systemInfoBytes.length; i++) {
				systemInfoBytes[i] = 0;
			}
			sysPos = 0;
			return;
		} else if (continueFlag == 22) {
			// A chunk is dropped whole unless it fits between sysPos and the 154624-byte buffer
			// end. For example, with sysPos 154000, a chunk of 700 is skipped and sysPos stays at
			// 154000.
			if (intLen < 0 || sysPos < 0
					|| intLen > systemInfoBytes.length - sysPos) {
				return;
			}
			for (int i = 0; i < intLen; i++) {
				byte addByte = in.readByte();

				systemInfoBytes[i + sysPos] = addByte;
			}
			// The offset only advances for a chunk that was actually copied, so a dropped chunk
			// leaves the next one writing at the same place.
			sysPos += intLen;
			return;
		} else if (continueFlag == 23) {
			// The end PDU falls through to parsing even when the received length differs from
			// totalLen. The branch body is empty, so a mismatch is not acted on.
			if (sysPos != totalLen) { // send error,sys info missing

			}
		}

		// Parsing starts at offset 0 of the assembled buffer. The layout is one leading byte, a
		// request id, an update-time string, and then one block per catalog, in the order given by
		// the user system table.
		CByteStream sysStream = new CByteStream(systemInfoBytes, 0);
		SCUserInfo user = getUserInfo(nodeID);
		// The client type of the sending node selects both the SystemInfo variant and the catalog
		// table; the info of a node that has left is dropped.
		if (user == null)
			return;
		SystemInfo sysInfo = new SystemInfo(user.getClientType());
		sysStream.readByte();
		int nRequestID = sysStream.readInt();
		String strUpdateTime = sysStream.readString();
		sysInfo.setUpdateTime(strUpdateTime);

		String[][] userSysTable = SystemInfo.getUserSystemTable(user
				.getClientType());

		for (String[] cataData : userSysTable) {
			// The catalog id comes from the first column of the table row, as a decimal string.
			int catalog = Integer.parseInt(cataData[0], 10);
			ArrayList list = null;
			// Each catalog block starts with a row count (int) and a column count (byte). Only the
			// first column is read when the column count is 1 or less.
			int count = sysStream.readInt();

			int columnCount = sysStream.readByte();

			// A negative count leaves the list null and reads no rows, so that catalog is stored
			// as null.
			if (count >= 0) {
				list = new ArrayList();
			}

			String name = null;
			String value = null;
			for (int i = 0; i < count; i++) {
				name = sysStream.readString();

				value = "";
				if (columnCount > 1) {
					value = sysStream.readString();
				}

				String[] data1 = { name, value };
				list.add(data1);

			}
			// An empty catalog gets one blank row, so later display and XML code sees a row rather
			// than an empty list.
			if (count == 0) {
				String[] data1 = { "", "" };
				list.add(data1);

			}
			sysInfo.setSystemInfo(list, catalog);
		}

		user.setSystemInfo(sysInfo);

		user.setViewCustomerInfo(true);

		// The request id read from the stream is passed on, so the listener can match this reply
		// to its request.
		fireEvent("GetSystemInfo", new Integer(nRequestID));
	}

	/**
	 * Refresh system information
	 * 
	 * @param userNodeID
	 */
	public void refreshSystemInfo(int userNodeID) {
		commImpl.sendSysInfoRequest(userNodeID);
	}

	/**
	 * Get browser info returned from Browser
	 * 
	 * @return
	 */
	public ArrayList getBrowserInfo() {

		ArrayList arr = new ArrayList();
		String name = getParams().getBrowserName();
		String version = getParams().getBrowserVer();
		if ("".equals(name))
			name = StringUtil.getKeyString("system.dialog.unknown");
		if ("".equals(version))
			version = StringUtil.getKeyString("system.dialog.unknown");

		String[] browserName = {
				StringUtil.getKeyString("systeminfo.browser.name"), name };
		String[] browserVersion = {
				StringUtil.getKeyString("systeminfo.browser.version"), version };
		String[] browserJVM = {
				StringUtil.getKeyString("systeminfo.browser.jvm"),
				System.getProperty("java.version") };

		arr.add(browserName);
		arr.add(browserVersion);
		arr.add(browserJVM);

		return arr;
	}

	/**
	 * onLicenceNotify
	 * 
	 * @param popupID
	 * @param popupType
	 * @param linkType
	 * @param isModule
	 * @param type
	 */
	public void onLicenceNotify(int popupID, int popupType, short linkType,
			int isModule, int type)

	{

		// Only popup 2 is handled, with a blocking dialog before the home page is shown. Other ids
		// are ignored.
		switch (popupID) {
		case 2:

			JOptionPane.showMessageDialog(null, StringUtil
					.getKeyString("error.license.conf.expired"), StringUtil
					.getKeyString("dialog.title1"), JOptionPane.PLAIN_MESSAGE);
			showHomeURL();

			break;

		default:
			break;

		}

	}

	/**
	 * Return getApproveFlag
	 */
	public int getApproveFlag() {
		return approveFlag;
	}

	/**
	 * Set approveFlag
	 */
	public void setApproveFlag(int approveFlag) {
		this.approveFlag = approveFlag;
	}

	/**
	 * Set user reject
	 * 
	 * @param nodeID
	 */
	public void setUserReject(int nodeID, boolean status) {
		SCUserInfo user = (SCUserInfo) userList.get(new Integer(nodeID));
		if (user != null) {
			user.setReject(status);
		}
	}

	/**
	 * Return isOneClick
	 */
	public boolean isOneClick() {
		return oneClick;
	}

	/**
	 * Set one click
	 * 
	 * @param oneClick
	 */
	public void setOneClick(boolean oneClick) {
		this.oneClick = oneClick;
	}

	/**
	 * @return
	 */
	public boolean isFromCSRList() {
		return fromCSRList;
	}

	/**
	 * Set CSR from List
	 */
	public void setFromCSRList(boolean list) {
		this.fromCSRList = list;
	}

	public boolean isTempHost() {
		return tempHost;
	}

	/**
	 * is CSR
	 * 
	 */
	public boolean isCSR() {

		if (this.getParams().getHostRole() != SCKey.SC_CUSTOMER) {
			return true;
		} else {
			return false;
		}
	}

	public void setTempHost(boolean tempHost) {
		this.tempHost = tempHost;
	}

	/**
	 * on alert notify
	 */
	public void onAlertNotify(int alertType) {
		fireEvent("ShowAlert", new Integer(alertType));
	}

	public void setWaitingCustomerType(int type) {
		waitingCustomerType = type;
	}

	public int getWaitingCustomerType() {
		return waitingCustomerType;
	}

	/**
	 * Get customer information XML format
	 * 
	 * @param user
	 * @return
	 */
	public String getCustomerInfoXML(SCUserInfo user) {
		if (user != null) {
			SystemInfo sysInfo = user.getSystemInfo();
			StringBuffer sb = new StringBuffer();
			sb.append("<SystemInfo ver=\"").append("T27").append("\">\n");
			String userName1 = user.getUserName();
			sb.append("<UserName>").append("<![CDATA[").append(userName1)
					.append("]]>").append("</UserName>\n");
			String[][] userSysTable = SystemInfo.getUserSystemTable(sysInfo
					.getUserType());
			int length = userSysTable.length;
			for (int i = 0; i < length; i++) {
				int catalog = Integer.parseInt(userSysTable[i][0], 10);
				int colCount = Integer.parseInt(userSysTable[i][1], 10);
				String catalogName = userSysTable[i][2];
				sb.append("<Catalog name=\"").append(catalogName).append(
						"\">").append("<![CDATA[").append("\n");
				String[][] dataList = sysInfo.getSystemInfo(catalog);
				// A catalog with no stored data gives -1 rows and writes an empty CDATA block.
				// Every row ends with "{*}" and a newline.
				int size = (dataList == null) ? -1 : dataList.length;
				String key = null, value = "";
				for (int j = 0; j < size; j++) {
					key = dataList[j][0];
					sb.append(key);
					// The value is appended only for multi-column catalogs. Single-column rows
					// carry just the key.
					if (colCount > 1) {
						value = dataList[j][1];
					}
					if (colCount > 1) {
						sb.append(":");
						sb.append(value);
					}
					sb.append("{*}\n");
				}
				sb.append("]]>").append("</Catalog>\n");
			}
			sb.append("</SystemInfo>\n");
			return sb.toString();
		}
		return "";
	}

	/**
	 * Called when a client leaves; does nothing
	 */
	public void sendCustomerSysInfo(int clientID, boolean removeAll) {

	}

	public boolean getBindClientAndWebchat(int nodeId, boolean notify) {

		boolean isBind = false;

		// Binds a client node and a webchat node that share the same userID. It returns true only
		// when a non-webchat pair is found and cross-linked.
		SCUserInfo user = (SCUserInfo) userList.get(new Integer(nodeId));
		if (user == null) {
			return isBind;
		}

		int userID = user.getUserID();

		// get all customer list
		ArrayList customerList = getAllCustomerList();
		if (customerList != null && customerList.size() > 0) {

			int listTotal = customerList.size();

			for (int i = 0; i < listTotal; i++) {
				SCUserInfo temp = (SCUserInfo) customerList.get(i);
				// A candidate must share the userID but be a different node. Comparing a user with
				// itself would always match.
				if (temp.getUserID() == userID && temp.getNodeID() != nodeId) {

					// If at least one of the two is not a webchat user, the pair is a client plus
					// its webchat. The two nodes get each other's ids, and both end up with the
					// grant-all flag that the caller's node had when it arrived.
					if (!getUserInfo(nodeId).getUserIsWebchat()
							|| !temp.getUserIsWebchat()) {
						isBind = true;
						// bind client id and webchat id to each other
						temp.setClientID(user.getNodeID());
						user.setWebChatID(temp.getNodeID());
						// The order matters here. temp first takes the user's flag, then the user
						// copies temp's flag, which is now that same value.
						temp.setGrantAllFlag(user.isGrantAllFlag());
						user.setGrantAllFlag(temp.isGrantAllFlag());
						return isBind;
					} else {

						// remove one of the user or copy one of the user
						if (isHost()) {
							// Two webchat nodes for one userID: the host keeps the newer node. It
							// copies the old node's data onto the new one, removes the old node,
							// and tells the other participants.
							oldWebchatNodeId = temp.getNodeID();
							newWebchatNodeId = nodeId;
							oldWebchatGrantAll = temp.isGrantAllFlag();
							copyWebchatUser(newWebchatNodeId, oldWebchatNodeId);
							// removeUser runs after copyWebchatUser, because the copy reads the
							// old entry from userList.
							removeUser(oldWebchatNodeId); // remove orignal
							// user
							updateCustomerPanelId.add(new Integer(
									newWebchatNodeId));
							updateCustomerPanelId.add(new Integer(
									oldWebchatNodeId));

							commImpl.sendPDURemoveWebchatUser(0,
									oldWebchatNodeId, newWebchatNodeId,
									oldWebchatGrantAll);

						} else {

							// Only role 2 records the node ids and panels here. Other non-host
							// roles rely on ids set by an earlier PDU, and skip the removal while
							// either id is still 0.
							if (params.getHostRole() == SCKey.SC_ASSIST_CSR) {
								oldWebchatNodeId = temp.getNodeID();
								newWebchatNodeId = nodeId;
								updateCustomerPanelId.add(new Integer(
										newWebchatNodeId));
								updateCustomerPanelId.add(new Integer(
										oldWebchatNodeId));
							}

							if (oldWebchatNodeId > 0 && newWebchatNodeId > 0) {

								removeWebChat(oldWebchatNodeId,
										newWebchatNodeId, oldWebchatGrantAll);
							}

						}

					}

				}
			}

		}

		return isBind;

	}

	/**
	 * check if see the same userid has already a webchat
	 * 
	 * @param userID
	 * 
	 * @return
	 */
	public boolean getHasWebchatByClient(int userID, int nodeID) {

		boolean hasWebChatByClient = false;

		ArrayList customerList = getAllCustomerList();
		if (customerList != null && customerList.size() > 0) {

			int listTotal = customerList.size();

			for (int i = 0; i < listTotal; i++) {
				SCUserInfo temp = (SCUserInfo) customerList.get(i);

				if (temp.getUserID() == userID && temp.getNodeID() != nodeID) {

					hasWebChatByClient = true;

				}

			}

		}

		return hasWebChatByClient;

	}

	/**
	 * get the user who has binded with this customer
	 * 
	 * @param userID
	 * @return
	 */
	public SCUserInfo getHasBindUser(int userID, int nodeID) {

		SCUserInfo hasBindUser = null;

		ArrayList customerList = getAllCustomerList();
		if (customerList != null && customerList.size() > 0) {

			int listTotal = customerList.size();

			for (int i = 0; i < listTotal; i++) {
				SCUserInfo temp = (SCUserInfo) customerList.get(i);

				if (temp.getUserID() == userID && temp.getNodeID() != nodeID) {
					hasBindUser = temp;
					return hasBindUser;
				}

			}

		}

		return hasBindUser;
	}

	/**
	 * show leave form
	 * 
	 * @param leaveFormAddress
	 */
	public void showLeaveForm(int howEndChat, String leaveFormAddress) {
		waitEvent("showLeaveForm", new String(leaveFormAddress));

	}

	/**
	 * show post session form
	 */
	public void showPostSessionForm() {
		fireEvent("showPostSessionForm");

	}

	/**
	 * Get endConFlag
	 */
	public boolean getEndConFlag() {
		return endConFlag;

	}

	/**
	 * set endConFlag
	 * 
	 * @param flag
	 */
	public void setEndConFlag(boolean flag) {
		endConFlag = flag;
	}

	/**
	 * close waitingform
	 * 
	 */
	public void closeWaitDialog() {
		waitEvent("stopCustomerDialog", new String(""));

	}

	/**
	 * 
	 * @param webchatID
	 */
	public void webChatJoin(int webchatID) {
		waitEvent("WebchatJoin", new Integer(webchatID));
	}

	/**
	 * Dispatch the NBR token
	 * 
	 * @param data
	 */
	public void setNbrToken(MCS_User_Data data) {
		dispatchEvent("set_nbr_token", data);
	}

	/**
	 * Dispatch the NBR start time
	 * 
	 * @param data
	 */
	public void setNbrInitTime(long data) {
		dispatchEvent("set_nbr_start_time", new Long(data));
	}

	/**
	 * Get FAQ data
	 * 
	 * @param type
	 * @param isInbound
	 * @return
	 */
	public String getFAQData(int type, boolean isInbound) {

		Vector vec = readFAQData(type, isInbound);
		String faq = "";

		if (vec != null && vec.size() > 0) {

			int listTotal = vec.size();

			for (int i = 0; i < listTotal; i++) {
				// Lines are joined with no separator, because readLine already removed the line
				// breaks.
				faq += (String) vec.get(i);
			}

		}
		return faq;
	}

	/**
	 * Get faq data from server
	 * 
	 * @param type
	 *            0 is for serserver , 1 is for meeting room
	 * @param isInbound
	 * @return
	 */
	public Vector readFAQData(int type, boolean isInbound) {
		Vector vec = new Vector();
		InputStream webcontent = null;
		BufferedReader in = null;
		String allUrl = "";
		String readStr;

		// Type 0 asks for FAQ text by user and direction. Type 1 asks for meeting room data. Any
		// other type leaves the URL empty, so opening it fails and an empty vector is returned.
		if (type == 0) {
			if (isInbound) {
				allUrl = params.getInternalURLAPI() + "&AT=FAQ" + "&UID="
						+ params.getUserID() + "&ST=inbound";
			} else {
				allUrl = params.getInternalURLAPI() + "&AT=FAQ" + "&UID="
						+ params.getUserID() + "&ST=outbound";
			}

		} else if (type == 1) {
			int from = 0;
			from = params.isFromEntryForm() ? 1 : 0;
			allUrl = params.getInternalURLAPI() + "&AT=MOF" + "&ConfID="
					+ params.getConfID() + "&AttendeeID="
					+ params.getAttendeeID() + "&From=" + from + "&PRM="
					+ params.getURL4REBOOT();
		}
		// Only the first "https" is replaced, which downgrades the scheme when SSL is not
		// supported.
		if (!params.isSupportSSL())
			allUrl = StringUtil.replaceFirst(allUrl, "https", "http");
		try {
			// Open the HTML page

			URL u = new URL(allUrl);
			webcontent = u.openStream();
			in = new BufferedReader(new InputStreamReader(webcontent));

			// the first line is skipped
			in.readLine();
			readStr = in.readLine();

			while (readStr != null) {
				vec.add(new String(readStr));
				readStr = in.readLine();
			}
			// read all data
			in.close();
			webcontent.close();
		} catch (Exception e) {
			System.out.println("the exception is " + e);
		} finally {
			// The streams may be closed a second time or may be null here. Exceptions in this
			// cleanup are ignored.
			try {
				webcontent.close();
				in.close();

			} catch (Exception e) {
			}

		}

		return vec;

	}

	public Vector getRemoveCustomer() {
		if (removeCustomer == null) {
			removeCustomer = new Vector();
		}
		return removeCustomer;
	}

	public void setRemoveCustomer(SCUserInfo customerID) {

		// The vector is created lazily on the first add. Getters also create it, so callers never
		// see null.
		if (removeCustomer == null) {
			removeCustomer = new Vector();
			removeCustomer.add(customerID);
		} else {
			removeCustomer.add(customerID);
		}

	}

	/**
	 * set resetVoip
	 * 
	 */
	public void setResetVoip(int flag) {
		resetVoip = flag;

		// Any non-negative value refreshes the customer UI. Negative values only store the flag.
		if (flag >= 0) {

			fireEvent("resetCustomerUI");
		}

	}

	/**
	 * get reset voip settings
	 * 
	 * @return
	 */
	public int getResetVoip() {
		return resetVoip;

	}

	/**
	 * return if need notfiy user to enable soundcard or exit voip
	 * 
	 * @rerturn
	 */
	public boolean getNotifyUser() {

		return params.getNotifyUser();
	}

	/**
	 * return if VoIP is pending
	 * 
	 * @rerturn
	 */
	public boolean getVoipPending() {

		return commImpl.getVoipPending();
	}

	/**
	 * return if system info is desire
	 * 
	 * @rerturn
	 */
	public boolean getSystemInfoPending() {

		return commImpl.getSystemInfoPending();
	}

	/**
	 * notify status of current pending session status
	 * 
	 * @param sessionType
	 */
	public void notifyPendingSessionStart(int sessionType) {

		fireEvent("ConfirmSessionPending", new Integer(sessionType));
	}

	/**
	 * sessionConfirmWebchatToCust
	 * 
	 * @param sessionType
	 */
	public void confirmWebchatToCust(int sessionType) {

		fireEvent("sessionConfirmWebchatToCust",
				new Integer(sessionType));
	}

	/**
	 * set flag for enable auto - create nbr
	 * 
	 */
	public void setUpdateAutoNbrUI(boolean flag) {
		updateAutoNbrUI = flag;

	}

	/**
	 * return flag for autonomous notification update UI
	 * 
	 */
	public boolean getUpdateAutoNbrUI() {

		return updateAutoNbrUI;
	}

	/**
	 * return offline flag
	 * 
	 */
	public boolean getOffLine() {

		return offLine;
	}

	/**
	 * set offline flag
	 * 
	 */
	public void setOffLine(boolean flag) {

		offLine = flag;
	}

	/**
	 * updateAutoNbrCustomerUI
	 * 
	 * @param flag
	 */
	public void updateAutoNbrCustomerUI(boolean flag) {

		// only for customer
		int setting = getParams().getSettingEx();
		// This uses the same bit test as initOffLineFlag. The UI event goes only to role-0 users
		// with both bits set.
		boolean webchatOnly = ((setting & 2) == 0);
		boolean embVch = ((setting & 0x40000) == 0);

		if ((!webchatOnly && !embVch)
				&& getParams().getHostRole() == SCKey.SC_CUSTOMER) {

			dispatchEvent("update AutoNbr CustomerUI", new Boolean(flag));
		}

	}

	/**
	 * return whether the user is a standalone user
	 * 
	 */
	public boolean isStandaloneUser(int nodeID) {

		SCUserInfo user = getUserInfo(nodeID);
		if (user == null) {
			return false;
		}
		if (user.getUserIsWebchat()) {
			// if window client want to join webchat, then should follow the
			// standalone value of the web client which binded with it
			SCUserInfo webClientUser = getUserInfo(user.getClientID());

			if (webClientUser == null) {
				return false;
			}

			return webClientUser.isStandalone();
		}

		return user.isStandalone();

	}

	/**
	 * get the oldWebchatNodeId
	 * 
	 * 
	 */
	public int getOldWebchatNodeId() {

		return oldWebchatNodeId;
	}

	/**
	 * get the newWebchatNodeId
	 * 
	 * 
	 */
	public int getNewWebchatNodeId() {

		return newWebchatNodeId;
	}

	/**
	 * get the old grant all flag
	 * 
	 * 
	 */
	public boolean getOldWebchatGrantAll() {

		return oldWebchatGrantAll;
	}

	/**
	 * copy avatar from old web chat user
	 * 
	 * @param newWebchatNodeId
	 * @param oldWebchatNodeId
	 */
	public void copyWebchatUser(int newWebchatNodeId, int oldWebchatNodeId) {

		SCUserInfo newWebChat = getUserInfo(newWebchatNodeId);
		SCUserInfo oldWebChat = getUserInfo(oldWebchatNodeId);

		if (newWebChat == null || oldWebChat == null) {
			return;
		}

		// Both entries exist at this point. The old customer info is copied only when it is
		// present.
		if (oldWebChat != null) {

			if (oldWebChat.getCustomerInfo() != null) {
				newWebChat.setGuestID(oldWebChat.getGuestID());
				modifyUser(newWebchatNodeId, oldWebChat.getUserType(),
						oldWebChat.getClientType(), oldWebChat.getCustomerInfo(),
						oldWebChat.isOneClick(), oldWebChat.isFromCSRList());
			}

			// copy data from web client
			if (!isHost() && oldWebchatGrantAll) {
				newWebChat.setGrantAllFlag(oldWebchatGrantAll);
			}

			SCUserInfo webClient = getUserInfo(oldWebChat.getClientID());
			if (webClient != null) {

				webClient.setWebChatID(newWebChat.getNodeID());
				newWebChat.setClientID(webClient.getNodeID());

				if (!isHost() && oldWebchatGrantAll) {
					webClient.setGrantAllFlag(oldWebchatGrantAll);
				}

			}

			// set dynamic flag
			newWebChat.setUserIsWebchat(true);

			newWebChat.setWebChatID(newWebchatNodeId);
			newWebChat.setUserIsClient(false);
			newWebChat.setOneClick(false);
			newWebChat.setFromCSRList(false);

			// if the old webchat was the primary one, move the primary webchat
			// id to the new webchat
			if (isHost()) {
				// When the replaced webchat node was the primary (assist) node, the primary id
				// moves to the new node.
				if (oldWebchatNodeId == getAssistUserNodeID()) {
					commImpl.changePrimaryWebchatId(newWebchatNodeId);
				}

			}

		}

	}

	/**
	 * webchat user crush happens, decide who should be removed
	 * 
	 * @param oldWebchatNodeId
	 * @param newWebchatNodeId
	 */
	public void removeWebChat(int oldWebchatNodeId, int newWebchatNodeId,
			boolean oldWebchatGrantAll) {

		// Nothing happens unless both node ids are positive. The ids and the grant flag are stored
		// first, so getters reflect the latest clash even if a lookup fails.
		if (oldWebchatNodeId > 0 && newWebchatNodeId > 0) {

			this.oldWebchatNodeId = oldWebchatNodeId;
			this.newWebchatNodeId = newWebchatNodeId;
			this.oldWebchatGrantAll = oldWebchatGrantAll;

			if (params.getHostRole() == SCKey.SC_ASSIST_CSR) {
				updateCustomerPanelId.add(new Integer(newWebchatNodeId));
				updateCustomerPanelId.add(new Integer(oldWebchatNodeId));
			}

			SCUserInfo oldWebChat = getUserInfo(oldWebchatNodeId);
			SCUserInfo newWebChat = getUserInfo(newWebchatNodeId);

			if (oldWebChat == null || newWebChat == null) {
				return;
			}

			// copy web chat avatar and info
			copyWebchatUser(newWebchatNodeId, oldWebchatNodeId);

			// remove old chat
			userList.remove(new Integer(oldWebchatNodeId)); // remove orignal
			// user
		}

	}

	/**
	 * getUpdateCustomerPanelId
	 * 
	 */
	public Vector getUpdateCustomerPanelId() {

		return updateCustomerPanelId;
	}

	/**
	 * get customer pending session info
	 * 
	 */
	public Vector getPendingSession() {

		return pendingSession;
	}

	/**
	 * set customer pending session info
	 * 
	 * @param sessionType
	 * @param params
	 */
	public void setPendingSession(int sessionType, Object[] params) {

		// Entries are stored in pairs: the type, then its parameter array. Readers must consume
		// them two at a time.
		pendingSession.add(new Integer(sessionType));
		pendingSession.add(params);

	}

	/**
	 * get whether VOIP is linking
	 * 
	 * @return
	 */
	public boolean getIsVoIPPendingForWebchat() {
		return commImpl.getIsVoIPPendingForWebchat();
	}

	/**
	 * getIsDownloadingForVoIPByWebchat
	 * 
	 * @return
	 */
	public boolean getIsDownloadingForVoIPByWebchat() {
		return commImpl.getIsDownloadingForVoIPByWebchat();
	}

	/**
	 * setCsrRequestSessionType
	 * 
	 * @param csrRequestSessionType
	 */
	public void setCsrRequestSessionType(int csrRequestSessionType) {
		this.csrRequestSessionType = csrRequestSessionType;
	}

	/**
	 * getCsrRequestSessionType
	 */
	public int getCsrRequestSessionType() {
		return csrRequestSessionType;
	}

	/**
	 * setCustomerAnswerType
	 * 
	 * @param customerAnswerType
	 */
	public void setCustomerAnswerType(int customerAnswerType) {
		this.customerAnswerType = customerAnswerType;
	}

	/**
	 * getCustomerAnswerType
	 */
	public int getCustomerAnswerType() {
		return customerAnswerType;
	}

	/**
	 * set notes flag
	 * 
	 * @param isGetNotesDB
	 */
	public void setIsGetNotesDB(boolean isGetNotesDB) {
		this.isGetNotesDB = isGetNotesDB;
	}

	/**
	 * get notes flag
	 * 
	 * @return
	 */

	public boolean getIsGetNotesDB() {
		return isGetNotesDB;
	}

	/**
	 * set noteTextFromDB
	 * 
	 * @param noteTextFromDB
	 */
	public void setNoteTextFromDB(String noteTextFromDB) {
		this.noteTextFromDB = noteTextFromDB;
	}

	/**
	 * get noteTextFromDB
	 * 
	 * @return
	 */

	public String getNoteTextFromDB() {
		return noteTextFromDB;
	}

	/**
	 * get mmpLocationID
	 * 
	 * @return
	 */

	public String getMmpLocationID() {
		return mmpLocationID;
	}

	/**
	 * set mmpLocationID
	 * 
	 * @param mmpLocationID
	 */
	public void setMmpLocationID(String mmpLocationID) {
		this.mmpLocationID = mmpLocationID;
	}

	/**
	 * Get cubebrowsing address
	 * 
	 * @return
	 */

	public String getCBAddress() {
		return commImpl.getCBAddress();
	}

	public SCUserInfo getUserByAttendeeId(int attendeeId) {
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			if (user.getAttendeeID_Tele() == attendeeId) {
				return user;
			}
		}

		return null;

	}

	public void modifyPhoneUser(int attendeeId, SCUserInfo userInfo) {
		SCUserInfo user = getUserByAttendeeId(attendeeId);
		if (user != null) {
			user.setAttendeeID_Tele(userInfo.getAttendeeID_Tele());
			user.setPhoneConnectStatus(userInfo.getPhoneConnectStatus());
			
			user.setTeleStatus(userInfo.getTeleStatus());
			

		}
	}

	public void meetingInfoChange(String recordID, byte[] passCode) {

		Object[] param = { recordID, passCode };
		fireEvent("MeetingParameterChange", param);

	}

	/**
	 * call funciton to telephonySession
	 */
	public void changeMRINbrStatus(boolean flag) {

		commImpl.changeMRINbrStatus(2,
				flag ? 2
						: 3);

	}

	public void telephonyCustomerJoin(int nodeID, SCUserInfo user) {

		Object[] params = { new Integer(nodeID), user };

		waitEvent("TelephonyCustomerJoin", params);

	}

	public void telephonyCustomerLeave(int nodeID, SCUserInfo user) {
		Object[] params = { new Integer(nodeID), user };

		waitEvent("TelephonyCustomerLeave", params);
	}

	/**
	 * client call back customer
	 * 
	 * @param notifyUserID
	 *            : notifyUserID guest id
	 * @param type
	 *            : whether callback or revcon
	 */
	public void notifyCustomerCallBack(int notifyUserID, int type) {

		System.out.println("notify entroy form customer call back ::isEntryForm="
				+ params.isFromEntryForm() + ":isInbounds=" + params.isInboundSession() + ":isCallBack=" + params.getCallBackEntryForm());

		Object[] param = { new Integer(notifyUserID), new Integer(type) };
		waitEvent("NotifyPrimaryCustomerCallBack", param);

	}

	/**
	 * getIsCallBackDone
	 */
	public boolean getIsCallBackDone() {
		return isCallBackDone;
	}

	/**
	 * setIsCallBackDone
	 * 
	 * @param flag
	 */
	public void setIsCallBackDone(boolean flag) {
		isCallBackDone = flag;
	}

	/**
	 * getEnableJoinPhoneCall
	 */
	public boolean getEnableJoinPhoneCall() {
		return isEnableJoinPhoneCall;
	}

	/**
	 * setEnableJoinPhoneCall
	 * 
	 * @param flag
	 */
	public void setEnableJoinPhoneCall(boolean flag) {
		isEnableJoinPhoneCall = flag;
	}

	/**
	 * send csr rquest pdu if other client join
	 * 
	 * @param status
	 */
	public void sendNotifyCustomerCallBack(int status, int callbackStatus,
			int telephoneNodeID) {
		// Zero or negative status sends nothing.
		if (status > 0)
			commImpl.sendNotifyCustomerCallBack(status, callbackStatus,
					telephoneNodeID);

	}

	/**
	 * call back phone coustomer manualy
	 * 
	 * @param status
	 */
	public void sendCallBackAfterClientJoin(int status) {

		fireEvent("SendCallBackAfterClientJoin", new Integer(status));
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean hasTeleUser() {
		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			SCUserInfo user = (SCUserInfo) nodes.nextElement();
			// A telephony user counts only when its phone connect status is 3 and its tele status
			// is not 3.
			if (user.getTeleStatus() != SCKey.TS_NOTELE
					&& user.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED) {

				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return user from entry form
	 */
	public SCUserInfo getUserFromEntryForm() {
		SCUserInfo scUser;

		for (Enumeration nodes = userList.elements(); nodes.hasMoreElements();) {
			scUser = (SCUserInfo) nodes.nextElement();
			if (scUser.isFromEntryForm()) {
				return scUser;
			}
		}
		return null;
	}

	public void notifyLeaveSession() {

		// just csr to leave session
		if (isCSR()) {

			fireEvent("LeaveSessionImmediately", null);
		}

	}

	/**
	 * setAppAnnotationStatus
	 * 
	 * @param annoFlag
	 */
	public void setAppAnnotationStatus(int annoFlag) {

		int sesType = getSessionType();
		SCUserInfo currentUser = getUserInfo(getAssistUserNodeID());

		switch (sesType) {
			case 1:
			case 2:
			case 5:
			case 6: {

				// For types 1, 2, 5 and 6, a user who is neither assistant nor bound to the assist
				// node (or who finds no entry for that node) gets no event.
				if (!isAssistant() && (currentUser == null || getHasBindUser(currentUser.getUserID(), currentUser.getNodeID()) == null)
						) {

					break;
				}

				fireEvent("NotifyViewerSetAnnotationStatus",
						new Integer(annoFlag));

				break;
			}
			case 3:
			case 4:
			case 7:
			case 8:
			case 25:
			case 26: {

				// For the other listed types, only the host raises the event.
				if (isHost()) {

					fireEvent("NotifyViewerSetAnnotationStatus",
							new Integer(annoFlag));

				}

				break;
			}
			default:
				break;
		}

	}

	/**
	 * is CSR browsing
	 * 
	 * @return
	 */
	public boolean isCoBrowsingControl() {
		int sessionType = 0;
		boolean isCoBC = false;

		// Both browsing checks require the parameter flag, an inbound session, and an assist node
		// user from the entry form. An unknown assist user gives false.
		isCoBC = ((params.isCoBrowsingControl() && params.isInboundSession()));
		SCUserInfo scUser = getUserInfo(getAssistUserNodeID());
		if (scUser != null) {

			isCoBC &= scUser.isFromEntryForm();

		} else {

			isCoBC = false;
		}

		dumpMess("isCoBrowsingControl:" + isCoBC + ":" + params.isCoBrowsingControl() + ":" + params.isInboundSession());
		return isCoBC;
	}

	/**
	 * is CSR browsing
	 * 
	 * @return
	 */
	public boolean isCoBrowsingView() {
		int sessionType = 0;
		boolean isCoBV = false;
		isCoBV = (params.isCoBrowsingView() && params.isInboundSession());

		SCUserInfo scUser = getUserInfo(getAssistUserNodeID());
		if (scUser != null) {

			isCoBV &= scUser.isFromEntryForm();

		} else {

			isCoBV = false;
		}

		dumpMess("isCoBrowsingView:" + isCoBV);
		return isCoBV;
	}

	public boolean getCreatingTeleSession() {
		return creatingTeleSession;
	}

	public void setCreatingTeleSession(boolean creatingTeleSession) {
		this.creatingTeleSession = creatingTeleSession;
	}

	public boolean getTeleSessionJoin() {
		return teleSessionJoin;
	}

	public void setTeleSessionJoin(boolean teleSessionJoin) {
		this.teleSessionJoin = teleSessionJoin;
	}

	public void sendPDUNotifyStopNBR() {

		commImpl.sendPDUNotifyStopNBR();

	}

	public void hostStopNBR() {
		if (isHost()) {
			fireEvent("NotifyHostStopNBR");
		}

	}

	public void setTransferSessionID(int sId) {
		transferSessionID = sId;
	}

	public int getTransferSessionID() {
		return transferSessionID;
	}

	public void sendAskOtherStopNBR(int nbrStatus, int nbrSemID) {
		commImpl.sendAskOtherStopNBR(nbrStatus, nbrSemID);

	}

	/**
	 * Notified By Other CSR, client stop MR webchat nbr
	 * 
	 * @param nbrStatus
	 * @param nbrSemID
	 */
	public void notifyHasStopNBR(int nbrStatus, int nbrSemID) {

		commImpl.notifyHasStopNBR(nbrStatus, nbrSemID);
	}

	/**
	 * call function to telephonySession
	 */
	public void changeMRINbrStatus(int nbrStatus) {

		commImpl.changeMRINbrStatus(2,
				nbrStatus);

	}

	/**
	 * Create change meeting room session status
	 * 
	 * @param status
	 */
	public void changeMRISessionStatus(int status) {
		commImpl.changeSessionStatus(2,
				status);

	}

	/**
	 * getCsrAndCustomerSize
	 * 
	 * @return
	 */
	public int getCsrAndCustomerSize() {
		// CSRs of types 1 and 2 plus the visible customer list. A bound client and webchat pair
		// counts once when not webchat-only.
		int crsSize = getAllCSRs().size();
		int clientSize = getCustomerList().size();

		return crsSize + clientSize;
	}

	/**
	 * 
	 * @return encrypted session key
	 */
	public byte[] getEncrySessionKey() {
		
		return commImpl.getEncrySessionKey();
		
	}
	
	/**
	 * dump a debug message
	 * 
	 * @param line
	 */
	private void dumpMess(String line) {

		StringUtil.dumpMessage(this.getClass().getName(), line);

	}

}
