import com.daltadex.scclient.Controller;
import com.daltadex.scclient.LimitExceededDlg;
import com.daltadex.scclient.ModelEvent;
import com.daltadex.scclient.SCMessageBox;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SessionOptionDialog;
import com.daltadex.scclient.util.SCOptionPane;
import com.daltadex.scclient.util.StringUtil;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//*****************************************************************
//  This class is the control of the whole Service Center system
//  By here, all the composite module is conducted to run.
//  This control class is used by both view and model class, which
//  views are all java Components and the model is Controler Impl(
//  the model layer )
//*****************************************************************
public class SCControler extends Controller implements ActionListener,VoipConference
{
    // the vision of the client system
    private SCView  view;
    // the model of the client system
    private SCModel model;
    // the thread which used to show message
    private Hashtable messThreads = new Hashtable();
    // the Component to show application share included desktop sharing
    private SCAppShare appShare    = null;
    // this is the nbr namager
    private NBRManager   nbrManager;
    // the voip module
    private MMVoIPMgr scVoIP = new MMVoIPMgr(this);
    // application mode used to check is there a standalone mode
    private static boolean applicationMode = false;
    // the frame in browser which will be sure to as parent of sub frame
    private Frame appletFrame;
    // the whole meeting system with grant all flag
    private boolean grantAll = false;

    // follows are the proper flag belongs to customer submit or host confirm ==
    // if host request for desktop view , we must confirm it.
    // if host request for app view , we must confirm it.
    // if user request for desktop view , we must confirm it.
    // if user request for app view , we must confirm it.
    // - those is corresponding to user action
    private boolean requestDSView = false;
    private boolean requestASView = false;
    private boolean requestDSControl = false;
    private boolean requestASControl = false;

    // when change session type maybe Remind customer
    // - those is corresponding to user action
    private boolean showDSView = false;
    private boolean showASView = false;
    private boolean giveDSControl = false;
    private boolean giveASControl = false;

    // lunch FS from AS -- lunch the full screen from the application
    //                  -- share
    private boolean lunchFSFromShare = false;

    // customers left the meeting
    private ArrayList leftUsers = new ArrayList();

    // the count of the left user
    private int leftCount;

    private SessionOptionDialog optionDialog = null;

    // the flag used to define whether the customer down
    private boolean clientDowning;

    // limit exceed dialog
    private LimitExceededDlg limitDlg;

    private void meetingInformationChange(ModelEvent evt)
    {
        Object[] para = (Object[])evt.getValue();
        String dataType = (String)para[0];
        byte info[] = (byte [])para[1]; // cstream

        // para[0] names the data and para[1] holds its bytes; each branch reads one int from
        // offset 0.
        if(dataType.equals("NBR_Status"))
        {
            // tmpbyte is never read; the status is read from the start of the stream.
            byte tmpbyte[] = new byte[4];
            CByteStream stream = new CByteStream(info, 0);
            int nStatus = stream.readInt();
            // Only statuses 2 and 3 reach the call-center status and the NBR manager; other values
            // are ignored.
            if (nStatus == 3 || nStatus == 2)
            {
                wbxSetNBRCCStatus(nStatus, 0);
                if(nbrManager!=null)
                {
                    nbrManager.setNbrStatus(nStatus);
                }
            }
        }
        else if(dataType.equals("Telephony_Status"))
        {
            byte tmpbyte[] = new byte[4];
            CByteStream stream = new CByteStream(info, 0);
            int nStatus = stream.readInt();
            if (nStatus == 1)
            {
                model.setIsCallBackDone(true);
            }
        }
        else if(dataType.equals("SCSession_Status"))
        {
            byte tmpbyte[] = new byte[4];
            CByteStream stream = new CByteStream(info, 0);
            int nStatus = stream.readInt();
            model.setSessionType(nStatus);
        }
        else if(dataType.equals("SCAnnotation_Status"))
        {
            byte tmpbyte[] = new byte[4];
            CByteStream stream = new CByteStream(info, 0);
            int nStatus = stream.readInt();
            setAppAnotationStatus(nStatus);
        }
    }

