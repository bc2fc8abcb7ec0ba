/*
 * Gathers the constants the client shares: integer codes for roles, platforms, browsers, message
 * types, PDUs, session types and connection states, string identifiers for commands, events and
 * meeting parameters, and the English text for status labels and the call-back dialog. SCKey has
 * no methods and no instance state. Every member is a public static final field that other classes
 * read directly. Codes are grouped by purpose, and one number often stands in several groups, so
 * an int value has meaning only with the group it was taken from.
 */
package com.daltadex.scclient;

public class SCKey
{
	/**
	 * OK and CANCEL use 1 and 2, while SC_OK and SC_CANCEL further down use 0 and 1, so SC_CANCEL
	 * equals OK numerically; compare a result only against constants of the pair that produced it.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 2;
	/**
	 * Role codes run 0 to 2 with SC_CUSTOMER at 0, so an int field that was never assigned reads
	 * as the customer role.
	 */
	public static final int SC_HOST = 1;
	public static final int SC_ASSIST_CSR = 2;
	public static final int SC_CUSTOMER = 0;
	/**
	 * Operating-system codes start at 1, but the client-type codes that follow start at 0, so 0 is
	 * not a valid OS code while it is WIN_CLI.
	 */
	public static final int SUN_OS = 1;
	public static final int WIN_OS = 2;
	public static final int MAC_OS = 3;
	public static final int WIN_CLI = 0;
	public static final int MAC_CLI = 1;
	public static final int UNIX_CLI = 2;
	public static final int JAVA_CLI = 3;
	public static final int LINUX_CLI = 4;
	/**
	 * Browser codes are not contiguous and not in numeric order: 4 is unassigned, and
	 * BROWSER_MOZILLA (11) is declared before FIREFOX (9) and SAFARI (10). An array indexed by
	 * these codes therefore needs 12 slots, with slot 4 left empty.
	 */
	public static final int BROWSER_IE = 0;
	public static final int BROWSER_NETSCAPE45 = 1;
	public static final int BROWSER_NETSCAPE3 = 2;
	public static final int BROWSER_NETSCAPE404 = 3;
	public static final int BROWSER_NETSCAPE402 = 5;
	public static final int BROWSER_NETSCAPE403 = 6;
	public static final int BROWSER_NETSCAPE406 = 7;
	public static final int BROWSER_NONE = 8;
	public static final int BROWSER_MOZILLA = 11;
	public static final int BROWSER_FIREFOX = 9;
	public static final int BROWSER_SAFARI = 10;
	/**
	 * Command identifiers are plain strings, so matching them is exact and case-sensitive. Their
	 * text does not always follow the constant name, and some contain spaces and lower case (for
	 * example "join Phone Call"). Refer to the constant rather than retyping the literal so that
	 * both sides stay identical.
	 */
	public static final String COMMAND_STARTVOIP = "VoiceCall";
	public static final String COMMAND_SENDEMAIL = "SendEmail";
	public static final String COMMAND_CHAT = "Chat";
	public static final String COMMAND_TRANSFERFILE = "TransferFile";
	public static final String COMMAND_REQUESTDSCONTROL = "ReqDeskControl";
	public static final String COMMAND_SHOWDSVIEW = "ShowDeskView";
	public static final String COMMAND_REQUESTDSVIEW = "ReqDeskView";
	public static final String COMMAND_GIVEDSCONTROL = "GiveDeskControl";
	public static final String COMMAND_REQUESTASCONTROL = "ReqASControl";
	public static final String COMMAND_SHOWASVIEW = "ShowASView";
	public static final String COMMAND_REQUESTASVIEW = "ReqASView";
	public static final String COMMAND_GIVEASCONTROL = "GiveASControl";
	public static final String COMMAND_OPTIONS = "Options";
	public static final String COMMAND_TRANSFER = "ShowTransferSession";
	public static final String COMMAND_ENDSESSION = "EndSession";
	public static final String COMMAND_EXITCHAT = "ExitChat";
	public static final String COMMAND_SELECTCUSTOMER = "SelectCustomer";
	public static final String COMMAND_TRANSFER_SESSION = "TransferSession";
	public static final String COMMAND_RECORDSESSION = "RecordSession";
	public static final String COMMAND_NBR_PAUSED = "NBRPaused";
	public static final String COMMAND_STOPRECORDSESSION = "StopRecording";
	public static final String COMMAND_STOPRECORDSESSION_DIALOG = "StopRecordingDialog";
	public static final String COMMAND_MORE_CSR = "MoreCSRs";
	public static final String COMMAND_SYSTEM_INFORMATION = "SystemInfo";
	public static final String COMMAND_REFRESH_SYSINFO = "RefreshSysInfo";
	/**
	 * The text here ("sendsysInfomessage") differs from SEND_SYSINFO_MESSAGE ("send sysInfo
	 * message"), so an equals test against one of them never matches the other.
	 */
	public static final String COMMAND_SEND_SYSTEM_INFO = "sendsysInfomessage";
	public static final String COMMAND_OPENURL = "ShowURL";
	public static final String COMMAND_OPTION_OK = "OptionOK";
	public static final String COMMAND_WAITING_CANCEL = "CancelWaiting";
	/**
	 * The string is matched exactly as written here, including its spelling, so a sender and a
	 * receiver must both use this constant.
	 */
	public static final String COMMAND_ONECLICK_APPROVE = "OneClicApprove";
	public static final String COMMAND_SELCSR_APPROVE = "SelectCSRApprove";
	public static final String COMMAND_END_SESSION_WITH_NOTES = "EndSessionWithNotes";
	public static final String COMMAND_UPDATE_NOTES = "UpdateNotes";
	public static final String COMMAND_UPDATE_TO_NOTES_DIALOG = "UpdateToNoteDialog";
	public static final String COMMAND_UPDATE_TO_END_NOTES_DIALOG = "UptateToEndNotesDialog";
	public static final String COMMAND_SAVE_NOTES = "SaveNotes";
	public static final String COMMAND_SAVE_FLAG = "SaveFlag";
	public static final String COMMAND_NOTES = "Notes";
	public static final String COMMAND_BROWSING_VIEW = "BrowsingView";
	public static final String COMMAND_BROWSING_CONTROL = "BrwsingControl";
	/**
	 * The phone and voice-call commands are lower-case phrases with spaces, unlike the CamelCase
	 * identifiers above, and need the same exact comparison.
	 */
	public static final String COMMAND_JOIN_PHONE_CALL = "join Phone Call";
	public static final String COMMAND_LEAVE_PHONE_CALL = "leave Phone Call";
	public static final String COMMAND_PHONE_CALL_MUTE = "phone Call Mute";
	public static final String COMMAND_PHONE_CALL_UNMUTE = "phone Call UnMute";
	public static final String COMMAND_PHONE_INVITE_OTHERS = "invite Others";
	public static final String COMMAND_LEAVE_VOICE_CALL = "leave Voice Call";
	public static final String COMMAND_JOIN_VOICE_CALL = "join Voice Call";
	public static final String COMMAND_START_VOICE_CALL = "start Voice Call";
	public static final String COMMAND_STOP_VOICE_CALL = "stop Voice Call";
	public static final String COMMAND_SHOW_VOIP_VOLUME = "show VoIP Volume";
	public static final String COMMAND_UPDATE_AUDIO_BUTTON_MENU = "upate Audio button menu";
	public static final String COMMAND_UPDATE_AUDIO_BUTTON_CSR = "update Audio button csr";
	public static final String COMMAND_CLICK_HERE_SHOW_CALL_IN = "click here show call in dailog";
	public static final String COMMAND_RESET_PRIMARY_CUSTOMER = "ResetPrimaryCustomer";
	public static final String COMMAND_LIMIT_EXCEEDED_OK = "LimitExceededDlgOK";
	/**
	 * The VoIP status masks are distinct powers of two, so they can be combined with OR in one
	 * int. For example, a started session that has been joined with an active microphone gives 1 |
	 * 2 | 4 = 7. Testing (7 & VOIPSTATUS_MASK_MICUNMUTED) yields 0, which means the microphone is
	 * not unmuted.
	 */
	public static final int VOIPSTATUS_MASK_SESSIONSTARTED = 1;
	public static final int VOIPSTATUS_MASK_VOIPJOINED = 2;
	public static final int VOIPSTATUS_MASK_MICACTIVE = 4;
	public static final int VOIPSTATUS_MASK_MICUNMUTED = 8;
	public static final int VOIPSTATUS_MASK_PRESSCTRLTOSPEAK = 16;
	/**
	 * Indication keys are string identifiers, each distinct from the others, so they can serve as
	 * keys in one lookup without clashing.
	 */
	public static final String VOIP_INDICATION_KEY = "VOIPIndication";
	public static final String FS_INDICATION_KEY = "FSIndication";
	public static final String PHONE_CALL_INDICATION_KEY = "PhoneCallSessionIndication";
	public static final String NBR_INDICATION_KEY = "NBRSessionIndication";
	public static final String APPSHAREINDICATION_KEY = "AppShareIndication";
	public static final String CHATINDICATION_KEY = "ChatSessionIndication";
	public static final String DS_SESSION_ALLOW = "DSSessionAllow";
	public static final String AS_SESSION_ALLOW = "ASSessionAllow";
	public static final String FS_SESSION_ALLOW = "FSSessionAllow";
	/**
	 * Event names share the same string space as the commands above. CUSTOMER_JOIN_RESET carries
	 * the text "resetCustomerUI" rather than anything derived from its name, so only the string
	 * value matters when comparing.
	 */
	public static final String CUSTOMER_JOIN = "CustomerJoin";
	public static final String CUSTOMER_JOIN_RESET = "resetCustomerUI";
	public static final String CUSTOMER_ONECLICK_JOIN = "OneClickCustomerJoin";
	public static final String CUSTOMER_LEAVE = "CustomerLeave";
	public static final String CLOSE_REQUEST = "CloseRequest";
	public static final String CONF_TERMINATE = "ConfTerminate";
	public static final String NOTIFY_LEAVE_SESSION = "LeaveSessionImmediately";
	public static final String CLOSE_OTHER_SESSION = "CloseOtherSession";
	public static final String CUSTOMER_CLOSE_CHAT = "CustomerExitChat";
	public static final String HOST_REQUEST_CONTROL = "HostRequestControl";
	public static final String CHANGE_ASSISTANT = "ChangeAssistant";
	public static final String HOST_SHARE_APP = "HostShareApp";
	public static final String CUSTOMER_STOP_ASDS_EVENT = "CustomerStopASDS";
	public static final String SET_ASDA_TITLE_EVENT = "SetASDSTitle";
	public static final String SHOW_ALERT_NOTIFY = "ShowAlert";
	public static final String WEBCHAT_JOIN = "WebchatJoin";
	public static final String SHOW_LEAVE_FORM = "showLeaveForm";
	public static final String SHOW_POST_SESSION_FORM = "showPostSessionForm";
	public static final String STOP_CUSTOMER_STATUS = "stopCustomerDialog";
	public static final String UPDATE_UI_START = "UpdateSCUIStart";
	public static final String UPDATE_UI_CUSTOMER_JOIN = "UpdateSCUIJoin";
	public static final String TRANSFER_SESSION_INDICATION = "TransferSessionIndication";
	public static final String SHOW_HOME_URL = "ShowHomeURL";
	public static final String REJECT_JOIN = "RejectJoin";
	public static final String CHANGE_DISPLAY_MODE = "ChangeDisplayMode";
	public static final String LICENSE_CONF_LIMIT = "ConfLimit";
	public static final String TRANSFER_SESSION_NOTIFY = "TransferSessionNotify";
	public static final String DISCONNECTION_INDICATION = "DisconnectionIndication";
	public static final String CLOSE_CHAT_BY_WIN = "CloseChatByWinClient";
	public static final String GET_SYSTEMINFO = "GetSystemInfo";
	public static final String REMOTE_PRINTING_ALERT = "RemotePrintingAlert";
	public static final String REQUEST_SESSION = "RequestSession";
	public static final String CONFIRM_SESSION = "ConfirmSession";
	public static final String DECLINE_SESSION = "DeclineSession";
	public static final String CONFIRM_SESSION_PENDING = "ConfirmSessionPending";
	public static final String AS_SETCONTROL = "ASSetControl";
	public static final String LM_INDICATION = "licenseMgrIndication";
	public static final String SESSIONCONFIRM_WEBCHAT_TO_CUST = "sessionConfirmWebchatToCust";
	/**
	 * These event names contain spaces or underscores, and that text has to be kept exactly as
	 * written wherever they are compared.
	 */
	public static final String SET_CHAT_TYPING_STATE = "set chat typing status";
	public static final String UPDATE_AUTO_NBR_CUSTOMER_UI = "update AutoNbr CustomerUI";
	public static final String SEND_SYSINFO_MESSAGE = "send sysInfo message";
	public static final String SET_NBR_TOKEN_AND_TIMESTAMP = "set_nbr_token";
	public static final String SET_NBR_START_TIME = "set_nbr_start_time";
	public static final String MRI_CHANGE = "MeetingParameterChange";
	public static final String TELEPHONY_CUSTOMER_JOIN = "TelephonyCustomerJoin";
	public static final String TELEPHONY_CUSTOMER_LEAVE = "TelephonyCustomerLeave";
	public static final String NOTIFY_DO_CALL_BACK = "NotifyPrimaryCustomerCallBack";
	public static final String SEND_CALL_BACK_AFTER_CLIENT_JOIN = "SendCallBackAfterClientJoin";

