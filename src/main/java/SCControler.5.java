import com.daltadex.scclient.Controller;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.util.StringUtil;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import javax.swing.JCheckBoxMenuItem;

public class SCControler extends Controller implements ActionListener,
        VoipConference {

    private SCView view;
    private SCModel model;
    private SCChatDialog chat = null;
    private SCAppShare appShare = null;
    private SCFileTransfer scFS = null;
    private NBRManager nbrManager;
    private MMVoIPMgr scVoIP = new MMVoIPMgr(this);
    private Frame appletFrame;
    private boolean fileTransfer = false;
    private boolean isScreeSample = true;
    private boolean lunchFSFromShare = false;
    private PhoneManager phoneMgr;

    private MultiMediaTicket scMMPTicket = null;
    private ConferenceInfo scConferenceInfo = null;

    public void getTicket(MultiMediaTicket ticket) {
        ticket.ticket = model.getParams().getMMVTicket().getBytes();
        ticket.randomNum = model.getParams().getMMVRandomStr().getBytes();
        String url = model.getParams().getMMVServerUrl();
        // With a null server URL the address and port fields of the ticket are left untouched,
        // while the other fields below are still filled in.
        if (url != null) {
            String sessionServerAddress = url;
            int sessionServerPort = 80, pos;
            pos = url.indexOf("//");
            if (pos > 0) {
                url = url.substring(pos + 2);
            }

            try {
                // Only the first colon splits host from port: "host:8080" gives host "host" and
                // port 8080, while a value with a second colon or a path after the port fails to
                // parse as an integer.
                pos = url.indexOf(":");
                if (pos > 0) {
                    sessionServerAddress = url.substring(0, pos);
                    sessionServerPort = Integer.parseInt(url.substring(pos + 1));
                } else {
                    sessionServerAddress = url;
                }
            } catch (Exception e) {
                dumpMess("parse sessionServerAddress error");
            }
            ticket.sessionServerAddress = sessionServerAddress;
            ticket.sessionServerPort = sessionServerPort;
        }
        ticket.codecType = 0;
        // The meeting key must be a decimal integer string; otherwise parseInt throws out of this
        // method and the ticket is left partly filled.
        ticket.meetingKey = Integer.parseInt(model.getParams().getMeetingKey());
        ticket.mode = 0;
        ticket.siteID = model.getParams().getSiteID();
    }

    public MultiMediaTicket GetMultiMediaTicket() {
        // The ticket is built once and cached, so later changes to the parameters are not seen by
        // later callers.
        if (this.scMMPTicket == null) {
            scMMPTicket = new MultiMediaTicket();
            getTicket(this.scMMPTicket);
        }
        return scMMPTicket;
    }

    public ConferenceInfo GetConferenceInfo() {
        // Fields that stay fixed for the session are filled only on the first call; the role and
        // node fields below are refreshed on every call because host and node can change after the
        // session starts.
        if (this.scConferenceInfo == null) {
            scVoIP.setDialogParent(this.appletFrame);
            scConferenceInfo = new ConferenceInfo();
            scConferenceInfo.sessionHandle = 0 ;
            scConferenceInfo.mmpSessionHandle = 0;
            scConferenceInfo.confName = model.getParams().getConfName();
            scConferenceInfo.userName = model.getParams().getUserName();
            scConferenceInfo.rosterState = 0;
            scConferenceInfo.isPanelist = false;
            scConferenceInfo.gcc_provider = null;
            scConferenceInfo.colorSet = 0;
            scConferenceInfo.meetingType = 0;
            scConferenceInfo.sessionReady = false;
        }
        scConferenceInfo.confHandle = model.getConfHandle();
        scConferenceInfo.nodeId = model.getUserNodeID();
        scConferenceInfo.isHost = model.isHost();
        scConferenceInfo.isPresenter = scConferenceInfo.isHost;
        SCUserInfo userInfo = model.getUserInfo(scConferenceInfo.nodeId);
        // A host is never reported as an assistant; other users count as one only when their user
        // info exists and their user type is 2.
        scConferenceInfo.isAssistant = scConferenceInfo.isHost ? false : userInfo != null
                && (userInfo.getUserType() == 2);
        scConferenceInfo.isCSR = model.isCSR();
        dumpMess("GetConferenceInfo(), isHost:" + scConferenceInfo.isHost
                + ", isAssistant:" + scConferenceInfo.isAssistant
                + " , isCSR:" + scConferenceInfo.isCSR);
        return scConferenceInfo;
    }

    public void CreateVoipSession(byte[] callee) {
        dumpMess("CreateVoipSession");
        model.createVoipSession(callee);
    }

    public void CloseVOIPSession() {
        // This reads the cached conference info directly, so GetConferenceInfo or startVoip must
        // have run first or the field is still null.
        model.closeVoipSession(scConferenceInfo.sessionHandle);
    }

    public void sendPDUSelfVoIPStatusToAll(int status) {
        dumpMess("sendPDUSelfVoIPStatusToAll, status = " + status);
        model.sendPDUSelfVoIPStatusToAll(status);
    }

    public void SendPDUNotifyNoSoundCard() {
        dumpMess("SendPDUNotifyNoSoundCard");
        model.SendPDUNotifyNoSoundCard();
    }

    public void SendPDUNotifyHostStopVoIP(int flag) {
        dumpMess("SendPDUNotifyHostStopVoIP");
        model.SendPDUNotifyHostStopVoIP(flag);
    }

    public void SendPDUCheckSoundcardRequest(int flag) {
        dumpMess("SendPDUCheckSoundcardRequest");
        model.SendPDUCheckSoundcardRequest(flag);
    }

    public void refreshVoipStatus() {
        dumpMess("refreshVoipStatus");
        if (model.getParams().getHostRole() != 0) {
            view.updateUI(0);
        }
    }

    private void startVoip(Object param) {
        Object array[] = (Object[]) param;
        // Element 0 equal to 1 marks a session-create confirm; any other value is treated as an
        // indication from another side.
        boolean confirmed = (((Integer) array[0]).intValue() == 1) ? true : false;
        dumpMess("start voip via session create " + ((confirmed) ? "confirm" : "indication")
                + ", model.isAssistant():" + (model.getParams().getHostRole() == 2)
                + ", session handle:" + array[1] + ", mmp session id:" + array[2]);

        if (nbrManager != null) {
        }

        // The NBR status is first reset to 0 and then set to the current status, so the VoIP
        // manager always sees a transition and not a repeated value.
        if (nbrManager != null && nbrManager.getIsNBRRecording()) {
            scVoIP.WbxSetNBRStatus(0, 0);
            scVoIP.WbxSetNBRStatus(nbrManager.getNbrStatus(), 0);
        }

        // The session handle is stored for both the confirm and the indication path; only an
        // indication also carries the MMP session handle and raises the join invite.
        scConferenceInfo = GetConferenceInfo();
        scConferenceInfo.sessionHandle = ((Integer) array[1]).intValue();
        if (confirmed) {
            return;
        }

        scConferenceInfo.mmpSessionHandle = ((Integer) array[2]).intValue();

        // This assumes the host's user info is present; a null entry for the host node would throw
        // here.
        String whoJoinName = model.getUserInfo(model.getHostNodeID()).getUserName();
        DB.currentDB().postMessage(new DBM("VoipService", "OnAudioJoinInvite").addParameter("hostUserName", whoJoinName));
    }

    public static class MenuItemWithTag extends JCheckBoxMenuItem {

        private int tag;

        public MenuItemWithTag(SCControler controler, String text, boolean selected, int tag) {
            super(text, selected);
            this.tag = tag;
        }

        public int getTag() {
            return tag;
        }
    }

    public String getCBIP() {
        String cbip = "";
        if (nbrManager != null) {
            cbip = nbrManager.getCBIP();
        }
        return cbip;
    }

    public int getTimeStamp() {
        if (nbrManager != null) {
            return nbrManager.getTimeStamp();
        }
        return 0;
    }

    public String getMMPNBRLocation() {
        String mmpNbrLocation = "";
        if (nbrManager != null) {
            mmpNbrLocation = nbrManager.getMMPNBRLocation();
        }
        return mmpNbrLocation;
    }

    public boolean isNeedSendReques() {
        int settingEx = model.getParams().getSettingEx();
        // Bit 2 and bit 0x40000 of the extended setting are only logged here and do not affect the
        // result.
        dumpMess("command start voip outbouns ===" + ((settingEx & 2) == 0)
                + ":not entryform == " + ((settingEx & 0x40000) == 0));
        int hostNodeId = model.getAssisUserNodeID();
        SCUserInfo userInfo = model.getUserInfo(hostNodeId);
        if (userInfo == null) {
            return false;
        }

        boolean isWebchat = userInfo.getUserIsWebchat();
        dumpMess("command start voip primary customer isWebchat ===" + isWebchat);

        boolean isBind = model.getHasWebchatByClient(userInfo.getUserID(), userInfo.getNodeID());
        // A request is needed only when the primary customer joined by webchat and has no bound
        // client yet; a missing user record returns false.
        if (isWebchat && !isBind) {
            return true;
        }

        return false;
    }

    public void sendRequest(int type) {
        closeDeclineMessage();

        // The type argument is not used; the request code sent is always 18.
        processRequest(18);
    }

    public SCUserInfo getBindUserInfo(int userId, int nodeId) {
        return model.getHasBindUser(userId, nodeId);
    }

    public boolean isE2EMeeting() {
        return model.getParams().isE2EMeeting();
    }

    public byte[] getEncrySessionKey() {
        return model.getEncrySessionKey();
    }

    private void handleTelephonySession(Object param) {
        // Indexes 0, 1 and 4 to 7 must hold a SAP, Integer, String and Integers, or the casts
        // throw ClassCastException.
        Object array[] = (Object[]) param;
        if (array != null) {
            GCC_Node_Controller_SAP sap = (GCC_Node_Controller_SAP) array[0];
            int sessionID = ((Integer) array[1]).intValue();
            int userIDsc = model.getParams().getUserID();
            String userName = (String) array[4];
            String cbAddress = model.getCBAddress();
            int sessionMMP = ((Integer) array[5]).intValue();
            int channelMMP = ((Integer) array[6]).intValue();
            int attent_teleID = ((Integer) array[7]).intValue();

            dumpMess("handleTelephonySession:::: attent_teleID==" + attent_teleID
                    + ":nodeID=" + sessionID + ":userID=" + userIDsc + ":userName=" + userName);

            if (phoneMgr != null) {
                phoneMgr.enrollSession(sap, attent_teleID, sessionID, userIDsc, userName, cbAddress, sessionMMP, channelMMP);
            }
        }
    }

    private void startNBR(Object param) {
        if (nbrManager != null) {
            nbrManager.startNBRRecord(param);
            if (model.isHost()) {
                // With auto recording on, the record button text is left alone for the host, since
                // the recording was not started by hand.
                if (!model.getParams().getIsAutoRecording()) {
                    view.setRecordBtnText(StringUtil.getKeyString("tab.session.stoprecord"));
                }
            }
            if (model.isCSR() && model.getParams().getIsAutoRecording()) {
                view.enableAutoNbrLabel(true);
            }

            if (model.getParams().getHostRole() == 0) {
                // true only when both bits of 0x18000 are set
                boolean isAll = (~model.getParams().getSettingEx() & 0x18000) == 0;
                boolean hostAutoNbr = model.getParams().getIsAutoRecording();
                boolean myAutoNbr = model.getUpdateAutoNbrUI();

                dumpMess("when customer start auto nbr 0=== is auto ==" + hostAutoNbr + ":1 session auto ==" + myAutoNbr);
                if (hostAutoNbr || myAutoNbr) {
                    view.updateAutoNbrCustomerUI(isAll, hostAutoNbr, myAutoNbr);
                }
            }

        }
    }

    private void closeNBR() {
        if (nbrManager != null) {
            model.closeNBRSession(nbrManager.getNBRsessionID());
            nbrManager.stopNBRRecord();
            if (model.isHost()) {
                // The stop notice goes only to a webchat user with no bound client, and only when
                // the host stopped a manual recording.
                if (!model.getParams().getIsAutoRecording()) {
                    SCUserInfo assistantInfo = model.getWebchatUser();
                    if (assistantInfo != null && model.getHasBindUser(assistantInfo.getUserID(), assistantInfo.getNodeID()) == null) {
                        model.notifyHasStopNBR(assistantInfo.getNodeID(), 30);
                    }
                }

            }
            // The button text is reset for every role once a recorder exists, not only for the
            // host.
            view.setRecordBtnText(StringUtil.getKeyString("tab.session.record"));
        }
    }

    public void wbxSetNBRCCStatus(int nbrStatus, int mode) {
        dumpMess("wbxSetNBRCCStatus:" + nbrStatus);
        // Each subsystem is only updated once it has been created, so one status update can reach
        // any subset of them.
        if (null != chat) {
            chat.wbxSetNBRCCStatus(nbrStatus, mode);
        }
        if (null != appShare) {
            appShare.wbxSetNBRCCStatus(nbrStatus, mode);
        }
        if (null != scFS) {
            scFS.wbxSetNBRCCStatus(nbrStatus, mode);
        }
        if (null != scVoIP) {
            scVoIP.WbxSetNBRStatus(nbrStatus, mode);
        }
        if (phoneMgr != null) {
            phoneMgr.WbxSetNBRStatus(nbrStatus, mode);
        }
    }

    private void showFSDialog(Object param) {
        Object array[] = (Object[]) param;
        GCC_Node_Controller_SAP sap = (GCC_Node_Controller_SAP) array[0];
        int nodeId = model.getUserNodeID();
        int sessionID = ((Integer) array[2]).intValue();
        int sessionMMP = ((Integer) array[5]).intValue();
        int channelMMP = ((Integer) array[6]).intValue();

        // Each call replaces any earlier file-transfer object, which then no longer gets NBR
        // updates from this controller.
        scFS = new SCFileTransfer(this.view);
        fileTransfer = true;
        dumpMess("---start fs session---");
        scFS.informFsSessionReady(sap, nodeId, (String) array[3], (String) array[4], sessionMMP, channelMMP, nodeId);
        if (!model.isHost()) {
            scFS.onPresenterChaged(model.getHostNodeID());
        }

        if (model.isHost()) {
            view.setFSButton(false);
            if (null != appShare) {
                int appshareSessionHandle = appShare.getSessionHandle();
                // A handle of 0 means no share session is live, so file transfer is only turned
                // off inside a running share.
                if (appshareSessionHandle != 0) {
                    appShare.enableFS(false);
                }

            }
        }

        // A session that starts during a recording gets the current NBR status at once, since the
        // broadcast in wbxSetNBRCCStatus only reached objects that existed then.
        if (nbrManager != null && nbrManager.getIsNBRRecording()) {
            scFS.wbxSetNBRCCStatus(nbrManager.getNbrStatus(), 0);
        }
    }

    private void showAppShareWindow(Object param) {
        closeRequestDialog();
        Object array[] = (Object[]) param;
        GCC_Node_Controller_SAP sap = (GCC_Node_Controller_SAP) array[0];
        int sapId = model.getUserNodeID();
        int sessionID = ((Integer) array[2]).intValue();
        int sessionMMP = ((Integer) array[5]).intValue();
        int channelMMP = ((Integer) array[6]).intValue();
        int appResX = ((Integer) array[8]).intValue();

        appShare = new SCAppShare(this);

        boolean isBindWebClient = false;
        SCUserInfo userInfo = model.getUserInfo(model.getAssisUserNodeID());
        if (userInfo != null) {
            int primaryCustomerUserId = userInfo.getUserID();
            int primaryCustomerNodeId = userInfo.getNodeID();

            SCUserInfo bindUserInfo = model.getHasBindUser(primaryCustomerUserId, primaryCustomerNodeId);
            if (bindUserInfo != null) {
                int bindNodeId = bindUserInfo.getNodeID();
                // The local user counts as the bound web client only when its node is the one
                // bound to the primary customer.
                if (bindNodeId == sapId) {
                    isBindWebClient = true;
                }
            }
        }

        boolean presenter = false;
        int sessionType = model.getSessionType();

        dumpMess("showAppShareWindow set is presenter type ===" + sessionType);
        // Presenter rights: for types 1, 2, 5 and 6 only the host presents; for 3, 4, 7, 8, 25 and
        // 26 the assistant or the bound web client presents; any other type gives no presenter.
        switch (sessionType) {
            case 1:
            case 2:
            case 5:
            case 6:
                if (model.isHost()) {
                    presenter = true;
                }
                break;
            case 3:
            case 4:
            case 7:
            case 8:
            case 25:
            case 26:
                dumpMess("set is presenter == is primary ==" + model.isAssistant() + ":=prmaryCustomerBindClient==" + isBindWebClient);
                if (model.isAssistant()
                        || isBindWebClient) {
                    presenter = true;
                }
                break;
        }

        String title = "";
        switch (sessionType) {
            case 2:
            case 4:
                title = StringUtil.getKeyString("as.title.appcontrol");
                break;
            case 6:
            case 8:
                title = StringUtil.getKeyString("as.title.deskcontrol");
                break;
            case 1:
            case 3:
                title = StringUtil.getKeyString("as.title.appview");
                break;
            case 5:
            case 7:
                title = StringUtil.getKeyString("as.title.deskview");
                break;
            case 25:
            case 26:
                String hostName = "";
                int hostID;
                if (model.isAssistant()) {
                    hostID = model.getHostNodeID();
                } else {
                    hostID = model.getAssisUserNodeID();
                }

                SCUserInfo ui = model.getUserInfo(hostID);
                if (ui != null) {
                    hostName = ui.getUserName();
                }
                title = StringUtil.getKeyString("cobrowsing.title") + hostName;
                break;
            default:
                break;
        }

        for (Enumeration e = model.getUserList().elements(); e.hasMoreElements();) {
            SCUserInfo info = (SCUserInfo) e.nextElement();
            if (info.isOneClick()) {
                continue;
            }
            int userType = info.getUserType();
            // User type 0 is sent to the share as type 3; one-click users are never added.
            if (userType == 0) {
                userType = 3;
            }
            appShare.agentJoin(info.getNodeID(), userType, info.getUserName());

        }
        // App host codes: 0 for the host, 2 for an assistant or bound client when the host role is
        // 0, 3 for other users in that role, and 1 in any other role.
        if (model.isHost()) {
            appShare.setAppHost(0);

        } else if (model.getParams().getHostRole() == 0) {
            if (model.isAssistant() || isBindWebClient) {
                appShare.setAppHost(2);
            } else {
                appShare.setAppHost(3);
            }

        } else {
            appShare.setAppHost(1);
        }

        if (nbrManager != null && nbrManager.getIsNBRRecording()) {
            appShare.wbxSetNBRCCStatus(nbrManager.getNbrStatus(), 0);
        }

        if (sessionType == 25
                || sessionType == 26) {
            dumpMess("setCoBrowseringPram:" + model.getParams().getWID() + ":title:" + model.getParams().getWTitle());
            appShare.setCoBrowseringPram(model.getParams().getWID(), model.getParams().getWTitle(), true);
        }

        dumpMess("is Presenter:" + presenter + "--is assistant:"
                + (model.isAssistant()) + "--primaryCustomer is webchat and Bind Client" + isBindWebClient + "--is Host" + model.isHost());

        dumpMess("showAppShareWindow title ===" + title);
        appShare.popupAppViewWindow(title, channelMMP,
                appResX, presenter, sap, sapId, sessionMMP, (String) array[4], isScreeSample, sessionID, 1, "");

        if (model.isHost() || model.isAssistant() || isBindWebClient) {
            switch (sessionType) {
                case 4:
                case 8:
                case 26:
                    appShare.enableRC(true, model.getHostNodeID());
                    model.setHasControl(true);
                    break;
                case 2:
                case 6:
                    appShare.enableRC(true, model.getAssisUserNodeID());
                    break;
                default:
                    break;
            }
        } else {
            switch (sessionType) {
                case 2:
                case 4:
                    title = StringUtil.getKeyString("as.title.appview");
                    break;
                case 6:
                case 8:
                    title = StringUtil.getKeyString("as.title.deskview");
                    break;
                default:
                    break;
            }
        }
        int settingCodeSet = model.getParams().getScSetting();
        if (model.isHost()) {
            // File transfer inside a share needs both 0x8000 and 0x8000000 set, and is never
            // offered while a file-transfer session already holds a handle.
            if ((settingCodeSet & 0x8000) != 0
                    && (settingCodeSet & 0x8000000) != 0) {
                if (scFS != null && scFS.getSessionHandle() > 0) {
                    appShare.enableFS(false);
                } else if (sessionType == 8
                        || sessionType == 6
                        || sessionType == 7
                        || sessionType == 5) {
                    if ((settingCodeSet & 0x200000) != 0) {
                        appShare.enableFS(true);
                    } else {
                        appShare.enableFS(false);
                        view.setFSButton(false);
                    }
                } else {
                    appShare.enableFS(true);
                }
            } else {
                appShare.enableFS(false);
            }
        } else {
            appShare.enableFS(false);

        }
        // View mode 1 is used only when 0x400000 is set and 0x800000 is clear; every other mix
        // gives mode 0.
        if ((settingCodeSet & 0x400000) != 0) {
            if ((settingCodeSet & 0x800000) == 0) {
                appShare.setViewMode(1);
            } else {
                appShare.setViewMode(0);
            }
        } else {
            appShare.setViewMode(0);
        }

        if (model.isHost()) {
            if (sessionType == 7) {
                view.setButtons(1016);
            } else if (sessionType == 5) {
                view.setButtons(1012);
            } else if (sessionType == 3) {
                view.setButtons(1019);
            } else if (sessionType == 1) {
                view.setButtons(1070);
            } else if (sessionType == 25) {
                view.setButtons(1081);
            }
        }

        appShare.setWindowTitle(title);
    }

    public void closeAppShare(int sessionHandle) {
        if (model.isHost() && lunchFSFromShare) {
            lunchFSFromShare = false;
        }
        // A participant who is neither host nor assistant cannot close the session and sends a
        // remote-control request to the host.
        if (model.isHost() || model.isAssistant()) {
            model.closeAppShareSession(sessionHandle);
        } else {
            model.sendPDUAsRequestRC(model.getUserNodeID(), model.getHostNodeID());
        }
    }
}