    private void doLMIndication(int nSubType, int data)
    {
        switch(nSubType)
        {
            case 1:
                {
                    if (model.isHost())
                    {
                        String msg = StringUtil.getKeyString("lm.warning",""+ data);

                        // replace %s1% with us phone
                        int index = msg.indexOf("%s1%");
                        // indexOf returns -1 when "%s1%" is missing from the localized text, and
                        // substring(0,-1) then throws; every lm.warning string must contain both
                        // %s1% and %s2%.
                        String pre = msg.substring(0,index);
                        pre += model.getParams().getUsPhone();
                        // Skipping index+4 drops exactly the four characters of the "%s1%" marker.
                        pre += msg.substring(index+4);
                        msg = pre;
                        // replace %s2% with inter phone
                        index = pre.indexOf("%s2%");
                        String tmp = pre.substring(0,index);
                        tmp += model.getParams().getInterPhone();
                        tmp += pre.substring(index+4);

                        final String message = tmp;

                        // make this message show in swing thread
                        SwingUtilities.invokeLater(new Runnable(){
                                public void run()
                                {
                                    SCMessageBox msgBox = new SCMessageBox(appletFrame, false);
                                    msgBox.showDialog(StringUtil.getKeyString("lm.title"),message);
                                }
                            });
                    }
                }
                break;

            case 2:
            {
                // Same substitution as the warning case, so lm.expired must also carry both
                // markers or substring throws.
                String msg = StringUtil.getKeyString("lm.expired",""+data);
                // replace %s1% with us phone
                int index = msg.indexOf("%s1%");
                String pre = msg.substring(0,index);
                pre += model.getParams().getUsPhone();
                pre += msg.substring(index+4);
                msg = pre;
                // replace %s2% with inter phone
                index = pre.indexOf("%s2%");
                String tmp = pre.substring(0,index);
                tmp += model.getParams().getInterPhone();
                tmp += pre.substring(index+4);

                // This box is modal with no parent and runs on the calling thread, so showURL is
                // reached only after the user closes it.
                SCMessageBox msgBox = new SCMessageBox(null, true);
                msgBox.showDialog(StringUtil.getKeyString("lm.title"), tmp);
                // Once the user has read the expiry notice, the browser is sent to the home page.
                showURL(model.getParams().getHomeURL());
            }
            break;

            case 8:
            if(model.isHost())
            {
                // Only one limit dialog is ever created; once limitDlg is set, later indications
                // of this kind show nothing more.
                if(limitDlg == null){
                    limitDlg = new LimitExceededDlg(appletFrame,view);
                    limitDlg.showDialog();
                }
            }
            break;

            case 138:
                {
                    String msg = StringUtil.getKeyString("error.license.userlimit",""+data);
                    // Modal, so the home page is opened only after the user limit message is
                    // dismissed.
                    new SCMessageBox(appletFrame, true).showDialog(StringUtil.getKeyString("lm.title"),msg);

                    showURL(model.getParams().getHomeURL());
                }
            break;
        }
    }