	public static final String CHANGE_SESSION_TYPE = "ChangeSessionType";
	public static final String NOTIFY_VIEWER_SET_ANNOTATION_STATUS = "NotifyViewerSetAnnotationStatus";
	public static final String NOTIFY_HOST_STOP_NBR = "NotifyHostStopNBR";

	/****************************** value defination of user data message type. ******************************/
	public static final int MESS_TYPE_BASE = 1000;
	/**
	 * All user-data message types here lie between 1010 and 1136, above MESS_TYPE_BASE (1000). For
	 * example, NBR_REQUEST is 1123, that is 1000 + 123. The values are not in declaration order,
	 * so a new code must be checked against the whole list rather than only its neighbours.
	 */
	public static final int NBR_REQUEST = 1123;
	public static final int NBR_CONFIRM = 1124;
	public static final int CI_CUSTOMER_INFORMATION = 1121;
	public static final int CI_CUSTOMER_INFORMATION_ALLOW = 1122;

	/**
	 * The check codes run contiguously from 1130 to 1136, so the next free value in this run is
	 * 1137.
	 */
	public static final int CHECK_RESPONDED = 1130;
	public static final int CHECK_CUSTOMER_STATUS = 1131;
	public static final int CHECK_NBR_EXCEED_FOR_SITE = 1132;
	public static final int CHECK_NBR_EXCEED_FOR_USER = 1133;
	public static final int CHECK_WARNING_ANNOTATION = 1134;
	public static final int CHECK_WARNING_STOP_NBR = 1135;
	public static final int CHECK_WARNING_CUSTOMER_HAS_STOP_NBR = 1136 ;

