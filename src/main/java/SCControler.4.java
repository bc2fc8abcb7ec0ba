import com.daltadex.scclient.Controller;
import com.daltadex.scclient.LimitExceededDlg;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SystemForm;
import com.daltadex.scclient.util.SCOptionPane;
import com.daltadex.scclient.util.StringUtil;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JOptionPane;

public class SCControler extends Controller implements ActionListener, VoipConference
{
    private SCView                   view             = null;

    private SCModel                  model            = null;

    private SCChatDialog             chat             = null;

    private Hashtable                messThreads      = new Hashtable();

    private SCAppShare               appShare         = null;

    private SCFileTransfer           scFS             = null;

    private NBRManager               nbrManager       = null;

    private MMVoIPMgr                scVoIP           = new MMVoIPMgr(this);

    private static boolean           applicationMode  = false;

    private javax.swing.JFrame       frame            = null;

    private java.awt.Frame           appletFrame      = null;

    private boolean                  grantAll         = false;

    private boolean                  requestDSView    = false;

    private boolean                  requestASView    = false;

    private boolean                  requestDSControl = false;

    private boolean                  requestASControl = false;

    private boolean                  showDSView       = false;

    private boolean                  showASView       = false;

    private boolean                  giveDSControl    = false;

    private boolean                  giveASControl    = false;

    private boolean                  fileTransfer     = false;

    private boolean                  hostCloseChat    = false;
    
    private boolean                  lunchFSFromShare = false;

    private ArrayList                leftUsers        = new ArrayList();

    private int                      leftCount;

    private String                   windowTitle      = "";

    private SystemForm               systemDialog     = null;

    private java.applet.AppletContext appletCt        = null;

    private boolean                  clientDowning    = false;

    private PhoneManager             phoneMgr         = null;

    private LimitExceededDlg         limitDlg         = null;

    private boolean                  hasShowFeedBack  = false;

    /**
     * Only the first live 1017 thread found is closed; the loop returns right after it.
     */
    private void closeCheckCusotmer()
    {
        for (Enumeration events = messThreads.keys(); events.hasMoreElements();)
        {
            Integer message = (Integer) events.nextElement();
            if (message.intValue() == 1017)
            {
                ShowMessageThread checkThread = (ShowMessageThread) messThreads
                        .get(message);
                if (checkThread != null && checkThread.isAlive())
                {
                    checkThread.setClose(true);
                    checkThread = null;
                    return;
                }
            }
        }
    }

    /**
     * Returns true only when at least one customer exists and, except for Chat, one is selected.
     * With an empty list a single 1017 message thread is kept, so repeated clicks do not stack
     * dialogs.
     */
    private boolean checkCustomer(String type)
    {
        if (model.getCustomerList().size() == 0)
        {
            ShowMessageThread checkThread = (ShowMessageThread) messThreads
                    .get(new Integer(1017));
            if (checkThread != null && checkThread.isAlive())
            {
                return false;
            } else
            {
                String noCusotemr = StringUtil.getKeyString("dialog.nocustomer");
                checkThread = new ShowMessageThread(this, 1017, noCusotemr);
                checkThread.start();
                return false;
            }
        } else
        {
            // Chat can run with no selected customer; other session types need an assisted node ID
            // other than 0.
            if (model.getAssisUserNodeID() == 0 && !type.equals("Chat"))
            {
                String message = StringUtil
                        .getKeyString("dialog.selectcustomer.message");
                String dialogTitle = StringUtil.getKeyString("dialog.title1");
                JOptionPane.showMessageDialog(this.getContent(), message,
                        dialogTitle, -1, null);
                return false;
            } else
            {
                return true;
            }
        }
    }

