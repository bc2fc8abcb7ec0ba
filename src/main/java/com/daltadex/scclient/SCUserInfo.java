/*
 * A mutable record of what the client holds about one participant: integer ids and codes, boolean
 * flags, strings such as name, email and customer info, an optional SystemInfo, and telephone and
 * VoIP status values. Most fields have one getter and one setter that store or return the value
 * directly, with no checks, so any value is accepted. Until a field is set, ints read 0, booleans
 * false, and strings and systemInfo null. toString returns just the user name.
 */
package com.daltadex.scclient;

public class SCUserInfo {
	/**
	 * Id fields default to 0, so a participant whose id was never set reads as 0.
	 */
	private int nodeID;
	private int userID;
	private boolean hostStatus;
	private boolean presenterStatus;
	/**
	 * userName is also the text that toString returns.
	 */
	private String userName;
	private String userInfo;
	private int colorSet;
	private int attendeeID;
	private int clientType;
	private int browserType;
	private int flowStatus;
	private int userStatus;
	private String userEmail;
	private int privilege;
	private int userType;
	private String customerInfo;
	private boolean grantAllFlag;
	private boolean oneClick;
	private boolean fromCSRList;
	private boolean reject;
	/**
	 * Stays null until setSystemInfo is called, so callers of getSystemInfo must handle null.
	 */
	private SystemInfo systemInfo = null;
	private boolean viewCustomerInfo;
	private boolean userIsWebchat;
	private boolean userIsClient;
	private int webChatID;
	private int clientID;
	private int guestID;
	private boolean clientJoin;
	private boolean webchatJoin;
	private boolean isStandalone;
	/**
	 * Read and written through getAttendeeID_Tele and setAttendeeID_Tele, whose names keep the
	 * underscore.
	 */
	private int attendeeID_Tele; 
	private boolean isPurePhoneUser;
	private int teleStatus;	
	private int phoneConnectStatus;
	
	private String phoneToolTipStatus; // phone status tooltip
	/**
	 * Stays false until setFromEntryForm(true) is called.
	 */
	private boolean isFromEntryForm; // whether the join command came from the entry form
	private boolean joinViaTransfer; // whether the guest came from a transferred call
	private boolean joinViaReboot; // whether the join happened right after a reboot
	
	/**
	 * Exposed as getVoipStatus and setVoipStatus, without the n prefix.
	 */
	private int nVoipStatus;
	
