import com.daltadex.scclient.ApproveDialog;
import com.daltadex.scclient.Controller;
import com.daltadex.scclient.EndSessionNotes;
import com.daltadex.scclient.NotesPanel;
import com.daltadex.scclient.RejectDialog;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SessionOptionDialog;
import com.daltadex.scclient.SystemForm;
import com.daltadex.scclient.TransferSessionDialog;
import com.daltadex.scclient.WaitingDialog;
import com.daltadex.scclient.util.SCOptionPane;
import com.daltadex.scclient.util.StringUtil;
import com.daltadex.scclient.util.XMLUtils;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class SCControler extends Controller implements ActionListener, VoipConference {
    private SCView view;

    private SCModel model;

    private SCChatDialog chat = null;

    private Hashtable messThreads = new Hashtable<>();

    private SCAppShare appShare = null;

    private SCFileTransfer scFS = null;

    private NBRManager nbrManager;

    private MMVoIPMgr scVoIP = new MMVoIPMgr(this);

    private static boolean applicationMode = false;

    private boolean joinFlag = false;

    private boolean isScreeSample = true;

    private boolean isXShare = false;

    private boolean hostCloseChat = false;

    private SCOptionPane leaveOption = null;

    private Timer timer;

    private Timer alertTimer;

    private PhoneManager phoneMgr;

    private boolean hasShowFeedBack;

    public void transferSessionTo(int node) {
        closeRequestDialog();
        closeAllSessions();
        closeSessionOptions();
        model.tansferSession(node);
        if ((nbrManager != null) && (nbrManager.getIsNBRRecording())
                && (!model.getParams().getIsAutoRecording())) {
            closeNBR();
        }
        if (phoneMgr != null) {
            phoneMgr.closeInviteDlg();
        }

        if (approveDlg != null) {
            approveDlg.closeDlg();
        }
        if (approveSelectCSRDlg != null) {
            approveSelectCSRDlg.closeDlg();
        }
    }

    private JFrame frame;

    private Frame appletFrame;

    private void showFSOption() {
        new ShowMessageThread(this, 1027, "").start();
    }

    private TransferSessionDialog tsDialog;

    private void showSessionTransfer() {
        if (tsDialog == null) {
            tsDialog = new TransferSessionDialog(this.view);
        }
        tsDialog.show(this.model.getCSRs());
    }

    WaitingDialog waitingDlg = null;

    private void showWaitingDialog() {

        if ((model.getAppoveFlag() == 1) || (model.getAppoveFlag() == 2)) {
            if (waitingDlg == null) {
                waitingDlg = new WaitingDialog(appletFrame, this.view);
            }
            waitingDlg.showDialog();
        }
    }

    RejectDialog reject = null;

    private void showRejectDlg(String szMsg) {
        if (waitingDlg != null) {
            waitingDlg.closeDlg();
        }
        if (reject == null) {
            reject = new RejectDialog(appletFrame, this.view);
        }
        reject.showDialog(szMsg);
    }

    private SessionOptionDialog optionDialog;

    private void showSessionOptions() {
        if (this.optionDialog == null) {
            if (model.getParams().getStartModel() == 1) {
                this.optionDialog = new SessionOptionDialog(frame, this.view);
            } else {
                this.optionDialog = new SessionOptionDialog(appletFrame,
                        this.view);
            }
        }
        this.optionDialog.showOption(isXShare, isScreeSample);
    }

    private SystemForm systemDialog = null;

    private void showSystemInformation(int nodeID) {
        ArrayList userList = model.getCustomerList();

        systemDialog = new SystemForm(this.view);
        systemDialog.setUserList(userList);
        systemDialog.setCurrentUser(nodeID);
        systemDialog.show();
        systemDialog.toFront();

        SCUserInfo user = this.getUserInfo(nodeID);
        if (user.getSystemInfo() == null) {
            systemDialog.sendRefreshRequest(nodeID);
        }
    }

    private void closeSystemInformation() {
        if (systemDialog != null) {
            systemDialog.dispose();
        }
    }

    private void refreshSystemInfo(int nodeID) {
        if (systemDialog != null && systemDialog.isVisible()) {
            ArrayList userList = model.getCustomerList();
            systemDialog.setUserList(userList);
            systemDialog.setCurrentUser(nodeID);
            systemDialog.refresh();
        }
    }

    private void createChatSession() {
        model.createChatSession(null);
    }

    public boolean isChatClose() {
        if (chat != null) {
            return chat.isSessionClose();
        }
        return true;
    }

    public void endSession() {
        int choice = 0;
        if (model.isHost()) {
            if (model.getParams().getEnableNotes()) {
                showEndSessionNotesDialog();
                return;
            }
            choice = JOptionPane.showOptionDialog(this.view.getMainComponent(),
                    StringUtil.getKeyString("dialog.sessionend.message"),
                    StringUtil.getKeyString("dialog.sessionend.title"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                    null, null, null);
        } else {
            if ((model.getParams().getHostRole() == 0) && (joinFlag == false)) {
                showURL(model.getParams().getHomeURL());
                showURL(model.getParams().getSzFeedBackURL(), "_top");
                hasShowFeedBack = true;
                if (applicationMode) {
                    System.exit(0);
                }
                return;
            }
            leaveOption = new SCOptionPane();
            choice = leaveOption.showOptionDialog(
                    this.view.getMainComponent(),
                    StringUtil.getKeyString("dialog.sessionleave.message"),
                    StringUtil.getKeyString("dialog.sessionleave.title"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                    null, null, null);
            leaveOption = null;
        }
        if (choice == 0) {
            this.killTeleUser();

            int settings = model.getParams().getSettingEx();
            boolean flagDSCtl = ((settings & 0x00000002) == 0);
            boolean flagCtl = ((settings & 0x00040000) == 0);
            int role = model.getParams().getHostRole();
            if ((model.isHost() == false) && (flagDSCtl == false)
                    && model.getAssisUserNodeID() == model.getUserNodeID()) {
                dumpMess("when priarmy customer leave colse the appshare,scFs,scVoip session *****");
                if (appShare != null && appShare.getSessionHandle() > 0) {
                    model.closeAppShareSession(appShare.getSessionHandle());
                }
                if (scFS != null && scFS.getSessionHandle() > 0) {
                    model.closeFSSession(scFS.getSessionHandle());
                    scFS.closeSession();
                }
            }

            String szFeedBackURL = model.getParams().getSzFeedBackURL();

            dumpMess("when leave session click show url === " + szFeedBackURL);
            if (model.isHost()) {
                showURL(model.getParams().getHomeURL());
            } else if ((flagDSCtl == false) && (flagCtl == false) && (role == 0)) {
                dumpMess("customer  click leave session button check offline ==="
                        + model.getOffLine());
                if (model.getOffLine() == false) {
                    if (model.getParams().getSzFeedBackURL() != null
                            && model.getParams().getSzFeedBackURL().length() > 0) {
                        this.showURL(model.getParams().getSzFeedBackURL(),
                                "_top");
                        hasShowFeedBack = true;
                    } else {
                        this.showURL(model.getParams().getCloseWindowURL(),
                                "_top");
                    }
                } else {
                    dumpMess("customer will close the URL when customer click leave session button and offlie");
                    this.showURL(model.getParams().getCloseWindowURL(), "_top");
                }
            } else {
                this.showURL(model.getParams().getSzFeedBackURL(), "_new");
                showURL(model.getParams().getHomeURL());
                hasShowFeedBack = true;
            }

            if (applicationMode) {
                System.exit(0);
            }
        }
    }

    public void endSessionWithNotes() {
        if (model.isHost()) {
            killTeleUser();
            showURL(model.getParams().getHomeURL());
            if (applicationMode) {
                System.exit(0);
            }
        }
    }

    public void killTeleUser() {
        if (phoneMgr != null) {
            SCUserInfo localPhoneUser;
            int id = 0;

            localPhoneUser = model.getUserInfo(model.getUserNodeID());
            if (localPhoneUser != null) {
                id = localPhoneUser.getAttendeeID_Tele();
            }
            boolean isLeave = phoneMgr.leaveTelephony(id);

            dumpMess("when end or leave session bind telephony user will leave phone call is leave == "
                    + isLeave);
            if (model.isHost()) {
                SCUserInfo webchatUser = model.getWebchatUser();
                if (webchatUser != null) {
                    if ((model.getHasBindUser(webchatUser.getUserID(), webchatUser.getNodeID()) == null)
                            && (webchatUser.getPhoneConnectStatus() == 3)) {
                        phoneMgr.leaveTelephony(webchatUser.getAttendeeID_Tele());
                    }
                }
            }
        }
    }

    public void primaryCustomerLeaveEndSession() {
        boolean flagDSCtl = ((model.getParams().getSettingEx() & 0x00000002) == 0);
        boolean flagCtl = ((model.getParams().getSettingEx() & 0x00040000) == 0);
        int role = model.getParams().getHostRole();
        String szFeedBackURL = model.getParams().getSzFeedBackURL();
        dumpMess(" when primary Customer Leave will End Session show url === "
                + szFeedBackURL);
        if (model.isHost()) {
            showURL(model.getParams().getHomeURL());
        } else if ((flagDSCtl == false) && (flagCtl == false) && (role == 0)) {
            dumpMess("customer  click leave session button check offline ==="
                    + model.getOffLine());
            if (model.getOffLine() == false) {
                if (model.getParams().getSzFeedBackURL() != null
                        && model.getParams().getSzFeedBackURL().length() > 0) {
                    this.showURL(model.getParams().getSzFeedBackURL(), "_top");
                } else {
                    this.showURL(model.getParams().getCloseWindowURL(), "_top");
                }
            } else {
                dumpMess("customer will close the URL when customer click leave session button and offlie url =="
                        + model.getParams().getCloseWindowURL());
                this.showURL(model.getParams().getCloseWindowURL(), "_top");
            }
        } else {
            this.showURL(model.getParams().getSzFeedBackURL(), "_new");
            this.showURL(model.getParams().getHomeURL());
        }

        if (applicationMode) {
            System.exit(0);
        }
    }

    public void JMAFailed() {
        JOptionPane.showMessageDialog(view.getMainComponent(),
                StringUtil.getKeyString("message.jmafail.start"),
                StringUtil.getKeyString("dialog.title1"),
                JOptionPane.PLAIN_MESSAGE);
        try {
            showURL(model.getParams().getHomeURL());
            if (applicationMode) {
                System.exit(0);
            }
        } catch (Exception e) {
        }
    }

    public void createFSSession() {
        model.createFSSession();
    }

    private void licenseLimit(int reason) {
        String message = "";

        message = StringUtil.getKeyString("message.license.conf");

        JOptionPane.showMessageDialog(getMainFrame(), message, StringUtil
                .getKeyString("dialog.title1"), JOptionPane.PLAIN_MESSAGE);
    }

    private NotesPanel notesDialog;

    private void showNotesPanel() {
        if (notesMgr == null) {
            return;
        }

        notesDialog = notesMgr.getNotesDialog();
        if (notesMgr != null) {
            if (model.getIsGetNotesDB()) {

                String str = model.getNoteTextFromDB();
                notesMgr.updateNotesText("UpdateNotes", str);
                notesMgr.setSaveButton(false);
                model.setIsGetNotesDB(false);
            } else {

                String szEndSession = notesMgr.getEndSessionNotesText();
                if (szEndSession != null && szEndSession.length() > 0) {
                    notesMgr.updateNotesText("UpdateToNoteDialog",
                            notesMgr.getEndSessionNotesText());
                    boolean saveflag = notesMgr.getSaveFlag();
                    notesMgr.setSaveButton(saveflag);

                }
            }
        }

        notesDialog.show();
        notesDialog.setInputFocus();
    }

    private void closeNotesPanel() {
        if (notesDialog != null) {
            notesDialog.hide();
        }
    }

    public String getNotesTextFromDB() {
        String str = StringUtil.sha2("SC_URLAPI_TICKETHOST"
                + model.getParams().getConfID()
                + model.getParams().getSessionKey()
                + model.getParams().getHostKey());
        String strvalue = "";
        InputStream is = null;
        BufferedReader br = null;
        String strPara = "";
        strPara = model.getParams().getInternalURLAPI()
                + "&AT=NOTES"
                + "&confId="
                + String.valueOf(model.getParams().getConfID())
                + "&action=GetSessionNotes"
                + "&ticket=" + str + "&hostkey="
                + model.getParams().getHostKey();
        if (!model.getParams().isSupportSSL()) {
            strPara = StringUtil.replaceFirst(strPara, "https", "http");
        }
        try {
            URL url = new URL(strPara);
            is = url.openStream();
            br = new BufferedReader(new InputStreamReader(is));
            strvalue = br.readLine();
            String line = "";
            while ((line = br.readLine()) != null) {
                strvalue = strvalue + "\n";
                strvalue = strvalue + line;
            }
            br.close();
            is.close();

        } catch (Exception e) {
            System.out.println("the exception is " + e);
        } finally {
            try {
                is.close();
                br.close();
            } catch (Exception ge) {

            }
        }
        // an empty response leaves no first line
        if (strvalue == null) {
            strvalue = "";
        }

        StringBuffer sb = new StringBuffer();
        String srtNoeteDB = StringUtil.utf8ToUnicode(strvalue.getBytes());
        sb.append("<NoteWebDB>");
        sb.append(srtNoeteDB);
        sb.append("</NoteWebDB>");

        String szNote = XMLUtils.GetValueAsString(XMLUtils.ParseXML(sb
                .toString()), "NoteWebDB", "Notes");
        if (szNote == null) {
            szNote = "";
        }

        return szNote;
    }

    public void saveNotesTextToDB(String strNotesText) {
        int sin = 0;
        int maxsin = 0;
        // the notes are sent in chunks of 200 characters
        if ((strNotesText != null) && (strNotesText == null || strNotesText.length() != 0)
                && (strNotesText == null || strNotesText.length() > 200)) {
            maxsin = strNotesText.length() / 200;

            if ((strNotesText.length() % 200) > 0) {
                maxsin = maxsin + 1;
            }
        } else {
            maxsin = 1;
        }
        String strvalue = "";
        String notetext = "";
        int index = 0;
        String tmpNotesText = strNotesText;
        for (; sin < maxsin; sin++) {
            notetext = "";
            strvalue = tmpNotesText.substring(index, (index + 200) >= tmpNotesText.length() ? tmpNotesText.length()
                    : index + 200);
            notetext = strvalue;
            index = index + 200;
            notetext = URLEncoder.encode(new String(StringUtil
                    .unicodeToUtf8(notetext)));
            String str = StringUtil.sha2("SC_URLAPI_TICKETHOST"
                    + model.getParams().getConfID()
                    + model.getParams().getSessionKey()
                    + model.getParams().getHostKey());

            String strPara = "";
            strPara = model.getParams().getInternalURLAPI()
                    + "&AT=NOTES"
                    + "&confId="
                    + String.valueOf(model.getParams().getConfID())
                    + "&action=InsertSessionNotes"
                    + "&sessionNotes="
                    + notetext
                    + "&ticket=" + str + "&T=" + maxsin + "&I=" + sin
                    + "&hostkey=" + model.getParams().getHostKey();
            if (!model.getParams().isSupportSSL()) {
                strPara = StringUtil.replaceFirst(strPara, "https", "http");
            }
            try {
                URL url = new URL(strPara);
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        url.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    ;
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private NotesManager notesMgr;

    private EndSessionNotes endNotesDialog;

    private void showEndSessionNotesDialog() {
        if (model.getParams().getStartModel() == 1) {
            endNotesDialog = notesMgr.getEndDialog(frame, this.view);
        } else {
            endNotesDialog = notesMgr.getEndDialog(appletFrame, this.view);
        }
        if (model.getIsGetNotesDB()) {

            String str = model.getNoteTextFromDB();
            notesMgr.updateNotesText("UpdateNotes", str);
            notesMgr.setSaveButton(false);
            model.setIsGetNotesDB(false);
        } else {

            String szEndSession = notesMgr.getNotePanelText();
            if (szEndSession != null && szEndSession.length() > 0) {
                notesMgr.updateNotesText("UptateToEndNotesDialog", notesMgr
                        .getNotePanelText());
                boolean saveflag = notesMgr.getSaveFlag();
                notesMgr.setSaveButton(saveflag);
            }
        }
        endNotesDialog.show();
    }

    public void outboundFastShare() {
        if (appShare != null && appShare.getSessionHandle() > 0) {
            return;
        }
        int commandType = 0;
        if (model.getParams().isOutboundAutoASView()) {
            commandType = 1019;
        } else if (model.getParams().isOutboundAutoDSView()) {
            commandType = 1016;
        } else if (model.getParams().isOutboundAutoASCtrl()) {
            commandType = 1060;
        } else if (model.getParams().isOutboundAutoDSCtrl()) {
            commandType = 1015;
        }
        if (commandType != 0) {
            processRequest(commandType);
        }
        dumpMess("OutboundFastShare commandType ==" + commandType);
    }

    final void closeFrame() {
        if (model.isHost()) {
            model.endSCSession();

            this.showURL(model.getParams().getHomeURL());

            System.exit(0);
        } else {
            this.showURL(model.getParams().getHomeURL());
            System.exit(0);
        }
    }

    private void exitChat() {
        hostCloseChat = true;
        if (model.isHost()) {
            view.enableChatButton(true);
        }
        model.exitChat(chat.getSessionHandle());
    }

    public void destroy() {
        dumpMess("destroy()!");
        if (timer != null) {
            timer.stop();
        }
        if (alertTimer != null) {
            alertTimer.stop();
        }

        for (Enumeration e = messThreads.keys(); e.hasMoreElements();) {
            int sessionHandle = ((Integer) e.nextElement()).intValue();
            ShowMessageThread value = (ShowMessageThread) messThreads
                    .get(new Integer(sessionHandle));
            if (value != null && value.isAlive()) {
                value.setClose(true);
                value = null;
            }
        }

        if (phoneMgr != null) {
            killTeleUser();
        }

        if (appShare != null && appShare.getSessionHandle() > 0 && !model.isHost() &&
                !model.isAssistant()) {
            model.sendPDUAsRequestRC(model.getUserNodeID(), model
                    .getHostNodeID());
            // give the request about a second to go out
            long tempTime = System.currentTimeMillis();
            while ((System.currentTimeMillis() - tempTime) <= 1000)
                ;
        }
        if (systemDialog != null) {
            systemDialog.dispose();
        }

        model.endSCSession();
        if (model.isHost() || model.isAssistant()) {
            closeAllSessions();
        }
        if (appShare != null) {
            appShare.closeSession();
        }
        if (scFS != null) {
            scFS.closeSession();
        }
        if (chat != null) {
            chat.setSessionClose(true);
            chat.dispose();
            chat.disconnect();
        }
        if (scVoIP != null) {
            scVoIP.Destruction();
            scVoIP = null;
        }
        if (nbrManager != null) {
            if (model.isHost() || model.isTempHost()) {
                closeNBR();
            }
            nbrManager = null;
        }
        closeAllDlgs();
        if (model.getParams().getHostRole() == 0) {
            String szFeedBackURL = model.getParams().getSzFeedBackURL();
            if (hasShowFeedBack == false && szFeedBackURL != null
                    && szFeedBackURL.length() > 0 && appShare != null) {
                this.appShare.openURL(szFeedBackURL);
                hasShowFeedBack = true;
            }

        }

    }

    private ApproveDialog approveDlg;

    private ApproveDialog approveSelectCSRDlg;

}