    /**
     * Switching customers ends every open session, so an active file transfer first asks for
     * confirmation; any answer other than YES keeps the current customer and puts the selection
     * and chat target back.
     */
    private void changeAssistCustomer(int customerId)
    {
        model.setWaitingSessionType(0);
        model.setWaitingCustomerType(0);
        if (fileTransfer)
        {
            String m = StringUtil.getKeyString("dialog.assist.filetransfer");
            String title = StringUtil.getKeyString("dialog.assist");
            int r = JOptionPane.showConfirmDialog(this.getContent(), m, title,
                    JOptionPane.YES_NO_OPTION, -1, null);
            if (r != 0)
            {
                view.resetAssist();
                if (chat != null)
                    chat.setPrimayCustomerToChat(getPrimaryWebchatId(model
                            .getAssisUserNodeID()));
                return;
            }
        }
        // Dialogs and sessions of the old customer are closed before model.changeAssist, so
        // nothing stays bound to the previous customer.
        this.closeRequestDialog();
        this.closeSessionOptions();
        closeAllSessions();
        model.changeAssist(customerId);
        this.restoreButtonStatus();
        if (chat != null)
        {
            chat.setPrimayCustomerToChat(getPrimaryWebchatId(customerId));
        }
        if (systemDialog != null && systemDialog.isVisible())
        {
            systemDialog.dispose();
        }
        // With manual recording, a webchat customer not bound to another user is asked to stop
        // recording with code 0x1e.
        if (nbrManager.getIsNBRRecording()
                && !model.getParams().getIsAutoRecording())
        {
            SCUserInfo customer = model.getUserInfo(customerId);
            if (model.isHost() && customer != null)
            {
                int custNodeID = customer.getNodeID();
                int customerUserID = customer.getUserID();
                SCUserInfo mainCustomerInfo = model.getHasBindUser(
                        customerUserID, custNodeID);
                if (customer.getUserIsWebchat() && mainCustomerInfo == null)
                {
                    model.sendAskOtherStopNBR(custNodeID, 0x1e);
                }
            }

        }
        view.setAssistSystemButton(customerId);
    }

    private void closeAllSessions()
    {
        // The request and permission flags are reset before the handles are closed, so replies
        // arriving late see no pending request.
        this.setShareStatus();
        // A handle of 0 or less means no open session, so nothing is closed for it.
        if (appShare != null && appShare.getSessionHandle() > 0)
        {
            model.closeAppShareSession(appShare.getSessionHandle());
        }
        if (scFS != null && scFS.getSessionHandle() > 0)
        {
            model.closeFSSession(scFS.getSessionHandle());
            scFS.closeSession();
        }
    }

    /**
     * Only the host side tears down the chat window; the session-close flag is set before dispose
     * and disconnect.
     */
    private void closeChatSession()
    {
        if (model.isHost() && chat != null)
        {
            chat.setSessionClose(true);
            chat.dispose();
            chat.disconnect();
        }
    }

    private void processRequest(int button)
    {
        dumpMess("show process request type ====" + button);
        int customerId = model.getAssisUserNodeID();
        SCUserInfo customer = model.getUserInfo(customerId);
        // While the client or a webchat VoIP download is in progress, a webchat customer cannot
        // take requests; any older 1131 thread is closed first so only one wait message shows.
        if ((clientDowning || model.getIsDownloadingForVoIPByWebchat())
                && customer.getUserIsWebchat())
        {
            Enumeration events = messThreads.keys();
            while (events.hasMoreElements())
            {
                Integer message = (Integer) events.nextElement();
                if (message.intValue() == 1131)
                {
                    ShowMessageThread checkThread = (ShowMessageThread) messThreads
                            .get(message);
                    if (checkThread != null && checkThread.isAlive())
                    {
                        checkThread.setClose(true);
                        checkThread = null;
                    }
                }
            }
            String noCustomerStatus = StringUtil
                    .getKeyString("dialog.customerstatus");
            ShowMessageThread askThread = new ShowMessageThread(this, 1131,
                    noCustomerStatus);
            askThread.start();
            return;
        }

        // A pending customer request or pending webchat VoIP blocks a new request until it is
        // answered.
        if (model.getWaitingCustomerType() != 0
                || (model.getIsVoIPPendingForWebchat() && customer
                        .getUserIsWebchat()))
        {
            this.closeRespondDlg();
            String noCustomerStatus = StringUtil
                    .getKeyString("dialog.checkrquest");
            ShowMessageThread askThread = new ShowMessageThread(this, 1130,
                    noCustomerStatus);
            askThread.start();
            return;
        }
        String message = StringUtil.getKeyString("dialog.request");
        dumpMess("processReqest is grant all ===="
                + model.isGrantAll());
        // With grant-all the customer accepts without asking, so no waiting dialog is shown.
        if (!model.isGrantAll())
        {
            ShowMessageThread askThread = new ShowMessageThread(this, button,
                    message);
            askThread.start();
        }
        if (button != 1121&&button != 1123&& button != 18 && button != 1100)
            view.setButtons(-1);
        // Maps each button code to the session type number sent with the request; unknown codes
        // send nothing.
        switch (button)
        {
        case 1011:
            model.sendCSRRequestSession(6);
            break;
        case 1012:
            model.sendCSRRequestSession(5);
            break;
        case 1015:
            model.sendCSRRequestSession(8);
            break;
        case 1016:
            model.sendCSRRequestSession(7);
            break;
        case 1019:
            model.sendCSRRequestSession(3);
            break;
        case 1121:
        case 1123:
            if(button==1121)
                model.sendCSRRequestSession(19);
           else 
        	model.sendCSRRequestSession(22);
            break;
        case 18:
            model.sendCSRRequestSession(18);
            break;
        case 1060:
            model.sendCSRRequestSession(4);
            break;
        case 1070:
            model.sendCSRRequestSession(1);
            break;
        case 1080:
            model.sendCSRRequestSession(2);
            break;
        case 1100:
            model.sendCSRRequestSession(11);
            break;
        case 1081:
            model.sendCSRRequestSession(25);
            break;
        case 1082:
            model.sendCSRRequestSession(26);
            break;
        default:
            break;
        }
    }

