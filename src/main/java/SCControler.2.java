import com.daltadex.scclient.AlertDialog;
import com.daltadex.scclient.AllCSRDialog;
import com.daltadex.scclient.ApproveCancelDialog;
import com.daltadex.scclient.ApproveDialog;
import com.daltadex.scclient.Controller;
import com.daltadex.scclient.ModelEvent;
import com.daltadex.scclient.SCEventLog;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SystemForm;
import com.daltadex.scclient.TransferSessionDialog;
import com.daltadex.scclient.WaitingDialog;
import com.daltadex.scclient.util.SCOptionPane;
import com.daltadex.scclient.util.StringUtil;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Controller for the support session: turns model events into dialogs, sharing windows, audio
 * state and button updates. On the host side (model.isHost()) it also keeps the customer, CSR and
 * transfer dialogs in step with who is in the session.
 */
public class SCControler extends Controller implements ActionListener, VoipConference
{
    private SCView view;
    private SCModel model;
    private SCChatDialog chat = null;
    private SCAppShare appShare = null;
    private SCFileTransfer scFS = null;
    private NBRManager nbrManager = null;
    private MMVoIPMgr scVoIP = new MMVoIPMgr(this);
    private static boolean applicationMode = false;
    private Frame appletFrame;
    
    private boolean joinFlag = false;

    private boolean isScreeSample = true;
    
    private boolean isXShare = false;
    private boolean hostCloseChat = false;

    private AllCSRDialog allCSR = null;
    private TransferSessionDialog tsDialog = null;
    private SCOptionPane leaveOption = null;
    private SystemForm systemDialog = null;
    private ApproveDialog approveDlg = null;
    private ApproveDialog approveSelectCSRDlg = null;
    WaitingDialog waitingDlg = null;
    private long startTick = 0;
    private AlertDialog alertDlg = null;
    private boolean clientDowning ;//flag for indicating the client shutdowns. 
    private NotesManager notesMgr = null;
    private SCOptionPane transferSaveWarning = null;
    private PhoneManager phoneMgr = null;
    private boolean hasShowFeedBack = false;
    private ConferenceInfo scConferenceInfo = null;
    