	/**
	 * Within the view/control requests, the numbers are not sequential: DS_REQUEST_VIEW is 1016
	 * while DS_REQUEST_CONTROL is 1015, and the AS requests jump from 1019 to 1060.
	 */
	public static final int DS_REQUEST_VIEW = 1016;
	public static final int DS_REQUEST_CONTROL = 1015;
	public static final int DS_SHOW_VIEW = 1012;
	public static final int DS_GIVE_CONTROL = 1011;

	public static final int AS_REQUEST_VIEW = 1019;
	public static final int AS_REQUEST_CONTROL = 1060;
	public static final int AS_SHOW_VIEW = 1070;
	public static final int AS_GIVE_CONTROL = 1080;
	public static final int AS_BROWSING_VIEW = 1081;
	public static final int AS_BROWSING_CONTROL = 1082;

	public static final int DS_REQUEST_VIEW_CONFIRM = 1090;
	public static final int DS_REQUEST_CONTROL_CONFIRM = 1010;
	public static final int DS_SHOW_VIEW_CONFIRM = 1040;
	public static final int DS_GIVE_CONTROL_CONFIRM = 1030;

	public static final int AS_REQUEST_VIEW_CONFIRM = 1013;
	public static final int AS_REQUEST_CONTROL_CONFIRM = 1014;
	public static final int AS_SHOW_VIEW_CONFIRM = 1020;
	public static final int AS_GIVE_CONTROL_CONFIRM = 1010;