    /**
     * Closes every open customer permission dialog, using the same set of codes that
     * sendCustomerAnswer accepts apart from 25 and 26.
     */
    private void closeAllowDialog()
    {
        Enumeration events = messThreads.keys();
        while (events.hasMoreElements())
        {
            Integer message = (Integer) events.nextElement();
            int button = message.intValue();
            if (button == 0x3 || button == 0x4 || button == 0x2
                    || button == 0x1 || button == 0x9 || button == 0x7
                    || button == 0x8 || button == 0x6 || button == 0x5
                    || button == 1122 || button == 0x13 || button == 1124 
                    || button == 22)
            {
                ShowMessageThread checkThread = (ShowMessageThread) messThreads
                        .get(message);
                if (checkThread != null && checkThread.isAlive())
                {
                    checkThread.setClose(true);
                    checkThread = null;
                }
            }

        }
    }

    public void closeWaitDialog()
    {
        Enumeration events = messThreads.keys();
        while (events.hasMoreElements())
        {
            Integer message = (Integer) events.nextElement();
            if (message.intValue() == 1131)
            {
                ShowMessageThread checkThread = (ShowMessageThread) messThreads
                        .get(message);
                if (checkThread != null && checkThread.isAlive())
                {
                    checkThread.setClose(true);
                    checkThread = null;
                }
            }
        }
    }

    private void setSharingWindowTitle(String s)
    {
        this.dumpMess("set title="+ s+ "---appShare:"+appShare);
        // The title is kept in windowTitle even when no share exists yet, so it can be applied
        // once a share object is created.
        windowTitle = s;
        if (appShare != null)
        {
            appShare.setWindowTitle(s);
        }

    }

    private void sendCustomerAnswer(int button, int answer)
    {
        // Only the assistant side answers permission requests.
        if (!model.isAssistant())
            return;

        // Any code outside this list is not a customer permission request and is ignored without
        // sending a reply.
        if (button != 0x4  && button != 0x8 && button != 0x2

                && button != 0x6 && button != 0x3

                && button != 0x7 && button != 0x1

                && button != 0x5 && button != 0x9

                && button != 1122 && button != 0x13 && button != 1124 &&
                button != 22
                && button != 26 && button != 25) return;

        int sType = model.getSessionType();
        if (answer == 0)
        {
            // Codes 1122 and 1124 are mapped to 0x13 and 22 in button1, but only the original
            // button is sent below.
            int button1 = button;
            if (button == 1122)
                button1 = 0x13;
            if (button == 1124)
                button1 = 22;
            
            // Remote control is enabled only when a share session already exists; with session
            // type 0 the answer is still sent.
            if (sType != 0)
            {
                String title = "";
                if (button == 0x4 || button == 0x2)
                {
                    title = StringUtil.getKeyString("as.title.appcontrol");
                    if (button == 0x4)
                        appShare.enableRC(true, model.getHostNodeID());
                    else
                        appShare.enableRC(true, model.getAssisUserNodeID());
                    appShare.setWindowTitle(title);
                } else if (button == 0x8 || button == 0x6)
                {
                    title = StringUtil.getKeyString("as.title.deskcontrol");
                    // Inside this branch button can only be 0x8 or 0x6, so the 0x4 test never
                    // matches here.
                    if (button == 0x8 || button == 0x4)
                        appShare.enableRC(true, model.getHostNodeID());
                    else
                        appShare.enableRC(true, model.getAssisUserNodeID());
                    appShare.setWindowTitle(title);
                }
            }
        }
        model.sendCustomerConfirm(button, answer, grantAll);
    }