	/**
	 * Each accessor reads or writes only its own field; setting one value never changes another.
	 */
	public int getNodeID() {
		return nodeID;
	}
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public boolean isPresenterStatus() {
		return presenterStatus;
	}
	public void setPresenterStatus(boolean presenterStatus) {
		this.presenterStatus = presenterStatus;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
	public int getColorSet() {
		return colorSet;
	}
	public void setColorSet(int colorSet) {
		this.colorSet = colorSet;
	}
	public int getAttendeeID() {
		return attendeeID;
	}
	public void setAttendeeID(int attendeeID) {
		this.attendeeID = attendeeID;
	}
	public int getClientType() {
		return clientType;
	}
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}
	public int getBrowserType() {
		return browserType;
	}
	public void setBrowserType(int browserType) {
		this.browserType = browserType;
	}
	public int getFlowStatus() {
		return flowStatus;
	}
	public void setFlowStatus(int flowStatus) {
		this.flowStatus = flowStatus;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public int getPrivilege() {
		return privilege;
	}
	public void setPrivilege(int privilege) {
		this.privilege = privilege;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getCustomerInfo() {
		return customerInfo;
	}
	public void setCustomerInfo(String customerInfo) {
		this.customerInfo = customerInfo;
	}
	/**
	 * Returns the name alone, or null when none has been set, so components that show objects
	 * through toString display only the name.
	 */
	public String toString() {
		return this.userName;
	}
	
	public boolean isGrantAllFlag() {
		return grantAllFlag;
	}
	public void setGrantAllFlag(boolean grantAllFlag) {
		this.grantAllFlag = grantAllFlag;
	}
	
	/**
	 * Returns the stored reference itself, so changes made through it show up in this record.
	 */
	public SystemInfo getSystemInfo() {
		return systemInfo;
	}
	public void setSystemInfo(SystemInfo systemInfo) {
		this.systemInfo = systemInfo;
	}
	
	public boolean isOneClick() {
		return oneClick;
	}
	public void setOneClick(boolean oneClick) {
		this.oneClick = oneClick;
	}
	
	public boolean isReject() {
		return reject;
	}
	public void setReject(boolean reject) {
		this.reject = reject;
	}

	public boolean isFromCSRList() {
		return fromCSRList;
	}
	public void setFromCSRList(boolean fromCSRList) {
		this.fromCSRList = fromCSRList;
	}
	
	public int getVoipStatus() {
		return nVoipStatus;
	}
	public void setVoipStatus(int nVoipStatus) {
		this.nVoipStatus = nVoipStatus;
	}
	 /**
	  * From here on the boolean getters use a get prefix, such as getViewCustomerInfo and
	  * getUserIsWebchat, rather than is.
	  */
	 public void setViewCustomerInfo(boolean viewCustomerInfo) {
		 this.viewCustomerInfo = viewCustomerInfo;
	 }
	 public boolean getViewCustomerInfo() {
		 return this.viewCustomerInfo;
	 }
	 public void setUserIsWebchat(boolean userIsWebchat) {
		 this.userIsWebchat = userIsWebchat ;
	 }
	 public boolean getUserIsWebchat() {
		 return this.userIsWebchat;
	 }
	 public void setUserIsClient(boolean userIsClient){
		 this.userIsClient = userIsClient;
	 }
	 public boolean getUserIsClient() {
		 return this.userIsClient;
	 }
	 public void setWebChatID(int webChatID) {
		 this.webChatID=webChatID;
	 }
	 
	 public int getWebChatID() {
		 return this.webChatID;
	 }
	 public void setClientID(int clientID) {
		 this.clientID = clientID;
	 }
	 public int getClientID() {
		 return this.clientID;
	 }
	 public void setGuestID(int guestID) {
		 this.guestID = guestID;
	 }
	 public int getGuestID() {
		 return this.guestID;
	 }
	 
	/**
	 * The field is isStandalone, but its accessors are setStandalone and isStandalone.
	 */
	public void setStandalone(boolean isStandalone) {
		this.isStandalone = isStandalone;
	}
	public boolean isStandalone() {
		return this.isStandalone;
	}
	
	 public void setAttendeeID_Tele(int attendeeID_Tele) {
		 this.attendeeID_Tele=attendeeID_Tele;
	 }
	 
	 public int getAttendeeID_Tele() {
		 return this.attendeeID_Tele;
	 }
	 /**
	  * Paired with getPurePhoneUser, not isPurePhoneUser.
	  */
	 public void setPurePhoneUser(boolean isPurePhoneUser) {
		 this.isPurePhoneUser=isPurePhoneUser;
	 }
	 
	 public boolean getPurePhoneUser() {
		 return this.isPurePhoneUser;
	 }
	 /**
	  * teleStatus and phoneConnectStatus are separate codes; setting one leaves the other
	  * unchanged.
	  */
	 public int getTeleStatus() {
		 return this.teleStatus; 
	 }
	 public void setTeleStatus(int teleStatus) {
		 this.teleStatus=teleStatus;
	 }
	 public void setPhoneConnectStatus(int phoneConnectStatus) {
		 this.phoneConnectStatus=phoneConnectStatus;
	 }
	 
	 public int getPhoneConnectStatus() {
		 return this.phoneConnectStatus;
	 }
	 /**
	  * Null until a status string is set.
	  */
	 public String getPhoneToolTipStatus() {
		return phoneToolTipStatus;
	}
	public void setPhoneToolTipStatus(String phoneToolTipStatus) {
		this.phoneToolTipStatus = phoneToolTipStatus;
	}
	
	public boolean isFromEntryForm() {
		return isFromEntryForm;
	}
	public void setFromEntryForm(boolean isFromEntryForm) {
		this.isFromEntryForm = isFromEntryForm;
	}
	
	/**
	 * The getter is spelt isjoinViaTransfer, with a lower-case j, unlike its setter, so callers
	 * must use that exact spelling.
	 */
	public boolean isjoinViaTransfer() {
		return joinViaTransfer;
	}
	public void setJoinViaTransfer(boolean joinViaTransfer) {
		this.joinViaTransfer = joinViaTransfer;
	}
	 
	/**
	 * Uses the same lower-case spelling as isjoinViaTransfer.
	 */
	public boolean isjoinViaReboot() {
		return joinViaReboot;
	}
	public void setJoinViaReboot(boolean joinViaReboot) {
		this.joinViaReboot = joinViaReboot;
	}
}