	public static final int NO_CUSTOMER = 1017;

	public static final int FS_REQUEST = 1018;
	public static final int FS_CONFIRM = 1050;

	/**
	 * Customer display codes run contiguously from 1020 to 1027.
	 */
	public static final int CUSTOMER_JOIN_SHOW = 1020;
	public static final int CUSTOMER_LEAVE_SHOW = 1021;
	public static final int CUSTOMER_DECLINE = 1022;
	public static final int SHOW_CUSTOMER_CLOSE_CHAT = 1023;
	public static final int SESSION_OPTIONS = 1024;
	public static final int JOIN_SESSION_FAIL = 1025;
	public static final int CONF_TERMINATE_MESS = 1026;
	public static final int FSF_OPTIONS = 1027;

	public static final int INBOUND_TRANSFERFILE = 1100;

	/* app share session type */
	public static final int AP_SOFTWARE_SESSION_DATA = 0;
	/**
	 * App-share session data types use 0, 2 and 3, and leave 1 unassigned.
	 */
	public static final int AP_DESKTOP_SESSION_DATA = 2;
	public static final int AP_WEB_SESSION_DATA = 3;

	public static final int EMX_FLAG = 2;

	/* for command line options */
	public static final int CSR_REQUESTAPPVIEW = 4;
	/**
	 * Command-line option codes run contiguously from 4 to 28 (25 values), so 0 to 3 are not
	 * options in this group.
	 */
	public static final int CSR_SHOWAPPVIEW = 5;
	public static final int CSR_REQUESTAPPCONTROL = 6;
	public static final int CSR_GIVEAPPCONTROL = 7;
	public static final int CSR_REQUESTDESKVIEW = 8;
	public static final int CSR_SHOWDESKVIEW = 9;
	public static final int CSR_REQUESTDESKCONTROL = 10;
	public static final int CSR_GIVEDESKCONTROL = 11;
	public static final int CSR_SENDEMAILINVITE = 12;
	public static final int CSR_CHAT = 13;
	public static final int CSR_VIDEO = 14;
	public static final int CSR_TRANSFERFILE = 15;
	public static final int CSR_SESSIONOPTIONS = 16;
	public static final int CSR_RECORDSESSION = 17;
	public static final int CSR_TRANSFERSESSION = 18;
	public static final int CSR_AUTORECORDSESSION = 19;
	public static final int CSR_REMOTEPRINT = 20;
	public static final int CSR_TRANSFERFROMSHARE = 21;
	public static final int CSR_SHARINGVIEWFITCONFIG = 22;
	public static final int CSR_SHARINGVIEWFITCONFIG2 = 23;
	public static final int CSR_SHARINGCOLOR = 24;
	public static final int CSR_SCREENSAMPLING = 25;
	public static final int CSR_FSADMODE = 26;
	public static final int CSR_FSBAMODE = 27;
	public static final int CSR_JAVADISPLAYMODE = 28;

