import com.daltadex.scclient.AlertDialog;
import com.daltadex.scclient.ApproveDialog;
import com.daltadex.scclient.Controller;
import com.daltadex.scclient.Parameters;
import com.daltadex.scclient.RejectDialog;
import com.daltadex.scclient.RemotePrintingAlert;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SystemForm;
import com.daltadex.scclient.WaitingDialog;
import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.SCOptionPane;
import com.daltadex.scclient.util.StringUtil;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.Timer;

public class SCControler extends Controller 
                                implements ActionListener, VoipConference {

    private SCView view;
    private SCModel model;
    private SCChatDialog chat = null;
    private Hashtable messThreads = new Hashtable();

    private SCAppShare appShare = null;

    private NBRManager nbrManager;
    private static boolean applicationMode = false;

    private Frame appletFrame;

    private boolean grantAll = false;

    private SystemForm systemDialog = null;
    private RemotePrintingAlert alter = null;

    private ApproveDialog approveDlg = null;
    private ApproveDialog approveSelectCSRDlg = null;

    private Timer timer;

    WaitingDialog waitingDlg = null;

    RejectDialog reject = null;

    private long startTick = 0;

    private boolean alertPopup = false;

    private AlertDialog alertDlg = null;

    private Timer alertTimer;

    private PhoneManager phoneMgr;

    private void closeAllDlgs() {
        if (waitingDlg != null) {
            waitingDlg.closeDlg();
        }

        if (reject != null) {
            reject.dispose();
        }
    }

    public void sendSysInfoStr() {
        if (systemDialog != null) {
            int currentUserNodeID = systemDialog.getSystemInfoUser();
            dumpMess("sendSystemInfo  currentUserNodeID ==" + currentUserNodeID);
            // -1 from getSystemInfoUser means no user is selected, and nothing is sent.
            if ( currentUserNodeID != -1){
                SCUserInfo infor = model.getUserInfo(currentUserNodeID);
                if (infor != null) {
                    String  targetKey = new String();
                    String sysInfoXML = model.getCustomerInfoXML(infor);
                    dumpMess("sendSystemInfo sysInfoXML =" + sysInfoXML);
                    if (sysInfoXML != null && chat != null) {
                        chat.sendSysInfoStr(infor.getNodeID(), sysInfoXML);
                    }
                }
            }
        }
    }

    /**
     * If nodeId is a client bound to a webchat user, the webchat user's node ID is returned; in
     * every other case nodeId comes back unchanged.
     */
    public int getPrimaryWebchatId(int nodeId) {
    	int webchatUserNodeID = nodeId;
    	
    	SCUserInfo userInfo = this.model.getUserInfo(nodeId);
    	if (userInfo != null && userInfo.getUserIsClient()){
    		int nodeID = userInfo.getNodeID();
    		int userID = userInfo.getUserID();
    		
    		SCUserInfo currentUser = this.model.getHasBindUser(userID, nodeID);
    		if (currentUser != null && currentUser.getUserIsWebchat()) {
    			webchatUserNodeID = currentUser.getNodeID();
    		} 
    	}
    	return webchatUserNodeID;
    }

    public PhoneManager getPhoneMgr() {
        return phoneMgr;
    }

    public void sendAsToRC(boolean isView, Object viewUserId) {

        // A request is sent only while an app share session handle is positive.
        if (appShare != null 
                && appShare.getSessionHandle() > 0) 
        {
            if (viewUserId != null && viewUserId instanceof Integer) {
                int userID = ((Integer)viewUserId).intValue();
            	// Viewing sends the chosen user as the target; otherwise the local node asks for
            	// control of itself.
            	if (isView) {
                    model.sendPDUAsRequestRC(model.getUserNodeID(), userID);
                }
                else {
                    model.sendPDUAsRequestRC(model.getUserNodeID(), model.getUserNodeID());
                }
                    
                // Only session types 4 (application) and 8 (desktop) change the share window
                // title; it shows view only when viewing another user, and control otherwise.
                if(model.getSessionType()==8 || model.getSessionType()==4) {
                    String title = "";
                    if (model.getSessionType()==4) {
                        if (isView && userID != model.getUserNodeID()) {
                            title = StringUtil.getKeyString("as.title.appview");
                        }
                        else {
                            title = StringUtil.getKeyString("as.title.appcontrol");
                        }
                    } 
                    else if (model.getSessionType()==8) {
                        if (isView && userID != model.getUserNodeID()) {
                            title = StringUtil.getKeyString("as.title.deskview");
                        }
                        else {
                            title = StringUtil.getKeyString("as.title.deskcontrol");
                        }
                    }
                    appShare.setWindowTitle(title);
                }
            }
        }
    }

    private static class InitCommunicationThread extends Thread {
        private final SCControler controler;

        private InitCommunicationThread(SCControler controler) {
            this.controler = controler;
        }
        public void run() {
            controler.model.intiCommunication();
        }
    }

    public SCUserInfo getUserInfo(int nodeId) {
        return model.getUserInfo(nodeId);
    }

    public int getUserNodeID() {
        return model.getUserNodeID();
    }

    private void showRemotePrintingAlert() {
        if (alter == null) {
            alter = new RemotePrintingAlert(getMainFrame());
        }
        alter.show(MySystem.GetProductHome());
    }

    private void checkOneClick() {
        ArrayList oneClickUsers = model.getOneClickUsers();

        // Only the first user in the list is offered, and only while the approval dialog is
        // hidden; the rest wait for later calls.
        if (!oneClickUsers.isEmpty()) {
            if (approveDlg == null) {
                Parameters params = model.getParams();
                approveDlg = new ApproveDialog(appletFrame, view, params.isRequireApprove());
            }

            SCUserInfo oneClickUser = (SCUserInfo)oneClickUsers.get(0);

            if (oneClickUser != null && !approveDlg.isVisible())
            {
                approveDlg.showDialog(oneClickUser.getUserName(), oneClickUser.getNodeID(), true);
            }
        }
    }

    private void checkNeedApprove() {
        ArrayList needApproveUsers = model.getNeedApproveUsers();

        if (!needApproveUsers.isEmpty()) {
            if (approveDlg == null) {
                Parameters params = model.getParams();
                approveDlg = new ApproveDialog(appletFrame, view, params.isRequireApprove());
            }

            if (approveSelectCSRDlg == null) {
                approveSelectCSRDlg = new ApproveDialog(appletFrame, view, true);
            }

            SCUserInfo needApproveUser = (SCUserInfo)needApproveUsers.get(0);

            // A user picked from the CSR list gets the dialog made with approval fixed on, shown
            // with false; everyone else gets the standard dialog shown with true. Neither opens
            // while the other is visible.
            if (needApproveUser != null && !approveDlg.isVisible()
                && !approveSelectCSRDlg.isVisible()) {
                if (needApproveUser.isFromCSRList()) {
                    approveSelectCSRDlg.showDialog(needApproveUser.getUserName(), needApproveUser.getNodeID(), false);
                } else {
                    approveDlg.showDialog(needApproveUser.getUserName(), needApproveUser.getNodeID(), true);
                }
            }
        }
    }

    static class ShowMessageThread extends Thread {

        private SCOptionPane pane;
        private int type;
        private boolean close;
        String message;
        private final SCControler controler;

        public ShowMessageThread(SCControler controler, int type, String message) {
            this.controler = controler;
            close = false;
            this.type = type;
            this.message = message;
            // Minimum priority keeps the polling loop in run from taking time from other threads.
            this.setPriority(Thread.MIN_PRIORITY);
        }

        public void run() {
            showMessage();
            int dialogValue = pane.getSCValue();
            // poll the dialog until it is answered or closed
            while (!close) {
                dialogValue = pane.getSCValue();
                // A value of 8 grants every later request too: grantAll and the model's customer
                // grant-all flag are set before the answer is handled as OK.
                if (dialogValue == 8) {
                    controler.grantAll = true;
                    controler.model.setCustomerGrantAll(true);
                    processOK();
                    break;
                } else if (dialogValue == 0){
                    processOK();
                    break;
                } else if (dialogValue == 2 || dialogValue == -1) {
                    processCancel();
                    break;
                } else if (dialogValue >= 0) {
                    processMessage();
                    break;
                }
            }
            controler.dumpMess("message box return value ==" + pane.getSCValue());
            // The thread registers itself in messThreads under its type in showMessage; on exit it
            // removes that entry, except for 1021, whose entry is left in place.
            if (type != 1021) {
                controler.messThreads.remove(new Integer(type));
            }
        }

        /**
         * Setting close before closing the dialog lets the polling loop in run stop even if the
         * dialog gives back no answer.
         */
        public void setClose(boolean isClose) {
            close = isClose;
            if (pane != null) {
                pane.closeDialog();
            }
        }

        private void showMessage() {
            // Registering under the type means a later thread of the same type replaces this one
            // in messThreads, and lookups by type find only the newest.
            controler.messThreads.put(new Integer(type), this);

            pane = new SCOptionPane();
            controler.dumpMess("show messge in thread type ===="+type);
            if (type == 1016 || type == 1015
                    || type == 1080 || type == 1070
                    || type == 1011 || type == 1012 
                    || type == 1060 || type == 1012 
                    || type == 1019 || type == 1022
                    || type == 1025 || type == 1026 
                    || type == 1017 || type == 1121
                    || type == 1123 || type == 18
                    || type == 1100 || type == 1081
                    || type == 1082) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } else if (type == 1023) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } else if (type == 7) {
                String title = StringUtil.getKeyString("dialog.title.allowdesktopview");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 8) {
                String title = StringUtil.getKeyString("dialog.title.allowdesktopcontrol");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 5) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 6) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 3) {
                String title = StringUtil.getKeyString("dialog.title.allowappview");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 4) {
                String title = StringUtil.getKeyString("dialog.title.allowappcontrol");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 1) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 9) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 2) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == 1020) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } 
            else if (type == 1021) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } else if (type == 1027) {
                pane.showFSMessage(controler.view.getMainComponent());
            } else if (type == 1122) {
                String title = StringUtil.getKeyString("dialog.title.allowsysteminfo");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            }
            else if (type == 1130) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            } else if (type == 1124) {
                String title = StringUtil.getKeyString("dialog.title.allownbrrecord");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            }
            else if (type == 1131) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }
            else if (type == 1132) {
                String title = StringUtil.getKeyString("dialog.titlewebexrecordererror");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }
            else if (type == 1133) {
                String title = StringUtil.getKeyString("dialog.titlewebexrecordererror");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }
            else if (type == 26 || type == 25) {
                String title = StringUtil.getKeyString("dialog.title.allowcobrowsing");
                pane.showSCAllowMessage(controler.view.getMainComponent(), message, title);
            }
            else if (type == 1134) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
                if (pane.getDialog() != null) {
                    StringUtil.setAlwaysOnTop(pane.getDialog());
                }
            }
            else if (type == 1135) {
                String title = StringUtil.getKeyString("dialog.assist");
                ImageIcon image = ComponentFactory.getImageIcon("warning.gif");
                pane.showMessageDialog(false,controler.view.getMainComponent(), message, title, 0, 1, image, null, null);
          
            }
            else if (type == 1136) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }

            // While an app share session is live, request dialogs are kept always on top so the
            // shared window does not hide them.
            if (controler.appShare != null 
                    && controler.appShare.getSessionHandle() > 0 
                    && (type == 7 
                        || type == 8
                        || type == 5
                        || type == 6
                        || type == 3 
                        || type == 4 
                        || type == 1
                        || type == 9
                        || type == 2
                        || type == 1122
                        || type == 1124
                        || type == 26
                        || type == 25)
                        && pane.getDialog() != null) 
            {
                StringUtil.setAlwaysOnTop(pane.getDialog());
            }
        }

        private void processOK() {            
            if (type == 1026) {
                controler.showURL(controler.model.getParams().getHomeURL());
                // In application mode, OK on 1025 or 1026 ends the whole process after the home
                // URL opens.
                if (applicationMode) {
                    System.exit(0);
                }
            } else if (type == 1025) {
                controler.showURL(controler.model.getParams().getHomeURL());
                if (applicationMode) {
                    System.exit(0);
                }
            } else if (type == 1021) {
                controler.doLeftMessage();
            }
            else if (type == 1135) {
            	controler.model.sendPDUNotifyStopNBR();
            }
            else {
                controler.sendCustomerAnswer(type, 0);
            }
        }

        private void processCancel() {
            controler.sendCustomerAnswer(type, 1);
        }

        private void processMessage() {
            if (type == 1025) {
                controler.showURL(controler.model.getParams().getHomeURL());
            }
        }

        public String getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }
    }

    public void processNBRWarnDialog(int type) {
        ShowMessageThread thread = null;
        if (type == 1132) {
            thread = (ShowMessageThread) 
            messThreads.get(new Integer(1132));
        }
        else if (type == 1133) {
            thread = (ShowMessageThread)
            messThreads.get(new Integer(1133));
        }
        // An open warning of the same type is closed before the new one starts, so only one
        // warning of each kind shows at a time.
        if (thread != null && thread.isAlive()) { 
            thread.setClose(true); 
            thread = null;
        }
        if (type == 1132 ) {
            String message = StringUtil.getKeyString("dialog.checknbrexceedforsite");
            thread = new ShowMessageThread(this, 1132, message);
            thread.start();
        }
        else if (type == 1133) {
            String message = StringUtil.getKeyString("dialog.checknbrexceedforuser");
            thread = new ShowMessageThread(this, 1133, message);
            thread.start();
        }
    }

     public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // The two timers are checked on their own; the approval timer polls for waiting users and
        // only acts for the host.
        if (source.equals(timer)) {
            if (model.isHost()) {
                checkNeedApprove();
            }
        } 
        if (source.equals(alertTimer)) {
            Parameters parameters = model.getParams();
            // Without parameters no idle check can run, so the tick is ignored.
            if (parameters == null) {
                return;
            }
            // The alert runs only for a host, only once startTick has been set above 0, and only
            // when the idle alert is on with a positive idle time.
            if (startTick > 0 && model.isHost() && !alertPopup &&  
                parameters.getAlertIdleTime() > 0 && parameters.isIdelAlert()) {

                long nowTick = System.currentTimeMillis();
                // When the clock reads earlier than startTick, the elapsed time is taken as the
                // distance from startTick to -1 plus nowTick, so diffTick does not go negative; in
                // the ordinary case it is nowTick minus startTick.
                long diffTick =(nowTick> startTick ? nowTick-startTick:(-1l-startTick)+nowTick);

                // getAlertIdleTime is in minutes and is scaled to milliseconds here: an idle time
                // of 5 gives 5 * 60 * 1000 = 300000 ms before the alert opens.
                if (startTick > 0 && diffTick >= parameters.getAlertIdleTime() * 60 * 1000) {
                    // alertPopup stays true while showDialog runs, so another alertTimer tick
                    // cannot open a second alert; it is cleared once the dialog returns.
                    alertPopup = true;

                    if ( alertDlg == null ) {
                        alertDlg = new AlertDialog(appletFrame, true);
                    }

                    String title = StringUtil.getKeyString("tab.session.end");
                    String message = StringUtil.getKeyString("idleAlert.dialog.text", (parameters.getAlertIdleTime())+"");
                    // getAlertEndTime is in minutes and is passed as seconds: an end time of 2
                    // gives 120.
                    int ret = alertDlg.showDialog(title, message, parameters.getAlertEndTime() * 60);

                    alertPopup = false;

                    // A return of 1 or 2 sends the browser to the home URL and sets startTick to
                    // 0, which stops further idle alerts until it is set again.
                    if (ret == 1 || ret == 2) {
                        startTick = 0;
                        showURL(parameters.getHomeURL());
                        return;
                    } else {  
                        // Any other return restarts the idle count only while the customer list is
                        // empty; with customers present, startTick goes to 0 and the alert stays
                        // off.
                        if (model.getCustomerList().size() == 0) {
                            startTick = System.currentTimeMillis();
                        } else {
                            startTick = 0;
                        }
                    }
                }
            }
        }
    }

    public void SetNBRStatus(int status) {  
        if (nbrManager == null) {
            return;
        }
    
        // Codes 103 and 104 both show as disconnected; codes not listed leave the shown status as
        // it is.
        switch (status) {
            case 100:
                nbrManager.setVoIPStatus("Connected");
                break;
            case 103:
            case 104:
                nbrManager.setVoIPStatus("Disconnected");
                break;
            case 105:
                nbrManager.setVoIPStatus("Reconnecting");
                break;
            default:
                break;
        }   
    }
    
    public void setTelephonyStatus() {
        // phoneMgr is used without a null check, so it must be set before this is called.
        if (phoneMgr.isTelephonyReady()) {
            if (nbrManager != null) {
                nbrManager.setTelephonyStatus("Connected");
            }
        }
    }
    
    public void setAppAnotationStatus(int status)  {        
        int sessionType = model.getSessionType();
        String message = "";
        SCUserInfo htrset = getUserInfo(model.getAssisUserNodeID());
        // Session types 1 and 2 take the application message and 5 and 6 the desktop message; any
        // other type leaves the message empty.
        if (sessionType == 2 || sessionType == 1 ) {
            message = StringUtil.getKeyString("dialog.Application.setAppAnotationStatus");
        } else if (sessionType == 5 || sessionType == 6 ) {
            message = StringUtil.getKeyString("dialog.Desktop.setAppAnotationStatus");
        }
        if (model.isAssistant() && appShare != null && appShare.getSessionHandle() > 0) {
            // Status 0 disables annotation and warns the user; status 1 enables it again and
            // closes that warning; other values do nothing.
            if ( status == 0) {
                appShare.setAppEnableAnnotaion(false);
                ShowMessageThread thread = new ShowMessageThread(this, 1134, message);
                thread.start();
            } else if (status == 1) {
                appShare.setAppEnableAnnotaion(true);
                closeAppEnableAnnotaionDialog();
            }
        }    
    }
    
    public void closeAppEnableAnnotaionDialog() {
        SCUserInfo htrset = getUserInfo(model.getAssisUserNodeID());
        // htrset is used here without a null check; getUserInfo must find the assistant user's
        // node when neither condition alone ends the check early.
        if(model.isAssistant() || model.getHasBindUser(htrset.getUserID(), htrset.getNodeID()) != null) {
            // The loop scans every key but acts only on 1134, the annotation-disabled warning
            // started by setAppAnotationStatus.
            Enumeration enu = messThreads.keys();
            while (enu.hasMoreElements()) {
                Integer nodeId = (Integer) enu.nextElement();
                if ((nodeId.intValue()) == 1134) {
                    ShowMessageThread thread = (ShowMessageThread)
                                              messThreads.get(nodeId);  
                    if (thread != null && thread.isAlive()) {
                        thread.setClose(true);
                        thread = null;
                    }
                }
            }
        }
    }
    
    public void closeNBRStopOptionDlg() {
        Enumeration enu = messThreads.keys();
        while (enu.hasMoreElements()) {
            Integer nodeId = (Integer) enu.nextElement();
            if ((nodeId.intValue()) == 1135) {
                ShowMessageThread thread = (ShowMessageThread)
                                          messThreads.get(nodeId);  
                if (thread != null && thread.isAlive()) {
                    thread.setClose(true);
                    thread = null;
                }
            }
        }    
    }
    
    public void closeNBRHasStopDlg() {
        Enumeration enu = messThreads.keys();
        while (enu.hasMoreElements()) {
            Integer nodeId = (Integer) enu.nextElement();
            if ((nodeId.intValue()) == 1136) {
                ShowMessageThread thread = (ShowMessageThread)
                                          messThreads.get(nodeId);  
                if (thread != null && thread.isAlive()) {
                    thread.setClose(true);
                    thread = null;
                }
            }
        }    
    }
    
    public String getMMPLocationID() {
        return model.getMmpLocaltionID();
    }

}