    private void processCustomerAnswer(int button)
    {
        // A view request (7 or 3) is only recorded; when the matching control request (8 or 4)
        // follows, remote control is reset to the host and the view flag is cleared.
        if (button == 7)
            requestDSView = true;
        else if (button == 8)
        {
            requestDSControl = true;
            if (requestDSView)
            {
                this.closeRequestDialog();
                // Disabling first drops any earlier remote control holder before the host is
                // granted control.
                appShare.enableRC(false, 0);
                appShare.enableRC(true, model.getHostNodeID());
                requestDSView = false;
            }
        } else if (button == 4)
        {
            requestASControl = true;
            if (requestASView)
            {
                this.closeRequestDialog();
                appShare.enableRC(false, 0);
                appShare.enableRC(true, model.getHostNodeID());
                requestASView = false;
            }
        } else if (button == 3)
            requestASView = true;
        else
            return;
    }

    /**
     * Any earlier join dialog is closed first so only the latest join shows. getUserInfo must
     * return a user for custNodeID here, as its result is used directly.
     */
    private void showCustomerJoinDialog(int custNodeID)
    {
        ShowMessageThread checkThread = (ShowMessageThread) messThreads
                .get(new Integer(1020));
        if (checkThread != null && checkThread.isAlive())
        {
            checkThread.setClose(true);
            checkThread = null;
        }
        String customerName = model.getUserInfo(custNodeID).getUserName();
        String message = StringUtil.getKeyString("dialog.customerjoin",
                customerName);
        ShowMessageThread askThread = new ShowMessageThread(this, 1020,
                message);
        askThread.start();
    }

    private void confTerminate(int type)
    {
        dumpMess("conTerminate hostRole ==="+ model.getParams().getHostRole());
        if (model.getParams().getHostRole() == 0)
        {
            closeAllowDialog();
            new SCOptionPane().showOptionDialog(view.getMainComponent(), StringUtil
                    .getKeyString("dialog.sessionend"), StringUtil
                    .getKeyString("dialog.title"), -1, -1, null, null, null);

            int setting = model.getParams().getSettingEx();
            // Either bit being clear sends the user to the feedback page in a new window and to
            // the home page; only with both bits set is the feedback or close page opened in the
            // same frame.
            boolean OutBounds = ((setting & 0x00000002) == 0);
            boolean notEntryForm = ((setting & 0x00040000) == 0);
            dumpMess("confTerminate out bounds ==" + OutBounds + ":not entryform=="+ notEntryForm);
            if (OutBounds || notEntryForm)
            {
                showURL(model.getParams().getSzFeedBackURL(), "_new");
                showURL(model.getParams().getHomeURL());
                hasShowFeedBack = true;
            } else
            {
                String feedBackURL = model.getParams().getSzFeedBackURL();
                // An empty or null feedback URL falls back to the close-window URL, and
                // hasShowFeedBack stays false.
                if (feedBackURL != null && feedBackURL.length() > 0)
                {
                    showURL(feedBackURL, "_top");
                    hasShowFeedBack = true;
                } else
                {
                    showURL(model.getParams().getCloseWindowURL(), "_top");
                }
            }

            // In application mode there is no browser page to keep, so the process exits after the
            // URLs are opened.
            if (applicationMode)
                System.exit(0);
        } else
        {
            // Type 145 with a host closes the limit dialog and returns home without the
            // session-end message.
            if(type == 145 && model.isHost())
            {
                if (limitDlg != null)
                    limitDlg.closeLimitExceedDlg();
                showURL(model.getParams().getHomeURL());
            }
            else 
            {
	            String message = StringUtil.getKeyString("dialog.sessionend");
	            ShowMessageThread askThread = new ShowMessageThread(this, 1026,
	                    message);
	            askThread.start();
            }
        }
    }