	/**
	 * The outbound auto codes reuse 16 to 19, the same numbers as CSR_SESSIONOPTIONS through
	 * CSR_AUTORECORDSESSION. A value of 17 therefore means OUTBOUND_AUTO_VIEW_DESK or
	 * CSR_RECORDSESSION depending on where it was read.
	 */
	public static final int OUTBOUND_AUTO_VIEW_APP = 16;
	public static final int OUTBOUND_AUTO_VIEW_DESK = 17;
	public static final int OUTBOUND_AUTO_CONTROL_APP = 18;
	public static final int OUTBOUND_AUTO_CONTROL_DESK = 19;

	/**
	 * Encryption codes 20 and 21 coincide with CSR_REMOTEPRINT and CSR_TRANSFERFROMSHARE.
	 * ENCRYPTION_E2E is declared first but has the larger value.
	 */
	public static final int ENCRYPTION_E2E = 21;
	public static final int ENCRYPTION_PKI = 20;

	/**
	 * Tab identifiers are display-style words, compared as exact strings.
	 */
	public static final String TAB_TOOL = "Tool";
	public static final String TAB_DESKTOP = "Desktop";
	public static final String TAB_APP = "Application";
	public static final String TAB_SESSION = "Session";

	/* for softconsole info transfer */
	public static final int PDU_INFO_TO_OTHER = 0x01;
	/**
	 * PDU codes are written in hex and lie between 0x01 and 0x3D, except PDU_CUSTOMER_CLOSE_CHAT,
	 * which is -1. Several values in that range are unused (0x08, 0x0E to 0x12, 0x1E, 0x1F, 0x23,
	 * 0x2D, 0x32 to 0x35, 0x38, 0x3A, 0x3B), and the list is not in numeric order, so search the
	 * whole block before picking a new code.
	 */
	public static final int PDU_INFO_TO_JOINED = 0x02;
	public static final int PDU_CHANGE_ASSISTANCE = 0x03;
	public static final int PDU_REQUEST_SESSION = 0x04;
	public static final int PDU_CONFIRM_SESSION = 0x05;
	public static final int PDU_SESSION_OPTION = 0x06;
	public static final int PDU_REBOOT = 0x07;
	public static final int PDU_REBOOT_CONFIRM = 0x09;
	public static final int PDU_REQUEST_SYSINFO = 0x0A;
	public static final int PDU_SYSINFO_REPLY = 0x0B;
	/**
	 * This is the only negative PDU code; it sits outside the positive range used by every other
	 * PDU.
	 */
	public static final int PDU_CUSTOMER_CLOSE_CHAT = -1;
	public static final int PDU_TRANS_QUEUE = 0x0C;
	public static final int PDU_RP_SUPPORT = 0x0D;
	public static final int PDU_APPSHARE_ANNOTATION_STATUS = 0x13;
	public static final int PDU_AS_REQUEST_RC = 0x14;
	public static final int PDU_SYS_INFO_TRANS_BEGIN = 0x15;
	public static final int PDU_SYS_INFO_SEGMENT = 0x16;
	public static final int PDU_SYS_INFO_TRANS_END = 0x17;
	public static final int PDU_CHECK_VIDEO_REQUEST = 0x18;
	public static final int PDU_CHECK_VIDEO_CONFIRM = 0x19;
	public static final int PDU_ONECLICK_APPROVE = 0x1a;
	public static final int PDU_APPROVE_FLAG = 0x1b;
	public static final int PDU_SHOW_SESSION_INACTIVE_PROMPT = 0x1c;
	public static final int PDU_WEBACD_TRANSFER = 0x1d;
	public static final int PDU_CUST_END_SESSION = 0x24;
	public static final int PDU_WEBCHAT_JOIN = 0x27;
	public static final int PDU_POSITION_IN_QUEUE = 0x28;
	public static final int PDU_REQUEST_CUSTOMERINFO_FORACD = 0x29;
	public static final int PDU_RESPONSE_CUSTOMERINFO_FORACD = 0x2A;
	public static final int PDU_FORWARD_CUSTOMERINFO_TO_ACD = 0x2B;
	public static final int PDU_NOTIFY_ALL_LEAVE_MEETING = 0x2C;
	public static final int PDU_SESSIONCONFIRM_WEBCHAT_2_CUST = 0x2E;
	public static final int PDU_NOT_SHOW_JOINVOIPDLG_JUSTONCE = 0x2F;
	public static final int PDU_ACD_SHOW_LEAVEMSG = 0x30;
	public static final int PDU_NOTIFY_WEBCHAT_SESSION_END = 0x31;
	public static final int PDU_REMOVE_WEBCHAT = 0x37;
	/**
	 * The VoIP and sound-card PDUs (0x20 to 0x22, 0x25, 0x26) are declared after 0x37, even though
	 * they are smaller than the codes just above them.
	 */
	public static final int PDU_NOTIFY_NO_SOUNDCARD = 0x20;
	public static final int PDU_VOIPSTATUS_TO_OTHERS = 0x21;
	public static final int PDU_NOTIFY_HOST_STOPVOIP = 0x22;

