/**
 * Wraps an atas implementation that is loaded by reflection from the class name "CAppShare". It
 * forwards sharing, remote-control, file-transfer, annotation and co-browsing settings to that
 * object and receives its callbacks as atas_Sink. popupAppViewWindow enrolls the session and
 * stores masterID as sessionID, and closeSession deletes the instance only when that value is
 * positive. Most forwarding methods return early when loading failed and appShare is null.
 */
public class SCAppShare implements atas_Sink {
	private atas appShare;
	private SCControler controler;
	private int sessionID;

	private int controlTo;

	public SCAppShare(SCControler cler) {
		this.controler = cler;
		String atasStr = "CAppShare";

		// On failure the stack trace is printed and appShare stays null.
		try {
			Class cls = Class.forName(atasStr);
			appShare = (atas) cls.newInstance();
		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}

	public void OnASCallback(int messageID, Object messageContent) {
		// ID 3 closes the share for the current sessionID, and ID 4 starts a file-sharing session
		// through the controller and then turns file transfer off here.
		if (messageID == 3) {
			controler.closeAppShare(sessionID);

		} else if (messageID == 4) {
			controler.createFSSession();

			controler.setLaunchFSFromShare(true);
			enableFS(false);
		} else if (messageID == 7) {
			// A true value snapshots controlTo and a later false restores it. For example,
			// controlTo 42 at true leads to ApSetControlTo(42) at false; a false with no earlier
			// true passes -1.
			if (messageContent instanceof Boolean) {
				if (((Boolean) messageContent).booleanValue()) {
					resetControlTo = controlTo;
				} else {
					appShare.ApSetControlTo(resetControlTo);
					resetControlTo = -1;
				}
			}
		}else if(messageID == 12){
			 // IDs 12 and 13 forward only Integer content, with true and false respectively.
			 if(messageContent instanceof Integer)
			   controler.sendAsToRC(true,messageContent);
	      }else if(messageID == 13){
	    	  if(messageContent instanceof Integer)
	           controler.sendAsToRC(false,messageContent);
	      }
	}

	/**
	 * -1 means no control target is saved.
	 */
	private int resetControlTo = -1;

	synchronized void popupAppViewWindow(String strTitle, int masterID, int sessionHandle, boolean isColor,
			GCC_Node_Controller_SAP piGccSap, int userID, int conferenceID, String name, boolean isHost, int control,
			int isDataLocation, String strJoinMeetingId) {
		if (appShare == null)
			return;

		appShare.ApSetMeetingType(5);
		appShare.ApEnableRemoteControl(false); // close remote control;

		// The options value is 0|2|1, which equals 3.
		apSessionEnroll(this, piGccSap, userID, conferenceID, masterID, sessionHandle, name, isColor, isHost, isDataLocation,
				0 | 2 | 1, strJoinMeetingId);


		// sessionID is recorded only after enrollment, and only when appShare exists.
		sessionID = masterID;




	}

	public void closeSession() {
		if ((appShare != null) && (sessionID > 0)) {
			controler.closeAppEnableAnnotationDialog();
			appShare.ATDeleteInstance();

		}

		// sessionID is reset even when deletion was skipped.
		sessionID = 0;
	}

	public void setAppEnableAnnotation(boolean accept) {
		appShare.ApEnableAnnotation(accept);
		appShare.ApSetAnnotationStatus2(accept);
	}

	public int getSessionHandle() {
		return sessionID;

	}

	public void enableFS(boolean bEnable) {
		if (appShare == null)
			return;
		appShare.ApEnableFileTransfer(bEnable);
	}

	public void enableRC(boolean bEnable, int controlTo) {
		if (appShare == null)
			return;
		// controlTo is remembered even when control is being disabled, so a later callback with ID
		// 7 can snapshot it.
		this.controlTo = controlTo;
		appShare.ApEnableRemoteControl(bEnable);
		if (bEnable)
			appShare.ApSetControlTo(controlTo);

	}

	public void setControlTo(int controlTo) {
		if (appShare == null)
			return;
		appShare.ApSetControlTo(controlTo);

	}

	private void apSessionEnroll(atas_Sink pAppShareSink, GCC_Node_Controller_SAP piGccSap, int userID,
			int conferenceID, int masterID, int sessionHandle, String pUserDisplayName, boolean isCompression,
			boolean isHost, int isDataLocation, int nOptions, String strJoinMeetingId) {
		appShare.ApSessionEnroll(this, piGccSap, userID, conferenceID, masterID, sessionHandle, pUserDisplayName,
				isCompression, isHost, isDataLocation, nOptions, strJoinMeetingId, "");

	}

	public void setWindowTitle(String strTitle) {
		if (appShare == null)
			return;
		appShare.ApSetViewWindowTitle(strTitle);

	}

	public void setViewMode(int nMode) {
		if (appShare == null)
			return;
		appShare.ApSetViewMode(nMode);
	}
	
	public void delInstance(){
	   if(appShare!=null)
	      appShare.ATDeleteInstance();
	}
	
	public boolean isXShare()
	{
	        String osType = System.getProperty("os.name").toLowerCase();
	        // The extension is queried only when the OS name contains neither "windows" nor
	        // "linux"; every other case returns false. Lazy loading here sets meeting type 5 only
	        // when the object is first created.
	        if((osType.indexOf("windows") < 0) && (osType.indexOf("linux") < 0))
	        {
			    if(appShare == null)
		        {   
					String atasStr = "CAppShare";
					try 
					{
						Class cls = Class.forName(atasStr);
						appShare = (atas)cls.newInstance();
					} 
					catch (Exception ex) 
					{
						ex.printStackTrace();
						return false;
					}
					appShare.ApSetMeetingType(5);
					return appShare.ApQueryXShareExtension();
				}
			else
				return appShare.ApQueryXShareExtension();
	        }	
		 return false;
	}	
	
	public void setAppHost(int hostID){
	  if(appShare != null)
	    appShare.ApSetSCHost(hostID);
	}
	
	public void agentJoin(int userID ,int nodeID,String userName){
	      if(appShare!=null)
		  appShare.ApOnSCAgentJoin(userID,nodeID,userName);
	    
	}

	public void wbxSetNBRCCStatus(int nbrStatus, int agentID) {
		if (appShare != null) {
			appShare.WbxSetNBRStatus(nbrStatus, agentID);
		}

	}

	public void setCoBrowsingParam(int cbID, String cbServer,
			boolean isSiteAdmin) {
		if (appShare != null) {
			appShare.ApSetCoBrowserID(cbID);
			appShare.ApSetCoBrowserTitle(cbServer);
			appShare.ApSetIsCoBrowsing(isSiteAdmin);
		}
	}
	
	public void openURL(String strUrl)
	{
		if(appShare != null)
			appShare.ApOpenURL(strUrl);
	}

}
