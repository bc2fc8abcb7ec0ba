/*
 * Connects the conference client to a native VoIP audio module over the DB message bus. Most MM*
 * methods post or send DBM requests to the destination resolved in the constructor.
 * processMessage, registered under "VoipService", picks a handler for each incoming notification
 * by its subject. JoinAudio runs the join sequence: sound-card probe, ticket, session init, proxy
 * detection, audio mode, then start. After it, OnAudioJoin, OnSessionStatus and OnUserChange
 * update the local user's status bits, the list of users in audio and the host's CB audio session.
 * The status is an int bit set read by isAudioRunning, isAudioActive and hasMicrophone, and
 * UpdateVoipStatus pushes it to the UI and other nodes. Flags such as join-pending, the microphone
 * pass-back request and the reconnect pair are set in one handler and consumed in another, so they
 * depend on the order notifications arrive.
 */
import com.daltadex.scclient.util.CByteStream;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Implements DBM_SINK so the DB bus can deliver messages to processMessage. The constructor
 * registers the instance under "VoipService" and Destruction unregisters it.
 */
public class MMVoIPMgr implements DBM_SINK {
	/**
	 * Destination name of the native audio module, resolved once in the constructor. Every MM* and
	 * Mm* request except MMQuitAudio and MicrophoneIndicatorFlash is addressed to it, and
	 * QuerySoundCardStatus checks whether it is registered.
	 */
	private String m_strAudioName;
	VoipConference m_voipConference;
	/**
	 * Audio session id saved by a successful OnAudioJoin. OnSessionStatus compares it with the id
	 * reported after a reconnect, and IsAudioReconnect reuses it to recreate the CB session.
	 */
	private int m_nMMSessId;
	/**
	 * Own node id, copied from the conference info in JoinAudio. -1 means audio was never joined,
	 * which makes LeaveAudio and Destruction return early. It is also used to skip the local user
	 * when scanning m_voipUserList.
	 */
	private int m_nodeId = -1;
	/**
	 * Set by a RECONNECT_OK whose session id differs from m_nMMSessId; IsAudioReconnect consumes
	 * it to rebuild the CB session.
	 */
	boolean m_bWaitForReStart;
	/**
	 * Set by RECONNECT_OK and cleared by RECONNECT_FAIL. IsAudioReconnect clears it and sets it
	 * again only when a restart was pending.
	 */
	boolean m_bReconnect;
	private boolean m_bReAdd;
	private MessageBox unavailableDlg;
	/**
	 * Cached sound-card result. It starts true and QuerySoundCardStatus refreshes it only while
	 * the audio module is not registered.
	 */
	private boolean m_bDeviceNormal = true;
	private Frame m_dialogParent = null;
	/**
	 * SCUserInfo entries of users in the audio session. OnUserChange adds and removes them and
	 * each JoinAudio clears the list. It is read to find microphone holders and to build the
	 * pass-mic menu.
	 */
	private Vector m_voipUserList = new Vector();
	/**
	 * Set by EndAudioByHost so that a later LeaveAudio(false) shows the voice-call-ended dialog.
	 * That dialog path, JoinAudio and the NotifyHostStopVoIP message clear it.
	 */
	private boolean m_hostStopVoip = false;
	/**
	 * Pass-back request recorded by OnHostChanged when the new host has to join audio first. The
	 * AUDIO_JOIN_CONFIRM case of OnSessionStatus consumes it together with m_dwNodeIdPassbackMic.
	 */
	private boolean m_bNeedPassbackMic = false;
	private int m_dwNodeIdPassbackMic;
	/**
	 * Queue of NotifyNoSoundCard messages that arrive while the other-user-unavailable dialog is
	 * open. OnEndVoipDialogSelected replays them one at a time as each dialog closes.
	 */
	private Vector m_voipHardwareNotAvailableList = new Vector();
	
	//
	//Audio Session State
	//
	public static final int MM_OK = 0;
	public static final int MM_ERROR = -1;
	
	/**
	 * Join and leave result codes are offsets from 0x10, so JOIN_SESSION_OK is 17 and
	 * LEAVE_LISTENER_CHANNEL_STATE is 24. OnAudioJoin and OnAudioLeave compare resultCode against
	 * them.
	 */
	public static final short AUDIO_SESSION_STATE_BASE = 0x10;
	public static final short JOIN_SESSION_OK = (short)(AUDIO_SESSION_STATE_BASE + 1);
	public static final short JOIN_SESSION_FAIL = (short)(AUDIO_SESSION_STATE_BASE + 2);	
	public static final short JOIN_SPEAKER_CHANNEL_STATE = (short)(AUDIO_SESSION_STATE_BASE + 3);
	public static final short JOIN_LISTENER_CHANNEL_STATE = (short)(AUDIO_SESSION_STATE_BASE + 4);
	
	public static final short LEAVE_SESSION_OK = (short)(AUDIO_SESSION_STATE_BASE + 5);
	public static final short LEAVE_SESSION_FAIL = (short)(AUDIO_SESSION_STATE_BASE + 6);	
	public static final short LEAVE_SPEAKER_CHANNEL_STATE = (short)(AUDIO_SESSION_STATE_BASE + 7);
	public static final short LEAVE_LISTENER_CHANNEL_STATE = (short)(AUDIO_SESSION_STATE_BASE + 8);
	
	//
	//Audio Change Type
	//
	public static final short AUDIO_CHANGE_TYPE_BASE = 0x30;
	/**
	 * User change codes are 0x30 plus 1 to 5, so AUDIO_USER_JOIN is 49 and AUDIO_USER_LEAVE is 50;
	 * OnUserChange acts only on these two.
	 */
	public static final short AUDIO_USER_JOIN = (short)(AUDIO_CHANGE_TYPE_BASE + 1);
	public static final short AUDIO_USER_LEAVE = (short)(AUDIO_CHANGE_TYPE_BASE + 2);
	public static final short AUDIO_SPEAKER_ADD = (short)(AUDIO_CHANGE_TYPE_BASE + 3);
	public static final short AUDIO_SPEAKER_LOST = (short)(AUDIO_CHANGE_TYPE_BASE + 4);
	public static final short AUDIO_SPEAKER_READD = (short)(AUDIO_CHANGE_TYPE_BASE + 5);
	
	
    /**
     * Option type that SetAudioMode passes to MMSetOption.
     */
    public static final int AUDIO_OPTION_DUPLEX_MODE = 0x20001;

    /**
     * Status values handled by OnSessionStatus in the same switch as the NBR codes and
     * AUDIO_JOIN_CONFIRM. NETWORK_ERROR has no case there and falls to default.
     */
    public static final int RECONNECT_OK = 0;
    public static final int RECONNECT_FAIL = 1;
    public static final int NETWORK_ERROR = 2;

    // messages from MMVoIP DLL
    public static final int AUDIO_JOIN_CONFIRM = 55005;

    /* nbr status */
	public static final int MM_NBR_RECORDING  = 100;
	public static final int MM_NBR_PAUSED	  = 101;
	public static final int MM_NBR_IDLE		  = 102;
	public static final int MM_NBR_ERROR	  = 103;
	public static final int MM_NBR_DISCONNECTED = 104;
	public static final int MM_NBR_RECONNECTING = 105;
	
    /* status code to java NBR status */
    public static final int NBR_STATE_RECORDING = 100;
    /**
     * The NBR_STATE values equal the MM_NBR codes one for one, and OnSessionStatus forwards any of
     * them unchanged to SetNBRStatus.
     */
    public static final int NBR_STATE_PAUSED = 101;
    public static final int NBR_STATE_IDLE = 102;
    public static final int NBR_STATE_ERROR = 103;
    public static final int NBR_STATE_DISCONNECTED = 104;
    public static final int NBR_STATE_RECONNECTING = 105;
    
	/**
	 * Registration happens here, so the instance can receive messages before any JoinAudio sets
	 * m_nodeId.
	 */
	public MMVoIPMgr(VoipConference conference)
	{
		m_voipConference = conference;
		DB.currentDB().register("VoipService",this);
		m_strAudioName = CCInterfaceAdapter.getDestinationByProtocolType(20);
	}
	
