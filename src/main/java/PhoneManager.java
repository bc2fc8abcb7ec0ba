/*
 * Runs the client side of a telephony session. enrollSession loads an ITClient implementation by
 * reflection and initializes it with this object as its sink. The client then calls back into
 * InitializeConfirm, OnRosterChanged, OnMonitorEventIndication, OnCallInNumberChanged and
 * OnSSREvent. Roster inserts, changes and deletes are mapped onto SCUserInfo records in the
 * SCModel, phone-only attendees are kept in a local vector, and the host sends numbered customer
 * notices through model.sendNotifyCustomerCallBack. The remaining methods send SSR PDUs that drive
 * NBR recording, open the call-back, call-in and invite dialogs, and parse configuration strings
 * into the country code, area code, call-out number and TS number.
 */
import com.daltadex.scclient.CallBackPhoneListMgr;
import com.daltadex.scclient.Parameters;
import com.daltadex.scclient.PhoneCallBackDlg;
import com.daltadex.scclient.PhoneCallInDlg;
import com.daltadex.scclient.SCKey;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.ServicePhoneMgr;
import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Both a telephony sink and a message handler. An instance built with the three-argument
 * constructor serves the telephony side. An instance built around a Component has no model, view
 * or controller, so of its methods only processMessage applies.
 */
public class PhoneManager extends ServicePhoneMgr implements ITCliSink, DBM_SINK
{
    /**
     * Swing component that processMessage enables, shows or re-icons. It is set only by the
     * Component constructor and cleared by a "Close" message.
     */
    Component       m_component;
    DBM             m_message = null;

    private SCModel model;
    private SCView view;
    private SCControler controle;
    private int sessionHandle;
    /**
     * SCUserInfo records made in addUser for roster attendees with no matching model user.
     * getPurePhoneUser searches them by their telephony attendee id.
     */
    private Vector purePhoneUser = new Vector();
    /**
     * Created lazily in enrollSession. While it is null, each request method logs or returns a
     * failure value and does not throw.
     */
    private ITClient telephone;
    private String callBackDialogInfo;
    /**
     * The part of callBackDialogInfo after its first ';', or the whole string when there is no
     * ';'. getCallBackPhoneListMgr passes it to the phone list manager.
     */
    private String callBackNumberList;
    private boolean callBackRememberFlag;
    private boolean teleNeedNotPress1;
    /**
     * These three parts make up the address that callMeBack dials. countryCode starts from
     * MajorCountryCode in teleConfParam, and initCountryCode can replace all three from the
     * comma-separated call-out number.
     */
    private String countryCode;
    private String areaCode;
    private String callOutNo;
    /**
     * '%' and '#' mark where setTollNumber and setTollFreeNumber cut a dial-in number. "##" and
     * "###" frame the TS number inside the call-in string.
     */
    public static final String PHONE_SEPARATOR = "%";
    public static final String DOUBLE_PHONE_SEPARATOR = "%%";
    public static final String ACCESS_CODE_SEPARATOR = "#";
    public static final String TS_BRANDABLE_LABEL = "##";

    public static final String NEW_FEATURE_SEPARATOR = "###";
    public static final String NAME_CODE_SEPARATOR = ":";

    /**
     * Parsed from the call-in string by setCallInNoAndCode and left at 0 until a parse succeeds.
     * It is passed with every sendNotifyCustomerCallBack and to the call-in dialogs.
     */
    private int TSNo = 0;
    /**
     * Attendee id from an insert record with m_nReq == 2 on a non-host client. fetchMsg resets it
     * to 0 when a "08" event arrives for that attendee.
     */
    private int privateTalkerAttendeeId = 0;
    private boolean initialized;
    private boolean enrolled;
    /**
     * Becomes true only at the end of a successful InitializeConfirm. It gates every NBR request
     * and the enabled state posted for the voice call button.
     */
    private boolean isTelephonyReady;
    /**
     * True while the local node's own roster record is present. addUser sets it and removeUser
     * clears it, and addUser reads it to decide whether to pop the call-back dialog.
     */
    private boolean isJoin;
    private boolean isPressOne;
    private boolean isGlobalCallBack;

    public int m_state;
    public int m_phone_status = 0;
    private boolean phoneCallReady;

    /**
     * Semicolon-separated key=value text from the parameters, read through parseParamConf.
     */
    private String teleConfParam;
    private String m_TFreeInNumber;
    private String m_TInNumber;
    private String m_strInternational;
    /**
     * Built once by showCallBackDialog and reused until handleClose drops it. connectRequest reads
     * its fields, so it must exist before connectRequest runs.
     */
    private PhoneCallBackDlg callBackDlg;
    private PhoneCallInDlg callInDlg;
    private PhoneCallInDlg inviteDlg;
    private CallBackPhoneListMgr phoneListMgr;
    /**
     * Last call-in string of three or more characters. It is used when the call-in and invite
     * dialogs are built.
     */
    private String callinString;
    /**
     * Stays true until callMeBack runs. addUser uses it to keep an entry-form user's dialog from
     * popping before a call-back has been asked for.
     */
    private boolean notCallMeBack = true;

    public void dumpMess(String message)
    {
        // Tags each log line with the runtime class name, so subclasses log under their own name.
        StringUtil.dumpMessage(this.getClass().getName(), message);
    }

    public PhoneManager(SCControler controle, SCModel model, SCView view)
    {
        this.controle = controle;
        this.model = model;
        this.view = view;
        // The model's parameters must be available here, because initializeParam reads them at
        // once.
        initializeParam();
    }

    public PhoneManager(Component component)
    {
        // Only the component is stored. The model, view and controller stay null.
        m_component = component;
    }

    //application env initialization

    public void initializeParam()
    {
        // Guard so that repeated calls do not re-read the parameters or overwrite values set since
        // the first call.
        if (initialized)
        {
            return;
        }
        teleConfParam = model.getParams().getTeleConfParam();
        callBackDialogInfo = model.getParams().getCallBackDialogInfo();
        callBackRememberFlag = model.getParams().callBackRememberFlag();
        // Initial country code from teleConfParam, e.g. "MajorCountryCode=44;..." gives "44". The
        // next call may replace it.
        countryCode = parseParamConf(teleConfParam, "MajorCountryCode", ";");
        callOutNo = model.getParams().getCallOutNumber();
        // Runs after countryCode and callOutNo are loaded, because it overwrites them when the
        // call-out number holds comma-separated parts.
        initCountryCode();

        // Splits the dialog info into the press-1 flag and the call-back number list before any
        // dialog or list manager reads them.
        setCallBackDlgInfo(callBackDialogInfo);
        initialized = true;
    }