	public static final int PDU_CHECK_SOUNDCARD_REQUEST = 0x25;
	public static final int PDU_CHECK_SOUNDCARD_CONFIRM = 0x26;
	public static final int PDU_UPDATE_CUSTOMER_AUTO_NBR = 0x36;

	public static final int PDU_CALL_ME_BACK_FROM_ENTRY_FORM = 0x39;

	/**
	 * 0x3C and 0x3D are the highest PDU codes defined.
	 */
	public static final int PDU_CHANGE_SC_SESSION_TYPE = 0x3C;
	public static final int PDU_NOTIFY_NO_STOP_NBR = 0x3D;


	/* eMeeting session type */
	public static final int SESSION_AS_GV = 0x01;
	/**
	 * Session types use 0x01 to 0x1E. The AS and DS sets mirror each other four apart; for
	 * example, SESSION_AS_RC 0x04 + 4 = SESSION_DS_RC 0x08. The values 0x15 and 0x1B to 0x1D are
	 * unused. These numbers overlap the PDU codes (0x13 is both SESSION_SYS_INFO and
	 * PDU_APPSHARE_ANNOTATION_STATUS), so the two kinds must not share one field.
	 */
	public static final int SESSION_AS_GC = 0x02;
	public static final int SESSION_AS_RV = 0x03;
	public static final int SESSION_AS_RC = 0x04;
	public static final int SESSION_DS_GV = 0x05;
	public static final int SESSION_DS_GC = 0x06;
	public static final int SESSION_DS_RV = 0x07;
	public static final int SESSION_DS_RC = 0x08;
	public static final int SESSION_RECORD = 0x09;
	public static final int SESSION_VIDEO = 0x0A;
	/**
	 * The declaration order here is B, A, chat, but the numeric order is FTP_B 0x0B, CHAT 0x0C,
	 * FTP_A 0x0D.
	 */
	public static final int SESSION_FTP_B = 0x0B;
	public static final int SESSION_FTP_A = 0x0D;
	public static final int SESSION_CHAT = 0x0C;
	public static final int SESSION_RP = 0x0E;
	public static final int SESSION_FTP = 0x0F;
	public static final int SESSION_AS_FTP = 0x10;
	public static final int SESSION_LOGIN = 0x11;
	public static final int SESSION_VOIP = 0x12;
	public static final int SESSION_SYS_INFO = 0x13;
	public static final int SESSION_ASK_OTHER_JOIN_ASDS = 0x14;
	public static final int SESSION_RECORD_NBR = 0x16;
	public static final int SESSION_ASK_OTHER_JOIN_VOIP = 0x17;
	public static final int SESSION_ASK_OTHER_JOIN_FT = 0x18;
	public static final int SESSION_CO_BROWSING_RV= 0x19;
	public static final int SESSION_CO_BROWSING_RC= 0x1a;
	public static final int SESSION_ASK_OTHER_STOP_NBR = 0x1e;