	//
    //Function Define
    //  void MMInitAudioSession()
    //Function Description:
    //  Call this method to init the AudioSession
    public void MMInitAudioSession(
    			byte ticket[],			//in value
                int  encryptmode,		//in value
                int  codectype,			//in value
                int  version,			//in value
                int  protocoltype,      //in value
                int  sessionhandle,		//in value
                int  sessionmode,		//in value
                byte randomnum[],		//in value
                int  sessionkeylow,		//in value
                int  siteID,			//in value
                byte encryptType,   	//in value
                byte encryptAudioSessionKey[],   //in value
                String mmpLocationID
    )
    {
    	// Posts the ticket fields to the audio module. encryptType is widened to short for
    	// appEncryption, and the key array is null when JoinAudio finds the meeting is not
    	// end-to-end.
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMInitAudioSession").addParameter("ticket",ticket).addParameter(
    			"encryption",encryptmode).addParameter("codecType",codectype).addParameter("version",version).addParameter(
		    	"sessionType",protocoltype).addParameter("sessionID",sessionhandle).addParameter("mode",sessionmode).addParameter(
		    	"randomNum",randomnum).addParameter("meetingKey",sessionkeylow).addParameter("siteID",siteID).addParameter(
				"appEncryption",(short)encryptType).addParameter("sessionKey",encryptAudioSessionKey).addParameter("locationID",mmpLocationID));
    }
    
    //
    //Function Define
    //  void MMStartAudio()
    //Function Description
    //  Call this method to start the Audio
    public void  MMStartAudio(
            String  sessionserveraddr,				//in value
            int  sessionserverport, 				//in value
            boolean isBoSession,
            String sProxyServer,
            int    nProxyPort,
            String sHttpsProxyServer,
            int    nHttpsProxyPort
            )
    {
    		// Full form used by JoinAudio. When no proxy was detected, a null proxy server and
    		// port 0 are passed.
    		DB.currentDB().postMessage(new DBM(m_strAudioName,"MMStartAudio").addParameter("sessionServerAddress",sessionserveraddr).addParameter(
    					"sessionServerPort",sessionserverport).addParameter("isBoSession",isBoSession).addParameter(
		    			"httpProxyServerAddress",sProxyServer).addParameter("httpProxyServerPort",nProxyPort).addParameter(
				    	"httpsProxyServerAddress",sHttpsProxyServer).addParameter("httpsProxyServerPort",nHttpsProxyPort));
    	
    }

    public void  MMStartAudio(
            String  sessionserveraddr,				//in value
            int  sessionserverport, 				//in value
            boolean isBoSession
            )
    {
    		// Short form: the message carries only the server address, the port and isBoSession,
    		// with no proxy parameters.
    		DB.currentDB().postMessage(new DBM(m_strAudioName,"MMStartAudio").addParameter("sessionServerAddress",sessionserveraddr).addParameter(
    				"sessionServerPort",sessionserverport).addParameter("isBoSession",isBoSession));

    }
    
    //
    //Function Define
    //  void MMQuitAudio()
    //Function Description
    //	Call this method to quit the audio
    public void  MMQuitAudio()
    {
    	DumpMsg("MMQuitAudio");
    	// Addressed to "VoipUI" rather than the audio module; OnAudioJoin calls it after a failed
    	// join.
    	DB.currentDB().postMessage(new DBM("VoipUI","Quit"));
    }
    
    //
    //Function Define
    //   void MMGrabMicrophone()
    //Function Description
    //   Call this method to Grab Microphone
    public void  MMGrabMicrophone(int bMute)
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMGrabMicrophone").addParameter("mute",bMute));
    }

    //
    //Function Define
    //   void MMSetPresenter()
    //Function Description
    //   Call this method To Set the presenter
    public void  MMSetPresenter(int  dwPresenter)
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMSetPresenter").addParameter("Presenter",dwPresenter));
    }
    
    //
    //Function Define
    //  void MMPassMicrophone()
    //Function Description
    //  The method call this to pass the microphone
    public void  MMPassMicrophone(
                    int  dwNodeIDList[], //in var
                    int  dwMuteState  //in var
    )
    {
    	// Node ids and mute state are passed through unchanged. OnUserChange and the pass-mic path
    	// send a one-element array with mute 0.
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMPassMicrophone").addParameter("nodeIdList",dwNodeIDList).addParameter(
    			"mute",dwMuteState));                
    }
    
    //
    //Function Define
    //  void MMPassBackMicrophone()
    //Function Description
    //  This method call to pass back microphone
    public void  MMPassBackMicrophone(
         int  dwNodeIDList[] //in var
         )
    {
    	// Takes the microphone back from the listed nodes. OnHostChanged and AUDIO_JOIN_CONFIRM
    	// pass the previous host's id and then call MMGrabMicrophone(0).
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMPassBackMicrophone").addParameter("nodeIdList",dwNodeIDList));
    }
    
    //
    //Function Define
    //  void MMPassBackAndPassMicrophone()
    //Function Description
    //  This method call to pass back and pass microphone
    public void  MMPassBackAndPassMicrophone(
                  int  dwMuteState,
                  int  dwNodeIDPassBack, 
                  int  dwNodeIDPass
    )
    {
    	// Used by OnPassMicrophoneMenuSelected when another user already holds the microphone:
    	// that user gives it back and the chosen node receives it in one request.
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMPassBackAndPassMicrophone").addParameter("mute",dwMuteState).addParameter(
    			"nodeIdPassBack",dwNodeIDPassBack).addParameter("nodeIdPass",dwNodeIDPass));
    }
    
    //
    //Function Define
    //  void MMPassBackAndGrabMicrophone()
    //Function Description
    //  This method call to pass back and grab microphone
    public void  MMPassBackAndGrabMicrophone(
                  int  dwNodeIDPassBack,
                  int  dwMuteState
    )
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMPassBackAndGrabMicrophone").addParameter("nodeId",dwNodeIDPassBack).addParameter(
    			"mute",dwMuteState));
    }

    
    //Function Define
    //  void MMDisableAllMicrophone
    //Function Description
    //  this method is called to disable all microphone
    public void  MMDisableAllMicrophone(int dwMuteState)
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMDisableAllMicrophone").addParameter("mute",dwMuteState));
    }

    public void MMDisableMicrophone(int nodeIdList[], boolean bMute)
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMDiableMicrophone").addParameter("nodeIdList",nodeIdList).addParameter("mute",bMute));
    }
    
    //
    //Function Define
    //  void MMSetSpeakerActive()
    //Function Description
    //  This method is called to set the speaker active.
    public void  MMSetSpeakerActive(int  bActive)
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMSetSpeakerActive").addParameter("Active",bActive));
    }

    //  void MMIsAudioEquipmentNormal()
    //Function Description
    //  This method is called to check if the audio equip normal
    public byte[] MMIsAudioEquipmentNormal()
    {
    	// sendMessage returns the module's reply, cast to byte[]. QuerySoundCardStatus reads its
    	// first int, where 0 means the equipment is normal.
    	return (byte[])DB.currentDB().sendMessage(new DBM(m_strAudioName,"MMIsAudioEquipmentNormal"));
    	
    }
    
    //
    //Function Define
    //  void MMGetCurrentSpeaker
    //Function Description
    //  This method is called to get the current speaker.
    public byte[] MMGetCurrentSpeaker()
    {
    	return (byte[])DB.currentDB().sendMessage(new DBM(m_strAudioName,"MMGetCurrentSpeaker"));
    }

    // this function raise hand for its own
    //
    public void MMRaiseHand(int raise)
    {
	    DB.currentDB().postMessage(new DBM(m_strAudioName,"MMRaiseHander").addParameter("raise",raise));
    }

    //
    //Function Define
    //  void MMShowVolumePanel
    //Function Description
    //  This method is called to show/hide the Volume Panel
    public void MMShowVolumePanel(boolean bShow)
    {
    	// The boolean is sent as the int 1 or 0.
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMShowVolumePanel").addParameter("show",bShow ? 1 : 0));
    }
    
    //
    //Function Define
    //  void MMSetOption()
    //Function Description
    //  This method is called to set an audio option, such as the audio mode
    public void MMSetOption( 
                     int dwoptiontype,
                     byte dwoptvalue[]  
    )
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMSetOption").addParameter("type",dwoptiontype).addParameter("value",dwoptvalue));
    }
    
    //
    //Function Define
    //  byte[] MMGetOption()
    //Function Description
    //  This method is called to get an audio option
    public byte[] MMGetOption( 
                     int dwoptiontype
    )
    {
    	return (byte[])DB.currentDB().sendMessage(new DBM(m_strAudioName,"MMGetOption").addParameter("type",dwoptiontype));

    }
    
    //
    //Function Define
    //  byte[] MMGetSessionInfo()
    //Function Description
    //  This method is called to get the audio session info
    public byte[] MMGetSessionInfo()
    {
    	// GetAudioSessionId reads this reply as three ints: port, meeting key and session id.
    	return (byte[])DB.currentDB().sendMessage(new DBM(m_strAudioName,"MMGetSessionInfo"));
    }
    
    //
    //Function Define
    //  void MMGiveUpMicrophone()
    //Function Description
    //  This method is called to give up the microphone
    public void    MMGiveupMicrophone()
    {
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMGiveupMicrophone"));
    }
    
    public byte[] MMGetLastError()
    {
    	return (byte[])DB.currentDB().sendMessage(new DBM(m_strAudioName,"MMGetLastError"));
    }
    
    public void MicrophoneIndicatorFlash(int val)
    {
    	// Posted as discardable to "MicIndicator". processMessage forwards the module's
    	// MicrophoneIndicatorFlash notification through here.
    	DB.currentDB().postDiscardableMessage(new DBM("MicIndicator","IndicatorFlash").addParameter("value",val));
    }

    public void OnProxyInfo(DBM msg)
    {
    	if (msg == null)
    		return;
    	// A missing message or missing "Url" parameter drops the request without detecting
    	// anything.
    	String proxyUrl = (String)msg.getParameter("Url");
    	if (proxyUrl == null)
    		return;
    	
    	// A malformed address is dropped silently, and no proxy info is sent.
    	try {
        	URL url = null;
        	if (proxyUrl.endsWith(":443"))
        		url = new URL("https://" + proxyUrl);
        	else
        		url = new URL("http://" + proxyUrl);
        	if (url == null)
        		return;
        	String strProxyInfo = MySystem.detectProxy2(url);
			DumpMsg("Proxy Info: " + strProxyInfo);
			MMSetProxyInfo(proxyUrl,strProxyInfo);
		} catch (MalformedURLException e) {
		}    	
    }
    
    public void MMSetProxyInfo(String proxyUrl, String proxyInfo)
    {
    	// Both strings are required; if either is null the request is dropped.
    	if ((proxyUrl == null) || (proxyInfo == null))
    		return;
    	DumpMsg("MMSetProxyInfo: " + proxyUrl + ", " + proxyInfo);
    	// Both values are converted with StringUtil.unicodeToUtf8 before posting.
    	DB.currentDB().postMessage(new DBM(m_strAudioName,"MMSetProxyInfo").addParameter("Url",StringUtil.unicodeToUtf8(proxyUrl)).addParameter("ProxyInfo",StringUtil.unicodeToUtf8(proxyInfo)));
    }
    
    /**
     * Entry point for messages delivered under "VoipService", both from the audio module and from
     * this class's own UI listeners; the subject selects the handler. Every branch returns null
     * except QuerySoundCardStatus, which replies with 1 or 0.
     */
    public Object processMessage(DBM msg) {
	    // Discardable messages are processed but not logged.
	    if (!msg.isDiscardable())
	        DumpMsg("Message received:" + msg.getID());
	    String subject = msg.getSubject();
	    if (subject.equals("OnAudioJoin"))
	    {
	    	int resultCode = msg.getParameterInt("resultCode");
	    	int version = msg.getParameterInt("version");
	    	int sessionType = msg.getParameterInt("sessionType");
	    	int sessionID = msg.getParameterInt("sessionID");
	    	DumpMsg("OnAudioJoin, resultCode=" + resultCode + ",version=" + version + ",sessionType=" + sessionType + ",sessionID=" + sessionID);
	    	OnAudioJoin(resultCode,version,sessionType,sessionID);
	    }
	    else if (subject.equals("OnAudioLeave"))
	    {
	    	int resultCode = msg.getParameterInt("resultCode");
	    	DumpMsg("OnAudioLeave,resultCode=" + resultCode);
	    	OnAudioLeave(resultCode);
	    }	    
	    else if (subject.equals("OnUserChange"))
	    {
	    	int[] nodeIdList = (int[])msg.getParameter("nodeIdList");
	    	int status = msg.getParameterInt("status");
	    	DumpMsg("OnUserChange,nodeIdList=" + nodeIdList + ",status=" + status);
	    	OnUserChange(nodeIdList,status);
	    }	    
	    else if (subject.equals("OnMuteMicrophone"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	int mute = msg.getParameterInt("mute");
	    	int muteBySelf = msg.getParameterInt("muteBySelf");
	    	DumpMsg("OnMuteMicrophone,nodeId=" + nodeId + ",mute=" + mute + ",muteBySelf=" + muteBySelf);
	    	OnMuteMicrophone(nodeId,mute,muteBySelf);
	    }
	    else if (subject.equals("OnSpeakerChange"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	int status = msg.getParameterInt("status");
	    	// Speaker-change notifications are only logged and change no state.
	    	DumpMsg("OnSpeakerChange,nodeId=" + nodeId + ",status=" + status);
	    }
	    else if (subject.equals("OnRaiseHand"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	int isRaised = msg.getParameterInt("isRaised");
	    	// Raise-hand notifications are likewise only logged.
	    	DumpMsg("OnRaiseHand,nodeId=" + nodeId + ",isRaised=" + isRaised);
    	}
	    else if (subject.equals("OnSessionStatus"))
	    {
	    	int status = msg.getParameterInt("status");
	    	DumpMsg("OnSessionStatus,status=" + status);
	    	OnSessionStatus(status);
	    }	    
	    else if (subject.equals("OnNetworkIndication"))
	    {
	    	int badSubscriberRate = msg.getParameterInt("badSubscriberRate");
	    	DumpMsg("OnNetworkIndication,badSubscriberRate=" + badSubscriberRate);
	    	OnNetworkIndication(badSubscriberRate);
    	}	    
	    else if (subject.equals("OnUserSpeak"))
	    {
	    	int[] nodeIdList = (int[])msg.getParameter("nodeIdList");
	    	OnUserSpeak(nodeIdList);
    	}	    	    	
	    else if (subject.equals("OnActive"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	int inVoice = msg.getParameterInt("active");
	    	DumpMsg("OnActive,nodeId=" + nodeId + ",active=" + inVoice);
	    	OnActive(nodeId,inVoice);
    	}	    	    	
	    else if (subject.equals("MicrophoneIndicatorFlash"))
	    {
	    	int val = msg.getParameterInt("value");
	    	MicrophoneIndicatorFlash(val);
	    }
	    else if (subject.equals("MicrophoneMuteChanged"))
	    {
	    	int mute = msg.getParameterInt("mute");
	    	DumpMsg("MicrophoneMuteChanged,mute=" + mute);
	    	MicrophoneMuteChanged(mute);
	    }
	    else if (subject.equals("UIVoiceCallButtonClick"))
	    {
    		// The MouseEvent carried by the message supplies the component and position for the
    		// popup.
    		UIVoiceCallButtonClick((MouseEvent)msg.getParameter("MouseEvent"));
	    }
	    else if(subject.equals("QuerySoundCardStatus" )){
	    	QuerySoundCardStatus();
	    	// The reply is an Integer, so a sender using sendMessage gets 1 for a normal device
	    	// and 0 otherwise.
	    	return new Integer(this.m_bDeviceNormal?1:0);
	    }
	    else if (subject.equals("OnAudioJoinInvite")) {
	    	ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
	    	
	    	// The voice call button is enabled before the sound-card check, so it stays usable
	    	// even when the invitation ends in the unavailable dialog. Assistants also get the CSR
	    	// button enabled through a second destination.
	    	DBM msg_b = new DBM("UIVoiceCallButton", "setEnabled").addParameter("enabled", true);
			if(confinfo.isAssistant)
				msg_b.addDestination("UIVoiceCallButtonCSR");
			
			DB.currentDB().postMessage(msg_b);
	    	QuerySoundCardStatus();
	    	if (m_bDeviceNormal){
	    		VoipDialogs.ShowJoinVoIPDlg((String)msg.getParameter("hostUserName"), m_dialogParent);
			}
	    	else {
	    		// Only an attendee tells the host about a missing sound card; a host just sees the
	    		// dialog.
	    		if (!confinfo.isHost){
	    			m_voipConference.SendPDUNotifyNoSoundCard();
	    		}
	    		VoipDialogs.ShowUnavailableDlg(m_dialogParent);
	    	}
	    	
	    } 
	    else if(subject.equals("UpdateCustomerVoipStatus")){
	    	refreshCustomerStatus(msg.getParameterInt("nodeId"));
	    }
	    else if(subject.equals("UpdateVoipButtonStatus")){
	    	// update enable status of the csr button
	    	ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
	    	// A nonzero session handle means the CB audio session exists.
	    	boolean bAudioRunning = (confinfo.sessionHandle != 0);
	    	
	    	DumpMsg("UpdateVoipButtonStatus,devicenormal=" + m_bDeviceNormal+",bAudioRunning=" + bAudioRunning + ",isHost=" + confinfo.isHost + ",sessionReady="+confinfo.sessionReady);
	    	
			// Enabled only when the session is ready and either audio runs or this node is the
			// host. For example, a ready attendee with handle 0 gets false.
			DBM msg_b = new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", confinfo.sessionReady && ( bAudioRunning || confinfo.isHost));

			DB.currentDB().postMessage(msg_b);
	    }
	    else if (subject.equals("OnHostChanged"))
	    {
	    	int oldHostId = msg.getParameterInt("oldHostId");
	    	int hostId = msg.getParameterInt("hostId");
	    	// The adapter is told about the new host first, then the audio module learns whether
	    	// this node is now presenter (1) or not (0).
	    	onHostChangeIndication(oldHostId,hostId);

	    	ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
    		MMSetPresenter(confinfo.nodeId == hostId ? 1 : 0);
	    	
    		// Only the new host acts. With audio running, it takes the microphone back from the
    		// old host and grabs it at once.
    		if (confinfo.nodeId == hostId)
	    	{
	    		boolean bAudioRunning = false;
	    		SCUserInfo ui = m_voipConference.getUserInfo(confinfo.nodeId);
	    		if (ui != null)
	    		{
	    			bAudioRunning = isAudioRunning(ui.getVoipStatus());
	    		}
	    		if (bAudioRunning)
	    		{
	    			MMPassBackMicrophone(new int[]{oldHostId});
	    			MMGrabMicrophone(0);
	    		}
	    		else
	    		{
	    			// Without running audio but with an existing CB session, the pass-back has to
	    			// wait for the join. It is recorded here and replayed by the
	    			// AUDIO_JOIN_CONFIRM case of OnSessionStatus.
	    			if (confinfo.sessionHandle != 0)
	    			{
		    			m_bNeedPassbackMic = true;
	    				m_dwNodeIdPassbackMic = oldHostId;
	    				JoinAudio();
	    			}
	    				
	    		}
	    	}
	    }
	    else if (subject.equals("VoipStatusFromOthers"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	int status = msg.getParameterInt("status");
	    	SCUserInfo ui = m_voipConference.getUserInfo(nodeId);
	    	if (ui != null)
	    	{
	    		// The stored status is updated for every known node, but only hosts and assistants
	    		// refresh the display.
	    		ui.setVoipStatus(status);
	    		ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
	    		if (confinfo.isHost || confinfo.isAssistant)
	    		{
	    			// User type 0 gets a per-node indicator refresh; any other type triggers a
	    			// full refresh.
	    			if (ui.getUserType() == 0)
	    			{
	    				// refresh voip status for customer only
	    				refreshCustomerStatus(nodeId);
	    			}
	    			else
	    			{
	    				m_voipConference.refreshVoipStatus();
	    			}
	    		}
	    	}
	    }
	    else if (subject.equals("NotifyNoSoundCard"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	// Only one unavailable dialog is shown at a time. While one is open, later notices are
	    	// queued and replayed by OnEndVoipDialogSelected.
	    	if (VoipDialogs.voipOtherUnavailableDialog == null)
	    	{
	    		String userName = m_voipConference.getUserInfo(nodeId).getUserName();
	    		VoipDialogs.ShowOtherUnavailableDlg(m_dialogParent,userName);
	    	}
	    	else
	    		m_voipHardwareNotAvailableList.add(msg);
	    }
	    else if (subject.equals("CheckSoundCardConfirm"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	int bNormal = msg.getParameterInt("normal");
	    	// A reported abnormal device (0) asks for confirmation first; otherwise the session is
	    	// transferred at once.
	    	if (bNormal == 0)
	    		VoipDialogs.ShowTransferSessionConfirmDlg(m_dialogParent,nodeId);
	    	else
	    		m_voipConference.transferSessionTo(nodeId);
	    }
	    else if (subject.equals("OnTransferSessionDialogSelected"))
	    {
	    	int nodeId = msg.getParameterInt("nodeId");
	    	// The dialog reference is cleared before the choice is read so a new dialog can open
	    	// later. Only a clicked value of 2 leaves with the CB session closed and then
	    	// transfers.
	    	VoipDialogs.voipTransferSessionDialog = null;
	    	int bSelected = msg.getParameterInt("clicked");
	    	if (bSelected == 2)
	    	{
	    		LeaveAudio(true);
	    		m_voipConference.transferSessionTo(nodeId);
	    	}
	    }
	    else if (subject.equals("NotifyHostStopVoIP"))
	    {
	    	VoipDialogs.ShowVoiceCallEndedDlg(m_dialogParent);
	    	m_hostStopVoip = false;
	    }
	    else if (subject.equals("OnJoinVoipDialogSelected"))
	    {
	    	// Clearing askJoinVoipDialog first lets the next invitation open a new dialog; a
	    	// clicked value of 2 starts the join.
	    	VoipDialogs.askJoinVoipDialog = null;
    		int bSelected = msg.getParameterInt("clicked");
	    	if (bSelected == 2)
	    	{
	    		JoinAudio();
	    	}
	    }
	    else if (subject.equals("OnEndVoipDialogSelected"))
	    {
	    	// A clicked value of 2 drops the queued notices and ends audio for everyone. Any other
	    	// choice replays the oldest queued notice, which now finds the dialog reference null
	    	// and opens a dialog for that user.
	    	VoipDialogs.voipOtherUnavailableDialog = null;
    		int bSelected = msg.getParameterInt("clicked");
	    	if (bSelected == 2)
	    	{
	    		m_voipHardwareNotAvailableList.clear();
	    		EndAudioByHost();
	    	}
	    	else if (m_voipHardwareNotAvailableList.size() > 0)
	    		processMessage((DBM)m_voipHardwareNotAvailableList.remove(0));
	    }
	    else if (subject.equals("OnPassMicrophoneMenuSelected"))
	    {
    		// Gives the microphone to nodeId. If the first other user in m_voipUserList whose
    		// status has the microphone bits is found, that user passes it back in the same
    		// request. If none is found, the microphone is simply passed.
    		int nodeId = msg.getParameterInt("nodeId");
    		boolean bSelected = false;
    		int nodeIdPassBack = 0;
    		for (int i=0;i<m_voipUserList.size();i++)
    		{
    			SCUserInfo ui = (SCUserInfo)m_voipUserList.get(i);
    			if (ui.getNodeID() != m_nodeId)
    			{
    				boolean bMicrophone = hasMicrophone(ui.getVoipStatus());
    				if (bMicrophone)
    				{
    					nodeIdPassBack = ui.getNodeID();
    					bSelected = true;
    					break;
    				}
    			}	    			
    		}
    		if (!bSelected)
    		{
    			MMPassMicrophone(new int[]{nodeId},0);
    			return null;
    		}
    		MMPassBackAndPassMicrophone(0,nodeIdPassBack,nodeId);
	    }
	    else if (subject.equals("OnProxyInfo"))
	    {
	    	OnProxyInfo(msg);
	    }
	   
    	return null;
	}
	
	/**
	 * Announces the audio application session to the CC adapter with protocol type 20 and session
	 * id 0, the same key onSessionCloseIndication uses to close it. JoinAudio calls this before
	 * MMInitAudioSession.
	 */
	public void InformAudioSessionReady(ConferenceInfo confinfo)
	{
		DumpMsg("InformAudioSessionReady");

    	GCC_Session_Key key = new GCC_Session_Key();
    	key.application_protocol_type = 20;
    	key.session_id = 0;
    	CCInterfaceAdapter.onSessionCreateIndication(key,confinfo.gcc_provider,confinfo.meetingType,confinfo.nodeId,
    		confinfo.confHandle,0,confinfo.colorSet,confinfo.userName,
    		confinfo.isHost,confinfo.isPresenter,confinfo.isPanelist,confinfo.confName,confinfo.rosterState);
    }
   
	public void onSessionCloseIndication(int termreason)
	{
		DumpMsg("onSessionCloseIndication reason=" + termreason);
		
    	GCC_Session_Key key = new GCC_Session_Key();
    	key.application_protocol_type = 20;
    	key.session_id = 0;
    	CCInterfaceAdapter.onSessionCloseIndication(key,termreason);
	}
	
	public void onHostChangeIndication(int oldhostnodeid, int newhostnodeid)
	{
		CCInterfaceAdapter.onHostChangeIndication(newhostnodeid);
	}
	
	public void onPresenterChangeIndication(int presenterNodeid)
	{
		CCInterfaceAdapter.onPresenterChangeIndication(presenterNodeid);
	}
	
	public void onMakePanelist()
	{
		CCInterfaceAdapter.onMakePanelist();
	}
	
	public void onMakeAttendee()
	{
		CCInterfaceAdapter.onMakeAttendee();
	}
	
	/**
	 * Only the four join codes get names. Any other value, such as LEAVE_SESSION_OK (21), is
	 * returned as its decimal string.
	 */
	public String translateErrorCode(int code){
		switch (code) {
		case (int)JOIN_SESSION_OK:
			return "JOIN_SESSION_OK";
		case (int)JOIN_SESSION_FAIL:
			return "JOIN_SESSION_FAIL";	
		case (int)JOIN_SPEAKER_CHANNEL_STATE:
			return "JOIN_SPEAKER_CHANNEL_STATE";
		case (int)JOIN_LISTENER_CHANNEL_STATE:
			return"JOIN_LISTENER_CHANNEL_STATE";
		default:
			return code+"";
		}
	}
	//
	//Function Define
	//  void	OnAudioJoin()
	//Function Description
	//  Called when a result of joining the audio session is returned
	public void  OnAudioJoin(
	            			int resultCode, 	// in var
			                int version,			// in var
			                int sessionType,	// in var
			                int sessionID		// in var
	)
	{
		DumpMsg("OnAudioJoin:"+translateErrorCode(resultCode));
		// On success, the module's session id is saved both in the conference info and in
		// m_nMMSessId. A host with no CB session yet (handle 0) creates one, using that id as both
		// session id and room id.
		if (resultCode ==  JOIN_SESSION_OK)
		{
			ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
			confinfo.mmpSessionHandle = sessionID;
			if (confinfo.isHost && confinfo.sessionHandle ==0){
				CreateCBAudioSession(sessionID,sessionID);
			}
			m_nMMSessId = sessionID;			
			
		}
		else if (resultCode == JOIN_LISTENER_CHANNEL_STATE)
		{
			// Status 3 sets only the two running bits: running, but neither active nor holding the
			// microphone.
			UpdateVoipStatus(3);  // listener
		}
		else if (resultCode == JOIN_SPEAKER_CHANNEL_STATE)
		{
			// Status 15 sets all four low bits: running, active and holding the microphone.
			UpdateVoipStatus(15);  //speaker
		} 
		else if (resultCode == JOIN_SESSION_FAIL)
		{	
			// Status 1 lacks the second running bit, so isAudioRunning is false. The pending flag
			// is cleared, the session close is announced and the UI is told to quit.
			m_bJoinPending = false;
			UpdateVoipStatus(1);
			
			onSessionCloseIndication(0);
			MMQuitAudio();
		}
			
	}
	
	//
    //Function Define
	//  void OnAudioLeave()
	//Function Description
	//  Called when a result of leaving a channel is returned
	public void  OnAudioLeave(int resultCode)
	{
		// Leaving the speaker channel drops back to listener status 3. Leaving the listener
		// channel goes to 1, which counts as not running. Other codes are ignored.
		if (resultCode == LEAVE_SPEAKER_CHANNEL_STATE)
		{
			UpdateVoipStatus(3);  //listener
		}
		else if (resultCode == LEAVE_LISTENER_CHANNEL_STATE)
		{
			UpdateVoipStatus(1);
		}		
	}
	
	//
    //Function Define
	//  void OnUserChange()
	//Function Description
    // Informing the user add to or leave off the session
	public void OnUserChange(
            		int nodelist[], //in var
            		int wCodesFlags
	)
	{
		// Audio users are tracked only in CSR conferences; elsewhere this method never fills the
		// list.
		if (!m_voipConference.GetConferenceInfo().isCSR)
			return;
		for (int i=0;i<nodelist.length;i++)
		{
			SCUserInfo ui = m_voipConference.getUserInfo(nodelist[i]);
			DumpMsg("OnUserChange, nodeId:" + nodelist[i] + ",user:" + (ui == null ? "null" : ui.getUserName()));
			// A repeated join for the same node leaves its one entry in the list.
			if ((ui != null) && (wCodesFlags == AUDIO_USER_JOIN))  // joined
			{
				if (!m_voipUserList.contains(ui))
					m_voipUserList.add(ui);
				// The host counts other users already holding the microphone, including the one
				// that just joined; if none does, the joining node receives it. For example, host
				// plus A joining at status 3 gives count 0, so A gets the mic. Once A reports a
				// status such as 7, a later B finds count 1 and nothing is passed.
				if (m_voipConference.GetConferenceInfo().isHost)
				{
					int cntMicAudience = 0;
					for (int j=0;j<m_voipUserList.size();j++)
					{
						SCUserInfo ui2 = (SCUserInfo)m_voipUserList.get(j);
						if (ui2.getNodeID() != m_nodeId)
						{
							boolean bMicrophone = hasMicrophone(ui2.getVoipStatus());
							if (bMicrophone)
								cntMicAudience ++;
						}	    			
					}
					DumpMsg("AUDIO_USER_JOIN, current microphone count except me is " + cntMicAudience);
					if ((cntMicAudience == 0) && (nodelist[i] != m_nodeId))
					{
						MMPassMicrophone(new int[]{nodelist[i]},0);
					}
				}
			}
			else if (wCodesFlags == AUDIO_USER_LEAVE)
			{
				// After remove(j), the next entry shifts into slot j, so j steps back to check it.
				for (int j=0;j<m_voipUserList.size();j++)
				{
					SCUserInfo ui2 = (SCUserInfo)m_voipUserList.get(j);
					DumpMsg("AUDIO_USER_LEAVE, Check voip user " + ui2.getNodeID() + " vs " + nodelist[i]);
					if (ui2.getNodeID() == nodelist[i])
					{
						m_voipUserList.remove(j--);
					}
				}
			}
		}
	}
	
	//
	//Function Define
	// void OnMuteMicrophone()
	//Function Description
	//  This method is called when the microphone is muted.
	public void OnMuteMicrophone(int dwNodeId,int bMute, int bMuteBySelf)
	{
		// Only the local node's mute changes are applied, and the result is broadcast through
		// UpdateVoipStatus.
		if (dwNodeId != m_nodeId)
			return;
		SCUserInfo ui = m_voipConference.getUserInfo(dwNodeId);
		int status = ui.getVoipStatus();
		int newstatus;
		// bit 8 marks the microphone as unmuted
		if (bMute != 0)
			newstatus = status & ~8;
		else
			newstatus = status | 8;
		// For example, muting status 15 gives 7, which keeps the microphone bits but makes
		// isAudioActive false.
		UpdateVoipStatus(newstatus);		
	}
	
	/**
	 * Running needs bits 1 and 2, active needs 4 and 8, and microphone needs 1, 2 and 4.
	 * Complementing and masking gives zero only when every bit in the mask is set. For example,
	 * status 3 is running but neither active nor holding the microphone, while 15 passes all three
	 * tests.
	 */
	public static boolean isAudioRunning(int status)
	{
		return ((~status) & 3) == 0;
	}
	public static boolean isAudioActive(int status)
	{
		return ((~status) & 0xc) == 0;
	}
	public static boolean hasMicrophone(int status)
	{
		return ((~status) & 7) == 0;
	}
	
	/**
	 * Set at the start of JoinAudio. It is cleared by join failures, by LeaveAudio(false), by
	 * setVoiceJoinPending and by the button when audio is found running. While it is true, the
	 * start item is disabled and OnAutoStartVoIP does nothing.
	 */
	private boolean m_bJoinPending = false;
		
	public boolean getVoiceJoinPending() {
		return m_bJoinPending;
	}
	
	public void setVoiceJoinPending(boolean join) {
		m_bJoinPending = join;
	}
	
	/**
	 * Returns the field itself, so callers share the same list and see later changes.
	 */
	public Vector getVoipUserList() {
		return m_voipUserList;
	}
	
	public int getMyNodeId() {
		return m_nodeId;
	}
	
	/**
	 * Returns an empty string when audio is not running; otherwise it returns one of two fixed
	 * strings chosen by isAudioActive.
	 */
	public static String toAudioStatusString(int status)
	{
		String audioStatus = "";
		if (isAudioRunning(status))
		{
			// voip speaking
			if (isAudioActive(status))
				audioStatus = "\u2003\u2003";
			else
				audioStatus = "\u2003\u2002\u2002";
		}	    			
		return audioStatus;
	}
	
	/**
	 * The common UI is updated before the user lookup, so it changes even when the local
	 * SCUserInfo is missing. Only a found user gets the stored status, a refresh and the broadcast
	 * through sendPDUSelfVoIPStatusToAll.
	 */
	public void UpdateVoipStatus(int status)
	{
		boolean bRunning = isAudioRunning(status);
		boolean bActive = isAudioActive(status);
		DB.currentDB().postMessage(new DBM("UIVoiceCallCommon","setVisible").addParameter("visible",bRunning));
		DB.currentDB().postMessage(new DBM("UIVoiceCallCommon","setMute").addParameter("mute",!bActive));

		SCUserInfo userInfo = m_voipConference.getUserInfo(m_nodeId);
		if(null == userInfo){
			DumpMsg("Got null SCUserInfo for myself with node id:" + m_nodeId);
			return;
		}
		userInfo.setVoipStatus(status);
		
		m_voipConference.refreshVoipStatus();
		m_voipConference.sendPDUSelfVoIPStatusToAll(status);
	}
	
	/**
	 * Shows the user's indicator while audio is running and enables it while audio is active. When
	 * getBindUserInfo finds a bound user, the same two messages also go to that node's indicator.
	 */
	public void refreshCustomerStatus(int nodeID){
		DumpMsg("refreshCustomerStatus nodeID ==="+nodeID);
		SCUserInfo userInfo = m_voipConference.getUserInfo(nodeID);
		if(userInfo == null)
			return;
		int bindNodeID = 0;
		int userID = userInfo.getUserID();
		SCUserInfo bindUserInfo = m_voipConference.getBindUserInfo(userID,nodeID);
		if(bindUserInfo != null){
			DumpMsg("refreshCustomerStatus find bindUser nodeid  ==="+bindUserInfo.getNodeID());
			bindNodeID = bindUserInfo.getNodeID();
		}
		
		int status = userInfo.getVoipStatus();
		boolean bRunning = isAudioRunning(status);
		boolean bActive = isAudioActive(status);
		DBM vis_msg=new DBM("VoipStatusIndicatorByNodeId:"+nodeID,"setVisible").addParameter("visible",bRunning);
		DBM enable_msg=new DBM("VoipStatusIndicatorByNodeId:"+nodeID,"setEnabled").addParameter("enabled",bActive);
		if(bindNodeID != 0){
			DumpMsg("refreshCustomerStatus find bindUser nodeid  set visible and enable==="+bindNodeID);
			vis_msg.addDestination("VoipStatusIndicatorByNodeId:"+bindNodeID);
			enable_msg.addDestination("VoipStatusIndicatorByNodeId:"+bindNodeID);
		}
		DB.currentDB().postMessage(vis_msg);
		DB.currentDB().postMessage(enable_msg);
	}
	
	//
	//Function Define
	// void OnSessionStatus()
	//Function Description
	//  This method is called when audio session status changed
	//Parameter
	//  sessionStatus -- current session status
    public void OnSessionStatus(
           int sessionStatus //in var
    )
    {
    	// Reconnect results, NBR states and the join confirm share one switch; all listed values
    	// are distinct, and any other status is ignored.
    	switch (sessionStatus) 
    	{
		case RECONNECT_FAIL:
			m_bWaitForReStart = false;
			m_bReconnect = false;
			// A failed reconnect ends the session: both reconnect flags are cleared, and only the
			// host also closes the CB audio session.
			LeaveAudio(m_voipConference.GetConferenceInfo().isHost);
    		break;
		case RECONNECT_OK:
 	    	//no need to reset the state
			int nNewSessionId = GetAudioSessionId();
			DumpMsg("m_nMMSessId=" + m_nMMSessId + ";  nNewSessionId=" + nNewSessionId);
			if (m_nMMSessId != nNewSessionId)//audio server not the same, need to reconnect the cbserver
			{//last sessionid not equal to the new sessionid, voice restarted
				m_bWaitForReStart = true;
				if (m_voipConference.GetConferenceInfo().isHost)
					CloseCBAudioSession();
			}
			// The flag is set whether or not the id changed; IsAudioReconnect decides the final
			// answer.
			m_bReconnect = true;
			break;

		case MM_NBR_RECORDING:
		case MM_NBR_PAUSED:
		case MM_NBR_IDLE:
		case MM_NBR_ERROR:
		case MM_NBR_DISCONNECTED:
		case MM_NBR_RECONNECTING:
			// Each NBR code is handed unchanged to the conference.
			m_voipConference.SetNBRStatus(sessionStatus);				
			break;
		case AUDIO_JOIN_CONFIRM:
			if (m_voipConference.GetConferenceInfo().isHost) // set the mute state to unBlock
			{
				// A node that became host without running audio passes the microphone back from
				// the old host first. Either way, the host grabs with mute 0 once the join is
				// confirmed.
				if (m_bNeedPassbackMic)
				{
					DumpMsg("New host joined audio and pass back microphone from " + m_dwNodeIdPassbackMic);
					m_bNeedPassbackMic = false;
					MMPassBackMicrophone(new int[]{m_dwNodeIdPassbackMic});
					MMGrabMicrophone(0);
				}
				else
					MMGrabMicrophone(0);
			}
			break;	
		default:
			break;
    	}
    }
    
    public void OnNetworkIndication(int badSubscriberRate)
    {
    	DumpMsg("OnNetworkIndication badSubscriberRate=" + badSubscriberRate);
    }

    public void OnUserSpeak(int[] nodeList)
    {
    }

    public void OnActive(int nodeId, int nActive)
    {
    }
    
    void MicrophoneMuteChanged(int mute)
    {
    	DumpMsg("Message from Volume panel");
    }
	//
	//Function Define
	// int GetAudioSessionIdFromSession()
	//Function Description
	//  This method is called to parse the Audio Session Id from a string.
	public int GetAudioSessionIdFromSession(
                    String strSessionListXml
    )
    {
    	// The string is parsed as a decimal integer: "1234" gives 1234, while null gives 0 and
    	// text such as "abc" gives 0 after the stack trace is printed.
    	if (strSessionListXml == null)
    		return 0;
        int dwSessionId = 0;

		try{
			dwSessionId = Integer.parseInt(strSessionListXml);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	  if (dwSessionId != 0)
	      return dwSessionId;
        else
            return 0;
    }
    
    /**
     * Probes the device only while the audio module is not registered. It loads the native module,
     * asks MMIsAudioEquipmentNormal, reads the first int (0 means normal) and unloads again. When
     * the module is already loaded, or the reply is null, the cached m_bDeviceNormal is returned
     * unchanged.
     */
    public boolean QuerySoundCardStatus(){
    	
    	if( ! DB.currentDB().isRegistered(m_strAudioName)){
	    		String moduleNames[] = {"CC", "MMVoip"};
	            DB.currentDB().sendMessage(new DBM("DBR","LoadNativeModule").addParameter("name", moduleNames).addParameter(
	            			  "filename", "libmmaud.so"));
			byte[] b = MMIsAudioEquipmentNormal();
			if(b!=null){
				CByteStream cbs = new CByteStream(b,0);
				if(cbs!=null){
					m_bDeviceNormal= ( (0==cbs.readIntX() ? true: false));
				}
			}
			
		    DB.currentDB().sendMessage(new DBM("DBR","UnloadNativeModule").addParameter(
			  		"filename", "libmmaud.so"));
			
    	}
    	
        return m_bDeviceNormal;
    }
    
    public void ShowNoAudioCapabilityDlg()
    {
    	VoipDialogs.ShowNoAudioCapabilityDlg(m_dialogParent);
    }

    public void setDialogParent(Frame dlgParent)
    {
    	DumpMsg("setDialogParent:"+dlgParent);
    	m_dialogParent = dlgParent;
    }

    /**
     * Joins only when no join is pending, the local user is known and its status is not already
     * running.
     */
    public void OnAutoStartVoIP()
    {	
    	DumpMsg("OnAutoStartVoIP");
    	if (m_bJoinPending)
    		return;
    	ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
    	SCUserInfo ui = m_voipConference.getUserInfo(confinfo.nodeId);
		if (ui == null)
    	{
    		DumpMsg("Got null user info for node id:" + confinfo.nodeId);
    		return;
    	}
    	
    	if (isAudioRunning(ui.getVoipStatus()))
    	{
    		return;
    	}
    	JoinAudio();
    }
    
    //void JoinAudio()
	//Function Description
	//  Joins the audio session, showing the unavailable dialog when the sound card is not normal
    public void JoinAudio()
    {
    	// The no-argument form handles a bad sound card the host/attendee way: it shows the
    	// unavailable dialog and, for attendees, notifies the host.
    	JoinAudio(true);
    }
    
    /**
     * Per-join state is reset before anything can fail, so even a failed attempt leaves empty user
     * and notice lists. A bad device or a missing ticket clears the pending flag and stops.
     * Otherwise the session is announced and initialised, proxies are detected and audio is
     * started, and OnAudioJoin later reports the result.
     */
    public void JoinAudio(boolean bHostOrAttendee)
    {
       	m_bJoinPending = true; 
       	m_hostStopVoip = false;
       	m_voipUserList.clear();
       	m_voipHardwareNotAvailableList.clear();
    	ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
    	m_nodeId = confinfo.nodeId;
		DumpMsg("JoinAudio, nodeId=" + m_nodeId);
		QuerySoundCardStatus();
    	if (!m_bDeviceNormal)
    	{
    		m_bJoinPending = false;
			// false comes from the menu's Join Voice Call item. It shows the no-capability dialog
			// instead and does not notify the host.
			if (bHostOrAttendee)
			{
			   if (!confinfo.isHost)
			   {//the hardware of current node (attendees) is not normal, so notify the host
				  m_voipConference.SendPDUNotifyNoSoundCard();
			   }
			    
			   VoipDialogs.ShowUnavailableDlg(m_dialogParent);
			}
			else
				VoipDialogs.ShowNoAudioCapabilityDlg(m_dialogParent);
    		return;
    	}
    	VoipDialogs.closeAllDialogs();
    	
		// create MMVoIPComponent
		CCUIFactory.createMMVoipComponent();
		
		//Joinsession

		byte[] encrySessionKey = null;
		int encryptionFlag = 0;
		MultiMediaTicket mmpTicket = m_voipConference.GetMultiMediaTicket();
		if (mmpTicket == null){
			DumpMsg("Got a null ticket in JoinAudio.");
			m_bJoinPending = false;
			return;
		}

		// E2E mode, concern end-to-end mode session key
		if(m_voipConference.isE2EMeeting()){
			encryptionFlag=1;
			encrySessionKey = m_voipConference.getEncrySessionKey();
			DumpMsg("join audio encrySessionKey from GCC:"+ encrySessionKey.toString());

		}
		InformAudioSessionReady(confinfo);				//Notify MM
		MMInitAudioSession(
				mmpTicket.ticket,
				mmpTicket.encryption,
				mmpTicket.codecType,
				0,
				20,
				confinfo.mmpSessionHandle,
				mmpTicket.mode,
				mmpTicket.randomNum,
				mmpTicket.meetingKey,
				mmpTicket.siteID,
				(byte)encryptionFlag, //convert boolean to int, for appEncryption
				encrySessionKey,
				m_voipConference.getMMPLocationID());

		String strHttpProxy = null;
		String strHttpsProxy = null;
		int nHttpProxyPort = 0, nHttpsProxyPort = 0;
        try
        {
            URL url = new URL("http://" + mmpTicket.sessionServerAddress + ":" + mmpTicket.sessionServerPort);
            //proxy info
            strHttpProxy = MySystem.detectProxy(url);

            url = new URL("https://" + mmpTicket.sessionServerAddress + ":" + mmpTicket.sessionServerPort);            
            strHttpsProxy = MySystem.detectProxy(url);

            // Each detected proxy is split at its last colon, so "proxy:8080" gives host "proxy"
            // and port 8080. A result without a colon is kept whole with port 0.
            int nIdx = strHttpProxy.lastIndexOf(":");
            if (nIdx >= 0)
            {
            	nHttpProxyPort = Integer.parseInt(strHttpProxy.substring(nIdx + 1));
            	strHttpProxy = strHttpProxy.substring(0, nIdx);
            }
            nIdx = strHttpsProxy.lastIndexOf(":");
            if (nIdx >= 0)
            {
            	nHttpsProxyPort = Integer.parseInt(strHttpsProxy.substring(nIdx + 1));
            	strHttpsProxy = strHttpsProxy.substring(0, nIdx);
            }
            
        }
        catch (Exception e2)
        {
            DumpMsg("Got exception while detect proxy server, [" + strHttpProxy + "] and [" + strHttpsProxy + "]:" + e2);
            // On any failure, such as a null detection result or a bad port, a proxy is kept only
            // if its port was already parsed. A finished http entry therefore survives while a
            // half-parsed https entry is dropped.
            strHttpProxy = nHttpProxyPort != 0 ? strHttpProxy : null;
            strHttpsProxy = nHttpsProxyPort != 0 ? strHttpsProxy : null;
        }

        SetAudioMode();    // set the audio mode before the StartSession
		MMStartAudio(mmpTicket.sessionServerAddress, mmpTicket.sessionServerPort,false,strHttpProxy,nHttpProxyPort,strHttpsProxy,nHttpsProxyPort);        						
    }

	/**
	 * Tells every other user in the audio list that the host stopped, then closes the CB session.
	 * m_hostStopVoip stays set, because LeaveAudio(true) does not reach the dialog branch.
	 */
	public void EndAudioByHost()
	{
		for (int i=0;i<m_voipUserList.size();i++)
		{
			SCUserInfo ui = (SCUserInfo)m_voipUserList.get(i);
			if (ui.getNodeID() != m_nodeId)
			{
				m_voipConference.SendPDUNotifyHostStopVoIP(ui.getNodeID());
			}	    			
		}
		m_hostStopVoip = true;
		LeaveAudio(true);
	}
    
    public void LeaveAudio(boolean closeAudioSession)
    {
    	DumpMsg("LeaveAudio isClose=" + closeAudioSession);
    	// Dialogs close even when audio was never joined.
    	VoipDialogs.closeAllDialogs();
    	if (m_nodeId == -1)
    		return;
    		// true only closes the CB audio session. false ends audio locally: it announces the
    		// close, sets status 0, clears the pending flag and, after a host stop, shows the
    		// ended dialog.
    		if(closeAudioSession){
	    		CloseCBAudioSession();
    		}else{
    			onSessionCloseIndication(0);
    			UpdateVoipStatus(0);
   				m_bJoinPending = false;
				if (m_hostStopVoip)
				{
					VoipDialogs.ShowVoiceCallEndedDlg(m_dialogParent);
	    			m_hostStopVoip = false;
				}
    			
    		}
			m_voipConference.refreshVoipStatus();
		
    }
    
    public void Destruction()
    {
    	VoipDialogs.closeAllDialogs();
    	
    	if (m_nodeId == -1)
    		return;
    	
    	SCUserInfo ui = m_voipConference.getUserInfo(m_nodeId);
    	// Only running audio is left, and the CB session is kept open. The indicator and buttons
    	// are then closed and the sink unregistered, so no further messages arrive here.
    	if (isAudioRunning(ui.getVoipStatus()))// only audio running, leave session
    	{
    		LeaveAudio(false);
    	}
    	DB.currentDB().postMessage(new DBM("MicIndicator","Close").addDestination("UIVoiceCallButton").addDestination("UIVoiceCallCommon"));	
        DB.currentDB().unregister("VoipService", this);
    }
   
	//
	//Function Define
	// void CreateCBAudioSession()
	//Function Description
	//  This method call to Create CBAudioSession
	//Parameter
	//  dwMMSessionId -- the session id.
	//  dwSessionHandle -- the audio room id
	//
	private void CreateCBAudioSession(int dwMMSessionId,int dwSessionHandle)
	{
		DumpMsg("CreateCBAudioSession dwMMSessionId=" + dwMMSessionId);
		// Packs the session id, a false recording flag and the room id, in that order, into a
		// 12-byte buffer handed to CreateVoipSession.
		byte pParams0[] = new byte[12];
		CByteStream cb = new CByteStream(pParams0,0);

		cb.writeInt(dwMMSessionId);		// AUDIO SESSION ID
		cb.writeBooleanX(false);			// enable recording || disable recording
		cb.writeInt(dwSessionHandle);			// AUDIO_ROOM ID
		
		m_voipConference.CreateVoipSession(pParams0);
		
	}

	//
	//Function Define
	// void CloseCBAudioSession()
	//Function Description
	//  This method call to close CBAudioSession
	//
	private void CloseCBAudioSession()
	{
		DumpMsg("CloseCBAudioSession");
		m_voipConference.CloseVOIPSession();
	}

	private int GetAudioSessionId()
	{
	  	byte[] cbSessInfo = MMGetSessionInfo();
	  	if (cbSessInfo != null)
	  	{
	  		CByteStream cbs = new CByteStream(cbSessInfo,0);
			// The first two ints are read only to advance to the third, which is the session id.
			int mmPort = cbs.readIntX();
			int meetingkey = cbs.readIntX();
			int mmSessionId = cbs.readIntX();
			return mmSessionId;
	  	}
	  	return 0;
	}
	
    /**
     * Consumes the restart flag left by RECONNECT_OK. When it is set, a host recreates the CB
     * session with the saved id and true is returned; otherwise false is returned. m_bReconnect is
     * cleared either way before being recomputed.
     */
    public boolean IsAudioReconnect()
    {
		DumpMsg("IsAudioReconnect");
	  	m_bReconnect = false;
	  	if (m_bWaitForReStart)
	  	{
	  		m_bWaitForReStart = false;
			if (m_voipConference.GetConferenceInfo().isHost){
                CreateCBAudioSession(m_nMMSessId, m_nMMSessId);
			}
		  	m_bReconnect = true;
	  	}
	  	return m_bReconnect;
    }
    
    public void SetAudioMode()
    {
    	DumpMsg("SetAudioMode = 2");
		// The 4-byte option value holds the int 2, written at offset 0.
		byte[] value = new byte[4];
		CByteStream.writeIntX(value, 0, 2);      
    	MMSetOption(AUDIO_OPTION_DUPLEX_MODE,value); 
    }
    
    public boolean isReconnect()
    {
    	return m_bReconnect;
    }
    
	private void DumpMsg(String strMsg){
		log.trace("[MMVoipMgr] "+strMsg);
	}
	
	/**
	* start, pause, resume and stop nbr
	* @param status
	* nbr status
	* @param reserved
	* not used
	*/
	public int WbxSetNBRStatus(int status, int reserved)
	{
		// Maps 0 to start, 1 to stop with reason 0, 2 to pause and 3 to resume; any other value
		// does nothing, and 0 is returned in every case.
		if (status == 1)
		{
			MMStopNBR(0);
		}else if (status == 3) {
			DB.currentDB().postMessage(new DBM(m_strAudioName,"MmNBRPause").addParameter("Paused",false));
		}else if (status == 2) {
			DB.currentDB().postMessage(new DBM(m_strAudioName,"MmNBRPause").addParameter("Paused",true));
		} else if (status == 0) {
			// Start passes status 0 as the flag and the location string's bytes in the platform
			// default charset.
			MMStartNBR(m_voipConference.getCBIP(),m_voipConference.getTimeStamp(), status, m_voipConference.getMMPNBRLocation().getBytes());
		}
		return 0;
	}
    
	public void MMStartNBR(String cbip, int timeStmp, int byFlag, byte[] lpRcalocation) 
	{
		DumpMsg("mmstartNBR cbiP ==" +cbip+" :timeStmp =="+timeStmp+" :byFlag =="+byFlag+":lpRcalocation =="+lpRcalocation.toString());
		
		// RcdLocationLen is the array's byte length, or 0 for a null array.
		DB.currentDB().postMessage(new DBM(m_strAudioName,"MmNBRStart").addParameter(
				"CBIP",cbip).addParameter("CbTimeStamp",timeStmp).addParameter("Flag",byFlag).addParameter(
				"RcdLocation",lpRcalocation).addParameter("RcdLocationLen",lpRcalocation==null?0:lpRcalocation.length));
	}
	
	public void MMStopNBR(int byReason) 
	{
		DB.currentDB().postMessage(new DBM(m_strAudioName,"MmNBRStop").addParameter(
				"Reason",byReason));
	}
	
	public void MMPauseNBR(boolean bPause) 
	{
		DB.currentDB().postMessage(new DBM(m_strAudioName,"MmNBRPause").addParameter(
				"Paused",bPause));
	}
	
	public void MmNBRStatus(boolean bNbrStatus) {
		DB.currentDB().postMessage(new DBM(m_strAudioName,"MmNBRStatus").addParameter(
				"NBRStatus",bNbrStatus));
	}
	
	public void MMSetHost(){
	}
	
	/**
	 * Check-box item that carries a pass-mic target's node id in tag, so the shared listener can
	 * read it from the event source.
	 */
	private static class MenuItemWithTag extends JCheckBoxMenuItem { 
        private int tag = 0; 
     	private final MMVoIPMgr owner; 
        public MenuItemWithTag(MMVoIPMgr owner, String label, boolean checked, int tag) { 
            super(label, checked); 
			this.owner = owner; 
            this.tag = tag; 
        } 
        public int getTag() { 
            return this.tag; 
        } 
    }
    
	/**
	 * Built once on the first click and refilled on every later click.
	 */
	private JPopupMenu menuVoip = null;
	private JMenuItem menuVoipStart;
	private JMenu menuVoipPassMic;
	private JMenuItem menuVoipVolume;
	
	/**
	 * Returns early while the node id is 0 or, for non-hosts, while no CB session exists.
	 */
	public void UIVoiceCallButtonClick(MouseEvent event)
	{
    	ConferenceInfo confinfo = m_voipConference.GetConferenceInfo();
    	if (confinfo.nodeId == 0)
    		return;
    	if (!confinfo.isHost && (0==confinfo.sessionHandle))
    		return;
    	if (menuVoip == null)
    	{
    		Font font = new Font("Tahoma", Font.PLAIN, 12);
    		menuVoip = new JPopupMenu();
    		menuVoipStart = new JMenuItem("Start Voice Call");
    		menuVoipPassMic = new JMenu("Pass Mic To");
    		menuVoipVolume = new JMenuItem("Volume");
    		menuVoipStart.setFont(font);
    		menuVoipPassMic.setFont(font);
    		menuVoipVolume.setFont(font);
    		
    		// The listener reads the item's current label, so the label set when the menu is
    		// rebuilt decides between leave, stop, join and start.
    		menuVoipStart.addActionListener(new ActionListener() { 
    			public void actionPerformed(ActionEvent evt) {
    				if ("Leave Voice Call".equals(menuVoipStart.getText())){
    					LeaveAudio(false);
    				}else if ("Stop Voice Call".equals(menuVoipStart.getText())){
    					EndAudioByHost();
    				}
    				else if ("Join Voice Call".equals(menuVoipStart.getText())){
    					JoinAudio(false);
    				}
    				else if ("Start Voice Call".equals(menuVoipStart.getText())){
    			    	// When a request must be sent, the sound card is checked only to decide
    			    	// whether to show the no-capability dialog; the request is sent either
    			    	// way.
    			    	if(m_voipConference.isNeedSendRequest()){
    			       	    // need to check soundcard status    
				    		if (!QuerySoundCardStatus())
				    		{
			   		      		ShowNoAudioCapabilityDlg();
			        	    }
    			        	m_voipConference.sendRequest(18);
				    	}else{
				    		JoinAudio();
				    	}
    				}
    			}
    		});
    		
    		menuVoipVolume.addActionListener(new ActionListener() { 
    			public void actionPerformed(ActionEvent evt) {
    				MMShowVolumePanel(true);
    			}
    		});
    	}
    	SCUserInfo ui = m_voipConference.getUserInfo(confinfo.nodeId);
    	if (ui == null)
    	{
    		DumpMsg("Got null user info for node id:" + confinfo.nodeId);
    		return;
    	}
    	boolean bAudioRunning = isAudioRunning(ui.getVoipStatus());
    	// The menu contents are rebuilt on each click from the current status and user list.
    	menuVoip.removeAll();
		menuVoip.add(menuVoipStart);
		menuVoip.addSeparator();
		// Running audio clears a pending join. The start item stays enabled unless a join is still
		// pending and audio is not yet running.
		if (bAudioRunning)
			m_bJoinPending = false;
		if (m_bJoinPending)
			DumpMsg("Join audio pending...");
		// if audio running, it can be running...
		menuVoipStart.setEnabled(bAudioRunning || (!m_bJoinPending));
		// Hosts see Stop or Start and the pass-mic submenu; other users see Leave or Join and no
		// submenu.
		if (confinfo.isHost)
		{
			menuVoipStart.setText(bAudioRunning ? "Stop Voice Call" : "Start Voice Call");
			menuVoip.add(menuVoipPassMic);
    		menuVoipPassMic.removeAll();
    		menuVoipPassMic.setEnabled(false);
			if (bAudioRunning)
			{
    			Font font = new Font("Tahoma", Font.PLAIN, 12);
				// Each other user in audio gets an item, checked when hasMicrophone holds.
				// Choosing one posts OnPassMicrophoneMenuSelected back to this sink. The submenu
				// is enabled only if at least one item was added.
				for (int i=0;i<m_voipUserList.size();i++)
				{
					SCUserInfo ui2 = (SCUserInfo)m_voipUserList.get(i);
					if (ui2.getNodeID() != m_nodeId)
					{
						boolean bMicrophone = hasMicrophone(ui2.getVoipStatus());
						MenuItemWithTag menuItem = new MenuItemWithTag(this,ui2.getUserName(),bMicrophone,ui2.getNodeID());
						menuItem.setFont(font);

						menuItem.addActionListener(new ActionListener() { 
							public void actionPerformed(ActionEvent evt) {
								Object obj = evt.getSource();
								if (obj instanceof MenuItemWithTag)
								{
									DBM msg = new DBM("VoipService","OnPassMicrophoneMenuSelected");
									DB.currentDB().postMessage(msg.addParameter("nodeId",((MenuItemWithTag)obj).getTag()));
								}				
							}
						});
	                	
	                	menuVoipPassMic.add(menuItem);
	                	menuVoipPassMic.setEnabled(true);
					}	    			
				}
			}
		}
		else
		{
			menuVoipStart.setText(bAudioRunning ? "Leave Voice Call" : "Join Voice Call");
		}
		menuVoip.add(menuVoipVolume);
		// Volume is offered only while audio runs.
		menuVoipVolume.setEnabled(bAudioRunning);
		
		// The popup opens at the click position on the clicked component.
		menuVoip.show(event.getComponent(), event.getX(), event.getY()); 		
	}
}