    private void confirmSession(int type){
        dumpMess(" confirm session type =======" + type);

        // get the assist user info it does not matter whether he/she is a host
        int userNodeID = model.getAssisUserNodeID();
        SCUserInfo info = model.getUserInfo(userNodeID);

        // No user record for the assisting node means nothing is confirmed, not even the host-side
        // work below.
        if(info == null){
            return;
        }

        int id = info.getUserID();
        int nID = info.getNodeID();

        // uinfo is the user bound to this assist user; null leaves the customer message below in
        // place and stops the CSR request from being forwarded.
        SCUserInfo uinfo = model.getHasBindUser(id,nID);

        // a webchat customer without a bound user: show the customer status message to the host
        if(info.getUserIsWebchat() && uinfo == null){
            // This flag is set even when the local user is not host, before the host check.
            clientDowning = true;
            if(model.isHost() && (type == 19
                                || type == 18
                                || type == 23
                                || type == 2
                                || type == 4
                                || type == 3
                                || type == 1
                                || type == 6
                                || type == 8
                                || type == 7
                                || type == 5
                                || type == 26
                                || type == 25
                                || type == 11)){
                String msg = StringUtil.getKeyString("dialog.customerstatus");
                ShowMessageThread mThread = new ShowMessageThread(this,1131,msg);
                mThread.start();
            }
        }

        int sessionType = model.getSessionType();

        // Titles change only while a share session exists; types 2 and 4 mark app control and 6
        // and 8 mark desktop control.
        if(sessionType != 0){
            // handle the window title
            switch(type){
            case 2:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.appcontrol"));
                break;
            case 4:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.appcontrol"));
                break;

            case 6:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.deskcontrol"));
                break;
            case 8:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.deskcontrol"));
                break;
            }

        }

        dumpMess("confirmSession is assistant == "+model.isAssistant()+":isHost ===="+model.isHost()+"sessionType ==="+sessionType);
        // Everything after this point runs on the host only.
        if(!model.isHost()){
            return;
        }

        if(uinfo != null){
            model.sendCSRRequestToClient(type,uinfo.getClientID());
        }

        // auto create AS session
        switch(type){
        case 1:
        case 3:
        case 25:
            // A session is created only when the answer matches the session type the CSR asked
            // for; any other answer just restores the host's buttons.
            if(model.getCsrRequestSessionType() == type){
                model.createAppShareSession(7);
            }else{
                if(model.isHost()){
                    restoreButtonStatus();
                }
            }
            break;

        case 2:
        case 4:
        case 26:
            // With no session open, a control answer creates one; with a session open, only remote
            // control moves to the right node.
            if(sessionType == 0){
                if(model.getCsrRequestSessionType() == type){
                    model.createAppShareSession(7);
                }else{
                    if(model.isHost()){
                        restoreButtonStatus();
                    }
                }

            }else{
                // app Share control
                appShare.enableRC(false,0);

                if( type == 2 ){
                    appShare.enableRC(true,model.getAssisUserNodeID());
                }else if(type == 4
                         || type == 26){
                    // For 4 and 26 the host takes control, so the model records that it has it.
                    appShare.enableRC(true,model.getHostNodeID());
                    model.setHasControl(true);
                }
            }
        break;

        case 5:
        case 7:
            if(model.getCsrRequestSessionType() == type){
                // Desktop types 5 and 7 use session kind 8, while app types use kind 7, matching
                // hostShareApp.
                model.createAppShareSession(8);
            }else{
                if(model.isHost()){
                    restoreButtonStatus();
                }
            }
            break;

        case 6:
        case 8:

            if(sessionType == 0){
                if(model.getCsrRequestSessionType() == type){
                    model.createAppShareSession(8);
                }else{
                    if(model.isHost()){
                        restoreButtonStatus();
                    }
                }
            }else{
                // desktop share control
                appShare.enableRC(false,0);
                if( type == 6 ){
                    appShare.enableRC(true,model.getAssisUserNodeID());
                }else if( type == 8){
                    appShare.enableRC(true,model.getHostNodeID());
                    model.setHasControl(true);
                }
            }
            break;

        case 11:
            view.setFSButton(false);
            createFSSession();
            break;

        case 18:
            if (scVoIP != null)
            {
                boolean voipPending = model.getVoipPending();
                dumpMess("confirm session in session voip session voipPending ==" + voipPending);
                // While a VoIP answer is still pending, audio is not joined.
                if (!voipPending)
                {
                    scVoIP.JoinAudio();
                }

            }
            break;

        // we receive the system info confirm window
        case 19:
            // lunch the System information
            int id2 = model.getAssisUserNodeID();

            boolean sysPending = model.getSystemInfoPending();

            dumpMess("confirm session in session sys info systemInfoPending ==" + sysPending);
            if(!sysPending){
                SCUserInfo curUser = model.getUserInfo(id2);
                // A webchat user is addressed by client ID, and everyone else by node ID.
                if(curUser != null && curUser.getUserIsWebchat())
                {
                    showSystemInformation(curUser.getClientID());
                }else
                {
                    showSystemInformation(id2);
                }
            }
            break;
        // Types 22 and 1124 both make the NBR manager at most once and then start the NBR session.
        case 22:
            if(nbrManager == null){
                nbrManager = new NBRManager(this, model,view);
            }
            model.createNBRSession();
            break;

        case 1122:
            showSystemInformation(model.getAssisUserNodeID());
            break;

        case 1124:
            if(nbrManager == null){
                nbrManager = new NBRManager(this, model,view);
            }
            model.createNBRSession();
            break;
        }

        SCUserInfo caInfo = model.getUserInfo(model.getAssisUserNodeID());
        if(caInfo != null){
            // A client of type 0 answering 8 or 4 also gets a session of kind 1, after the cases
            // above.
            if(caInfo.getClientType() == 0 &&
                    (type == 8
                    || type == 4 )){
                model.createAppShareSession(1);
            }
        }

    }