	/**
	 * Meeting-parameter keys are exact strings. MRI_CALL_BACK_ACTION holds "Telephony_Status", so
	 * its text does not follow its name.
	 */
	public static final String MRI_NBR_STATUS = "NBR_Status" ;
	public static final String MRI_CALL_BACK_ACTION = "Telephony_Status" ;
	public static final String MRI_SESSION_STATUS = "SCSession_Status" ;

	public static final String MRI_NBR2_RECORD_VERSION = "NBR2_RECORD_VERSION" ;
	public static final String MRI_ANNOTATION_STATUS =  "SCAnnotation_Status" ;


	public static final int ONLY_PRIMARY_CSR_AND_CUSTOMER = 2 ;
	/**
	 * This result pair starts at 0, unlike OK/CANCEL at the top, which start at 1.
	 */
	public static final int SC_OK = 0 ;
	public static final int SC_CANCEL = 1 ;



	/**
	 * Recording status codes run 0 to 4, with UNKNOWN at 0, so an unset int reads as unknown.
	 * There are four label strings below against five codes, and none of the labels is named for
	 * UNKNOWN or DISABLED.
	 */
	public static final int NBR_STATUS_UNKNOWN = 0;
	public static final int NBR_STATUS_DISABLED= 1;
	public static final int NBR_STATUS_CONNECTED= 2;
	public static final int NBR_STATUS_DISCONNECTED= 3;
	public static final int NBR_STATUS_RECONNECTING= 4;

	/**
	 * Label text repeats across groups: this "Connected" equals IDS_MEETING_STATUS_CONNECTED under
	 * equals. Each is still a separate constant, so editing one label's text leaves the others
	 * unchanged.
	 */
	public static final String NBR_LAB_STATUS_CONNECTED = "Connected";
	public static final String NBR_LAB_STATUS_DISCONNECTED = "Disconnected";
	public static final String NBR_LAB_STATUS_NOTCONNECTED = "Not Connected";
	public static final String NBR_LAB_STATUS_RECONNECTING = "Reconnecting";

	//define dt client state
	public static final int DTAppClientState_IDLE       = 0;
	/**
	 * Client states run 0 to 4, so an unset int reads as IDLE.
	 */
	public static final int DTAppClientState_PENDING    = 1;
	public static final int DTAppClientState_RUNNING    = 2;
	public static final int DTAppClientState_CLOSING    = 3;
	public static final int DTAppClientState_RECOVERING = 4;

	/**
	 * Telephony speaker states run 0 to 3. TS_NOTELE (3) equals TELEPHONY_CONNECTED (3) below, so
	 * the two groups cannot share one field without ambiguity.
	 */
	public static final int TS_SPEAKING = 0;
	public static final int TS_UNMUTE = 1;
	public static final int TS_MUTE = 2;
	public static final int TS_NOTELE = 3;

	/**
	 * Telephony connection codes start at 3 rather than 0, and run to 5.
	 */
	public static final int TELEPHONY_CONNECTED = 3;
	public static final int TELEPHONY_CONNECTING = 4;
	public static final int TELEPHONY_DISCONNECT = 5;

	/**
	 * The meeting status group has no "Not Connected" entry, unlike the VoIP and telephony groups
	 * that follow.
	 */
	public static final String IDS_MEETING_STATUS_CONNECTED = "Connected";
	public static final String IDS_MEETING_STATUS_DISCONNECTED = "Disconnected";
	public static final String IDS_MEETING_STATUS_RECONNECTING = "Reconnecting";

	public static final String IDS_VOIP_STATUS_CONNECTED = "Connected";
	public static final String IDS_VOIP_STATUS_DISCONNECTED = "Disconnected";
	public static final String IDS_VOIP_STATUS_NOTCONNECTED = "Not Connected";
	public static final String IDS_VOIP_STATUS_RECONNECTING = "Reconnecting";

	public static final String IDS_TELEPHONY_STATUS_CONNECTED = "Connected";
	public static final String IDS_TELEPHONY_STATUS_DISCONNECTED = "Disconnected";
	public static final String IDS_TELEPHONY_STATUS_NOTCONNECTED = "Not Connected";
	public static final String IDS_TELEPHONY_STATUS_RECONNECTING = "Reconnecting";

	/**
	 * The error label includes its trailing "..." as part of the text.
	 */
	public static final String IDS_RECORD_PANEL_STATUS_ERROR = "Error...";
	public static final String IDS_RECORD_PANEL_STATUS_CONNECTED = "Connected";
	public static final String IDS_RECORD_PANEL_STATUS_PAUSE = "Pause";

	/**
	 * Button captions carry padding spaces: "  OK  " has two on each side (6 characters), " Cancel
	 * " has one before and two after (9), and " Close " has one on each side (7). Any equality
	 * test on a caption must include these spaces.
	 */
	public static final String DIALOG_BTN_OK = "  OK  ";
	public static final String DIALOG_BTN_CANCEL = " Cancel  ";
	public static final String DIALOG_BTN_CLOSE = " Close ";