    public boolean enrollSession(GCC_Node_Controller_SAP pGCCSap,
                                 int nLUID, int dwTimeout, int dwReserved1, String strAnonymous,
                                 String strLogonUserName, int bServerLog, int dwReserved2)
    {
        dumpMess("now enroll Telephony session...");
        // enrolled is set even when Initialize returns nonzero, so every later call returns true
        // at once without running Initialize again.
        if (enrolled) return true;
        // Readiness is cleared here and restored only by InitializeConfirm, so NBR requests are
        // refused between enrolling and confirmation.
        isTelephonyReady = false;
        if (telephone == null)
        {
            try
            {
                // The implementation is looked up by its simple name in the default package. Any
                // reflection failure leaves telephone null, and the method returns false before
                // anything else is touched.
                telephone = (ITClient)Class.forName("TCliImpl").newInstance();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                telephone = null;
            }
            if (telephone == null)
            {

                dumpMess(" Load class failed:TCliImpl");
                return false;
            }
        }

        // The enroll flag is always 14, from getEnrollFlag.
        telephone.SetEnrollFlag(getEnrollFlag());
        int nRet = telephone.Initialize(this, pGCCSap, nLUID, dwTimeout, dwReserved1, strAnonymous, strLogonUserName, bServerLog, dwReserved2);

        if (nRet != 0)
        {
            dumpMess("Init DTClient error:" + nRet);
        }

        enrolled = true;
        // The session handle is the dwReserved2 argument as passed in, recorded whether Initialize
        // succeeded or not.
        sessionHandle = dwReserved2;
        dumpMess("now enroll Telephony session...sessionHandle ==" + this.sessionHandle);
        return nRet == 0;
    }

    public int InitializeConfirm(int nStatus)
    {
        if (telephone == null)
        {
            dumpMess("telephony is null");

            return -1;
        }

        int errorAttendeeID = 0;
        int attendeeID = 0;
        int userName = 0;
        String strUserName = "";
        int nodeID = model.getUserNodeID();
        SCUserInfo currentUser = model.getUserInfo(nodeID);
        // A missing local user is only logged. The assignment below then sends ids 0 and an empty
        // name.
        if (currentUser == null)
        {
            dumpMess("InitializeConfirm errorAttendeeID currentUser ==null");
        }
        if (currentUser != null)
        {
            errorAttendeeID = currentUser.getAttendeeID();
            attendeeID = currentUser.getAttendeeID_Tele();
            userName = currentUser.getUserID();
            strUserName = currentUser.getUserName();
            dumpMess("InitializeConfirm errorAttendeeID==" + errorAttendeeID + ":attendeeID==" + attendeeID + ":userLogID ==" + userName + ":userName=" + strUserName);
        }
        int nResult = telephone.AsignAttendeeID(attendeeID, nodeID, userName, strUserName);
        // On failure this returns before isTelephonyReady is set, so the NBR methods and the voice
        // button stay disabled.
        if (nResult != 0)
        {
            dumpMess(" AsignAttendeeID return: " + nResult);
            return -1;
        }

        // In call-back entry-form mode, a host opens the call-back dialog as soon as telephony is
        // confirmed.
        if (model.getParams().getCallBackEntryForm())
        {
            boolean isdialogautopop = false;
            if (model.getParams().isInboundSession() && model.getParams().isFromEntryForm() && model.getParams().getHostRole() == SCKey.SC_CUSTOMER)
            {
                isdialogautopop = true;
            }
            if (model.isHost())
            {
                showCallBackDialog((Frame)controle.getMainFrame());
            }
        }
        // In other modes, a host notifies the current webchat user with code 2 if that user has no
        // bound user.
        if (!model.getParams().getCallBackEntryForm())
        {
            if (model.isHost())
            {
                SCUserInfo currentWebchatUser = model.getWebchatUser();
                if (currentWebchatUser != null)
                {
                    //判断呼入用户是否已经绑定
                    if (model.getHasBindUser(currentWebchatUser.getUserID(), currentWebchatUser.getNodeID()) == null)
                    {
                        //非对称模式下对话框显示
                        model.sendNotifyCustomerCallBack(currentWebchatUser.getNodeID(), getTSNo(), 2);
                    }
                }
            }
        }

        isTelephonyReady = true;
        NBRManager pNBR = controle.getNBRManager();
        // If the NBR manager already reports recording, its current status is replayed through
        // WbxSetNBRStatus. Status 0, for example, reaches startNBR, which can pass its guards now
        // that readiness is set.
        if (pNBR != null && pNBR.getIsNBRRecording())
        {
            WbxSetNBRStatus(pNBR.getNbrStatus(), 0);
        }
        controle.setTelephonyStatus();
        //update Join Telephony button
        DBM msg = new DBM("UIVoiceCallButton", "setEnabled").addParameter("enabled", isTelephonyReady);
        // For a CSR the same enable message also goes to the CSR copy of the button.
        if (model.isCSR())
        {
            msg.addDestination("UIVoiceCallButtonCSR");
        }
        DB.currentDB().postMessage(msg);
        // An entry-form customer in call-back mode gets a disable message posted after the enable,
        // so the button stays off until callMeBack turns it on again.
        if (isCallBack() && isFromEntryFormCustomer())
        {
            DBM disabledMsg = new DBM("UIVoiceCallButton", "setEnabled").addParameter("enabled", false);
            DB.currentDB().postMessage(disabledMsg);
        }
        dumpMess("*********telephony initialized confirm!");
        return 0;
    }

    public int OnMonitorEventIndication(TCliEvent parameter)
    {
        dumpMess("OnMonitorEventIndication");
        fetchMsg(parameter);
        SCUserInfo currentUser = model.getUserInfo(model.getUserNodeID());
        if (currentUser == null)
        {
            return 0;
        }
        if (parameter.m_dwUserId == currentUser.getAttendeeID_Tele())
        {
            view.changeTelephonyIcon(parameter.m_dwUserId);
        }
        return 0;
    }

    public int OnRosterChanged(int nUpdateType, TCliApeRecord pRecord)
    {
        dumpMess("OnRosterChanged with the type:" + nUpdateType);
        if (pRecord == null)
        {
            return -1;
        }
        int nRet = -1;
        // 0 = insert, 1 = modify, 2 = delete
        switch (nUpdateType)
        {
        case 0:
            // Inserts with m_nReq equal to 2 are treated as a private-talk request and are not
            // added as users.
            if (pRecord.m_nReq != 2)
            {
                nRet = addUser(pRecord);
            }
            else
            {
                nRet = talkWithHost(pRecord);
            }
            break;
        case 1:
            nRet = modifyUser(pRecord);
            break;
        case 2:
            nRet = removeUser(pRecord);
            break;
        }
        return nRet;
    }