    /**
     * Synchronized so that leave events arriving together do not both read and replace the same
     * 1021 dialog thread.
     */
    private synchronized void showCustomerLeaveDialog(int custNodeID,
            String userName)
    {
        if (model.isOneClick() || model.isFromCSRList())
            return;
        ShowMessageThread askThread = (ShowMessageThread) messThreads
                .get(new Integer(1021));
        String curMessage = "";
        leftCount++;
        // From the fifth leave on, names are only collected in leftUsers and no dialog is shown;
        // the counter is not reset here.
        if (leftCount > 4)
        {
            leftUsers.add(userName);
            return;
        }
        if (askThread != null && askThread.isAlive())
        {
            curMessage = askThread.getMessage();
            askThread.setClose(true);
            askThread = null;
            messThreads.remove(new Integer(1021));
        }
        String message = StringUtil.getKeyString("dialog.customerleft",
                userName);
        // The new line is appended to the text of the dialog being replaced, so up to four
        // departures appear in one dialog.
        curMessage = curMessage + "\n" + message;
        askThread = new ShowMessageThread(this, 1021, curMessage);
        askThread.start();
    }

    private void setShareStatus()
    {
        this.dumpMess("setShareStatus!");
        requestDSView = false;
        requestASView = false;
        requestDSControl = false;
        requestASControl = false;
        showDSView = false;
        showASView = false;
        giveDSControl = false;
        giveASControl = false;
        fileTransfer = false;
    }

    /**
     * One handle may belong to the recorder, chat, share, file transfer or VoIP, and each check
     * runs on its own. Under recording, each part reports status 1 before it closes.
     */
    private void endOtherSession(int sessionHandle)
    {
        if (nbrManager != null
                && nbrManager.getNBRsessionID() == sessionHandle)
        {
            if (nbrManager.getIsNBRRecording()
                    && !model.getParams().getIsAutoRecording())
            {
                this.closeNBRStopOptionDlg();
                            }
            nbrManager.stopNBRRecord();
                    }
                    if (chat != null && !chat.isSessionClose()
                            && chat.getSessionHandle() == sessionHandle)
                    {
                        if (nbrManager != null && nbrManager.getIsNBRRecording())
                        {
                            chat.wbxSetNBRCCStatus(1, 0);
                        }
                        chat.setSessionClose(true);
                        chat.dispose();
                        chat.disconnect();
                    }
                    if (appShare != null
                            && appShare.getSessionHandle() == sessionHandle)
                    {
                        if (nbrManager != null && nbrManager.getIsNBRRecording())
                        {
                            appShare.wbxSetNBRCCStatus(1, 0);
                        }
                        model.setSessionType(0);
                        if (model.isHost())
                            model.changeMRISessionStatus(0);
                        appShare.closeSession();
                        // Buttons are reset only when no other session is waiting to start, so a
                        // share handing over to the next session keeps its state.
                        if (model.getWaitingSessionType() == 0
                                && model.isHost())
                        {
                            this.setShareStatus();
                            this.restoreButtonStatus();
                            if (scFS != null
                                    && scFS.getSessionHandle() != 0)
                                view.setFSButton(false);
                        }
                        if (model.isHost())
                            model.notifyWebchatEndSession(20);
                    }
                    if (scFS != null && scFS.getSessionHandle() == sessionHandle)
                    {
                        if (nbrManager != null && nbrManager.getIsNBRRecording())
                        {
                            scFS.wbxSetNBRCCStatus(1, 0);

                        }
                        fileTransfer = false;
                        // lunchFSFromShare decides whether the file transfer button follows only
                        // the scSetting bits 0x8000 and 0x8000000, or also depends on the current
                        // share type.
                        scFS.closeSession();
                        if (lunchFSFromShare)
                        {
                            int settting = model.getParams().getScSetting();
                            if (appShare != null)
                                appShare.enableFS((settting & 0x8000) != 0 && (settting & 0x8000000) != 0);
                            view
                                    .setFSButton(((settting & 0x8000) != 0)&& (settting & 0x8000000) != 0);
                        } 
                        else if (model.isHost())
                        {
                            int settting = model.getParams().getScSetting();
                            int type = model.getSessionType();
                            // Session types 0x5 to 0x8 additionally need bit 0x200000 before file
                            // transfer is offered inside an open share.
                            if ((type == 0x8 || type == 0x6 || type == 0x7 || type == 0x5))
                            {
                                if (appShare != null && appShare.getSessionHandle() != 0)
                                {
                                    if (((settting & 0x8000) != 0) 
                                            && ((settting & 0x200000) != 0) 
                                            && (settting & 0x8000000) != 0)
                                    {
                                        appShare.enableFS(true);
                                        view.setFSButton(true);
                                    } else
                                    {
                                        appShare.enableFS(false);
                                        view.setFSButton(false);
                                    }
                                }
                            } 
                            else
                                	{
                                    view
                                            .setFSButton(((settting & 0x8000) != 0)&& ((settting & 0x8000000) != 0));

                                    if (appShare != null
                                            && appShare.getSessionHandle() != 0)
                                    {
                                        appShare.enableFS(((settting & 0x8000) != 0)
                                                && ((settting & 0x8000000) != 0));
                                    }
                                	}
                        }
                        // Cleared after either branch so the next file transfer starts in the
                        // default mode.
                        lunchFSFromShare = false;
                        // notify webchat end File Transfer
                        if (model.isHost())
                            model.notifyWebchatEndSession(24);
                    }
                    if (scConferenceInfo != null
                            && scConferenceInfo.sessionHandle == sessionHandle)
                    {
                        if (nbrManager != null
                                && nbrManager.getIsNBRRecording())
                        {
                            scVoIP.WbxSetNBRStatus(1, 0);
                            nbrManager.setVoIPStatus("Not Connected");
                        }
                        scVoIP.LeaveAudio(false);
                        // A handle of 0 marks the VoIP conference as ended, so later calls with
                        // that handle no longer match.
                        scConferenceInfo.sessionHandle = 0;
                        boolean phoneReady = phoneMgr.isTelephonyReady();
                        DBM msg = new DBM("UIVoiceCallButton", "setEnabled").addParameter("enabled", phoneReady);
                        if (scConferenceInfo.isAssistant)
                        {
                            msg.addDestination("UIVoiceCallButtonCSR");
                        }
                        DB.currentDB().postMessage(msg);

                        boolean isAssistant = model.isAssistant();
                        boolean fromEtForm = model.getParams().isFromEntryForm();
                        boolean inboundSession = model.getParams().isInboundSession();
                        
                        // Inbound callback sessions from an entry form also require
                        // getEnableJoinPhoneCall before the call button turns on.
                        if (model.getParams().getCallBackEntryForm() && isAssistant && 
                            fromEtForm && inboundSession)
                        {
                            msg = new DBM("UIVoiceCallButton", "setEnabled").addParameter("enabled", phoneReady && model.getEnableJoinPhoneCall());
                            DB.currentDB().postMessage(msg);
                        }
                        if (model.isHost())
                            model.notifyWebchatEndSession(23);
                    }
                }
                