	public static final String DIALOG_INVITE_CALLIN_TITLE = "Invite Others to Join Phone Call";
	public static final String DIALOG_CALLBACK_TITLE = "Join Phone Call";
	/**
	 * Tips written as <html> text break lines with <BR> tags rather than newline characters, and
	 * they end with a trailing <BR>.
	 */
	public static final String DIALOG_CALLBACK_TIP = "<html>Please enter the phone number at which you want to receive a <BR>call back.<BR></html>";
	public static final String DIALOG_CALLBACK_TIPCMB = "<html>Customer has initiated a Call-Me-Back session. Please enter the <BR>phone number at which you want to receive a call back.<BR></html>";
	/**
	 * The escaped quotes put a literal "1" into the label text.
	 */
	public static final String DIALOG_CALLBACK_CHECKBOX = "Join the teleconference without pressing \"1\"";
	public static final String DIALOG_CALLBACK_LABEL_COUNTRY = "Country/Region:";
	public static final String DIALOG_CALLBACK_BUTTON_COUNTRY = "Country/Region...";
	public static final String DIALOG_CALLBACK_LABEL_NUMBER = "Number:";
	public static final String DIALOG_CALLBACK_LABEL_MESSAGE1 = "When you receive a call, press \"1\" to join the teleconference.";
	public static final String DIALOG_CALLBACK_LABEL_MESSAGE2 = "If your phone system cannot send \"1\", select:";
	public static final String DIALOG_CALLBACK_LABEL_MESSAGE3 = "<html>Note: Please make sure that the phone number you entered is <BR>correct and contains the area code.</html>";
	/**
	 * This warning breaks its line with \n instead of <BR>, so it is plain text with two lines
	 * rather than HTML.
	 */
	public static final String DIALOG_CALLBACK_ACTION_WARNING = "Only Domestic callback is enabled. International call back must be\nenabled at the site and user level to select other country code.";

	public static final String DIALOG_CALLBACK_CHECKBOXSAVE = "<HTML>Remember phone number on this computer</HTML>";
	public static final String DIALOG_CALLBACK_LABEL_SELECTPHONE = "Select a phone:";
	public static final String DIALOG_CALLBACK_PHONE_NUMBER = "Phone Number";
	public static final String DIALOG_CALLBACK_RECENT_NUMBER = "-- Recently used numbers --";
	public static final String DIALOG_CALLBACK_MYPROFILE_NUMBER = "-- Phone numbers in my profile --";
	public static final String DIALOG_CALLBACK_NOT_SETUP_NUMBER = "You have not set up phone numbers";
	public static final String DIALOG_CALLBACK_NONE_NUMBER = "None";
	public static final String DIALOG_CALLBACK_OFFICE_PHONE = "Office phone";
	public static final String DIALOG_CALLBACK_CELL_PHONE = "Cell phone";
	/**
	 * These two names are lower case, unlike the rest of the dialog constants, and have to be
	 * referenced exactly as spelled.
	 */
	public static final String dialog_callback_clear_phone_title = "Clear Phone Numbers";
	public static final String dialog_callback_clear_phone_message = "<html>Remove all the phone numbers stored on this computer? <BR>The information will be lost permanently.<BR></html>";
	/**
	 * The combo-box entries repeat the text of the recent, profile, none, office and cell
	 * constants above. They are independent fields, so changing one text does not change its twin.
	 */
	public static final String DIALOG_CALLBACK_COMBOBOX_PROFILE = "-- Phone numbers in my profile --";
	public static final String DIALOG_CALLBACK_COMBOBOX_NOPROFILE = "You have not set up phone numbers";
	public static final String DIALOG_CALLBACK_COMBOBOX_RECENTLY = "-- Recently used numbers --";
	public static final String DIALOG_CALLBACK_COMBOBOX_NORECENTLY = "None";
	public static final String DIALOG_CALLBACK_COMBOBOX_LABELOFFICE = "Office phone";
	public static final String DIALOG_CALLBACK_COMBOBOX_LABELCELL = "Cell phone";

	/**
	 * Each telephony marker is three whitespace characters built from U+2002 (en space) and U+2003
	 * (em space). The markers look blank when displayed but differ in where the em space sits, so
	 * equals tells them apart.
	 */
	public static final String TEL_MUTE = "\u2002\u2002\u2002";
	public static final String TEL_CONNECT = "\u2002\u2002\u2003";
	public static final String TEL_DISCONNECT = "\u2002\u2003\u2002";

}