    //*******************************************************************
    // before host confirm these operations, a confirm window should be shown to let the users be
    // aware that their privacy is affected.
    // if grant-all is set, the answer is sent directly without a confirm window.
    //********************************************************************
    private void showAllowMsg(int type){

        // With grant-all on, the answer goes out at once with 0 and no dialog is shown.
        if( grantAll || model.isCustomerGrantAll()){
            sendCustomerAnswer(type,0);
        }else{
            int size = model.getCsrAndCustomerSize();

            if(type == 7)
            {
                String msg = " ";
                // A size of 2 picks the "may join" text and any other size picks the "in the
                // session" text.
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.desktopview.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.desktopview.in.the.session");
                }
                ShowMessageThread mThread = new ShowMessageThread(this,
                                                                  7,msg);
                mThread.start();
            }else if(type == 8)
            {
                String msg = " ";
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.desktopcontrol.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.desktopcontrol.in.the.session");
                }

                ShowMessageThread mThread = new ShowMessageThread(this,
                                                                  8,msg);
                mThread.start();
            }else if(type == 6){
                String msg = StringUtil.getKeyString("dialog.confirm.desktopgive");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                6,msg);
                mThread.start();
            }else if(type == 5){
                String msg = StringUtil.getKeyString("dialog.confirm.desktopshow");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                5,msg);
                mThread.start();
            }

            if(type == 3)
            {
                String msg = " ";
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.appview.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.appview.in.the.session");
                }

                ShowMessageThread mThread = new ShowMessageThread(this,
                                3,msg);
                mThread.start();
            }else if(type == 4){
                String msg = " ";
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.appcontrol.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.appcontrol.in.the.session");
                }
                ShowMessageThread mThread = new ShowMessageThread(this,
                                                                  4,msg);
                mThread.start();
            }else if(type == 2){
                String msg = StringUtil.getKeyString("dialog.confirm.appgive");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                2,msg);
                mThread.start();
            }else if(type == 1){
                String msg = StringUtil.getKeyString("dialog.confirm.appshow");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                1,msg);
                mThread.start();
            }
            else if(type == 9)
            {
                String msg = StringUtil.getKeyString("dialog.confirm.record");
                ShowMessageThread mThread = new ShowMessageThread(this,
                            9,msg);
                mThread.start();
            }
            else if(type == 19)
            {
                String msg = StringUtil.getKeyString("dialog.confirm.systemInfo");
                // The thread id is 1122, not 19, so confirmSession case 1122 handles the reply.
                ShowMessageThread mThread = new ShowMessageThread(this,
                                                1122,msg);
                mThread.start();
            }
                else if(type == 22)
                {
                    String msg = StringUtil.getKeyString("dialog.confirm.nbrRecord");
                    // Likewise 22 maps to 1124 so the NBR reply reaches case 1124.
                    ShowMessageThread mThread = new ShowMessageThread(this,
                                                    1124,msg);
                    mThread.start();
                }
                // co-browsing
                else if(type == 25)
                {
                    String msg;
                    if (2 == size){
                        msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.view.may.join.session");
                    } else {
                        msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.view.in.the.session");
                    }

                    ShowMessageThread mThread = new ShowMessageThread(this, 25, msg);
                    mThread.start();
                }else if(type == 26)
                {
                    String msg;
                    if (2 == size){
                       msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.control.may.join.session");
                    } else {
                       msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.control.in.the.session");
                    }

                    ShowMessageThread mThread = new ShowMessageThread(this, 26, msg);
                    mThread.start();
                }
        }
    }

    //********************************************************************
    // when the connection to the server is lost, a message should
    // be shown. Thus, the user will be informed of this.
    //********************************************************************
    private void disconnetIndication(){
        SCOptionPane dlg = new SCOptionPane();
        String msg = StringUtil.getKeyString("server.disconnect") + "                                 " ;
        int ret = dlg.showOptionDialog(view.getMainComponent(),
                 msg,
                 StringUtil.getKeyString("dialog.title1"),
                 JOptionPane.DEFAULT_OPTION,
                 JOptionPane.PLAIN_MESSAGE,
                 null,
                 null,
                 null);
        // This dialog is built with DEFAULT_OPTION, so its one button returns YES_OPTION, and only
        // then are the home page opened and a standalone run ended.
        if(ret == JOptionPane.YES_OPTION){
            showURL(model.getParams().getHomeURL());
            if(applicationMode)System.exit(0);
        }
    }

    //********************************************************************
    // after customers leave the chat meeting, a message should be shown as a reminder.
    // up to 4 user names will be shown at a time.
    //********************************************************************
    private void doLeftMessage(){
        dumpMess("doLeftMessage OK!");
        // Any left-user notice still open is closed and dropped from the table before a new one is
        // shown.
        ShowMessageThread mThread = (ShowMessageThread)messThreads.get(new Integer(1021));
        if(mThread!= null && mThread.isAlive()){
            mThread.setClose(true);
            mThread = null;
            messThreads.remove(new Integer(1021));
        }
        int size = leftUsers.size();
        // leftCount holds the count before this batch is removed.
        leftCount = size;

        if(size == 0){
            return;
        }

        // At most 4 names go into one notice; with 6 users, 4 are shown and 2 stay for the next
        // call.
        final int loop = (size>4)?4:size;
        String leftMsg = "" ;

        for(int i = 0;i<loop;i++){
            String cus = (String)leftUsers.get(i);

            if(leftMsg.equals("")){
                leftMsg += StringUtil.getKeyString("dialog.customerleft", cus);
            }else{
                leftMsg += "\n" + StringUtil.getKeyString("dialog.customerleft", cus);
            }
        }

        // The shown names are removed from the head of the list in order; each removal shifts the
        // rest down, so index 0 is always the next one.
        for(int i = 0;i<loop;i++){
            String cus = (String)leftUsers.get(0);

            leftUsers.remove(cus);
        }

        ShowMessageThread statusThread = new ShowMessageThread(this,
                               1021, leftMsg);
        statusThread.start();
    }

    public void setLunchFSFromShare(boolean tag){
        this.lunchFSFromShare = tag;
    }

    //********************************************************************
    // dispose the session option dialog.
    //********************************************************************
    private void closeSessionOptions(){
        // The reference is kept after dispose.
        if(optionDialog != null){
            optionDialog.dispose();
        }
    }

    //********************************************************************
    // close the open request dialogs.
    //********************************************************************
    private void closeRequestDialog(){
        // Only the request dialogs in the listed ids are closed; other message threads keep
        // running, and their entries stay in the table.
        Enumeration ks = messThreads.keys();
        while(ks.hasMoreElements()){

            Integer key = (Integer)ks.nextElement();

            int status = key.intValue();
            switch(status){
            case 1016:
            case 1015:
            case 1080:
            case 1070:
            case 1011:
            case 1012:
            case 1060:
            case 1019:
            case 1121:
            case 1123:
            case 18:
            case 1100:
            case 1081:
            case 1082:
                ShowMessageThread mThread = (ShowMessageThread)messThreads.get(key);
                if(mThread != null && mThread.isAlive()){
                    mThread.setClose(true);
                    mThread = null;
                }
            }
        }
    }

    public void closeRespondDlg()
    {
        Enumeration ks = messThreads.keys();
        while(ks.hasMoreElements()){

            Integer key = (Integer)ks.nextElement();

            int status = key.intValue();
            switch(status){
                case 1130:
                    ShowMessageThread mThread = (ShowMessageThread)messThreads.get(key);
                    if(mThread != null && mThread.isAlive()){
                        mThread.setClose(true);
                        mThread = null;
                    }

            }
        }
    }
    //********************************************************************
    // Send the display mode to the server.
    //********************************************************************
    private void sendDisplayMode(boolean flag){
        if(flag){
            model.sendDisplayMode(true);
        }else{
            model.sendDisplayMode(false);
        }
    }

    //********************************************************************
    // close the application share session if one is open.
    //********************************************************************
    private void cusomerStopASDS(){
        // A handle above 0 means a session is open.
        if(appShare != null && appShare.getSessionHandle() > 0){
            closeAppShare(appShare.getSessionHandle());
        }
    }

    //********************************************************************
    // update the host's buttons.
    //********************************************************************
    private void restoreButtonStatus(){
        if(model.isHost()){
            view.updateButtons();
        }
    }

    //********************************************************************
    // show a message when a decline occurs.
    //********************************************************************
    private void showDiclineMessage(){
        // Any earlier decline notice is closed so that only one is shown.
        closeDeclineMessage();
        String msg = StringUtil.getKeyString("dialog.declined");
        ShowMessageThread mThread = new ShowMessageThread(this,1022,msg) ;
        mThread.start();
    }

    private void closeDeclineMessage(){
        ShowMessageThread mThread = (ShowMessageThread)messThreads.get(new Integer(1022));
        if(mThread!= null && mThread.isAlive()){
            mThread.setClose(true);
            mThread = null;
        }
    }

    private void startFailed(){
        dumpMess("show start or join meeting failed in sccontroler &&&&&&&&&&&&&");
        String msg = StringUtil.getKeyString("dialog.joinfailed");
        ShowMessageThread mThread = new ShowMessageThread(this,1025,msg) ;
        mThread.start();
    }

    //********************************************************************
    // show a message when the customer closes the chat.
    //********************************************************************
    private void showCustomerExitChat(String name){
        // A previous chat-closed notice is replaced, not stacked.
        ShowMessageThread mThread = (ShowMessageThread)messThreads.get(new Integer(1023)) ;
        if(mThread!= null && mThread.isAlive()){
            mThread.setClose(true);
            mThread = null;
        }
        String msg = StringUtil.getKeyString("dialog.closechat",name);
        mThread = new ShowMessageThread(this,1023,msg) ;
        mThread.start();
    }

    //********************************************************************
    // the host shares an application or the desktop
    //********************************************************************
    private void hostShareApp(int type){
        // Pending request dialogs are closed before the host starts sharing.
        closeRequestDialog();

        switch(type){
        case 1:
            showASView = true;
            model.createAppShareSession(7);
            break;
        case 2:
            giveASControl = true;
            // If the app is already on view, control goes to the assist user within that session,
            // and the view flag is cleared; otherwise a new app session is made.
            if(showASView){
                appShare.enableRC(false,0);
                appShare.enableRC(true,model.getAssisUserNodeID());
                showASView = false;
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.appcontrol"));
            }else{
                model.createAppShareSession(7);
            }
            break;
        case 5:
            showDSView = true;
            model.createAppShareSession(8);
            break;
        case 6:
            giveDSControl = true;
            // Same for the desktop: control goes within the open view, else a desktop session of
            // kind 8 is made.
            if(showDSView){
                appShare.enableRC(false,0);
                appShare.enableRC(true,model.getAssisUserNodeID());
                showDSView = false;
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.deskcontrol"));
            }else{
                model.createAppShareSession(8);
            }
            break;
        }
    }

    //********************************************************************
    // host received a request for control, this method will handle it.
    //********************************************************************
    private void hostRequestControl(){
        closeRequestDialog();

        if(appShare == null){
            return;
        }

        String title = "";

        if(requestASView){
            title = StringUtil.getKeyString("as.title.appcontrol");
        }
        // If both view flags are set, the desktop title wins because it is set last.
        if(requestDSView){
            title = StringUtil.getKeyString("as.title.deskcontrol");
        }
        // Control passes to the host only if a view was requested; afterwards the view flags
        // become control flags.
        if(requestASView || requestDSView){
            appShare.enableRC(false,0);
            appShare.enableRC(true,model.getHostNodeID());
            dumpMess("hostRequestControl enableRC");
            appShare.setWindowTitle(title);
        }

        if(requestASView){
            requestASControl = true;
            requestASView    = false;
        }

        if(requestDSView){
            requestDSView    = false;
            requestDSControl = true;
        }

    }
}