                /**
                 * cInfo must be an Object[] holding the SAP at 0, Integers at 2, 5 and 6 and
                 * Strings at 3 and 4; a wrong shape fails the casts.
                 */
                private void showChatDialog(java.lang.Object cInfo)
                {
                    hostCloseChat = false;
                    Object[] obh = (Object[])cInfo;
                    GCC_Node_Controller_SAP topSAP = (GCC_Node_Controller_SAP)obh[0];
                    int chatHandle = model.getUserNodeID();
                    int chatType = ((Integer)obh[2]).intValue();
                    
                    int set = ((Integer)obh[5]).intValue();
                    int guest = ((Integer)obh[6]).intValue();
                    // Only one chat dialog is made; later calls leave the existing one unchanged.
                    if(chat != null)
                        return;
                    // Start model 1 uses the Swing frame as owner; any other value uses the applet
                    // frame and also gets the applet context.
                    if (model.getParams().getStartModel() == 1)
                        chat = new SCChatDialog(view, false, frame);

                    else {
                        chat = new SCChatDialog(view, false, appletFrame);
                        chat.setAppletConttext(appletCt);
                    }
                    chat.InformChatSessionReady(topSAP, chatHandle, chatType, (String)
                    		
                    obh[3], (String)obh[4], set, guest, chatHandle);
                    
                    if (nbrManager != null && nbrManager.getIsNBRRecording())
                    {
                        chat.wbxSetNBRCCStatus(nbrManager.getNbrStatus(), 0);
                    }
                    
                    // The dialog is shown only for non-CSR users, but it always gets focus.
                    if(!model.isCSR())
                        chat.show();
                    chat.requestFocus();
                }
                
                private MultiMediaTicket scMMPTicket       = null;
                
                private ConferenceInfo   scConferenceInfo = null;
                
            }