    /**
     * Process the event from the model.
     */
    public void modelEvent(ModelEvent event) 
    {
        Integer seId;
        String field = event.getField();
        SCControler.this.dumpMess("reviece the event from model in the sc controller OK!!!!--" + field);
        Object obj = event.getValue();
        
        if(field.equals("FSIndication"))
        {
            showFSDialog(obj);
        }
        else if(field.equals("VOIPIndication"))
        {
            startVoip(obj);
        }
        else if(field.equals("NBRSessionIndication"))
        {
            startNBR(obj);
        }
        else if(field.equals("PhoneCallSessionIndication"))
        {
            handleTelephonySession(obj);
            if(phoneMgr != null)
            {
                phoneMgr.setPhoneCallReady(true);
            }
            // Bit 2 of SettingEx is tested here. A clear bit makes bCallbackDirect true.
            boolean bCallbackDirect = (model.getParams().getSettingEx() & 2) == 0;
            boolean bIsHost = (model.getParams().getCallBackEntryForm()) && (bCallbackDirect);
        }
        else if(field.equals("NotifyPrimaryCustomerCallBack"))
        {
            if(phoneMgr != null)
            {
                Object objs[] = (Object[]) obj;
                int nodeId_host = ((Integer) objs[0]).intValue();
                int nodeId_recipient = ((Integer) objs[1]).intValue();
                // Only a host node id of 1 triggers the call-back. The recipient id is read but
                // not used.
                if(nodeId_host == 1)
                {
                    phoneMgr.callMeBack(true);
                }
            }
        }
        else if(field.equals("SendCallBackAfterClientJoin"))
        {
            int nodeId = ((Integer) obj).intValue();
            // The host sends the call-back notice once per session: it is skipped after the
            // call-back is done and only runs when telephone users exist. phoneMgr must be
            // non-null here.
            if(model.isHost() && !model.getIsCallBackDone() && (phoneMgr.hasPureTeleUser() || model.hasTeleUser()))
            {
                model.sendNotifyCustomerCallBack(nodeId, phoneMgr.getTSNo(), 1);
            }
        }
        else if(field.equals("ChatSessionIndication"))
        {
            int nSettingEx = model.getParams().getSettingEx();
            // A set bit means the feature is off. For example, SettingEx 0x40002 clears both
            // flags, and with host role 0 the chat dialog is then not shown.
            boolean hasWebcChat = (nSettingEx & 2) == 0;
            boolean hasTriService = (nSettingEx & 0x40000) == 0;
            int hostRole = model.getParams().getHostRole();
            if(!hasWebcChat && !hasTriService && hostRole == 0)
            {
                return;
            }
            showChatDialog(obj);
        }
        else if(field.equals("AppShareIndication"))
        {
            showAppShareWindow(obj);
        }
        else if(field.equals("DSSessionAllow"))
        {
            int grantedNodeId = ((Integer) obj).intValue();
        }
        else if(field.equals("ASSessionAllow"))
        {
            int grantedNodeId = ((Integer) obj).intValue();
        }
        else if(field.equals("FSSessionAllow"))
        {
            int grantedNodeId = ((Integer) obj).intValue();
        }
        else if(field.equals("CustomerJoin"))
        {
            int nodeId = ((Integer) obj).intValue();
            SCUserInfo tempNode = model.getUserInfo(nodeId);
            
            // tempNode is dereferenced here before the later null check, so a join event for an
            // unknown node id throws.
            this.dumpMess("event join user type ===" + tempNode.getUserType()  + ": host role ===" + model.getParams().getHostRole());
            if(this.chat != null)
            {
                this.chat.setPrimayCustomerToChat(getPrimaryWebchatId(model.getAssisUserNodeID()));
            }
            if(model.getParams().getHostRole() == 0 && tempNode.getUserIsClient() )
            {
                if(tempNode.getUserType() != 1)
                {
                    showCustomerJoinDialog(nodeId);
                }
            }

            if(appShare != null)
            {
                if(tempNode != null)
                {
                    int type = tempNode.getUserType();
                    // A user type of 0 is passed to the app-share session as type 3. Other types
                    // pass through unchanged.
                    if(type == 0)
                    {
                        type = 3;
                    }
                    appShare.agentJoin(tempNode.getNodeID(), type, tempNode.getUserName());
                }
            }
            // When another type-2 user joins, this side re-sends its own VoIP status if audio is
            // running, so the newcomer sees it.
            if(tempNode.getUserType() == 2)
            {
                SCUserInfo selfUser = model.getUserInfo(model.getUserNodeID());
                int sVoip = selfUser.getVoipStatus();
                if(MMVoIPMgr.isAudioRunning(sVoip))
                {
                    sendPDUSelfVoIPStatusToAll(sVoip);
                }
            }
            if(model.isHost())
            {
                if(alertDlg != null)
                {
                    alertDlg.closeDialog();
                }
                // A join resets the idle tick, which only restarts when the last customer leaves.
                startTick = 0;
                closeCheckCusotmer();
                if(systemDialog != null && systemDialog.isVisible() && tempNode.getUserType() == 0)
                    systemDialog.addUser(model.getUserInfo(nodeId));
                if(tsDialog != null && tsDialog.isVisible() && tempNode.getUserType() == 2)
                    tsDialog.addUser(model.getUserInfo(nodeId));
                if(allCSR != null && allCSR.isVisible() && tempNode.getUserType() == 2)
                    allCSR.addUser(model.getUserInfo(nodeId));
                // A customer list of size 1 after this join marks the host as no longer available.
                if(model.getCustomerList().size() == 1)
                {
                    SCEventLog.sendEventLog(model.getParams(), SCEventLog.eventNotAvailable);
                }
                // Outbound sessions start fast sharing only for the primary customer's first join.
                // A rejoin after a reboot does not start it again.
                if(!model.getParams().isInboundSession() && tempNode.getUserType() == 0 && nodeId == model.getAssisUserNodeID() && !tempNode.isjoinViaReboot())
                {
                    outboundFastShare();
                }
            }

        }
        else if(field.equals("CustomerLeave"))
        {
            Object objs[] = (Object[]) obj;
            int nodeId = ((Integer) objs[0]).intValue();
            SCUserInfo tempNode = model.getUserInfo(nodeId);
            // A departing webchat user with no bound client is dropped from telephony if its phone
            // is connected (status 3) and telephony has not already ended.
            if(model.isHost() && tempNode != null && tempNode.getUserIsWebchat() && model.getHasBindUser(tempNode.getUserID(), tempNode.getNodeID()) == null)
            {
                if(tempNode.getPhoneConnectStatus() == 3 && tempNode.getTeleStatus() != 3)
                {
                    int attId = tempNode.getAttendeeID_Tele();
                    if(phoneMgr != null)
                    {
                        phoneMgr.leaveTelephony(attId);
                    }
                }
            }
            // When the primary customer leaves and the end-conference flag is set, the session
            // ends and no further leave handling runs.
            if(nodeId == model.getAssisUserNodeID() && model.getEndConFlag())
            {
                primaryCustomerLeaveEndSession();
                return;
            }
            if(nbrManager != null && model.isHost() && nbrManager.getIsNBRRecording())
            {
                if(!model.getParams().getIsAutoRecording())
                {
                    // Manual NBR recording stops when the customer list has size 1 at this point.
                    if(model.getCustomerList().size() == 1)
                    {
                        closeNBR();
                    }
                }
            }

            if(nodeId == model.getAssisUserNodeID())
            {
                int userId = getUserInfo(nodeId).getUserID();
                boolean CSRHasChat = model.getHasWebchatByClient(userId, nodeId);
                if(model.isHost() && !CSRHasChat)  // and don't have webchat
                {
                    closeSystemInformation();
                }
            }
            SCUserInfo userInformation = getUserInfo(nodeId);
            // One-click and CSR-list users only get approve-dialog cleanup. The return below skips
            // the leave dialog and the session teardown.
            if(userInformation != null && (userInformation.isOneClick() || userInformation.isFromCSRList()))
            {
                if(model.isHost())
                {
                    if(!userInformation.isReject())
                    {
                        new ApproveCancelDialog(appletFrame).showDialog(userInformation.getUserName());
                    }
                    if(approveDlg != null && approveDlg.getNodeid() == nodeId)
                        approveDlg.closeDlg();
                    if(approveSelectCSRDlg != null && approveSelectCSRDlg.getNodeid() == nodeId)
                        approveSelectCSRDlg.closeDlg();
                }
                return;
            }
            // userInformation is not null-checked on this path.
            if(userInformation.getUserType() == 2)
            {
                showCustomerLeaveDialog(nodeId, (String) objs[1]);
                // A pending transfer to the departing CSR is cancelled, and -1 clears the transfer
                // target.
                if(nodeId == model.getTransferSessionID() && transferSaveWarning != null)
                {
                    transferSaveWarning.close();
                    transferSaveWarning = null;
                    model.setTransferSessionID(-1);
                }
                int num = model.getAllCSRs().size();
                if(tsDialog != null)
                {
                    // With fewer than 3 CSRs left, the transfer dialog is hidden instead of being
                    // updated.
                    if(num < 3)
                        tsDialog.hide();
                    else
                        tsDialog.removeUser(nodeId);
                }
                if(model.isHost() && allCSR != null && allCSR.isVisible())
                {
                    allCSR.removeUser(nodeId);
                }
            }
            else
            {
                showCustomerLeaveDialog(nodeId, (String) objs[1]);
            }
            // Losing the primary customer resets the waiting state and closes every shared
            // session.
            if(nodeId == model.getAssisUserNodeID())
            {
                model.setWaitingSessionType(0);
                model.setWaitingCustomerType(0);
                closeAllSessions();
                if(model.isHost())
                {
                    closeRequestDialog();
                    restoreButtonStatus();
                }
            }
            if(model.isHost())
            {
                SCUserInfo userinfo = getUserInfo(nodeId);
                if(userinfo.getUserType() == 0)
                {
                    // With a list size of 1 the host becomes available again: the idle timer
                    // restarts and system info closes.
                    if(model.getCustomerList().size() == 1)
                    {
                        SCEventLog.sendEventLog(model.getParams(), SCEventLog.eventAvailable);
                        startTick = System.currentTimeMillis();
                        closeSystemInformation();
                    }
                    else
                    {
                        if(systemDialog != null && systemDialog.isVisible())
                        {
                            systemDialog.removeUser(nodeId);
                        }
                    }
                }
            }

        } 
        else if(field.equals("CloseOtherSession"))
        {
            endOtherSession(((Integer) obj).intValue());
        }
        else if(field.equals("CustomerExitChat"))
        {
            if(!hostCloseChat)
                showCustomerExitChat((String) obj);
        }
        else if(field.equals("UpdateSCUIStart"))
        {
            boolean bStart = ((Boolean) obj).booleanValue();
            if(bStart)
            {
                this.startTick = System.currentTimeMillis();
                boolean hasTeleConf = model.getParams().getEablePhoneCall();
                boolean hasVoip = model.getParams().getEnableVoip();
                if(hasTeleConf || hasVoip)
                {
                    boolean bAudioJoined = false;

                    // phoneMgr is dereferenced without a null check here, so it must exist
                    // whenever phone call or VoIP is enabled.
                    boolean phoneReady = phoneMgr.isTelephonyReady();
                    ConferenceInfo ci = GetConferenceInfo();
                    // A non-zero session handle means an audio session is already open for this
                    // conference.
                    boolean bInSession = ci.sessionHandle != 0;
                    // Reaching this branch means the start succeeded, so the cached conference
                    // info is marked ready before the voice button state is worked out.
                    if(scConferenceInfo != null && !scConferenceInfo.sessionReady)  // the join has succeeded, so the session is ready
                    {
                        scConferenceInfo.sessionReady = true;
                    }
                    dumpMess("UpdateVoipButtonStatusCSR,bAudioJoined=" + bAudioJoined + ",phoneReady =" + phoneReady + ",isHost=" + ci.isHost + ",sessionReady=" + ci.sessionReady);
                    // The voice button is always enabled once the session is ready and either a
                    // handle exists or this side is the host. Otherwise it follows whether
                    // telephony is ready.
                    if(ci.sessionReady && (bInSession || ci.isHost))
                    {
                        DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", true));
                    }
                    else
                    {
                        DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", phoneReady));
                    }
                }
                else
                {
                    DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", false));
                }
            }
            else
            {
                startFailed();
            }
        }
        else if(field.equals("UpdateSCUIJoin"))
        {
            boolean bJoin = ((Boolean) obj).booleanValue();
            joinFlag = bJoin;
            if(joinFlag)
            {
                // One-click and CSR-list joins keep a waiting dialog up until the main frame
                // appears. Other joins close any waiting dialog left open.
                if(model.isOneClick() || model.isFromCSRList())
                {
                    showWaitingDialog();  // one click wait the main frame 
                }
                else
                {
                    if(waitingDlg != null)
                        waitingDlg.closeDlg();
                }

                boolean hasTeleConf = model.getParams().getEablePhoneCall();
                boolean hasVoip = model.getParams().getEnableVoip();
                if(hasTeleConf || hasVoip)
                {
                    boolean bAudioJoined = false;

                    // Same voice-button logic as the start branch, run here after a successful
                    // join.
                    boolean phoneReady = phoneMgr.isTelephonyReady();
                    ConferenceInfo ci = GetConferenceInfo();
                    boolean bInSession = ci.sessionHandle != 0;
                    if(scConferenceInfo != null && !scConferenceInfo.sessionReady)  // the join has succeeded, so the session is ready
                    {
                        scConferenceInfo.sessionReady = true;
                    }
                    dumpMess("UpdateVoipButtonStatusCSR,bAudioJoined=" + bAudioJoined + ",phoneReady =" + phoneReady + ",isHost=" + ci.isHost + ",sessionReady=" + ci.sessionReady);
                    if(ci.sessionReady && (bInSession || ci.isHost))
                    {
                        DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", true));
                    }
                    else
                    {
                        DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", phoneReady));
                    }
                }
                else
                {
                    DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", false));
                }
            }
            else
            {
                startFailed();
            }
        }
        else if(field.equals("ConfTerminate"))
        {
            confTerminate(((Integer) obj).intValue());
        }
        else if(field.equals("HostRequestControl"))
        {
            hostRequestControl();
        }
        else if(field.equals("HostShareApp"))
        {
            hostShareApp(((Integer) obj).intValue());
        }
        else if(field.equals("CustomerStopASDS"))
        {
            cusomerStopASDS();
        }
        else if(field.equals("SetASDSTitle"))
        {
            setSharingWindowTitle((String) obj);
        } 
        else if(field.equals("ShowHomeURL"))
        {
            showURL(model.getParams().getHomeURL());
        }
        else if(field.equals("RejectJoin"))
        {
            int reason = ((Integer) obj).intValue();
            if(reason == 2 || reason == 6)
            {
                showRejectDlg(StringUtil.getKeyString("reject.dialog.label1"));
            }
            else
            {
                showRejectDlg(StringUtil.getKeyString("reject.dialog.label2"));
            }
        }
        else if(field.equals("ConfLimit"))
        {
            int mediaFlag = ((Integer) obj).intValue();
            licenseLimit(mediaFlag);
        }
        else if(field.equals("ChangeDisplayMode"))
        {
            // This local shadows the field. The screen-sample flag stays true unless either flag
            // marks an XShare display.
            boolean isXShare = ((Boolean) obj).booleanValue();
            if(isXShare == false && this.isXShare == false)
            {
                isScreeSample = true;
            }
            else
            {
                isScreeSample = isXShare;
            }
        }
        else if(field.equals("TransferSessionNotify"))
        {
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
            closeAllSessions();
            closeAllowDialog();
        }
        else if(field.equals("DisconnectionIndication"))
        {
            disconnetIndication();
        }
        else if(field.equals("TransferSessionIndication"))
        {
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
            boolean isPush = ((Boolean) obj).booleanValue();
            // Only a pushed transfer closes a non-host's sessions. A host always reloads its notes
            // and call-back state.
            if(!model.isHost())
            {
                if(isPush)
                {
                    closeAllSessions();
                }
            }
            if(model.isHost())
            {
                int num = model.getCustomerList().size();
                // An empty customer list on transfer restarts the idle timer.
                if(num == 0)
                    startTick = System.currentTimeMillis();
                if(leaveOption != null)
                {
                    leaveOption.close();
                    leaveOption = null;
                }
                if(model.getParams().getEnableNotes())
                {
                    String notesText = getNotesTextFromDB();
                    model.setNoteTextFromDB(notesText);
                    model.setIsGetNotesDB(true);
                    // notesMgr is assumed non-null whenever notes are enabled.
                    notesMgr.setSaveFlag(false);
                }

                if(model.getParams().getCallBackEntryForm() && !model.getIsCallBackDone() && (phoneMgr != null && phoneMgr.isTelephonyReady()))
                {
                    Frame frame = (Frame) getMainFrame();
                    phoneMgr.showCallBackDialog(frame);
                }
            }
            closeSystemInformation();
            closeNotesPanel();
        }
        else if(field.equals("ChangeAssistant"))
        {
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
            if(chat != null)
            {
                this.chat.setPrimayCustomerToChat(getPrimaryWebchatId(model.getAssisUserNodeID()));
            }

            if(!model.isHost())
            {
                closeAllowDialog();
            }
            int sessionType = model.getSessionType();
            String msg = "";
            // Session types 25 and 26 are cobrowsing. The title names the other party: the host if
            // this side is the assistant, otherwise the primary customer.
            if(sessionType == 25 || sessionType == 26)
            {
                int cobrowsingId = 0;
                Object uObj = null;
                String userName = "";
                if(model.isAssistant())
                {
                    cobrowsingId = model.getHostNodeID();
                }
                else
                {
                    cobrowsingId = model.getAssisUserNodeID();
                }
                SCUserInfo sId = model.getUserInfo(cobrowsingId);
                if(sId != null)
                    userName = sId.getUserName();
                msg = StringUtil.getKeyString("cobrowsing.title");
                msg += userName;

                setSharingWindowTitle(msg);
            }

            if(nbrManager != null && nbrManager.getIsNBRRecording())
            {
                if(!model.getParams().getIsAutoRecording())
                {
                    // Manual recording on a changed assistant warns the assistant. The host
                    // instead asks a webchat primary without a bound user to stop recording.
                    if(model.isAssistant())
                    {
                        msg = StringUtil.getKeyString("dialog.nbrstop.warning.msg");
                        new ShowMessageThread(this, 1135, msg).start();
                    }
                    else
                    {
                        closeNBRStopOptionDlg();
                    }
                    SCUserInfo newPrimaryUser = model.getUserInfo(model.getAssisUserNodeID());
                    if(model.isHost() && newPrimaryUser != null)
                    {

                        int hostId = newPrimaryUser.getNodeID();
                        int userId = newPrimaryUser.getUserID();
                        SCUserInfo user = model.getHasBindUser(userId, hostId);
                        // a webchat primary customer without a bound user is asked to stop the recording
                        if(newPrimaryUser.getUserIsWebchat() && user == null)
                        {
                            model.sendAskOtherStopNBR(hostId, 30);
                        }
                    }
                }
            }
            restoreButtonStatus();
        }
        else if(field.equals("CloseChatByWinClient"))
        {

            closeChatSession();
        }
        else if(field.equals("GetSystemInfo"))
        {
            seId = (Integer) obj;
            refreshSystemInfo(seId.intValue());
        }
        else if(field.equals("RemotePrintingAlert"))
        {
            showRemotePrintingAlert();
        }
        else if(field.equals("RequestSession"))
        {
            int sessionId = ((Integer) obj).intValue();
            showAllowMsg(sessionId);
        }
        else if(field.equals("DeclineSession"))
        {
            // Declines matter only to the host. The session type and the declined type choose
            // which single button to restore.
            if(!model.isHost())
                return;
            closeRequestDialog();
            closeRespondDlg();
            if(model.getWaitingSessionType() != 0)
                showDiclineMessage();
            int sessionType = model.getSessionType();
            int type = ((Integer) obj).intValue();
            dumpMess("sc control model event decline session: sessionType ===" + sessionType  + ":type===" + type);
            if(sessionType == 0)
            {
                restoreButtonStatus();
            }
            else if(sessionType == 1 && type == 2)
            {
                view.setOneButton(4);
            }
            else if(sessionType == 7 && type == 8)
            {
                view.setOneButton(1);

            }
            else if(sessionType == 5 && type == 6)
            {
                view.setOneButton(2);
            }
            else if(sessionType == 3 && type == 4)
            {
                view.setOneButton(3);
            }
            else if(sessionType == 25 && type == 26)
            {
                view.setOneButton(5);
            }
            else if(sessionType == 1122)
            {
                restoreButtonStatus();
            }
            else if(sessionType == 19)
            {
                restoreButtonStatus();
            }
            else if(sessionType == 1124)
            {
                restoreButtonStatus();
            }
            else if(sessionType == 22)
            {
                restoreButtonStatus();
            }
            // An open file-transfer session keeps the FS button off after any decline.
            if(scFS != null && scFS.getSessionHandle() != 0)
            {
                view.setFSButton(false);
            }
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
        }
        else if(field.equals("ConfirmSession"))
        {
            closeRequestDialog();
            closeRespondDlg();
            seId = ((Integer) obj).intValue();
            confirmSession(seId.intValue());
            model.setWaitingCustomerType(0);
            model.setWaitingSessionType(0);

            // Only these media session types update the MRI status, and only when they match the
            // CSR's pending request.
            if(seId == 1 ||
                    seId == 2 ||
                    seId == 3 ||
                    seId == 4 ||
                    seId == 7 ||
                    seId == 8 ||
                    seId == 5 ||
                    seId == 6 ||
                    seId == 25 ||
                    seId == 26)
            {
                if(model.getCsrRequestSessionType() == seId)
                {
                    model.changeMRISessionStatus(seId);
                    model.setSessionType(seId);
                    model.setCsrRequestSessionType(0);
                }
            }

        }
        else if(field.equals("ASSetControl"))
        {
            int nodeId = ((Integer) obj).intValue();
            // Remote control is always reset before it is granted, so only one node holds it at a
            // time. A node id of 0 or less revokes it.
            if(nodeId > 0)
            {
                appShare.enableRC(false, 0);
                appShare.enableRC(true, nodeId);
            }
            else
            {
                appShare.enableRC(false, 0);
            }
            // Types 4 and 8 are app and desktop sharing. The title shows view or control depending
            // on whether a node holds control.
            if(model.getSessionType() == 8 ||
                    model.getSessionType() == 4)
            {
                String title = "";
                if(model.getSessionType() == 4)
                {
                    if(nodeId <= 0)
                        title = StringUtil.getKeyString("as.title.appview");
                    else
                        title = StringUtil.getKeyString("as.title.appcontrol");
                }
                else if(model.getSessionType() == 8)
                {
                    if(nodeId <= 0)
                        title = StringUtil.getKeyString("as.title.deskview");
                    else
                        title = StringUtil.getKeyString("as.title.deskcontrol");
                }
                appShare.setWindowTitle(title);
            }
        }
        else if(field.equals("licenseMgrIndication"))
        {
            Object ob[] = (Object[]) obj;
            Integer mediaType = (Integer) ob[0];
            Integer nodeID = (Integer) ob[1];
            doLMIndication(mediaType, nodeID);
        }
        else if(field.equals("showLeaveForm"))
        {
            String leaveMessageURL = "";
            if(event.getValue() != null)
            {
                if(event.getValue() instanceof String)
                {
                    String getNotesText = (String) event.getValue();
                    leaveMessageURL = model.getParams().getLeaveMessForm();
                    showURL(leaveMessageURL, "_top");
                }
            }
        }
        else if(field.equals("stopCustomerDialog"))
        {
            closeWaitDialog();
            clientDowning = false;
        }
        else if(field.equals("set_nbr_token"))
        {
            if(nbrManager != null)
            {
                if(event.getValue() != null)
                    nbrManager.setNbrToken((MCS_User_Data) event.getValue());
            }
        }
        else if(field.equals("set_nbr_start_time"))
        {
            if(nbrManager != null)
            {
                if(event.getValue() != null)
                    nbrManager.setNBRDurationTime(((Long) event.getValue()).longValue());
            }
        }
        else if(field.equals("send sysInfo message"))
        {
            int nodeId = ((Integer) obj).intValue();
            Hashtable AllUser = model.getUserList();
            // A negative node id sends customer info XML for every user marked viewable. Otherwise
            // it is sent only for the given node.
            if(nodeId < 0)
            {
                Enumeration enu = AllUser.keys();
                SCUserInfo usr = null;
                while(enu.hasMoreElements())
                {
                    int index = ((Integer) enu.nextElement()).intValue();
                    usr = (SCUserInfo) AllUser.get(new Integer(index));
                    if(usr != null && usr.getViewCustomerInfo())
                    {
                        String data = new String();
                        data = model.getCustomerInfoXML(usr);
                        if(data != null && chat != null)
                        {
                            chat.sendSysInfoStr(usr.getNodeID(), data);
                        }
                    }
                }
            }
            else
            {
                if(AllUser.containsKey(obj))
                {
                    SCUserInfo usr = null;
                    usr = (SCUserInfo) AllUser.get(obj);
                    if(usr != null && usr.getViewCustomerInfo())
                    {
                        String data = new String();
                        data = model.getCustomerInfoXML(usr);
                        if(data != null && chat != null)
                        {
                            chat.sendSysInfoStr(usr.getNodeID(), data);
                        }
                    }
                }
            }
        }
        else if(field.equals("set chat typing status"))
        {
            if(chat != null)
            {
                chat.setChatTypeStatus(((Integer) obj).intValue());
            }
        }
        else if(field.equals("ConfirmSessionPending"))
        {
            // Only the host acts on a pending confirmation. Type 19 opens system info for the
            // bound user, and type 18 joins audio.
            if(!model.isHost())
            {
                return;
            }
            else
            {
                closeRequestDialog();
                int sessionId = ((Integer) obj).intValue();
                if(sessionId == 19)
                {
                    int primary = model.getAssisUserNodeID();
                    SCUserInfo pu = model.getUserInfo(primary);
                    if(pu != null)
                    {
                        int userId = pu.getUserID();
                        int hostNodeId = pu.getNodeID();
                        SCUserInfo user = model.getHasBindUser(userId, hostNodeId);
                        if(user != null)
                        {
                            model.getSystemInfoPending();
                            showSystemInformation(user.getNodeID());
                        }
                    }
                }
                else if(sessionId == 18 && this.scVoIP != null)
                {
                    boolean isVoipPending = model.getVoipPending();
                    dumpMess("confirm session in session voip session voipPending ==" + isVoipPending);
                    scVoIP.JoinAudio();
                }
                model.setWaitingCustomerType(0);
                model.setWaitingSessionType(0);
            }
        }
        else if(field.equals("sessionConfirmWebchatToCust"))
        {
            int hostNodeId = ((Integer) obj).intValue();
            // In this handler the node id value is read as a sharing type: 2 and 4 are app
            // control, 6 and 8 desktop control. Types 4 and 8 grant control to the host, the
            // others to the primary customer.
            if(model.getParams().getHostRole() == 0)
            {
                // An idle session (type 0) changes nothing.
                if(model.getSessionType() == 0)
                {
                }
                else
                {
                    String title = "";
                    if(hostNodeId == 2 || hostNodeId == 4)
                    {
                        title = StringUtil.getKeyString("as.title.appcontrol");
                        if(hostNodeId == 4)
                            appShare.enableRC(true, model.getHostNodeID());
                        else
                            appShare.enableRC(true, model.getAssisUserNodeID());
                        appShare.setWindowTitle(title);
                    }
                    else if(hostNodeId == 6 || hostNodeId == 8)
                    {
                        title = StringUtil.getKeyString("as.title.deskcontrol");
                        if(hostNodeId == 8 || hostNodeId == 4)
                            appShare.enableRC(true, model.getHostNodeID());
                        else
                            appShare.enableRC(true, model.getAssisUserNodeID());
                        appShare.setWindowTitle(title);
                    }
                }
            }
        }
        else if(field.equals("showPostSessionForm"))
        {
            // The feedback form opens in a new window before the home page loads.
            showURL(model.getParams().getSzFeedBackURL(), "_new");
            showURL(model.getParams().getHomeURL());
            hasShowFeedBack = true;
        }
        else if(field.equals("OneClickCustomerJoin"))
        {
            // one-click customer joins are not handled here
        }
        else if(field.equals("LeaveSessionImmediately"))
        {
            if(model.isCSR())
            {
                showURL(model.getParams().getHomeURL());

                // In application mode the CSR's immediate leave exits the JVM.
                if(applicationMode)
                {
                    System.exit(0);
                }
            }
        }
        else if(field.equals("NotifyViewerSetAnnotationStatus"))
        {
            int status = ((Integer) obj).intValue();
            // Annotation changes apply only to a live app-share session (handle > 0). Status
            // values other than 0 and 1 are ignored.
            if(appShare == null || !(appShare.getSessionHandle() > 0))
            {
            }
            else
            {
                if(status == 0)
                {
                    appShare.setAppEnableAnnotaion(false);
                }
                else if(status == 1)
                {
                    appShare.setAppEnableAnnotaion(true);
                }
            }
        }
        else if(field.equals("NotifyHostStopNBR"))
        {
            if(nbrManager != null)
            {
                // A stop request from another node ends the host's manual recording and shows a
                // notice. Auto recording keeps running.
                if(model.isHost() && nbrManager.getIsNBRRecording())
                {
                    if(!model.getParams().getIsAutoRecording())
                    {
                        closeNBR();
                        closeNBRHasStopDlg();
                        String msg = StringUtil.getKeyString("dialog.nbrhost.stop.warning.msg");
                        new ShowMessageThread(this, 1136, msg).start();
                    }
                }
            }
        }
        else if(field.equals("MeetingParameterChange"))
        {
            meetingInformationChange(event);
        }
    }
}