    public int OnCallInNumberChanged(String strNumber)
    {
        dumpMess("OnCallInNumberChanged ........");
        if (strNumber == null || strNumber.length() < 3)
        {
            closeDlg();
            return 0;
        }
        else
        {
            callinString = strNumber;
            dumpMess("The telephony number is:" + strNumber);
            setCallInNoAndCode(strNumber);
            if (model.isHost())
            {
                SCUserInfo currentWebchatUser = model.getWebchatUser();
                if (currentWebchatUser != null)
                {
                    //判断呼入用户是否已经绑定
                    if (model.getHasBindUser(currentWebchatUser.getUserID(), currentWebchatUser.getNodeID()) == null)
                    {
                        int nodeId = currentWebchatUser.getNodeID();
                        //非对称模式下话务条件提示
                        model.sendNotifyCustomerCallBack(nodeId, getTSNo(), 5);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sink callbacks with no handling here. Each returns 0 and ignores its arguments.
     */
    public int OnSubConfChanged(String pszConfInfo)
    {
        return 0;
    }

    public int OnSubConfEvent(TCliPDU_Data_SubConf pSubConf)
    {
        return 0;
    }

    public int OnSSMEvent(int dwEventType, int dwParam1,
                          int dwParam2, int dwParam3, int dwParam4, byte[] aData)
    {
        return 0;
    }

    public int OnSSREvent(TCliPDU_Data_SSR pSSR)
    {
        // Forwards to the controller's NBR manager, which must exist by the time SSR events
        // arrive.
        controle.getNBRManager().OnSSREvent(pSSR);
        return 0;
    }

    public int OnABEvent(TCliPDU_Data_AB pAB)
    {
        return 0;
    }

    public int SSRRequest(TCliPDU_Data_SSR pSSR)
    {
        if (telephone == null)
        {
            return -1;
        }
        return telephone.SSRRequest(pSSR);
    }

    public boolean connectTelephony()
    {
        TCliPDU_Data_SSR pdu = new TCliPDU_Data_SSR();
        String addinfo = "";
        Parameters p = model.getParams();
        addinfo += ("primaryIP=" + p.getNBRPrimaryIP() + ";");
        addinfo += ("primaryMP=" + p.getNBRPrimaryMP() + ";");
        addinfo += ("secondaryIP=" + p.getNBRSecondaryIP() + ";");
        addinfo += ("secondaryMP=" + p.getNBRSecondaryMP() + ";");
        addinfo += ("primaryBUIP=" + p.getNBRPrimaryBUIP() + ";");
        addinfo += ("primaryBUMP=" + p.getNBRPrimaryBUMP() + ";");
        addinfo += ("secondaryBUIP=" + p.getNBRSecondaryBUIP() + ";");
        addinfo += ("secondaryBUMP=" + p.getNBRSecondaryBUMP());
        dumpMess("send Connect to telephomy,data=" + addinfo);

        // connect event
        pdu.m_dwEventType = 10;
        pdu.m_dwRef1 = 0;
        pdu.m_dwRef2 = 0;
        pdu.m_dwRef3 = 180;

        // String.getBytes() with no argument encodes in the platform default charset, and the
        // length field is set to the encoded byte count.
        pdu.m_lpAdditionalData = addinfo.getBytes();
        pdu.m_dwAdditionalDataLen = pdu.m_lpAdditionalData.length;
        return SSRRequest(pdu) == 0;
    }

    public int WbxSetNBRStatus(int status, int nResult)
    {
        // 0 = recording, 1 = stopped, 2 = paused, 3 = resumed
        if (status == 1)
        {
            stopNBR();
        }
        else if (status == 3)
        {
            resumeNBR();
        }
        else if (status == 2)
        {
            pauseNBR();
        }
        else if (status == 0)
        {
            startNBR();
        }
        return 0;
    }

    public void startNBR()
    {
        if (!isTelephonyReady || !model.isHost())
        {
            return;
        }
        connectTelephony();
        TCliPDU_Data_SSR pdu = new TCliPDU_Data_SSR();
        pdu.m_dwEventType = 1;
        pdu.m_dwRef1 = 0;
        pdu.m_dwRef2 = 0;
        pdu.m_dwRef3 = 0;
        pdu.m_lpAdditionalData = ("token=" + controle.getNBRManager().getNbrToken()).getBytes();
        pdu.m_dwAdditionalDataLen = pdu.m_lpAdditionalData.length;
        SSRRequest(pdu);
    }

    public void stopNBR()
    {
        if (!isTelephonyReady || !model.isHost())
        {
            return;
        }
        TCliPDU_Data_SSR pdu = new TCliPDU_Data_SSR();
        // terminate, then disconnect
        pdu.m_dwEventType = 12;
        pdu.m_dwRef1 = 0;
        pdu.m_dwRef2 = 0;
        pdu.m_dwRef3 = 0;

        SSRRequest(pdu);
        pdu.m_dwEventType = 4;
        SSRRequest(pdu);
    }

    public void pauseNBR()
    {
        if (!isTelephonyReady || !model.isHost())
        {
            return;
        }
        TCliPDU_Data_SSR pdu = new TCliPDU_Data_SSR();
        pdu.m_dwEventType = 2;
        pdu.m_dwRef1 = 0;
        pdu.m_dwRef2 = 0;
        pdu.m_dwRef3 = 0;
        SSRRequest(pdu);
    }

    public void resumeNBR()
    {
        if (!isTelephonyReady || !model.isHost())
        {
            return;
        }
        TCliPDU_Data_SSR pdu = new TCliPDU_Data_SSR();
        pdu.m_dwEventType = 3;
        pdu.m_dwRef1 = 0;
        pdu.m_dwRef2 = 0;
        pdu.m_dwRef3 = 0;
        pdu.m_lpAdditionalData = ("token=" + controle.getNBRManager().getNbrToken()).getBytes();
        pdu.m_dwAdditionalDataLen = pdu.m_lpAdditionalData.length;
        SSRRequest(pdu);
    }


    public int callMeBack(boolean sendToAll)
    {
        notCallMeBack = false;

        if (telephone == null)
        {
            return -1;
        }

        TCliPhoneAddr phoneAddr = new TCliPhoneAddr();
        short bFlash = 0;

        // Sets the 256 flag unconditionally. connectRequest sets the same flag only when the
        // auto-connect box is ticked.
        bFlash = (short)(bFlash + 256);

        phoneAddr.SetValues(countryCode, areaCode, callOutNo, "", bFlash);

        int bHost = 0;
        if (model.isHost())
        {
            bHost = 1;
        }

        // The third argument is 1 for a host and 0 otherwise. A nonzero result is only logged and
        // is handed back to the caller.
        int nRet = telephone.ConnectRequest(phoneAddr, true, (short)bHost);
        dumpMess("nRet is:" + nRet);
        if (nRet != 0)
        {
            dumpMess(" ConnectRequest return:" + nRet);
        }

        if (isCallBack() && isFromEntryFormCustomer())
        {
            DBM msg = new DBM("UIVoiceCallButton", "setEnabled").addParameter("enabled", isTelephonyReady);
            DB.currentDB().postMessage(msg);
        }
        // Join-phone-call is enabled whatever ConnectRequest returned.
        model.setEnableJoinPhoneCall(true);
        return nRet;
    }

    public int connectRequest(boolean sendToAll)
    {
        dumpMess("click call back call button to connect reques*********");
        if (telephone == null)
        {
            dumpMess("telephone is null");
            return -1;
        }
        TCliPhoneAddr phoneAddr = new TCliPhoneAddr();
        short bFlash = 0;
        if (callBackDlg.m_autoConnect != null)
        {
            if (callBackDlg.m_autoConnect.isSelected() == true)
            {
                bFlash = (short)(bFlash + 256);
            }
        }
        // An empty or blank country code shows a warning dialog and returns before any request is
        // made.
        String strCountryCode = callBackDlg.m_country.getText();
        if (strCountryCode.trim().length() == 0)
        {
            String strQuestion = StringUtil.getKeyString("PleaseInputOrSelectCountryCode");
            String strTitle = StringUtil.getKeyString("dialog.title");
            ImageIcon warningicon = ComponentFactory.getImageIcon("warning.gif");
            JOptionPane.showMessageDialog(callBackDlg, strQuestion, strTitle, JOptionPane.WARNING_MESSAGE, warningicon);
            return 1;
        }
        // The typed number passes through the dialog's own parser. If nothing is left, focus goes
        // back to the number field.
        String strPhoneNumber = callBackDlg.parseNumber(callBackDlg.m_number.getText());
        // The area code is always empty here, so the whole typed number travels in the number
        // field.
        String strAreaCode = "";
        if (strPhoneNumber.trim().length() == 0)
        {
            callBackDlg.m_number.requestFocus();
            return 1;
        }
        // The remember and auto-connect choices are stored in the dialog's list manager before the
        // duplicate check, so they are kept even when the request is refused.
        callBackDlg.phoneListMgr.setRememberPhoneNumber(callBackDlg.saveNumberCheckBox.isSelected());
        callBackDlg.phoneListMgr.setTeleNeedNotPress1(callBackDlg.m_autoConnect.isSelected());
        phoneAddr.SetValues(strCountryCode, strAreaCode, strPhoneNumber, "", bFlash);
        SCUserInfo currentUser = model.getUserInfo(model.getUserNodeID());
        // A pure phone user, or a user already connected or connecting, cannot start a second call
        // from the dialog.
        if (isUserConnect(currentUser))
        {
            dumpMess("Connect twice");
            return 1;
        }
        int bHost = 0;
        if (model.isHost())
        {
            bHost = 1;
        }
        // mark as connecting
        currentUser.setPhoneConnectStatus(SCKey.TELEPHONY_CONNECTING);
        int nRet = telephone.ConnectRequest(phoneAddr, true, (short)bHost);
        dumpMess("nRet is:" + nRet);
        if (nRet != 0)
        {
            dumpMess(" ConnectRequest return:" + nRet);
        }
        callBackDlg.handleCloseEvent();
        return nRet;
    }

    public Object processMessage(DBM msg)
    {
        ComponentFactory f = ComponentFactory.getInstance();
        String fileName = "connect.gif";
        ImageIcon connectIcon = ComponentFactory.getImageIcon(fileName);
        f = ComponentFactory.getInstance();
        fileName = "disconnect.gif";
        ImageIcon disconnectIcon = ComponentFactory.getImageIcon(fileName);
        f = ComponentFactory.getInstance();
        fileName = "mute.gif";
        ImageIcon muteIcon = ComponentFactory.getImageIcon(fileName);

        if (msg.getSubject().equals("setEnabled"))
        {
            if (m_component != null)
            {
                m_component.setEnabled(msg.getParameterBoolean("enabled"));
            }
        }
        else if (msg.getSubject().equals("setVisible"))
        {
            if (m_component != null)
            {
                m_component.setVisible(msg.getParameterBoolean("visible"));
            }
        }
        else if (msg.getSubject().equals("Close"))
        {
            // "Close" drops the component and unregisters this handler, so later messages find no
            // component to change.
            m_component = null;
            DB.currentDB().unregister(null, this);
        }
        else if (msg.getSubject().equals("Mute"))
        {
            if (m_component != null && m_component instanceof AbstractButton)
            {
                ((AbstractButton)m_component).setIcon(muteIcon);
            }
        }
        else if (msg.getSubject().equals("Connect"))
        {
            if (m_component != null && m_component instanceof AbstractButton)
            {
                ((AbstractButton)m_component).setIcon(connectIcon);
            }
        }
        else if (msg.getSubject().equals("Disconnect"))
        {
            if (m_component != null && m_component instanceof AbstractButton)
            {
                ((AbstractButton)m_component).setIcon(disconnectIcon);
            }
        }

        return null;
    }

    private int addUser(TCliApeRecord pRecord)
    {
        dumpMess("***************Add telephoney User***************");
        dumpMess("Add telephoney record.attendeeId=" + pRecord.m_dwUserId);
        dumpMess("Add telephoney record.nodeId=" + pRecord.m_dwNodeId);
        dumpMess("Add telephoney record.username=" + pRecord.m_strUserName);
        dumpMess("Add telephoney record.userid=" + pRecord.m_dwUserId);
        dumpMess("when add telephony user param attendTeleId ==" + model.getParams().getAttendeeID_tele());
        // A name starting with '-' is not added as a user. If this client is the host, that
        // attendee also loses speak rights.
        if (pRecord.m_strUserName.charAt(0) == '-')
        {
            if (model.isHost())
            {
                changeUserSpeakPrivilege(pRecord.m_dwUserId, false);
            }
            return 0;
        }
        SCUserInfo currentUser = model.getUserByAttendeeId(pRecord.m_dwUserId);
        // No model user has this attendee id, so a phone-only user is built with the attendee id
        // as user id. It goes both into the local vector and into the model.
        if (currentUser == null)
        {
            dumpMess("*****I'm pure phone user,and ui is null********");
            int nUserId = pRecord.m_dwUserId;
            String strName = pRecord.m_strUserName;
            currentUser = new SCUserInfo();
            currentUser.setAttendeeID_Tele(nUserId);
            currentUser.setPurePhoneUser(true);
            int nSpeakPrivilege = pRecord.m_bCanSpeak ? SCKey.TS_UNMUTE : SCKey.TS_MUTE;
            currentUser.setTeleStatus(nSpeakPrivilege);
            currentUser.setPhoneConnectStatus(SCKey.TELEPHONY_CONNECTED);
            currentUser.setUserID(pRecord.m_dwUserId);
            currentUser.setUserName(strName);
            currentUser.setUserInfo(strName);
            purePhoneUser.addElement(currentUser);
            model.addUser(pRecord.m_dwUserId, currentUser);
        }
        else
        {
            dumpMess("*************ui not null***********");
            // The local node's own record arriving means this client has joined the call, which
            // suppresses the auto-pop dialog further down.
            if (currentUser.getNodeID() == model.getUserNodeID())
            {
                isJoin = true;
            }
            currentUser.setAttendeeID_Tele(pRecord.m_dwUserId);
            currentUser.setPhoneConnectStatus(SCKey.TELEPHONY_CONNECTED);
            int nSpeakPrivilege = pRecord.m_bCanSpeak ? SCKey.TS_UNMUTE : SCKey.TS_MUTE;
            currentUser.setTeleStatus(nSpeakPrivilege);
            model.modifyPhoneUser(pRecord.m_dwUserId, currentUser);

        }

        // Both the new and the existing record are reported as a telephony join.
        model.telephonyCustomerJoin(pRecord.m_dwUserId, currentUser);

        if (model.isHost())
        {
            boolean entryFormUserHasJoined = true;
            if (model.getParams().getCallBackEntryForm())
            {
                SCUserInfo entryFormUser = model.getUserFromEntryForm();
                // If the entry-form user has not been called back yet, code 1 goes to a node id
                // chosen by user kind. A non-webchat user uses its node id and a bound webchat
                // user uses its client id. An unbound webchat user with client type 0 uses its
                // node id, and any other case keeps 0.
                if (entryFormUser != null && !model.getIsCallBackDone())
                {
                    int nodeId = 0;
                    //非webchat
                    if (!entryFormUser.getUserIsWebchat())
                    {
                        nodeId = entryFormUser.getNodeID();
                    }
                    else if (entryFormUser.getUserIsWebchat() && model.getHasBindUser(entryFormUser.getUserID(), entryFormUser.getNodeID()) != null)
                    {
                        //bind
                        nodeId = entryFormUser.getClientID();
                    }
                    else if (entryFormUser.getUserIsWebchat() && model.getHasBindUser(entryFormUser.getUserID(), entryFormUser.getNodeID()) == null && entryFormUser.getClientType() == 0)
                    {
                        //pc webchat
                        nodeId = entryFormUser.getNodeID();
                    }
                    model.sendNotifyCustomerCallBack(nodeId, getTSNo(), 1);
                    // An unbound webchat entry-form user counts as not joined, which holds back
                    // the code 6 notice below.
                    if (entryFormUser.getUserIsWebchat() && model.getHasBindUser(entryFormUser.getUserID(), entryFormUser.getNodeID()) == null)
                    {
                        entryFormUserHasJoined = false;
                    }
                }
            }
            // A joining user of type 1 prompts code 6 to an unbound webchat user who is not
            // connected yet.
            if (currentUser != null && currentUser.getUserType() == 1)
            {
                SCUserInfo webchatUser = model.getWebchatUser();
                if (webchatUser != null)
                {
                    //判断呼入用户是否已经绑定
                    if (model.getHasBindUser(webchatUser.getUserID(), webchatUser.getNodeID()) == null)
                    {
                        if (webchatUser.getPhoneConnectStatus() != SCKey.TELEPHONY_CONNECTED)
                        {
                            if (entryFormUserHasJoined)
                            {
                                int nodeId = webchatUser.getNodeID();
                                //非对称模式下的话务提示
                                model.sendNotifyCustomerCallBack(nodeId, getTSNo(), 6);
                            }
                        }

                    }
                }
            }
            // A joining webchat user with no bound user gets code 3 at its own node.
            if (currentUser != null && currentUser.getUserIsWebchat())
            {
                if (model.getHasBindUser(currentUser.getUserID(), currentUser.getNodeID()) == null)
                {
                    //判断当前用户是否已经绑定
                    int nodeId = currentUser.getNodeID();
                    //非对称模式下的话务提示
                    model.sendNotifyCustomerCallBack(nodeId, getTSNo(), 3);
                }
            }
        }

        if (model.getParams().getCallBackEntryForm())
        {
            //CSR online Auto show called dialog flag
            boolean isdialogautopop = false;
            if (model.getParams().isInboundSession() && model.getParams().isFromEntryForm() && model.getParams().getHostRole() == SCKey.SC_CUSTOMER)
            {
                isdialogautopop = true;
            }
            dumpMess("when call me back ,auto show dialog isHost ==" + model.isHost() + ":isEntryForm =" + isdialogautopop + ": isJoin ==" + isJoin);

            // Non-host clients that are neither an entry-form customer nor already joined get the
            // call-back dialog as soon as any attendee is inserted.
            if (!model.isHost() && !isdialogautopop && !isJoin)
            {
                showCallBackDialog((Frame)controle.getMainFrame());
            }

        }

        if (currentUser != null && model.getUserInfo(model.getUserNodeID()) != null)
        {
            SCUserInfo userLoginUI = model.getUserInfo(model.getUserNodeID());
            // When a type 1 user joins while the local user is neither joined nor connecting, the
            // matching dialog is offered. The call-back dialog takes priority over the call-in
            // dialog.
            if (currentUser.getUserType() == 1 && !isJoin && userLoginUI.getPhoneConnectStatus() != SCKey.TELEPHONY_CONNECTING)
            {
                if (userLoginUI != null && userLoginUI.isFromEntryForm() && model.getParams().getCallBackEntryForm() && notCallMeBack && !model.getIsCallBackDone())
                {
                    // An entry-form user still waiting for a call-back returns here, which also
                    // skips hiding the call-back dialog below.
                    return 0;
                }
                else
                {
                    if (model.getParams().getCallBack() || model.getParams().getCallBackEntryForm())
                    {
                        showCallBackDialog((Frame)controle.getMainFrame());
                    }
                    else if (model.getParams().getCallInToll() || model.getParams().getCallInTollFree())
                    {
                        showCallInDialog((Frame)controle.getMainFrame());
                    }
                }
            }
            int attendeeID_tele = userLoginUI.getAttendeeID_Tele();
            // The local user's own record arriving means the call is up, so an open call-back
            // dialog is hidden.
            if (pRecord.m_dwUserId == attendeeID_tele && callBackDlg != null)
            {
                if (callBackDlg.isVisible())
                {
                    callBackDlg.setVisible(false);
                }
            }
        }

        return 0;
    }

    private int talkWithHost(TCliApeRecord pRecord)
    {
        if (model.isHost())
        {
            return 0;
        }
        privateTalkerAttendeeId = pRecord.m_dwUserId;
        SCUserInfo userInfo = model.getUserInfo(model.getUserNodeID());
        model.modifyPhoneUser(userInfo.getAttendeeID_Tele(), userInfo);
        return 1;
    }

    private int modifyUser(TCliApeRecord pRecord)
    {
        boolean nSpeakPrivilege = pRecord.m_bCanSpeak;
        SCUserInfo currentUser = model.getUserByAttendeeId(pRecord.m_dwUserId);
        if (currentUser == null)
        {
            return -1;
        }

        if (nSpeakPrivilege == true)
        {
            currentUser.setTeleStatus(SCKey.TS_UNMUTE);
        }
        else
        {
            currentUser.setTeleStatus(SCKey.TS_MUTE);
        }

        SCUserInfo cUser = model.getUserInfo(model.getUserNodeID());
        // When the changed user is on the local node, a mute is also copied onto the local user's
        // record. An unmute is not copied here.
        if (cUser.getNodeID() == currentUser.getNodeID())
        {
            if (nSpeakPrivilege == false)
            {
                cUser.setTeleStatus(SCKey.TS_MUTE);
            }
        }

        model.modifyPhoneUser(pRecord.m_dwUserId, currentUser);

        view.changeTelephonyIcon(pRecord.m_dwUserId);
        return 0;
    }

    private int removeUser(TCliApeRecord pRecord)
    {
        SCUserInfo currentUser = getPurePhoneUser(pRecord.m_dwUserId);
        if (currentUser != null)
        {
            dumpMess("I'm pure phone user");
            model.telephonyCustomerLeave(pRecord.m_dwUserId, currentUser);
            purePhoneUser.removeElement(currentUser);
            model.removeUser(pRecord.m_dwUserId);
        }
        else
        {
            currentUser = model.getUserByAttendeeId(pRecord.m_dwUserId);
            if (currentUser != null)
            {
                dumpMess("I'm not pure phone user");
                // Losing the local node's record clears isJoin, so a later insert may show the
                // call-back dialog again.
                if (currentUser.getNodeID() == model.getUserNodeID())
                {
                    isJoin = false;
                }
                currentUser.setPhoneConnectStatus(0);
                currentUser.setTeleStatus(SCKey.TS_NOTELE);

                model.telephonyCustomerLeave(pRecord.m_dwUserId, currentUser);

                model.modifyPhoneUser(pRecord.m_dwUserId, currentUser);
            }
        }
        // The host notifies with code 4 when a webchat user without a bound user leaves. It
        // notifies with code 7 when a type 1 user leaves and the current webchat user has no bound
        // user.
        if (model.isHost())
        {
            SCUserInfo ui = model.getUserByAttendeeId(pRecord.m_dwUserId);
            if (ui != null && ui.getUserIsWebchat())
            {
                //判断当前用户是否已经绑定
                if (model.getHasBindUser(ui.getUserID(), ui.getNodeID()) == null)
                {
                    int nodeId = ui.getNodeID();
                    //非对称模式下的话务提示
                    model.sendNotifyCustomerCallBack(nodeId, getTSNo(), 4);
                }
            }
            if (ui != null && ui.getUserType() == 1)
            {
                SCUserInfo webchatUser = model.getWebchatUser();
                if (webchatUser != null)
                {
                    //判断呼入用户是否已经绑定
                    if (model.getHasBindUser(webchatUser.getUserID(), webchatUser.getNodeID()) == null)
                    {
                        int nodeId = webchatUser.getNodeID();
                        //非对称模式下话务条件提示
                        model.sendNotifyCustomerCallBack(nodeId, getTSNo(), 7);
                    }
                }
            }
        }
        return 0;
    }

    private int getEnrollFlag()
    {
        int toReturn = 0;
        toReturn |= 2;
        toReturn |= 0xc;
        return toReturn;
    }

    public boolean phoneCallReady()
    {
        return phoneCallReady;
    }

    public void setPhoneCallReady(boolean phoneCallReady)
    {
        this.phoneCallReady = phoneCallReady;
    }

    public boolean isEnrolled()
    {
        return enrolled;
    }

    public boolean isTelephonyReady()
    {
        return isTelephonyReady;
    }


    public boolean changeUserSpeakPrivilege(int attendeeID, boolean canSpeak)
    {

        if (telephone == null)
        {
            dumpMess("telephone is null");
            return false;
        }
        int nRet = telephone.ChangeUserSpeakPrivilege(attendeeID, canSpeak);

        if (nRet != 0)
        {
            dumpMess(" ChangeUserSpeakPrivilege return:" + nRet);
        }
        return nRet == 0;
    }

    public boolean leaveTelephony(int attendeeID)
    {
        if (telephone == null)
        {
            dumpMess("telephone is null");
            return false;
        }
        int nRet = telephone.KickoffUser(attendeeID);
        if (nRet != 0)
        {
            dumpMess(" Disconnect return:" + nRet);
            return false;
        }
        return true;
    }


    public void showPhoneCallDialog(Frame parent)
    {
        if (model.getParams().getCallBack() || model.getParams().getCallBackEntryForm())
        {
            showCallBackDialog(parent);
        }
        else
        {
            if (model.getParams().getCallInToll() || model.getParams().getCallInTollFree())
            {
                showCallInDialog(parent);
            }
        }
    }

    public void showCallBackDialog(Frame parent)
    {
        if (callBackDlg == null)
        {
            isPressOne = model.getParams().getTeleNeedNotPress1();
            callBackDlg = new PhoneCallBackDlg(parent, view, this, countryCode, areaCode, callOutNo, isPressOne);
        }
        callBackDlg.toFront();
        callBackDlg.setVisible(true);
    }

    /**
     * <p/>
     * show the in ID,call number.
     *
     * @param parent
     */
    public void showInviteDialog(Frame parent)
    {
        // A visible dialog is only brought to the front. A hidden one is thrown away and rebuilt,
        // so the new one picks up the current callinString and TSNo.
        if (inviteDlg != null)
        {
            if (inviteDlg.isVisible())
            {

                inviteDlg.toFront();
                inviteDlg.show();
                return;
            }
            else
            {
                inviteDlg = null;
            }
        }
        // The trailing true builds the dialog in invite mode. showCallInDialog builds the same
        // class with false.
        inviteDlg = new PhoneCallInDlg(parent, callinString, TSNo, model.getParams(), true);
        inviteDlg.buildInstruction();

    }

    public void closeInviteDlg()
    {

        if (inviteDlg != null)
        {
            if (inviteDlg.isVisible())
            {
                inviteDlg.dispose();
            }
            inviteDlg = null;
        }
    }

    public void showCallInDialog(Frame parent)
    {
        if (callInDlg != null)
        {
            if (callInDlg.isVisible())
            {
                callInDlg.toFront();
                callInDlg.show();
                return;
            }
            else
            {
                callInDlg = null;
            }
        }
        callInDlg = new PhoneCallInDlg(parent, callinString, TSNo, model.getParams(), false);
        callInDlg.buildInstruction();
    }

    public String getTeleConfParam()
    {
        return teleConfParam;
    }

    private void setTollFreeNumber(boolean bTollFreeOnly, String szPayNumber)
    {
        if (szPayNumber == null)
        {
            return; // if null, do nothing
        }

        String number = szPayNumber.trim();
        dumpMess("setTollFreeNumber bTollFreeOnly=" + bTollFreeOnly + ";  number=" + number);
        if (!bTollFreeOnly)
        {
            m_TFreeInNumber = number;
        }
        else
        {
            int endPos = number.indexOf(PHONE_SEPARATOR);
            if (endPos > 0)
            {
                m_TFreeInNumber = number.substring(0, endPos);
            }
            else
            {
                endPos = number.indexOf(ACCESS_CODE_SEPARATOR);
                if (endPos > 0)
                {
                    m_TFreeInNumber = number.substring(0, endPos);
                }
                else
                {
                    m_TFreeInNumber = number.substring(0);

                }
            }
        }
    }

    public String getTollFreeNumber()
    {
        return m_TFreeInNumber;
    }

    private void setTollNumber(String szPayNumber)
    {
        if (szPayNumber == null)
        {
            return; // if null, do nothing
        }

        String number = szPayNumber.trim();
        dumpMess("setTollNumber number=" + number);
        int endPos = number.indexOf(PHONE_SEPARATOR);
        if (endPos > 0)
        {
            m_TInNumber = number.substring(0, endPos);
        }
        else
        {
            endPos = number.indexOf(ACCESS_CODE_SEPARATOR);
            if (endPos > 0)
            {
                m_TInNumber = number.substring(0, endPos);
            }
            else
            {
                m_TInNumber = number.substring(0);

            }
        }
    }

    public String getTollNumber()
    {
        return m_TInNumber;
    }

    public String getInternationalNum()
    {
        return m_strInternational;
    }

    public void handleClose()
    {
        callBackDlg = null;
    }

    public void initCountryCode()
    {
        String callbackNo = model.getParams().getCallOutNumber();
        if (callbackNo == null)
        {
            return;
        }
        if (callbackNo.equals("") || callbackNo.indexOf(",") <= 0)
        {
        }
        else
        {
            Vector rtVec = StringUtil.split(callbackNo, ",", false);
            for (int i = 0; i < rtVec.size(); i++)
            {
                if (i == 0)
                {
                    countryCode = (String)rtVec.elementAt(0);
                    if (countryCode == null)
                    {
                        countryCode = "";
                    }
                }
                if (i == 1)
                {
                    areaCode = (String)rtVec.elementAt(1);
                    if (areaCode == null)
                    {
                        areaCode = "";
                    }
                }
                if (i == 2)
                {
                    callOutNo = (String)rtVec.elementAt(2);
                    if (callOutNo == null)
                    {
                        callOutNo = "";
                    }
                }
            }
        }
        // A country code ending in ',' loses the comma and is reduced to its first run of digits.
        if (countryCode != null && !countryCode.equals(""))
        {
            if (countryCode.endsWith(","))
            {
                countryCode = countryCode.substring(0, countryCode.length() - 1);
                countryCode = getNumber(countryCode);
            }
        }

    }

    public void setCountryCode(String country)
    {
        countryCode = country;
    }

    public String getCountryCode()
    {
        String countryCodeNum = getNumber(countryCode);
        return countryCodeNum;
    }

    public void addPurePhoneUser(SCUserInfo user)
    {
        if (purePhoneUser == null)
        {
            return;
        }
        purePhoneUser.addElement(user);
    }

    public void removePurePhoneUser(SCUserInfo user)
    {
        int nAttendeeId = user.getAttendeeID_Tele();
        SCUserInfo currentUser = getPurePhoneUser(nAttendeeId);
        if (currentUser == null)
        {
            return;
        }
        purePhoneUser.removeElement(user);
    }

    private SCUserInfo getPurePhoneUser(int attendeeId)
    {
        int size = purePhoneUser.size();
        for (int i = 0; i < size; i++)
        {
            SCUserInfo currentUser = (SCUserInfo)purePhoneUser.elementAt(i);
            if (currentUser != null && currentUser.getAttendeeID_Tele() == attendeeId)
            {
                return currentUser;
            }
        }
        return null;
    }

    public String getNumber(String szTel)
    {
        try
        {
            if (szTel == null)
            {
                return "";
            }
            Pattern p = Pattern.compile("\\d{1,30}");
            Matcher m = p.matcher(szTel);
            boolean b = m.find();
            if (b == false)
            {
                return "";
            }
            else
            {
                return m.group();
            }
        }
        catch (Exception ex)
        {
            dumpMess("getNumber(String content) err:" + ex.toString());
            return "";
        }
    }

    //解析带分组的固定电话
    public void setCallInNoAndCode(String numberString)
    {
        // "##" is also found inside "###", so the two positions are compared. In "123##45###x",
        // "##" is at 3 and "###" is at 7, giving TS number 45. In "123###x" both are at 3, and
        // TSNo is left as it was.
        int isTScode = numberString.indexOf(TS_BRANDABLE_LABEL);
        int isNewFeature = numberString.indexOf(NEW_FEATURE_SEPARATOR);

        if (isTScode != isNewFeature && isTScode != -1)
        {

            String tempCode = null;
            if (isNewFeature > -1)
            {
                tempCode = numberString.substring(isTScode + TS_BRANDABLE_LABEL.length(), isNewFeature);
            }
            else
            {
                tempCode = numberString.substring(isTScode + TS_BRANDABLE_LABEL.length());
            }
            // A non-numeric section is only printed as a stack trace, and the previous TSNo stays.
            try
            {
                TSNo = Integer.parseInt(tempCode);
            }
            catch (NumberFormatException exp1)
            {
                exp1.printStackTrace();
            }
        }

    }

    private String fetchMsg(TCliEvent pEvent)
    {
        boolean isError = false;
        String eventString = new String(pEvent.m_szInfo);
        String msg = "";
        dumpMess("strInfo is:" + eventString);
        String subStr = eventString.substring(0, 2);
        if (subStr.equals("01"))
        {//connected
            SCUserInfo currentUser = model.getUserInfo(model.getUserNodeID());
            // Code 01 sets the local user to connecting, and only for that user's own attendee id.
            if (currentUser != null && pEvent.m_dwUserId == currentUser.getAttendeeID_Tele())
            {
                currentUser.setPhoneConnectStatus(SCKey.TELEPHONY_CONNECTING);
            }
        }
        else if (subStr.equals("02"))
        {// connecting
        }
        else if (subStr.equals("03"))
        { //disconnecting
        }
        else if (subStr.equals("04"))
        { //hang up
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.hangup");
        }
        else if (subStr.equals("05"))
        {   //protocol error
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.error");
        }
        else if (subStr.equals("06"))
        {   //timeout
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.timeout");
        }
        else if (subStr.equals("07"))
        {   //no line
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.noline");
        }
        else if (subStr.equals("08"))
        {   //disconnected
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.disconnected");
            // Code 08 also ends a private talk when it concerns the recorded attendee.
            if (pEvent.m_dwUserId == privateTalkerAttendeeId)
            {
                privateTalkerAttendeeId = 0;
            }
        }
        else if (subStr.equals("10"))
        {   //busy
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.busy");
        }
        else if (subStr.equals("11"))
        {   //no answer
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.noanswer");
        }
        else if (subStr.equals("12"))
        {  //invalid phone number
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.invalidno");
        }
        else if (subStr.equals("13"))
        {   //no dial tone
            isError = true;
            msg = StringUtil.getKeyString("telephone.msg.nodialtone");
        }
        SCUserInfo currentUser = model.getUserInfo(model.getUserNodeID());
        if (currentUser != null && isError)
        {
            if (pEvent.m_dwUserId == currentUser.getAttendeeID_Tele())
            {
                currentUser.setPhoneConnectStatus(SCKey.TELEPHONY_DISCONNECT);
                currentUser.setPhoneToolTipStatus(msg);
            }
        }
        return msg;
    }

    public static String getPhoneStatusString(SCUserInfo ui)
    {
        String phoneStatus = "";
        int nPhoneStatus = ui.getPhoneConnectStatus();
        int nTeleStatus = ui.getTeleStatus();
        // connected and muted
        if (nPhoneStatus == SCKey.TELEPHONY_CONNECTED &&
                nTeleStatus == SCKey.TS_MUTE)
        {
            phoneStatus = "\u2002\u2002\u2002";
        }
        // connected
        else if (nPhoneStatus == SCKey.TELEPHONY_CONNECTED)
        {
            phoneStatus = "\u2002\u2002\u2003";
        }
        // connect failed
        else if (nPhoneStatus == SCKey.TELEPHONY_DISCONNECT)
        {

            phoneStatus = "\u2002\u2003\u2002";
        }
        return phoneStatus;
    }


    public void closeDlg()
    {
        if (callBackDlg != null)
        {

            callBackDlg.dispose();
        }
        if (callInDlg != null)
        {
            callInDlg.dispose();
        }
        if (callBackDlg != null && callBackDlg.m_countryCodeDlg != null)
        {

        }
    }

    public boolean hasPureTeleUser()
    {
        if (purePhoneUser != null && purePhoneUser.size() > 0)
        {

            return true;
        }

        return false;
    }

    public boolean getIsJoin()
    {
        return isJoin;
    }

    private int getIntParam(String strParam)
    {
        int rc = 0;
        try
        {
            rc = Integer.parseInt(strParam);
        }
        catch (Exception ex)
        {
            rc = 0;
        }
        return rc;
    }

    private String parseParamConf(String conf, String key, String separator)
    {
        String result = "";
        int pos = conf.indexOf(key);
        if (pos != -1)
        {
            String subTemp = conf.substring(pos + (key + "=").length());
            int subPos = subTemp.indexOf(separator);
            if (subPos != -1)
            {
                result = subTemp.substring(0, subPos);
            }
            else
            {
                result = subTemp;
            }
        }
        return result;
    }

    public int getTSNo()
    {
        return TSNo;
    }

    public boolean isGlobalCallBack()
    {
        isGlobalCallBack = model.getParams().getGlobalCallBack();
        return isGlobalCallBack;
    }

    public void setCallBackDlgInfo(String callBackDialogInfo)
    {
        if (callBackDialogInfo == null || callBackDialogInfo.equals(""))
        {
            return;
        }
        int pos = callBackDialogInfo.indexOf(";");
        if (pos != -1)
        {
            String confStr = callBackDialogInfo.substring(0, pos);
            if (confStr == null || confStr.length() <= 0)
            {
                return;
            }
            // Any value other than 1, including text that does not parse, gives false. The result
            // is written to the parameters as well as the field.
            boolean teleNeedNotPress1 = (getIntParam(confStr) == 1);
            model.getParams().setTeleNeedNotPress1(teleNeedNotPress1);
            this.teleNeedNotPress1 = teleNeedNotPress1;
            callBackNumberList = callBackDialogInfo.substring(pos + 1);
        }
        else
        {
            model.getParams().setTeleNeedNotPress1(false);
            teleNeedNotPress1 = false;
            callBackNumberList = callBackDialogInfo;
        }
    }

    public String getCallBackNumberList()
    {
        return callBackNumberList;
    }

    public boolean getCallBackRememberFlag()
    {
        return callBackRememberFlag;
    }

    public boolean getTeleNeedNotPress1()
    {
        return teleNeedNotPress1;
    }

    public boolean isCallBack()
    {
        return model.getParams().getCallBackEntryForm();
    }

    public void setSessionHandle(int sessionHandle)
    {
        this.sessionHandle = sessionHandle;
    }

    public int getSessionHandle()
    {
        return sessionHandle;
    }

    public boolean isLoginUser()
    {
        return model.isCSR();
    }

    public boolean callBackRememberFlag()
    {
        return model.getParams().callBackRememberFlag();
    }

    public CallBackPhoneListMgr getCallBackPhoneListMgr()
    {
        if (phoneListMgr == null)
        {
            String callBackNumberList = getCallBackNumberList();
            phoneListMgr = new CallBackPhoneListMgr(callBackNumberList);
            phoneListMgr.setLoginUser(isLoginUser());
            phoneListMgr.setRememberPhoneNumber(getCallBackRememberFlag());
            phoneListMgr.setTeleNeedNotPress1(model.getParams().getTeleNeedNotPress1());
            phoneListMgr.initialize();
        }
        return phoneListMgr;
    }

    public String getInitPhoneCountryCode()
    {
        if (countryCode != null && countryCode.length() != 0)
        {
            return countryCode;
        }

        return "1";
    }


    public String getCallOutNumber()
    {
        return countryCode + "-" + callOutNo;
    }

    public boolean isFromEntryFormCustomer()
    {
        if (model.getParams().isInboundSession() && model.getParams().isFromEntryForm() && model.getParams().getHostRole() == SCKey.SC_CUSTOMER)
        {
            return true;
        }
        return false;
    }

    public boolean isUserConnect(SCUserInfo userInfo)
    {
        if (userInfo != null)
        {
            // 3 = connected, 4 = connecting
            if (userInfo.getPurePhoneUser() == true ||
                    userInfo.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED ||
                    userInfo.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTING)
            {
                return true;
            }
        }
        return false;
    }

    public String getMajorCountryCode()
    {
        String majorCountryCode = parseParamConf(teleConfParam, "MajorCountryCode", ";");
        return majorCountryCode;
    }


}
