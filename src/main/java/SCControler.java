/*
 * Runs a support-session client. It builds the model and the Swing view, checks the launch
 * parameters against two digests, and then reacts to string-named events from the model
 * (modelEvent) and from the view (viewEvent). Each event opens, closes or updates chat,
 * application or desktop sharing, file transfer, recording (NBR), VoIP, phone calls, notes and
 * approval dialogs. Prompts run on ShowMessageThread instances kept in messThreads, at most one
 * per message type, and callers close them by type. Two one-second Swing timers drive join
 * approvals and the host's idle alert. init must run first, because every other method relies on
 * the model, view and managers it creates.
 */
import com.daltadex.scclient.util.CByteStream;
import com.daltadex.scclient.AlertDialog;
import com.daltadex.scclient.AllCSRDialog;
import com.daltadex.scclient.ApproveDialog;
import com.daltadex.scclient.Controller;
import com.daltadex.scclient.EndSessionNotes;
import com.daltadex.scclient.LimitExceededDlg;
import com.daltadex.scclient.NotesPanel;
import com.daltadex.scclient.Parameters;
import com.daltadex.scclient.RejectDialog;
import com.daltadex.scclient.RemotePrintingAlert;
import com.daltadex.scclient.SessionOptionDialog;
import com.daltadex.scclient.SystemForm;
import com.daltadex.scclient.TransferSessionDialog;
import com.daltadex.scclient.WaitingDialog;
import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.SCOptionPane;
import com.daltadex.scclient.util.StringUtil;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;
import com.daltadex.scclient.ApproveCancelDialog;
import com.daltadex.scclient.ModelEvent;
import com.daltadex.scclient.SCEventLog;
import com.daltadex.scclient.SCKey;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SCMessageBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.JCheckBoxMenuItem;
import com.daltadex.scclient.ViewEvent;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;
import com.daltadex.scclient.util.XMLUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

//*****************************************************************
//  This class is the control of the whole Service Center system
//  By here, all the composite module is conducted to run.
//  This control class is used by both view and model class, which
//  views are all java Components and the model is Controler Impl(
//  the model layer )
//*****************************************************************
public class SCControler extends Controller implements ActionListener,
VoipConference {

    /**
     * Swing view built in init from the model; user actions come back as ViewEvents through
     * viewEvent, and most branches here end by updating its buttons or menus.
     */
    private SCView view;

    /**
     * Model created in init; it is the source of every ModelEvent handled in modelEvent, and
     * nearly every decision here reads its role, session type and user tables.
     */
    private SCModel model;

    /**
     * The one chat dialog for this client; showChatDialog ignores new chat sessions while this is
     * non-null, and several branches use it to send system info or update the primary customer.
     */
    private SCChatDialog chat = null;

    /**
     * Live prompt threads keyed by their SCKey type as an Integer. A ShowMessageThread puts itself
     * here when it shows, so a newer thread of the same type replaces the older entry; the close
     * helpers below look threads up by these keys.
     */
    private Hashtable messThreads = new Hashtable();

    /**
     * Sharing component. init creates one only to learn isXShare, and showAppShareWindow replaces
     * it for each new sharing session; a session handle above zero marks a sharing session as
     * open.
     */
    private SCAppShare appShare = null;

    /**
     * File-transfer component, replaced by showFSDialog for each session; a session handle above
     * zero marks a transfer as open.
     */
    private SCFileTransfer scFS = null;

    private NBRManager nbrManager;

    /**
     * Created with the field, so it exists before init runs; destroy sets it to null after tearing
     * it down.
     */
    private MMVoIPMgr scVoIP = new MMVoIPMgr(this);

    /**
     * Static so ShowMessageThread can read it. True means a standalone frame, where leaving or
     * ending a session ends the JVM with System.exit; false means applet mode.
     */
    private static boolean applicationMode = false;

    /**
     * Path of the properties file named by main's first argument.
     */
    private static String parameters;

    /**
     * Set only in applet mode; showURL's applet branch reaches it through getAppletContext to ask
     * the browser to open pages.
     */
    private static AppletContext m_appletContext;

    private JFrame frame;

    public static JFrame chatframe = null;

    /**
     * Nearest enclosing Frame of the applet, found by climbing parents in init; it is the parent
     * for most dialogs and stays null in application mode.
     */
    private Frame appletFrame;

    /**
     * Set when a prompt answer is 8; from then on showAllowMsg answers every allow request with
     * accept (0) without showing a prompt, and sendCustomerAnswer passes it along to the model.
     */
    private boolean grantAll = false;

    /**
     * Request, show and give flags for view and control of application (AS) and desktop (DS)
     * sharing. View events set them, hostRequestControl, hostShareApp and processCustomerAnswer
     * upgrade a view flag into its control flag, and setShareStatus clears all eight together.
     */
    private boolean requestDSView = false;

    private boolean requestASView = false;

    private boolean requestDSControl = false;

    private boolean requestASControl = false;

    private boolean showDSView = false;

    private boolean showASView = false;

    private boolean giveDSControl = false;

    private boolean giveASControl = false;

    /**
     * Set by the co-browsing buttons in viewEvent; setShareStatus does not clear these two.
     */
    private boolean coBrowsingView = false;

    private boolean coBrowsingControl = false;

    /**
     * True while a file transfer is open; changeAssistCustomer asks for confirmation before
     * switching customers when it is set, and setShareStatus and endOtherSession clear it.
     */
    private boolean fileTransfer = false;

    /**
     * Last join result from UpdateSCUIJoin; endSession sends a customer that never joined straight
     * to the home page with no confirmation.
     */
    private boolean joinFlag = false;

    /**
     * True selects screen sampling for sharing. init derives it from a settings bit,
     * ChangeDisplayMode and the options dialog replace it, and showAppShareWindow passes it to the
     * sharing window.
     */
    private boolean isScreenSample = true;

    /**
     * Whether the sharing component reports X sharing; whenever this is false, isScreenSample is
     * forced to true.
     */
    private boolean isXShare = false;
    
    /**
     * Set by exitChat so the CustomerExitChat notice is skipped when this side closed the chat;
     * showChatDialog clears it for the next chat.
     */
    private boolean hostCloseChat = false;
    /**
     * Set through setLaunchFSFromShare; when the file transfer ends it decides which settings bits
     * control the file-transfer button, and it is cleared afterwards and when the host closes
     * sharing.
     */
    private boolean launchFSFromShare = false;

    private AllCSRDialog allCSR = null;

    private TransferSessionDialog tsDialog = null;

    /**
     * Names of departed customers waiting to be shown once the current leave notice already lists
     * four; doLeftMessage drains up to four at a time.
     */
    private ArrayList leftUsers = new ArrayList();

    /**
     * Count of leave notices since the last drain; once it passes 4, further names go to leftUsers
     * instead of the live notice.
     */
    private int leftCount;

    /**
     * Last title passed to setSharingWindowTitle.
     */
    private String windowTitle = "";

    /**
     * Leave confirmation shown by endSession for non-hosts; TransferSessionIndication closes it if
     * a transfer arrives while it is open.
     */
    private SCOptionPane leaveOption = null;

    private SessionOptionDialog optionDialog = null;

    private SystemForm systemDialog = null;

    private RemotePrintingAlert printingAlert = null;

    private AppletContext appletCt;

    private ApproveDialog approveDlg = null;

    private ApproveDialog approveSelectCSRDlg = null;

    /**
     * Fires actionPerformed every second; for the host each tick shows the next pending join
     * approval.
     */
    private Timer timer;

    WaitingDialog waitingDlg = null;

    RejectDialog reject = null;

    /**
     * Millisecond time from which the host's idle alert counts; 0 means the alert is disarmed.
     * Joins disarm it and the last customer leaving or a transfer with no customers re-arms it.
     */
    private long startTick = 0;

    /**
     * True while the idle alert dialog is open so later ticks do not open another.
     */
    private boolean alertPopup = false;

    private AlertDialog alertDlg = null;

    private Timer alertTimer;

    private String m_myIP;

    /**
     * Set when a webchat customer without a bound client confirms a session and cleared on
     * stopCustomerDialog; while it is true the host's requests and customer switches show a wait
     * notice instead of proceeding.
     */
    private boolean clientDownloading;
    
    private NotesManager notesMgr;
    
    private NotesPanel notesDialog;
    
    private EndSessionNotes endNotesDialog;
    
    /**
     * Save-notes warning shown during a transfer; it is closed if the chosen CSR leaves while it
     * is open.
     */
    private SCOptionPane transferSaveWarning;

    private PhoneManager phoneMgr;
    
    private LimitExceededDlg limitDlg;

    /**
     * Records that a feedback page was opened so destroy does not open it a second time.
     */
    private boolean hasShowFeedBack;

    /**
     * Created on the first GetConferenceInfo call; a non-zero sessionHandle means a VoIP session
     * is open, which several branches test.
     */
    private ConferenceInfo scConferenceInfo = null;
    /**
     * Ticket built once by GetMultiMediaTicket and reused afterwards.
     */
    private MultiMediaTicket scMMPTicket = null;
    
    /**
     * Used by main, which calls init next; nothing is set up here beyond the field initializers.
     */
    public SCControler () {

    }
    
    /**
     * Starts in application mode with no IP, applet or resource path.
     */
    public SCControler(Parameters params){
    		init(true, params, null, null, null);
    }

    public void init(boolean startModel, Hashtable params, String ip,
            JApplet appletc, String resourcePath) {
        // Parameters wraps the raw table so the typed getters below can read it.
        Parameters para = new Parameters(params);  
        // On Mac OS X under a 1.3 JVM SSL support is switched off before the shared init runs, so
        // every later URL and connection uses the non-SSL mode.
        if (ComponentFactory.isMacOSX() 
                && ComponentFactory.isJVM13()) {
                // Forced to use the non-SSL mode in Mac OS X with JVM 1.3.*.
                para.setSupportSSL(false);
        }
        init(startModel, para, ip, appletc, resourcePath);
    }
    
    /**
     * Builds the client in a fixed order: locale and strings, the host container, model and view
     * with their observers, the parameter check, then sharing, recording, notes and phone
     * managers, the communication thread and the timers. A failed check stops it right after
     * JMAFailed, so no managers or timers exist in that case.
     */
    public void init(boolean startModel, Parameters params, String ip,
            JApplet appletc, String resourcePath) {
    	    // The locale is fixed to US English before the string resources load, because
    	    // initResource takes the locale.
    	    MySystem.setLocale("en", "US");
        new StringUtil().initResource(resourcePath, MySystem.getLocale());
        StringUtil.setSCLog(new SCLogImpl());
        
        // parameters used by Applet
        m_myIP = ip;
        applicationMode = startModel;
        // Applet mode needs an applet; the loop climbs parents until it reaches a Frame, so the
        // applet is expected to sit inside one.
        if (!applicationMode && appletc != null) {
            //it's in applet mode
            m_appletContext = appletc.getAppletContext();
            Component comp = appletc.getParent();
            while (!(comp instanceof Frame))
                comp = comp.getParent();
            appletFrame = (Frame) comp;
        }

        // Registered before any component is built so tabbed panes pick up the custom UI class.
        initUIManager();

        // build main ui
        Container c = null;
        // Application mode gets its own window; closing it leaves the VoIP service first and then
        // ends the JVM.
        if (applicationMode) {
        		frame = new JFrame();
        		frame.setTitle(StringUtil.getKeyString("app.supportcenter"));
            URL url = this.getClass().getResource(
                    "com/daltadex/scclient/images/webex.gif");
            ImageIcon ii = new ImageIcon(url);
            frame.setIconImage(ii.getImage());   
            frame.setResizable(true);            
            c = frame.getContentPane();
            MySystem.initLoadImage(frame, resourcePath);
            frame.addWindowListener(new WindowAdapter() {        	 
                public void windowClosing(WindowEvent e){
                	model.leaveSrvVoip();
                	System.exit(0);
                }
            });
        } else {
            // Applet mode reuses the applet's content pane, emptied and set to BorderLayout for
            // the view.
            c = appletc.getContentPane();
            c.removeAll();
            c.setLayout(new BorderLayout());   
            appletCt=appletc.getAppletContext();         
            MySystem.initLoadImage(c, resourcePath);
        }
        // Model params are set before the view is built from the model; the view content is then
        // added and both observers registered, so model events reach the view and this controller,
        // and view events reach this controller.
        model = new SCModel();
        model.setParams(params);
        view = new SCView(model);
           
        c.add(view.getViewContent());
        model.addObserver(view);
        model.addObserver(this);        
        view.addObserver(this);

        // The window is shown before the parameter check, so the failure dialog has a visible
        // parent.
        if (applicationMode) {
        	frame.pack();            
            frame.setVisible(true);
        } else {
            appletc.validate();
            appletc.repaint();
        }     
        // The check reads the model params, so it must follow setParams.
        if (!doAuthentication()){
           dumpMess("JMA failed!");
           JMAFailed();
           return;
        }
        // Bit 0x10000000 of scSetting clear means screen sampling; e.g. scSetting 0x10000000 gives
        // false and scSetting 0 gives true.
        isScreenSample = (model.getParams().getScSetting() & 0x10000000) == 0;
        // Created here to learn isXShare; without X sharing, screen sampling is forced on whatever
        // the settings bit says.
        appShare = new SCAppShare(this);
        isXShare = appShare.isXShare();
        if (isXShare == false) {
            isScreenSample = true;
        }
        
        dumpMess("enable nbr ===="+model.getParams().getIsSupportNBR());
        // Created regardless of the NBR flag logged on the line above.
        nbrManager = new NBRManager(this,model,view);
        
        // The notes manager exists only when notes are enabled; notes code later either checks it
        // for null or runs only under this same setting.
        if(model.getParams().getEnableNotes()){
        	notesMgr = new NotesManager(this,model,view);
        }
        
        phoneMgr = new PhoneManager(this,model,view);
        model.initOffLineFlag();
        // Communication starts on its own thread so init goes on to the native checks and timers
        // without waiting for the connection.
        new InitCommunicationThread(this).start();
        
      // On Mac OS the system UI server process is killed through killUIServer.
      if (MySystem.IsMacOS())
      killUIServer();
      
      //To extract the required native code
      dumpMess("Extract native code");
      
      // Checks the native system-info module matching the OS; other systems check none.
      if (MySystem.IsSunOS()) {
        MySystem.CheckModuleAvailable("solaris_systeminfo_lib");
      }
      else if (MySystem.IsLinuxOS()) {
        MySystem.CheckModuleAvailable("linux_systeminfo_lib");
      }
      else if (MySystem.IsMacOS()) {
        MySystem.CheckModuleAvailable("mac_systeminfo_lib");
      }      
      
        // Both timers send to actionPerformed, which tells them apart by event source; they fire
        // on the Swing event thread.
        timer = new Timer(1000, this);
        alertTimer = new Timer(1000, this);
        alertTimer.start();
        timer.start();
    }

    /**
     * Runs model.initCommunication off the thread that called init.
     */
    private static class InitCommunicationThread extends Thread{
        private final SCControler controller;
        private InitCommunicationThread(SCControler controller) {
        	this.controller = controller;
        }
        public void run(){
        	controller.model.initCommunication();
        }
    }

    /**
     * Runs the killall command; any failure is printed and ignored.
     */
    public void killUIServer(){
      try {
        Runtime.getRuntime().exec("killall SystemUIServer");
      } catch (Exception e){
        e.printStackTrace();
      }
    }

    /**
     * Application mode only; frame is null in applet mode.
     */
    public void packFrame() {
        frame.invalidate();
        frame.validate();
        frame.pack();
    }
    
    private String getLocalAddress() {
        String localAddr;

        if (m_myIP == null) {
            localAddr = new String("0.0.0.0");
        } else {
            localAddr = m_myIP;
        }

        return localAddr;
    }

    public void moveToFront() {
    }

    /**
     * Gives UIManager this class loader and swaps the tabbed pane UI class; any error is printed
     * and setup goes on with the default UI.
     */
    private void initUIManager() {
        try {
            UIManager.put("ClassLoader", getClass().getClassLoader());
            UIManager.getDefaults().remove("TabbedPaneUI");
            UIManager.getDefaults().put("TabbedPaneUI",
                    "com.daltadex.scclient.SCTabPaneUI");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JPanel getContent() {
        return view.getViewContent();
    }

    /**
     * Start model 1 means the application frame; any other value gives the applet frame.
     */
    public Component getMainFrame() {
        return model.getParams().getStartModel() == 1 ? 
                (Component) frame: (Component) appletFrame;
    }

    private void dumpMess(String mess) {
        StringUtil.dumpMessage(this.getClass().getName(), mess);
    }

    public AppletContext getAppletContext() {
        return m_appletContext;
    }

    /**
     * The four keys Tool, Desktop, Application and Session map to help URLs from the parameters;
     * any other value is treated as the URL itself. Unix opens the target _new, other systems
     * _blank.
     */
    void openURL(String type) {
        String url;
        if (type.equals("Tool"))
            url = model.getParams().getToolHelpURL();
        else if (type.equals("Desktop"))
            url = model.getParams().getDesktopHelpURL();
        else if (type.equals("Application"))
            url = model.getParams().getAsHelpURL();
        else if (type.equals("Session"))
            url = model.getParams().getSessionHelpURL();
        else
            url = type;
        if (MySystem.IsUnixOS())
            showURL(url, "_new");
        else
            showURL(url, "_blank");
    }

    private void showURL(String action) {
        showURL(action, "_self");
    }

    /**
     * Application mode starts an external program with the URL: netscape on Unix, explorer
     * elsewhere. Applet mode asks the browser, with _self reusing the current page and other
     * targets passed on. Any failure, such as a malformed URL, is only logged.
     */
    private void showURL(String action, String target) {
        dumpMess("show URL:" + action + "\nTarget:" + target);
        try {
            if (applicationMode) {
                if (MySystem.IsUnixOS())
                    Runtime.getRuntime()
                            .exec(new String[] { "netscape", action });
                else
                    Runtime.getRuntime().exec(new String[] { "explorer", action });
            } else {
                URL url = new URL(action);
                if (target.equals("_self"))
                    getAppletContext().showDocument(url);
                else
                    getAppletContext().showDocument(url, target);
            }
        } catch (Throwable e) {
            dumpMess("ShowURL : " + e);
        }
    }

    /**
     * Expects args[0] to be a properties file path and args[1] the resource path; fewer arguments
     * throw before any setup. The local host address becomes the client IP, and any failure during
     * load or init is printed.
     */
    public static void main(String[] args) {
        parameters = args[0];
        String resourcePath = args[1];
        log.DisableLog();        
        SCControler controller = new SCControler();
        Properties ppt = new Properties();
        try {
            FileInputStream in = new FileInputStream(parameters);
            ppt.load(in);
            in.close();
            controller.init(true, controller.getParams(ppt), InetAddress
                    .getLocalHost().getHostAddress(), null, resourcePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies every property entry into a Hashtable so init's Hashtable overload can wrap it in
     * Parameters.
     */
    private Hashtable getParams(Properties ppt) {
        Enumeration enu = ppt.keys();
        Hashtable hpt = new Hashtable();
        while (enu.hasMoreElements()) {
            Object key = enu.nextElement();
            hpt.put(key, ppt.get(key));
        }
        return hpt;
    }

    /**
     * Check parameters' authentication
     */
    private boolean doAuthentication() {
        // Two digests must both match. First, MD5 of site ID, conference ID, host role, role,
        // scSetting and ping server IP joined with no separator, plus newSRC, compared to getCMac.
        // Second, md5Hash of the NBR addresses and ports, the SSL flag and further settings joined
        // by %, plus newSRC, compared to getC_SSL_Mac.
        boolean result = false;
        int timeout = 0;
        String newSRC = "REPLACE_WITH_MAC_SALT";
        String host = "";

        Parameters parameters = model.getParams();
        int role = parameters.getHostRole();

        host = "" + parameters.getSiteID() + parameters.getConfID() + role
                + model.getParams().getRole()
                + parameters.getScSetting()
                + parameters.getPingServerIP();
        String hostNonce = StringUtil.getMd5(host + newSRC);

        String oldMac = model.getParams().getCMac();
        // A missing stored MAC or digest fails at once, before the second digest is computed.
        if ((oldMac == null) || (hostNonce == null)){
            return false;
        }
        result = oldMac.equals(hostNonce);
        dumpMess("doAuthentication ret:" + result);

        String newSMac = StringUtil.md5Hash(parameters.getNBRPrimaryBUIP()
                           +"%"+parameters.getNBRPrimaryBUMP()
                           +"%"+parameters.getNBRPrimaryIP()
                           +"%"+parameters.getNBRPrimaryMP()
                           +"%"+parameters.getNBRSecondaryBUIP()
                           +"%"+parameters.getNBRSecondaryBUMP()
                           +"%"+parameters.getNBRSecondaryIP()
                           +"%"+parameters.getNBRSecondaryMP()
                           +"%"+(parameters.isSupportSSL()?"1":"0")
                           + "%" + parameters.getOneClickOption()
                                   + "%" + parameters.getUserID()
                                   + "%" + parameters.getMMVOption()
                                   + "%" + parameters.getPrivilege()
                                   + "%" + parameters.getSettingEx()
                                   + "%" + parameters.getHostKey()
                                   + "%" + parameters.getGDMParameters()
                                   + "%" + parameters.getGDMMeetingDName()
                                   + "%" + parameters.getGDMNameList()
                                   + "%" + parameters.getDebugURL()
                                   + "%" + parameters.getSettingEx2()
                                   + "%" + parameters.getTeleConfParamForNewmac()
                           + newSRC);
        
        // The result is true only when both comparisons succeed; either mismatch makes init call
        // JMAFailed.
        boolean newJMA = newSMac.equals(parameters.getC_SSL_Mac());
        dumpMess("newJMA:"+newJMA);
        result = result && newJMA;
        return result;
    }

    /**
     * Lazy creation; init normally has made the manager already.
     */
    public NBRManager getNBRManager(){
      if (nbrManager==null){
        nbrManager = new NBRManager(this,model,view);
      }
      return nbrManager;
    }

    public PhoneManager getPhoneManager(){
        if (phoneMgr==null){
          phoneMgr = new PhoneManager(this,model,view);
        }
        return phoneMgr;
    }

    

    /**
     * Process the event from the model.
     */
    public void modelEvent(ModelEvent event) 
    {
        // Dispatches on the event's field name. Each branch casts getValue to the type its sender
        // uses, such as Integer node ids, Boolean flags or Object arrays, so a value of another
        // type throws ClassCastException in that branch.
        Integer seId;
        String field = event.getField();
        SCControler.this.dumpMess("reviece the event from model in the sc controller OK!!!!--" + field);
        Object obj = event.getValue();
        
        // A new file-transfer session is ready; showFSDialog builds its component.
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
            // Hands the phone session to the phone manager, then marks phone calls as ready.
            handleTelephonySession(obj);
            if(phoneMgr != null)
            {
                phoneMgr.setPhoneCallReady(true);
            }
            boolean bCallbackDirect = (model.getParams().getSettingEx() & 2) == 0;
            boolean bIsHost = (model.getParams().getCallBackEntryForm()) && (bCallbackDirect);
        }
        else if(field.equals("NotifyPrimaryCustomerCallBack"))
        {
            if(phoneMgr != null)
            {
                // objs[0] and objs[1] are Integer node ids; callMeBack runs only when the first
                // one is 1.
                Object objs[] = (Object[]) obj;
                int nodeId_host = ((Integer) objs[0]).intValue();
                int nodeId_recipient = ((Integer) objs[1]).intValue();
                if(nodeId_host == 1)
                {
                    phoneMgr.callMeBack(true);
                }
            }
        }
        else if(field.equals("SendCallBackAfterClientJoin"))
        {
            int nodeId = ((Integer) obj).intValue();
            // The host sends the callback notice to the joining node only while the callback is
            // not yet done and only when phone users are present.
            if(model.isHost() && !model.getIsCallBackDone() && (phoneMgr.hasPureTeleUser() || model.hasTeleUser()))
            {
                model.sendNotifyCustomerCallBack(nodeId, phoneMgr.getTSNo(), 1);
            }
        }
        else if(field.equals("ChatSessionIndication"))
        {
            // Returns without a chat dialog only when settingEx bits 0x2 and 0x40000 are both set
            // and this client is a customer; e.g. settingEx 0x40002 skips the dialog, while
            // 0x40000 shows it.
            int nSettingEx = model.getParams().getSettingEx();
            boolean hasWebChat = (nSettingEx & 2) == 0;
            boolean hasTriService = (nSettingEx & 0x40000) == 0;
            int hostRole = model.getParams().getHostRole();
            if(!hasWebChat && !hasTriService && hostRole == SCKey.SC_CUSTOMER)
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
            // A join updates chat's primary customer, shows customers a join notice, registers the
            // user with the sharing component, shares this client's audio state with a new type 2
            // user, and on the host side updates open dialogs and the idle alert.
            int nodeId = ((Integer) obj).intValue();
            SCUserInfo tempNode = model.getUserInfo(nodeId);
            
            this.dumpMess("event join user type ===" + tempNode.getUserType()  + ": host role ===" + model.getParams().getHostRole());
            if(this.chat != null)
            {
                this.chat.setPrimaryCustomerToChat(getPrimaryWebchatId(model.getAssistUserNodeID()));
            }
            // Customers see a join notice for joining client users, except those of user type 1.
            if(model.getParams().getHostRole() == SCKey.SC_CUSTOMER && tempNode.getUserIsClient() )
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
                    // User type 0 is passed to agentJoin as 3; showAppShareWindow maps it the same
                    // way.
                    if(type == 0)
                    {
                        type = 3;
                    }
                    appShare.agentJoin(tempNode.getNodeID(), type, tempNode.getUserName());
                }
            }
            // A joining type 2 user is sent this client's VoIP status when audio is running, so
            // its view of this client matches.
            if(tempNode.getUserType() == 2)
            {
                SCUserInfo selfUser = model.getUserInfo(model.getUserNodeID());
                int sVoip = selfUser.getVoipStatus();
                if(MMVoIPMgr.isAudioRunning(sVoip))
                {
                    sendPDUSelfVoIPStatusToAll(sVoip);
                }
            }
            // Host side: a join closes the idle alert, disarms it with startTick 0 and closes the
            // no-customer prompt, then adds the user to whichever open dialog lists its type: type
            // 0 to system info, type 2 to the transfer and all-CSR lists.
            if(model.isHost())
            {
                if(alertDlg != null)
                {
                    alertDlg.closeDialog();
                }
                startTick = 0;
                closeCheckCustomer();
                if(systemDialog != null && systemDialog.isVisible() && tempNode.getUserType() == 0)
                    systemDialog.addUser(model.getUserInfo(nodeId));
                if(tsDialog != null && tsDialog.isVisible() && tempNode.getUserType() == 2)
                    tsDialog.addUser(model.getUserInfo(nodeId));
                if(allCSR != null && allCSR.isVisible() && tempNode.getUserType() == 2)
                    allCSR.addUser(model.getUserInfo(nodeId));
                // A customer list of size 1 after a join means the first customer arrived; the
                // eventNotAvailable log records that.
                if(model.getCustomerList().size() == 1)
                {
                    SCEventLog.sendEventLog(model.getParams(), SCEventLog.eventNotAvailable);
                }
                // Outbound sessions request sharing automatically when the primary customer of
                // type 0 joins, unless that join came from a reboot.
                if(!model.getParams().isInboundSession() && tempNode.getUserType() == 0 && nodeId == model.getAssistUserNodeID() && !tempNode.isjoinViaReboot())
                {
                    outboundFastShare();
                }
            }

        }
        else if(field.equals("CustomerLeave"))
        {
            // objs[0] is the leaving node id and objs[1] its user name for the leave notice.
            Object objs[] = (Object[]) obj;
            int nodeId = ((Integer) objs[0]).intValue();
            SCUserInfo tempNode = model.getUserInfo(nodeId);
            // Host only: an unbound webchat user still connected to the phone bridge is removed
            // from the phone call.
            if(model.isHost() && tempNode != null && tempNode.getUserIsWebchat() && model.getHasBindUser(tempNode.getUserID(), tempNode.getNodeID()) == null)
            {
                if(tempNode.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED && tempNode.getTeleStatus() != SCKey.TS_NOTELE)
                {
                    int attId = tempNode.getAttendeeID_Tele();
                    if(phoneMgr != null)
                    {
                        phoneMgr.leaveTelephony(attId);
                    }
                }
            }
            // When the primary customer leaves and end-of-conference is flagged, the session ends
            // and none of the leave handling below runs.
            if(nodeId == model.getAssistUserNodeID() && model.getEndConFlag())
            {
                primaryCustomerLeaveEndSession();
                return;
            }
            // Manual NBR recording on the host stops when the customer list has one entry left.
            if(nbrManager != null && model.isHost() && nbrManager.getIsNBRRecording())
            {
                if(!model.getParams().getIsAutoRecording())
                {
                    if(model.getCustomerList().size() == 1)
                    {
                        closeNBR();
                    }
                }
            }

            // The primary customer's departure closes system info on the host unless a webchat
            // session remains for that client.
            if(nodeId == model.getAssistUserNodeID())
            {
                int userId = getUserInfo(nodeId).getUserID();
                boolean CSRHasChat = model.getHasWebchatByClient(userId, nodeId);
                if(model.isHost() && !CSRHasChat)  // and don't have webchat
                {
                    closeSystemInformation();
                }
            }
            SCUserInfo userInformation = getUserInfo(nodeId);
            // One-click and CSR-list users get no leave notice. The host sees a cancel notice
            // unless the user was rejected, and any approval dialog for that node is closed.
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
            // A type 2 departure also closes the transfer save warning if that user was the chosen
            // target, and shrinks the transfer and all-CSR lists; the transfer dialog hides once
            // fewer than 3 CSRs remain.
            if(userInformation.getUserType() == 2)
            {
                showCustomerLeaveDialog(nodeId, (String) objs[1]);
                if(nodeId == model.getTransferSessionID() && transferSaveWarning != null)
                {
                    transferSaveWarning.close();
                    transferSaveWarning = null;
                    model.setTransferSessionID(-1);
                }
                int num = model.getAllCSRs().size();
                if(tsDialog != null)
                {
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
            // Losing the primary customer clears any waiting request and closes sharing and file
            // transfer; the host also closes open request prompts and resets its buttons.
            if(nodeId == model.getAssistUserNodeID())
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
            // Host and a type 0 user: when the list is down to one, the eventAvailable log is
            // sent, the idle alert arms from now and system info closes; otherwise the user is
            // just dropped from an open system info dialog.
            if(model.isHost())
            {
                SCUserInfo userinfo = getUserInfo(nodeId);
                if(userinfo.getUserType() == 0)
                {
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
            // True arms idle timing and sets the CSR voice button; false shows the join-failed
            // prompt.
            boolean bStart = ((Boolean) obj).booleanValue();
            if(bStart)
            {
                this.startTick = System.currentTimeMillis();
                boolean hasTeleConf = model.getParams().getEnablePhoneCall();
                boolean hasVoip = model.getParams().getEnableVoip();
                // With phone or VoIP enabled the voice button is on when the VoIP session is ready
                // and either a session handle exists or this is the host; otherwise it follows
                // telephony readiness. With neither enabled it is off.
                if(hasTeleConf || hasVoip)
                {
                    boolean bAudioJoined = false;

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
        else if(field.equals("UpdateSCUIJoin"))
        {
            // The voice button logic matches UpdateSCUIStart; one-click and CSR-list users also
            // get the waiting dialog, and others have any waiting dialog closed.
            boolean bJoin = ((Boolean) obj).booleanValue();
            joinFlag = bJoin;
            if(joinFlag)
            {
                if(model.isOneClick() || model.isFromCSRList())
                {
                    showWaitingDialog();  // one click wait the main frame 
                }
                else
                {
                    if(waitingDlg != null)
                        waitingDlg.closeDlg();
                }

                boolean hasTeleConf = model.getParams().getEnablePhoneCall();
                boolean hasVoip = model.getParams().getEnableVoip();
                if(hasTeleConf || hasVoip)
                {
                    boolean bAudioJoined = false;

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
            // The value is the termination type that confTerminate checks.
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
            customerStopASDS();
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
            // Reasons 2 and 6 get the label1 text, all other reasons label2.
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
            // licenseLimit shows the same message whatever the flag value is.
            int mediaFlag = ((Integer) obj).intValue();
            licenseLimit(mediaFlag);
        }
        else if(field.equals("ChangeDisplayMode"))
        {
            // Screen sampling stays on when neither the event nor this client uses X sharing;
            // otherwise it follows the event's value.
            boolean isXShare = ((Boolean) obj).booleanValue();
            if(isXShare == false && this.isXShare == false)
            {
                isScreenSample = true;
            }
            else
            {
                isScreenSample = isXShare;
            }
        }
        else if(field.equals("TransferSessionNotify"))
        {
            // A transfer notice clears the waiting request and closes sharing, file transfer and
            // customer allow prompts.
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
            closeAllSessions();
            closeAllowDialog();
        }
        else if(field.equals("DisconnectionIndication"))
        {
            disconnectIndication();
        }
        else if(field.equals("TransferSessionIndication"))
        {
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
            // A push closes sessions on non-host clients. The host re-arms idle timing if no
            // customers remain, closes a pending leave prompt, reloads notes from the server and
            // may offer the callback dialog.
            boolean isPush = ((Boolean) obj).booleanValue();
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
                if(num == 0)
                    startTick = System.currentTimeMillis();
                if(leaveOption != null)
                {
                    leaveOption.close();
                    leaveOption = null;
                }
                if(model.getParams().getEnableNotes())
                {
                    // Notes text is fetched over HTTP on this thread and cached in the model;
                    // showNotesPanel or the end-notes dialog loads it next time.
                    String notesText = getNotesTextFromDB();
                    model.setNoteTextFromDB(notesText);
                    model.setIsGetNotesDB(true);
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
            // The primary customer changed: chat's target is updated, customers' allow prompts
            // close, the co-browsing title is renamed, and manual NBR recording is asked to stop.
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
            if(chat != null)
            {
                this.chat.setPrimaryCustomerToChat(getPrimaryWebchatId(model.getAssistUserNodeID()));
            }

            if(!model.isHost())
            {
                closeAllowDialog();
            }
            int sessionType = model.getSessionType();
            String msg = "";
            // The co-browsing title names the other side: the host for the assistant, the primary
            // customer for everyone else.
            if(sessionType == SCKey.SESSION_CO_BROWSING_RV || sessionType == SCKey.SESSION_CO_BROWSING_RC)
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
                    cobrowsingId = model.getAssistUserNodeID();
                }
                SCUserInfo sId = model.getUserInfo(cobrowsingId);
                if(sId != null)
                    userName = sId.getUserName();
                msg = StringUtil.getKeyString("cobrowsing.title");
                msg += userName;

                setSharingWindowTitle(msg);
            }

            // The assistant gets the stop-recording warning; other clients close it.
            if(nbrManager != null && nbrManager.getIsNBRRecording())
            {
                if(!model.getParams().getIsAutoRecording())
                {
                    if(model.isAssistant())
                    {
                        msg = StringUtil.getKeyString("dialog.nbrstop.warning.msg");
                        new ShowMessageThread(this, SCKey.CHECK_WARNING_STOP_NBR, msg).start();
                    }
                    else
                    {
                        closeNBRStopOptionDlg();
                    }
                    SCUserInfo newPrimaryUser = model.getUserInfo(model.getAssistUserNodeID());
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
            // The value is the node id whose system info changed; the dialog refreshes only if it
            // is visible.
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
            // Host only. Request and responded prompts close, a decline notice shows if a request
            // was waiting, and buttons are restored for whatever session is still running.
            if(!model.isHost())
                return;
            closeRequestDialog();
            closeRespondDlg();
            if(model.getWaitingSessionType() != 0)
                showDeclineMessage();
            int sessionType = model.getSessionType();
            int type = ((Integer) obj).intValue();
            dumpMess("sc control model event decline session: sessionType ===" + sessionType  + ":type===" + type);
            // When the current session is a view and the declined request asked for the matching
            // control, setOneButton keeps the buttons for the running view; no session, or a
            // non-sharing type, restores all buttons.
            if(sessionType == 0)
            {
                restoreButtonStatus();
            }
            else if(sessionType == SCKey.SESSION_AS_GV && type == SCKey.SESSION_AS_GC)
            {
                view.setOneButton(4);
            }
            else if(sessionType == SCKey.SESSION_DS_RV && type == SCKey.SESSION_DS_RC)
            {
                view.setOneButton(1);

            }
            else if(sessionType == SCKey.SESSION_DS_GV && type == SCKey.SESSION_DS_GC)
            {
                view.setOneButton(2);
            }
            else if(sessionType == SCKey.SESSION_AS_RV && type == SCKey.SESSION_AS_RC)
            {
                view.setOneButton(3);
            }
            else if(sessionType == SCKey.SESSION_CO_BROWSING_RV && type == SCKey.SESSION_CO_BROWSING_RC)
            {
                view.setOneButton(5);
            }
            else if(sessionType == SCKey.CI_CUSTOMER_INFORMATION_ALLOW)
            {
                restoreButtonStatus();
            }
            else if(sessionType == SCKey.SESSION_SYS_INFO)
            {
                restoreButtonStatus();
            }
            else if(sessionType == SCKey.NBR_CONFIRM)
            {
                restoreButtonStatus();
            }
            else if(sessionType == SCKey.SESSION_RECORD_NBR)
            {
                restoreButtonStatus();
            }
            // An open file transfer keeps its button disabled after the restore above.
            if(scFS != null && scFS.getSessionHandle() != 0)
            {
                view.setFSButton(false);
            }
            model.setWaitingSessionType(0);
            model.setWaitingCustomerType(0);
        }
        else if(field.equals("ConfirmSession"))
        {
            // Prompts close and confirmSession runs before the waiting state is cleared.
            closeRequestDialog();
            closeRespondDlg();
            seId = ((Integer) obj).intValue();
            confirmSession(seId.intValue());
            model.setWaitingCustomerType(0);
            model.setWaitingSessionType(0);

            // For these session ids the confirmed type becomes the current session only when it
            // equals the CSR's pending request, which is then cleared.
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
            // Control always goes off first; a positive node id then receives it, while 0 or less
            // leaves it off. In remote-control sessions the title then says control or view by
            // that result.
            int nodeId = ((Integer) obj).intValue();
            if(nodeId > 0)
            {
                appShare.enableRC(false, 0);
                appShare.enableRC(true, nodeId);
            }
            else
            {
                appShare.enableRC(false, 0);
            }
            if(model.getSessionType() == SCKey.SESSION_DS_RC ||
                    model.getSessionType() == SCKey.SESSION_AS_RC)
            {
                String title = "";
                if(model.getSessionType() == SCKey.SESSION_AS_RC)
                {
                    if(nodeId <= 0)
                        title = StringUtil.getKeyString("as.title.appview");
                    else
                        title = StringUtil.getKeyString("as.title.appcontrol");
                }
                else if(model.getSessionType() == SCKey.SESSION_DS_RC)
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
            // ob[0] is the subtype and ob[1] the data value passed to doLMIndication.
            Object ob[] = (Object[]) obj;
            Integer mediaType = (Integer) ob[0];
            Integer nodeID = (Integer) ob[1];
            doLMIndication(mediaType, nodeID);
        }
        else if(field.equals("showLeaveForm"))
        {
            String leaveMessageURL = "";
            // Opens the leave-message form URL in _top when the value is a String.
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
            // The customer's download finished: the wait notice closes and requests are accepted
            // again.
            closeWaitDialog();
            clientDownloading = false;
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
            // A negative node id sends customer info for every user allowed to view it; otherwise
            // only for the given user. Both paths need an open chat to send through.
            int nodeId = ((Integer) obj).intValue();
            Hashtable AllUser = model.getUserList();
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
                // obj is the Integer key itself, so it indexes the table directly.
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
            // Host only: a pending confirm for system info opens the dialog for the bound client
            // of the primary customer; for VoIP it joins audio.
            if(!model.isHost())
            {
                return;
            }
            else
            {
                closeRequestDialog();
                int sessionId = ((Integer) obj).intValue();
                if(sessionId == SCKey.SESSION_SYS_INFO)
                {
                    int primary = model.getAssistUserNodeID();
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
                else if(sessionId == SCKey.SESSION_VOIP && this.scVoIP != null)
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
            // Customer side, and only during an active session. Values 2 and 4 give application
            // control, 6 and 8 desktop control; 4 and 8 give it to the host node, 2 and 6 to the
            // primary customer.
            int hostNodeId = ((Integer) obj).intValue();
            if(model.getParams().getHostRole() == SCKey.SC_CUSTOMER)
            {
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
                            appShare.enableRC(true, model.getAssistUserNodeID());
                        appShare.setWindowTitle(title);
                    }
                    else if(hostNodeId == 6 || hostNodeId == 8)
                    {
                        title = StringUtil.getKeyString("as.title.deskcontrol");
                        if(hostNodeId == 8 || hostNodeId == 4)
                            appShare.enableRC(true, model.getHostNodeID());
                        else
                            appShare.enableRC(true, model.getAssistUserNodeID());
                        appShare.setWindowTitle(title);
                    }
                }
            }
        }
        else if(field.equals("showPostSessionForm"))
        {
            // Feedback opens in a new window, then the home page in the current one.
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
            // CSRs go to the home page; application mode also exits.
            if(model.isCSR())
            {
                showURL(model.getParams().getHomeURL());

                if(applicationMode)
                {
                    System.exit(0);
                }
            }
        }
        else if(field.equals("NotifyViewerSetAnnotationStatus"))
        {
            int status = ((Integer) obj).intValue();
            // Annotation changes apply only while a sharing session is open; status 0 disables, 1
            // enables, and other values do nothing.
            if(appShare == null || !(appShare.getSessionHandle() > 0))
            {
            }
            else
            {
                if(status == 0)
                {
                    appShare.setAppEnableAnnotation(false);
                }
                else if(status == 1)
                {
                    appShare.setAppEnableAnnotation(true);
                }
            }
        }
        else if(field.equals("NotifyHostStopNBR"))
        {
            // Host with manual recording: NBR stops and any earlier notice is replaced by the
            // customer-has-stopped warning.
            if(nbrManager != null)
            {
                if(model.isHost() && nbrManager.getIsNBRRecording())
                {
                    if(!model.getParams().getIsAutoRecording())
                    {
                        closeNBR();
                        closeNBRHasStopDlg();
                        String msg = StringUtil.getKeyString("dialog.nbrhost.stop.warning.msg");
                        new ShowMessageThread(this, SCKey.CHECK_WARNING_CUSTOMER_HAS_STOP_NBR, msg).start();
                    }
                }
            }
        }
        else if(field.equals("MeetingParameterChange"))
        {
            meetingInformationChange(event);
        }
    }

    private void meetingInformationChange(ModelEvent evt)
    {
        // The value is {type name, bytes}; each known type reads one int from the start of the
        // bytes and applies it.
        Object[] para = (Object[])evt.getValue();
        String dataType = (String)para[0];
        byte info[] = (byte [])para[1]; // cstream

        if(dataType.equals("NBR_Status"))
        {
            byte tmpbyte[] = new byte[4];
            CByteStream stream = new CByteStream(info, 0);
            int nStatus = stream.readInt();
            // Only NBR statuses 2 and 3 propagate to every media component and the NBR manager.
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
            // Telephony status 1 marks the callback as done.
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
            // Any value read becomes the session type.
            model.setSessionType(nStatus);
        }
        else if(dataType.equals("SCAnnotation_Status"))
        {
            byte tmpbyte[] = new byte[4];
            CByteStream stream = new CByteStream(info, 0);
            int nStatus = stream.readInt();
            setAppAnnotationStatus(nStatus);
        }
    }

    private void doLMIndication(int nSubType, int data)
    {
        // Subtypes 1, 2, 8 and 138 are handled; any other subtype is ignored.
        switch(nSubType)
        {
            case 1:
                {
                    // Host only. The localized text has %s1% and %s2% replaced by the US and
                    // international phone numbers; e.g. "call %s1% or %s2%" with A and B gives
                    // "call A or B". index+4 skips each four-character placeholder.
                    if (model.isHost())
                    {
                        String msg = StringUtil.getKeyString("lm.warning",""+ data);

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

                        final String message = tmp;

                        // make this message show in swing thread
                        SwingUtilities.invokeLater(new Runnable(){
                                public void run()
                                {
                                    // A non-modal box parented on the applet frame, posted through
                                    // invokeLater so the dialog is built on the Swing thread.
                                    SCMessageBox msgBox = new SCMessageBox(appletFrame, false);
                                    msgBox.showDialog(StringUtil.getKeyString("lm.title"),message);
                                }
                            });
                    }
                }
                break;

            // Expiry: the same placeholder replacement, for every role; a modal box with no
            // parent, then the home page.
            case 2:
            {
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

                SCMessageBox msgBox = new SCMessageBox(null, true);
                msgBox.showDialog(StringUtil.getKeyString("lm.title"), tmp);
                showURL(model.getParams().getHomeURL());
            }
            break;

            case 8:
            // Host only; the limit dialog is built and shown only the first time, since limitDlg
            // stays set afterwards.
            if(model.isHost())
            {
                if(limitDlg == null){
                    limitDlg = new LimitExceededDlg(appletFrame,view);
                    limitDlg.showDialog();
                }
            }
            break;

            // User limit reached: a modal message with the count, then the home page.
            case 138:
                {
                    String msg = StringUtil.getKeyString("error.license.userlimit",""+data);
                    new SCMessageBox(appletFrame, true).showDialog(StringUtil.getKeyString("lm.title"),msg);

                    showURL(model.getParams().getHomeURL());
                }
            break;
        }
    }

    private void confirmSession(int type){
        // Runs for every confirmed session type: it warns the host about a downloading webchat
        // customer, retitles a running share, and on the host forwards the request to a bound
        // client and starts or upgrades the matching session.
        dumpMess(" confirm session type =======" + type);

        // get the assist user info it does not matter whether he/she is a host
        int userNodeID = model.getAssistUserNodeID();
        SCUserInfo info = model.getUserInfo(userNodeID);

        // Without a primary customer nothing happens.
        if(info == null){
            return;
        }

        int id = info.getUserID();
        int nID = info.getNodeID();

        SCUserInfo uinfo = model.getHasBindUser(id,nID);

        // a webchat customer without a bound user: show the customer status message to the host
        if(info.getUserIsWebchat() && uinfo == null){
            // Set for every type in this case, not only those listed below; stopCustomerDialog
            // clears it.
            clientDownloading = true;
            if(model.isHost() && (type == SCKey.SESSION_SYS_INFO
                                || type == SCKey.SESSION_VOIP
                                || type == SCKey.SESSION_ASK_OTHER_JOIN_VOIP
                                || type == SCKey.SESSION_AS_GC
                                || type == SCKey.SESSION_AS_RC
                                || type == SCKey.SESSION_AS_RV
                                || type == SCKey.SESSION_AS_GV
                                || type == SCKey.SESSION_DS_GC
                                || type == SCKey.SESSION_DS_RC
                                || type == SCKey.SESSION_DS_RV
                                || type == SCKey.SESSION_DS_GV
                                || type == SCKey.SESSION_CO_BROWSING_RC
                                || type == SCKey.SESSION_CO_BROWSING_RV
                                || type == SCKey.SESSION_FTP_B)){
                String msg = StringUtil.getKeyString("dialog.customerstatus");
                ShowMessageThread mThread = new ShowMessageThread(this,SCKey.CHECK_CUSTOMER_STATUS,msg);
                mThread.start();
            }
        }

        int sessionType = model.getSessionType();

        // During a running share, control types retitle the window.
        if(sessionType != 0){
            // handle the window title
            switch(type){
            case SCKey.SESSION_AS_GC:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.appcontrol"));
                break;
            case SCKey.SESSION_AS_RC:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.appcontrol"));
                break;

            case SCKey.SESSION_DS_GC:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.deskcontrol"));
                break;
            case SCKey.SESSION_DS_RC:
                appShare.setWindowTitle(StringUtil.getKeyString("as.title.deskcontrol"));
                break;
            }

        }

        dumpMess("confirmSession is assistant == "+model.isAssistant()+":isHost ===="+model.isHost()+"sessionType ==="+sessionType);
        // Everything below is host-only.
        if(!model.isHost()){
            return;
        }

        // A webchat customer with a bound client also has the request forwarded to that client.
        if(uinfo != null){
            model.sendCSRRequestToClient(type,uinfo.getClientID());
        }

        // auto create AS session
        switch(type){
        // View types start a sharing session only when they match the pending CSR request;
        // otherwise buttons reset. Argument 7 serves application and co-browsing types and 8
        // desktop types throughout this class.
        case SCKey.SESSION_AS_GV:
        case SCKey.SESSION_AS_RV:
        case SCKey.SESSION_CO_BROWSING_RV:
            if(model.getCsrRequestSessionType() == type){
                model.createAppShareSession(7);
            }else{
                if(model.isHost()){
                    restoreButtonStatus();
                }
            }
            break;

        // With no session, control types start one like view types; during a session they upgrade
        // it: control is cleared, then given to the primary customer for give types or to the host
        // for request types, which also sets hasControl.
        case SCKey.SESSION_AS_GC:
        case SCKey.SESSION_AS_RC:
        case SCKey.SESSION_CO_BROWSING_RC:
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

                if( type == SCKey.SESSION_AS_GC ){
                    appShare.enableRC(true,model.getAssistUserNodeID());
                }else if(type == SCKey.SESSION_AS_RC
                         || type == SCKey.SESSION_CO_BROWSING_RC){
                    appShare.enableRC(true,model.getHostNodeID());
                    model.setHasControl(true);
                }
            }
        break;

        case SCKey.SESSION_DS_GV:
        case SCKey.SESSION_DS_RV:
            if(model.getCsrRequestSessionType() == type){
                model.createAppShareSession(8);
            }else{
                if(model.isHost()){
                    restoreButtonStatus();
                }
            }
            break;

        case SCKey.SESSION_DS_GC:
        case SCKey.SESSION_DS_RC:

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
                if( type == SCKey.SESSION_DS_GC ){
                    appShare.enableRC(true,model.getAssistUserNodeID());
                }else if( type == SCKey.SESSION_DS_RC){
                    appShare.enableRC(true,model.getHostNodeID());
                    model.setHasControl(true);
                }
            }
            break;

        // File transfer: the button goes off, then the session is created.
        case SCKey.SESSION_FTP_B:
            view.setFSButton(false);
            createFSSession();
            break;

        // Joins audio unless a VoIP confirm is already pending.
        case SCKey.SESSION_VOIP:
            if (scVoIP != null)
            {
                boolean voipPending = model.getVoipPending();
                dumpMess("confirm session in session voip session voipPending ==" + voipPending);
                if (!voipPending)
                {
                    scVoIP.JoinAudio();
                }

            }
            break;

        // we receive the system info confirm window
        case SCKey.SESSION_SYS_INFO:
            // lunch the System information
            int id2 = model.getAssistUserNodeID();

            // A pending system info request is left to ConfirmSessionPending; otherwise the dialog
            // opens with the webchat user's client id or the primary node id.
            boolean sysPending = model.getSystemInfoPending();

            dumpMess("confirm session in session sys info systemInfoPending ==" + sysPending);
            if(!sysPending){
                SCUserInfo curUser = model.getUserInfo(id2);
                if(curUser != null && curUser.getUserIsWebchat())
                {
                    showSystemInformation(curUser.getClientID());
                }else
                {
                    showSystemInformation(id2);
                }
            }
            break;
        // SESSION_RECORD_NBR and NBR_CONFIRM both make the NBR manager at most once and then start
        // the NBR session.
        case SCKey.SESSION_RECORD_NBR:
            if(nbrManager == null){
                nbrManager = new NBRManager(this, model,view);
            }
            model.createNBRSession();
            break;

        case SCKey.CI_CUSTOMER_INFORMATION_ALLOW:
            showSystemInformation(model.getAssistUserNodeID());
            break;

        case SCKey.NBR_CONFIRM:
            if(nbrManager == null){
                nbrManager = new NBRManager(this, model,view);
            }
            model.createNBRSession();
            break;
        }

        // A primary customer of client type 0 confirming a remote-control type also gets
        // createAppShareSession(1).
        SCUserInfo caInfo = model.getUserInfo(model.getAssistUserNodeID());
        if(caInfo != null){
            if(caInfo.getClientType() == 0 &&
                    (type == SCKey.SESSION_DS_RC
                    || type == SCKey.SESSION_AS_RC )){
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

        // Answer 0 accepts, as processOK sends.
        if( grantAll || model.isCustomerGrantAll()){
            sendCustomerAnswer(type,0);
        }else{
            // A combined count of 2 picks the "may join session" wording; any other count picks
            // "in the session".
            int size = model.getCsrAndCustomerSize();

            if(type == SCKey.SESSION_DS_RV)
            {
                String msg = " ";
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.desktopview.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.desktopview.in.the.session");
                }
                ShowMessageThread mThread = new ShowMessageThread(this,
                                                                  SCKey.SESSION_DS_RV,msg);
                mThread.start();
            }else if(type == SCKey.SESSION_DS_RC)
            {
                String msg = " ";
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.desktopcontrol.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.desktopcontrol.in.the.session");
                }

                ShowMessageThread mThread = new ShowMessageThread(this,
                                                                  SCKey.SESSION_DS_RC,msg);
                mThread.start();
            }else if(type == SCKey.SESSION_DS_GC){
                String msg = StringUtil.getKeyString("dialog.confirm.desktopgive");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                SCKey.SESSION_DS_GC,msg);
                mThread.start();
            }else if(type == SCKey.SESSION_DS_GV){
                String msg = StringUtil.getKeyString("dialog.confirm.desktopshow");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                SCKey.SESSION_DS_GV,msg);
                mThread.start();
            }

            if(type == SCKey.SESSION_AS_RV)
            {
                String msg = " ";
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.appview.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.appview.in.the.session");
                }

                ShowMessageThread mThread = new ShowMessageThread(this,
                                SCKey.SESSION_AS_RV,msg);
                mThread.start();
            }else if(type == SCKey.SESSION_AS_RC){
                String msg = " ";
                if(2 == size){
                    msg = StringUtil.getKeyString("dialog.confirm.appcontrol.may.join.session");
                }else{
                    msg = StringUtil.getKeyString("dialog.confirm.appcontrol.in.the.session");
                }
                ShowMessageThread mThread = new ShowMessageThread(this,
                                                                  SCKey.SESSION_AS_RC,msg);
                mThread.start();
            }else if(type == SCKey.SESSION_AS_GC){
                String msg = StringUtil.getKeyString("dialog.confirm.appgive");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                SCKey.SESSION_AS_GC,msg);
                mThread.start();
            }else if(type == SCKey.SESSION_AS_GV){
                String msg = StringUtil.getKeyString("dialog.confirm.appshow");
                ShowMessageThread mThread = new ShowMessageThread(this,
                                SCKey.SESSION_AS_GV,msg);
                mThread.start();
            }
            else if(type == SCKey.SESSION_RECORD)
            {
                String msg = StringUtil.getKeyString("dialog.confirm.record");
                ShowMessageThread mThread = new ShowMessageThread(this,
                            SCKey.SESSION_RECORD,msg);
                mThread.start();
            }
            else if(type == SCKey.SESSION_SYS_INFO)
            {
                String msg = StringUtil.getKeyString("dialog.confirm.systemInfo");
                // The thread id is CI_CUSTOMER_INFORMATION_ALLOW, not SESSION_SYS_INFO, so
                // confirmSession's case for it handles the reply.
                ShowMessageThread mThread = new ShowMessageThread(this,
                                                SCKey.CI_CUSTOMER_INFORMATION_ALLOW,msg);
                mThread.start();
            }
                else if(type == SCKey.SESSION_RECORD_NBR)
                {
                    String msg = StringUtil.getKeyString("dialog.confirm.nbrRecord");
                    // Likewise SESSION_RECORD_NBR maps to NBR_CONFIRM so the NBR reply reaches
                    // its case.
                    ShowMessageThread mThread = new ShowMessageThread(this,
                                                    SCKey.NBR_CONFIRM,msg);
                    mThread.start();
                }
                // co-browsing
                else if(type == SCKey.SESSION_CO_BROWSING_RV)
                {
                    String msg;
                    if (2 == size){
                        msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.view.may.join.session");
                    } else {
                        msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.view.in.the.session");
                    }

                    ShowMessageThread mThread = new ShowMessageThread(this, SCKey.SESSION_CO_BROWSING_RV, msg);
                    mThread.start();
                }else if(type == SCKey.SESSION_CO_BROWSING_RC)
                {
                    String msg;
                    if (2 == size){
                       msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.control.may.join.session");
                    } else {
                       msg = StringUtil.getKeyString("dialog.confirm.coBrowsing.control.in.the.session");
                    }

                    ShowMessageThread mThread = new ShowMessageThread(this, SCKey.SESSION_CO_BROWSING_RC, msg);
                    mThread.start();
                }
        }
    }

    //********************************************************************
    // when the connection to the server is lost, a message should
    // be shown. Thus, the user will be informed of this.
    //********************************************************************
    private void disconnectIndication(){
        // Trailing spaces widen the message. OK returns 0, equal to YES_OPTION, which opens the
        // home page and ends application mode.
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
        // Runs when a leave notice is confirmed. The old entry is removed by hand because leave
        // threads keep theirs. leftCount becomes the queue size; up to four queued names show in a
        // new notice. E.g. six departures: four shown, two queued; OK shows those two with
        // leftCount 2; the next OK finds the queue empty.
        dumpMess("doLeftMessage OK!");
        ShowMessageThread mThread = (ShowMessageThread)messThreads.get(new Integer(SCKey.CUSTOMER_LEAVE_SHOW));
        if(mThread!= null && mThread.isAlive()){
            mThread.setClose(true);
            mThread = null;
            messThreads.remove(new Integer(SCKey.CUSTOMER_LEAVE_SHOW));
        }
        int size = leftUsers.size();
        leftCount = size;

        if(size == 0){
            return;
        }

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

        // Removes the first element loop times, matching the names just shown.
        for(int i = 0;i<loop;i++){
            String cus = (String)leftUsers.get(0);

            leftUsers.remove(cus);
        }

        ShowMessageThread statusThread = new ShowMessageThread(this,
                               SCKey.CUSTOMER_LEAVE_SHOW, leftMsg);
        statusThread.start();
    }

    public void setLaunchFSFromShare(boolean tag){
        this.launchFSFromShare = tag;
    }

    //********************************************************************
    // dispose the session option dialog.
    //********************************************************************
    private void closeSessionOptions(){
        if(optionDialog != null){
            optionDialog.dispose();
        }
    }

    //********************************************************************
    // close the open request dialogs.
    //********************************************************************
    private void closeRequestDialog(){
        // Closes every live request prompt; entries are not removed here, since each thread
        // removes its own when run ends.
        Enumeration ks = messThreads.keys();
        while(ks.hasMoreElements()){

            Integer key = (Integer)ks.nextElement();

            int status = key.intValue();
            switch(status){
            case SCKey.DS_REQUEST_VIEW:
            case SCKey.DS_REQUEST_CONTROL:
            case SCKey.AS_GIVE_CONTROL:
            case SCKey.AS_SHOW_VIEW:
            case SCKey.DS_GIVE_CONTROL:
            case SCKey.DS_SHOW_VIEW:
            case SCKey.AS_REQUEST_CONTROL:
            case SCKey.AS_REQUEST_VIEW:
            case SCKey.CI_CUSTOMER_INFORMATION:
            case SCKey.NBR_REQUEST:
            case SCKey.SESSION_VOIP:
            case SCKey.INBOUND_TRANSFERFILE:
            case SCKey.AS_BROWSING_VIEW:
            case SCKey.AS_BROWSING_CONTROL:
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
        // Closes the request-pending warning started by processRequest.
        Enumeration ks = messThreads.keys();
        while(ks.hasMoreElements()){

            Integer key = (Integer)ks.nextElement();

            int status = key.intValue();
            switch(status){
                case SCKey.CHECK_RESPONDED:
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
    private void customerStopASDS(){
        // Closing goes through closeAppShare, where non-host, non-assistant callers send an RC
        // request instead.
        if(appShare != null && appShare.getSessionHandle() > 0){
            closeAppShare(appShare.getSessionHandle());
        }
    }

    //********************************************************************
    // update the host's buttons.
    //********************************************************************
    private void restoreButtonStatus(){
        // No effect on non-host clients.
        if(model.isHost()){
            view.updateButtons();
        }
    }

    //********************************************************************
    // show a message when a decline occurs.
    //********************************************************************
    private void showDeclineMessage(){
        // Closes any earlier decline notice so only one shows.
        closeDeclineMessage();
        String msg = StringUtil.getKeyString("dialog.declined");
        ShowMessageThread mThread = new ShowMessageThread(this,SCKey.CUSTOMER_DECLINE,msg) ;
        mThread.start();
    }

    private void closeDeclineMessage(){
        ShowMessageThread mThread = (ShowMessageThread)messThreads.get(new Integer(SCKey.CUSTOMER_DECLINE));
        if(mThread!= null && mThread.isAlive()){
            mThread.setClose(true);
            mThread = null;
        }
    }

    private void startFailed(){
        dumpMess("show start or join meeting failed in sccontroler &&&&&&&&&&&&&");
        String msg = StringUtil.getKeyString("dialog.joinfailed");
        // Confirming this prompt opens the home page and ends application mode.
        ShowMessageThread mThread = new ShowMessageThread(this,SCKey.JOIN_SESSION_FAIL,msg) ;
        mThread.start();
    }

    //********************************************************************
    // show a message when the customer closes the chat.
    //********************************************************************
    private void showCustomerExitChat(String name){
        // Replaces an earlier close-chat notice with one naming this customer.
        ShowMessageThread mThread = (ShowMessageThread)messThreads.get(new Integer(SCKey.SHOW_CUSTOMER_CLOSE_CHAT)) ;
        if(mThread!= null && mThread.isAlive()){
            mThread.setClose(true);
            mThread = null;
        }
        String msg = StringUtil.getKeyString("dialog.closechat",name);
        mThread = new ShowMessageThread(this,SCKey.SHOW_CUSTOMER_CLOSE_CHAT,msg) ;
        mThread.start();
    }

    //********************************************************************
    // the host shares an application or the desktop
    //********************************************************************
    private void hostShareApp(int type){
        // Type 1 shows application view, 2 gives application control, 5 shows desktop view, 6
        // gives desktop control; other values only close prompts. Giving control while the
        // matching view is shown upgrades that session instead of starting a new one.
        closeRequestDialog();

        switch(type){
        case 1:
            showASView = true;
            model.createAppShareSession(7);
            break;
        case 2:
            giveASControl = true;
            if(showASView){
                appShare.enableRC(false,0);
                appShare.enableRC(true,model.getAssistUserNodeID());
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
            if(showDSView){
                appShare.enableRC(false,0);
                appShare.enableRC(true,model.getAssistUserNodeID());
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

        // If both view flags are set the desktop title wins, being assigned second. Control goes
        // to the host node and each view flag becomes its control flag.
        if(requestASView){
            title = StringUtil.getKeyString("as.title.appcontrol");
        }
        if(requestDSView){
            title = StringUtil.getKeyString("as.title.deskcontrol");
        }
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

    /**
     * Only the first live NO_CUSTOMER thread found is closed; the loop returns right after it.
     */
    private void closeCheckCustomer()
    {
        for (Enumeration events = messThreads.keys(); events.hasMoreElements();)
        {
            Integer message = (Integer) events.nextElement();
            if (message.intValue() == SCKey.NO_CUSTOMER)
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
     * With an empty list a single NO_CUSTOMER message thread is kept, so repeated clicks do not stack
     * dialogs.
     */
    private boolean checkCustomer(String type)
    {
        if (model.getCustomerList().size() == 0)
        {
            ShowMessageThread checkThread = (ShowMessageThread) messThreads
                    .get(new Integer(SCKey.NO_CUSTOMER));
            if (checkThread != null && checkThread.isAlive())
            {
                return false;
            } else
            {
                String noCustomer = StringUtil.getKeyString("dialog.nocustomer");
                checkThread = new ShowMessageThread(this, SCKey.NO_CUSTOMER, noCustomer);
                checkThread.start();
                return false;
            }
        } else
        {
            if (model.getAssistUserNodeID() == 0 && !type.equals("Chat"))
            {
                String message = StringUtil
                        .getKeyString("dialog.selectcustomer.message");
                String dialogTitle = StringUtil.getKeyString("dialog.title1");
                // Message type -1 is JOptionPane.PLAIN_MESSAGE; this modal dialog blocks until
                // closed.
                JOptionPane.showMessageDialog(this.getContent(), message,
                        dialogTitle, -1, null);
                return false;
            } else
            {
                return true;
            }
        }
    }

    private void changeAssistCustomer(int customerId)
    {
        // An open file transfer must be confirmed first (any answer other than Yes keeps the old
        // customer), then prompts and sessions close before the model changes the primary
        // customer.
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
                    chat.setPrimaryCustomerToChat(getPrimaryWebchatId(model
                            .getAssistUserNodeID()));
                return;
            }
        }
        this.closeRequestDialog();
        this.closeSessionOptions();
        closeAllSessions();
        model.changeAssist(customerId);
        this.restoreButtonStatus();
        if (chat != null)
        {
            chat.setPrimaryCustomerToChat(getPrimaryWebchatId(customerId));
        }
        if (systemDialog != null && systemDialog.isVisible())
        {
            systemDialog.dispose();
        }
        // Manual recording: a new primary that is an unbound webchat user is asked to stop it;
        // 0x1e is 30, the same value ChangeAssistant passes.
        if (nbrManager != null && nbrManager.getIsNBRRecording()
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
        // Flags reset first; chat and VoIP stay open.
        this.setShareStatus();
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

    private void closeChatSession()
    {
        // Host only; chat is marked closed before it is disposed and disconnected.
        if (model.isHost() && chat != null)
        {
            chat.setSessionClose(true);
            chat.dispose();
            chat.disconnect();
        }
    }

    private void processRequest(int button)
    {
        // Gate order: a downloading webchat customer gets a single wait notice; a waiting request
        // or pending webchat VoIP gets the responded warning; otherwise the request is sent, with
        // a waiting prompt keyed by the button unless grant-all is on.
        dumpMess("show process request type ====" + button);
        int customerId = model.getAssistUserNodeID();
        SCUserInfo customer = model.getUserInfo(customerId);
        // While the client or a webchat VoIP download is in progress, a webchat customer cannot
        // take requests; any older CHECK_CUSTOMER_STATUS thread is closed first so only one wait
        // message shows.
        if ((clientDownloading || model.getIsDownloadingForVoIPByWebchat())
                && customer.getUserIsWebchat())
        {
            Enumeration events = messThreads.keys();
            while (events.hasMoreElements())
            {
                Integer message = (Integer) events.nextElement();
                if (message.intValue() == SCKey.CHECK_CUSTOMER_STATUS)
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
            ShowMessageThread askThread = new ShowMessageThread(this, SCKey.CHECK_CUSTOMER_STATUS,
                    noCustomerStatus);
            askThread.start();
            return;
        }

        // Only one request at a time: a new one is refused while the model still waits for a
        // customer answer.
        if (model.getWaitingCustomerType() != 0
                || (model.getIsVoIPPendingForWebchat() && customer
                        .getUserIsWebchat()))
        {
            this.closeRespondDlg();
            String noCustomerStatus = StringUtil
                    .getKeyString("dialog.checkrquest");
            ShowMessageThread askThread = new ShowMessageThread(this, SCKey.CHECK_RESPONDED,
                    noCustomerStatus);
            askThread.start();
            return;
        }
        String message = StringUtil.getKeyString("dialog.request");
        dumpMess("processReqest is grant all ===="
                + model.isGrantAll());
        // The waiting prompt uses the button as its type, so closeRequestDialog can later close it
        // by the same key.
        if (!model.isGrantAll())
        {
            ShowMessageThread askThread = new ShowMessageThread(this, button,
                    message);
            askThread.start();
        }
        // Buttons are disabled (-1) for sharing requests; system info, NBR, VoIP and file-transfer
        // requests keep them.
        if (button != SCKey.CI_CUSTOMER_INFORMATION&&button != SCKey.NBR_REQUEST&& button != SCKey.SESSION_VOIP && button != SCKey.INBOUND_TRANSFERFILE)
            view.setButtons(-1);
        // Maps each button to the session type the model sends; unknown buttons send nothing.
        switch (button)
        {
        case SCKey.DS_GIVE_CONTROL:
            model.sendCSRRequestSession(SCKey.SESSION_DS_GC);
            break;
        case SCKey.DS_SHOW_VIEW:
            model.sendCSRRequestSession(SCKey.SESSION_DS_GV);
            break;
        case SCKey.DS_REQUEST_CONTROL:
            model.sendCSRRequestSession(SCKey.SESSION_DS_RC);
            break;
        case SCKey.DS_REQUEST_VIEW:
            model.sendCSRRequestSession(SCKey.SESSION_DS_RV);
            break;
        case SCKey.AS_REQUEST_VIEW:
            model.sendCSRRequestSession(SCKey.SESSION_AS_RV);
            break;
        case SCKey.CI_CUSTOMER_INFORMATION:
        case SCKey.NBR_REQUEST:
            if(button==SCKey.CI_CUSTOMER_INFORMATION)
                model.sendCSRRequestSession(SCKey.SESSION_SYS_INFO);
           else 
        	model.sendCSRRequestSession(SCKey.SESSION_RECORD_NBR);
            break;
        case SCKey.SESSION_VOIP:
            model.sendCSRRequestSession(SCKey.SESSION_VOIP);
            break;
        case SCKey.AS_REQUEST_CONTROL:
            model.sendCSRRequestSession(SCKey.SESSION_AS_RC);
            break;
        case SCKey.AS_SHOW_VIEW:
            model.sendCSRRequestSession(SCKey.SESSION_AS_GV);
            break;
        case SCKey.AS_GIVE_CONTROL:
            model.sendCSRRequestSession(SCKey.SESSION_AS_GC);
            break;
        case SCKey.INBOUND_TRANSFERFILE:
            model.sendCSRRequestSession(SCKey.SESSION_FTP_B);
            break;
        case SCKey.AS_BROWSING_VIEW:
            model.sendCSRRequestSession(SCKey.SESSION_CO_BROWSING_RV);
            break;
        case SCKey.AS_BROWSING_CONTROL:
            model.sendCSRRequestSession(SCKey.SESSION_CO_BROWSING_RC);
            break;
        default:
            break;
        }
    }

    private void closeAllowDialog()
    {
        // Closes customer-side allow prompts, keyed by session type, when the primary customer
        // changes, a transfer arrives or the session ends.
        Enumeration events = messThreads.keys();
        while (events.hasMoreElements())
        {
            Integer message = (Integer) events.nextElement();
            int button = message.intValue();
            if (button == SCKey.SESSION_AS_RV || button == SCKey.SESSION_AS_RC || button == SCKey.SESSION_AS_GC
                    || button == SCKey.SESSION_AS_GV || button == SCKey.SESSION_RECORD || button == SCKey.SESSION_DS_RV
                    || button == SCKey.SESSION_DS_RC || button == SCKey.SESSION_DS_GC || button == SCKey.SESSION_DS_GV
                    || button == SCKey.CI_CUSTOMER_INFORMATION_ALLOW || button == SCKey.SESSION_SYS_INFO || button == SCKey.NBR_CONFIRM 
                    || button == SCKey.SESSION_RECORD_NBR)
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
        // Closes every live CHECK_CUSTOMER_STATUS prompt.
        Enumeration events = messThreads.keys();
        while (events.hasMoreElements())
        {
            Integer message = (Integer) events.nextElement();
            if (message.intValue() == SCKey.CHECK_CUSTOMER_STATUS)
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
        // Stored even when no sharing component exists yet.
        windowTitle = s;
        if (appShare != null)
        {
            appShare.setWindowTitle(s);
        }

    }

    private void sendCustomerAnswer(int button, int answer)
    {
        // Only the assistant answers, and only for allow types; answer 0 accepts and 1 declines.
        // On accept during a running share, control types hand control to the host (request) or
        // the primary customer (give) before the confirm is sent with the grant-all flag.
        if (!model.isAssistant())
            return;

        if (button != SCKey.SESSION_AS_RC  && button != SCKey.SESSION_DS_RC && button != SCKey.SESSION_AS_GC

                && button != SCKey.SESSION_DS_GC && button != SCKey.SESSION_AS_RV

                && button != SCKey.SESSION_DS_RV && button != SCKey.SESSION_AS_GV

                && button != SCKey.SESSION_DS_GV && button != SCKey.SESSION_RECORD

                && button != SCKey.CI_CUSTOMER_INFORMATION_ALLOW && button != SCKey.SESSION_SYS_INFO && button != SCKey.NBR_CONFIRM &&
                button != SCKey.SESSION_RECORD_NBR
                && button != SCKey.SESSION_CO_BROWSING_RC && button != SCKey.SESSION_CO_BROWSING_RV) return;

        int sType = model.getSessionType();
        if (answer == 0)
        {
            // CI_CUSTOMER_INFORMATION_ALLOW and NBR_CONFIRM are mapped to SESSION_SYS_INFO and
            // SESSION_RECORD_NBR in button1, but only the original button is sent below.
            int button1 = button;
            if (button == SCKey.CI_CUSTOMER_INFORMATION_ALLOW)
                button1 = SCKey.SESSION_SYS_INFO;
            if (button == SCKey.NBR_CONFIRM)
                button1 = SCKey.SESSION_RECORD_NBR;
            
            if (sType != 0)
            {
                String title = "";
                if (button == SCKey.SESSION_AS_RC || button == SCKey.SESSION_AS_GC)
                {
                    title = StringUtil.getKeyString("as.title.appcontrol");
                    if (button == SCKey.SESSION_AS_RC)
                        appShare.enableRC(true, model.getHostNodeID());
                    else
                        appShare.enableRC(true, model.getAssistUserNodeID());
                    appShare.setWindowTitle(title);
                } else if (button == SCKey.SESSION_DS_RC || button == SCKey.SESSION_DS_GC)
                {
                    title = StringUtil.getKeyString("as.title.deskcontrol");
                    if (button == SCKey.SESSION_DS_RC || button == SCKey.SESSION_AS_RC)
                        appShare.enableRC(true, model.getHostNodeID());
                    else
                        appShare.enableRC(true, model.getAssistUserNodeID());
                    appShare.setWindowTitle(title);
                } else if (button == SCKey.SESSION_CO_BROWSING_RC)
                    appShare.enableRC(true, model.getHostNodeID());
            }
        }
        model.sendCustomerConfirm(button, answer, grantAll);
    }

    private void processCustomerAnswer(int button)
    {
        // Tracks view and control requests per share kind; a control answer after a view upgrades
        // control to the host. Other buttons are ignored.
        if (button == SCKey.SESSION_DS_RV)
            requestDSView = true;
        else if (button == SCKey.SESSION_DS_RC)
        {
            requestDSControl = true;
            if (requestDSView)
            {
                this.closeRequestDialog();
                appShare.enableRC(false, 0);
                appShare.enableRC(true, model.getHostNodeID());
                requestDSView = false;
            }
        } else if (button == SCKey.SESSION_AS_RC)
        {
            requestASControl = true;
            if (requestASView)
            {
                this.closeRequestDialog();
                appShare.enableRC(false, 0);
                appShare.enableRC(true, model.getHostNodeID());
                requestASView = false;
            }
        } else if (button == SCKey.SESSION_AS_RV)
            requestASView = true;
        else
            return;
    }

    private void showCustomerJoinDialog(int custNodeID)
    {
        // Replaces any earlier join notice.
        ShowMessageThread checkThread = (ShowMessageThread) messThreads
                .get(new Integer(SCKey.CUSTOMER_JOIN_SHOW));
        if (checkThread != null && checkThread.isAlive())
        {
            checkThread.setClose(true);
            checkThread = null;
        }
        String customerName = model.getUserInfo(custNodeID).getUserName();
        String message = StringUtil.getKeyString("dialog.customerjoin",
                customerName);
        ShowMessageThread askThread = new ShowMessageThread(this, SCKey.CUSTOMER_JOIN_SHOW,
                message);
        askThread.start();
    }

    private void confTerminate(int type)
    {
        dumpMess("conTerminate hostRole ==="+ model.getParams().getHostRole());
        // Customers: allow prompts close, the end notice shows, pages open by settingEx bits and
        // application mode exits. Others: type 145 on the host closes the limit dialog and goes
        // home; everyone else gets an end prompt whose OK goes home.
        if (model.getParams().getHostRole() == SCKey.SC_CUSTOMER)
        {
            closeAllowDialog();
            new SCOptionPane().showOptionDialog(view.getMainComponent(), StringUtil
                    .getKeyString("dialog.sessionend"), StringUtil
                    .getKeyString("dialog.title"), -1, -1, null, null, null);

            int setting = model.getParams().getSettingEx();
            boolean OutBounds = ((setting & 0x00000002) == 0);
            boolean notEntryForm = ((setting & 0x00040000) == 0);
            dumpMess("confTerminate out bounds ==" + OutBounds + ":not entryform=="+ notEntryForm);
            // Either bit 0x2 or 0x40000 clear opens feedback in a new window and the home page;
            // with both set, feedback opens in _top, or the close-window page when there is no
            // feedback URL.
            if (OutBounds || notEntryForm)
            {
                showURL(model.getParams().getSzFeedBackURL(), "_new");
                showURL(model.getParams().getHomeURL());
                hasShowFeedBack = true;
            } else
            {
                String feedBackURL = model.getParams().getSzFeedBackURL();
                if (feedBackURL != null && feedBackURL.length() > 0)
                {
                    showURL(feedBackURL, "_top");
                    hasShowFeedBack = true;
                } else
                {
                    showURL(model.getParams().getCloseWindowURL(), "_top");
                }
            }

            if (applicationMode)
                System.exit(0);
        } else
        {
            if(type == 145 && model.isHost())
            {
                if (limitDlg != null)
                    limitDlg.closeLimitExceedDlg();
                showURL(model.getParams().getHomeURL());
            }
            else 
            {
	            String message = StringUtil.getKeyString("dialog.sessionend");
	            ShowMessageThread askThread = new ShowMessageThread(this, SCKey.CONF_TERMINATE_MESS,
	                    message);
	            askThread.start();
            }
        }
    }

    /**
     * Synchronized so that leave events arriving together do not both read and replace the same
     * CUSTOMER_LEAVE_SHOW dialog thread.
     */
    private synchronized void showCustomerLeaveDialog(int custNodeID,
            String userName)
    {
        // One-click and CSR-list clients never show leave notices. Each call appends a newline and
        // the name's line to the live notice text, closes it and starts a new one; after four,
        // names queue in leftUsers.
        if (model.isOneClick() || model.isFromCSRList())
            return;
        ShowMessageThread askThread = (ShowMessageThread) messThreads
                .get(new Integer(SCKey.CUSTOMER_LEAVE_SHOW));
        String curMessage = "";
        leftCount++;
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
            // Removed by hand, since leave threads keep their entry when they end.
            messThreads.remove(new Integer(SCKey.CUSTOMER_LEAVE_SHOW));
        }
        String message = StringUtil.getKeyString("dialog.customerleft",
                userName);
        curMessage = curMessage + "\n" + message;
        askThread = new ShowMessageThread(this, SCKey.CUSTOMER_LEAVE_SHOW, curMessage);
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

    private void endOtherSession(int sessionHandle)
    {
        // Matches the closed handle against NBR, chat, sharing, file transfer and VoIP; several
        // may match. While recording, each matched media first gets NBR status 1.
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
                        // Sharing closed: session type cleared (and MRI status on the host); if no
                        // request is waiting, the host's flags and buttons reset while an open
                        // file transfer keeps its button off.
                        model.setSessionType(0);
                        if (model.isHost())
                            model.changeMRISessionStatus(0);
                        appShare.closeSession();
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
                            model.notifyWebchatEndSession(SCKey.SESSION_ASK_OTHER_JOIN_ASDS);
                    }
                    if (scFS != null && scFS.getSessionHandle() == sessionHandle)
                    {
                        if (nbrManager != null && nbrManager.getIsNBRRecording())
                        {
                            scFS.wbxSetNBRCCStatus(1, 0);

                        }
                        fileTransfer = false;
                        // launchFSFromShare decides whether the file transfer button follows only
                        // the scSetting bits 0x8000 and 0x8000000, or also depends on the current
                        // share type.
                        scFS.closeSession();
                        if (launchFSFromShare)
                        {
                            int setting = model.getParams().getScSetting();
                            if (appShare != null)
                                appShare.enableFS((setting & 0x8000) != 0 && (setting & 0x8000000) != 0);
                            view
                                    .setFSButton(((setting & 0x8000) != 0)&& (setting & 0x8000000) != 0);
                        } 
                        else if (model.isHost())
                        {
                            // Host, not launched from share: in desktop sharing the button also
                            // needs bit 0x200000; e.g. setting 0x8008000 enables it outside
                            // desktop sharing but not during it.
                            int setting = model.getParams().getScSetting();
                            int type = model.getSessionType();
                            if ((type == SCKey.SESSION_DS_RC || type == SCKey.SESSION_DS_GC || type == SCKey.SESSION_DS_RV || type == SCKey.SESSION_DS_GV))
                            {
                                if (appShare != null && appShare.getSessionHandle() != 0)
                                {
                                    if (((setting & 0x8000) != 0) 
                                            && ((setting & 0x200000) != 0) 
                                            && (setting & 0x8000000) != 0)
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
                                            .setFSButton(((setting & 0x8000) != 0)&& ((setting & 0x8000000) != 0));

                                    if (appShare != null
                                            && appShare.getSessionHandle() != 0)
                                    {
                                        appShare.enableFS(((setting & 0x8000) != 0)
                                                && ((setting & 0x8000000) != 0));
                                    }
                                	}
                        }
                        launchFSFromShare = false;
                        // notify webchat end File Transfer
                        if (model.isHost())
                            model.notifyWebchatEndSession(SCKey.SESSION_ASK_OTHER_JOIN_FT);
                    }
                    // VoIP closed: audio left, handle cleared, and the voice button enabled if
                    // telephony is ready; the assistant's CSR button gets the same message.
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
                        
                        // Entry-form inbound callback sessions also require that joining the phone
                        // call be allowed.
                        if (model.getParams().getCallBackEntryForm() && isAssistant && 
                            fromEtForm && inboundSession)
                        {
                            msg = new DBM("UIVoiceCallButton", "setEnabled").addParameter("enabled", phoneReady && model.getEnableJoinPhoneCall());
                            DB.currentDB().postMessage(msg);
                        }
                        if (model.isHost())
                            model.notifyWebchatEndSession(SCKey.SESSION_ASK_OTHER_JOIN_VOIP);
                    }
                }
                
                private void showChatDialog(java.lang.Object cInfo)
                {
                    // chatInfo holds the SAP at 0, chat type at 2, two strings at 3 and 4, and
                    // Integer settings at 5 and 6. Only one chat dialog exists; later chat
                    // sessions are ignored. CSRs do not get it shown here.
                    hostCloseChat = false;
                    Object[] chatInfo = (Object[])cInfo;
                    GCC_Node_Controller_SAP topSAP = (GCC_Node_Controller_SAP)chatInfo[0];
                    int chatHandle = model.getUserNodeID();
                    int chatType = ((Integer)chatInfo[2]).intValue();
                    
                    int set = ((Integer)chatInfo[5]).intValue();
                    int guest = ((Integer)chatInfo[6]).intValue();
                    if(chat != null)
                        return;
                    if (model.getParams().getStartModel() == 1)
                        chat = new SCChatDialog(view, false, frame);

                    else {
                        chat = new SCChatDialog(view, false, appletFrame);
                        chat.setAppletContext(appletCt);
                    }
                    chat.InformChatSessionReady(topSAP, chatHandle, chatType, (String)
                    		
                    chatInfo[3], (String)chatInfo[4], set, guest, chatHandle);
                    
                    if (nbrManager != null && nbrManager.getIsNBRRecording())
                    {
                        chat.wbxSetNBRCCStatus(nbrManager.getNbrStatus(), 0);
                    }
                    
                    if(!model.isCSR())
                        chat.show();
                    chat.requestFocus();
                }

    public void getTicket(MultiMediaTicket ticket) {
        // Ticket and random string bytes come from the parameters in the platform default charset.
        ticket.ticket = model.getParams().getMMVTicket().getBytes();
        ticket.randomNum = model.getParams().getMMVRandomStr().getBytes();
        String url = model.getParams().getMMVServerUrl();
        if (url != null) {
            String sessionServerAddress = url;
            // Port defaults to 80; a scheme prefix is stripped only when "//" appears after
            // position 0.
            int sessionServerPort = 80, pos;
            pos = url.indexOf("//");
            if (pos > 0) {
                url = url.substring(pos + 2);
            }

            try {
                // Only the first colon splits host from port: "host:8080/path" gives host "host"
                // and port 8080 (a path after the address is dropped), while a value with a second
                // colon fails to parse as an integer.
                pos = url.indexOf("/");
                if (pos > 0) {
                    url = url.substring(0, pos);
                }
                pos = url.indexOf(":");
                if (pos > 0) {
                    sessionServerAddress = url.substring(0, pos);
                    sessionServerPort = Integer.parseInt(url.substring(pos + 1));
                } else {
                    sessionServerAddress = url;
                }
            } catch (Exception e) {
                // On a bad port, e.g. "host:abc", the address is already "host" and the port stays
                // 80.
                dumpMess("parse sessionServerAddress error");
            }
            ticket.sessionServerAddress = sessionServerAddress;
            ticket.sessionServerPort = sessionServerPort;
        }
        ticket.codecType = 0;
        // The meeting key must be a decimal string; otherwise parseInt throws.
        ticket.meetingKey = Integer.parseInt(model.getParams().getMeetingKey());
        ticket.mode = 0;
        ticket.siteID = model.getParams().getSiteID();
    }

    public MultiMediaTicket GetMultiMediaTicket() {
        // Built once and cached.
        if (this.scMMPTicket == null) {
            scMMPTicket = new MultiMediaTicket();
            getTicket(this.scMMPTicket);
        }
        return scMMPTicket;
    }

    public ConferenceInfo GetConferenceInfo() {
        // Created once with handles zeroed and sessionReady false; identity fields refresh on
        // every call. Assistant means a non-host of user type 2.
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
        // Needs scConferenceInfo, created by GetConferenceInfo or startVoip.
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
        // Customers skip the UI refresh.
        if (model.getParams().getHostRole() != SCKey.SC_CUSTOMER) {
            view.updateUI(0);
        }
    }

    private void startVoip(Object param) {
        // array[0] of 1 means a confirm, other values an indication; array[1] is the session
        // handle, array[2] the MMP handle. A confirm stores only the session handle; an indication
        // also stores the MMP handle and posts a join invite naming the host.
        Object array[] = (Object[]) param;
        boolean confirmed = ((Integer) array[0]).intValue() == 1;
        dumpMess("start voip via session create " + ((confirmed) ? "confirm" : "indication")
                + ", model.isAssistant():" + (model.getParams().getHostRole() == SCKey.SC_ASSIST_CSR)
                + ", session handle:" + array[1] + ", mmp session id:" + array[2]);

        if (nbrManager != null) {
        }

        // While recording, the status goes to 0 and then to the current NBR status.
        if (nbrManager != null && nbrManager.getIsNBRRecording()) {
            scVoIP.WbxSetNBRStatus(0, 0);
            scVoIP.WbxSetNBRStatus(nbrManager.getNbrStatus(), 0);
        }

        scConferenceInfo = GetConferenceInfo();
        scConferenceInfo.sessionHandle = ((Integer) array[1]).intValue();
        if (confirmed) {
            return;
        }

        scConferenceInfo.mmpSessionHandle = ((Integer) array[2]).intValue();

        String whoJoinName = model.getUserInfo(model.getHostNodeID()).getUserName();
        DB.currentDB().postMessage(new DBM("VoipService", "OnAudioJoinInvite").addParameter("hostUserName", whoJoinName));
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

    public boolean isNeedSendRequest() {
        int settingEx = model.getParams().getSettingEx();
        dumpMess("command start voip outbouns ===" + ((settingEx & 2) == 0)
                + ":not entryform == " + ((settingEx & 0x40000) == 0));
        // True only for a webchat primary with no client webchat session; others join audio
        // directly.
        int hostNodeId = model.getAssistUserNodeID();
        SCUserInfo userInfo = model.getUserInfo(hostNodeId);
        if (userInfo == null) {
            return false;
        }

        boolean isWebchat = userInfo.getUserIsWebchat();
        dumpMess("command start voip primary customer isWebchat ===" + isWebchat);

        boolean isBind = model.getHasWebchatByClient(userInfo.getUserID(), userInfo.getNodeID());
        if (isWebchat && !isBind) {
            return true;
        }

        return false;
    }

    public void sendRequest(int type) {
        closeDeclineMessage();

        // The type argument is not used; the request code sent is always SESSION_VOIP.
        processRequest(SCKey.SESSION_VOIP);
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
        // Array indices: 0 SAP, 1 session id, 4 user name, 5 MMP session, 6 channel, 7 phone
        // attendee id.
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
        // Recording starts only if the manager exists; the host's button changes to stop for
        // manual recording, and CSRs show the auto label for auto recording.
        if (nbrManager != null) {
            nbrManager.startNBRRecord(param);
            if (model.isHost()) {
                if (!model.getParams().getIsAutoRecording()) {
                    view.setRecordBtnText(StringUtil.getKeyString("tab.session.stoprecord"));
                }
            }
            if (model.isCSR() && model.getParams().getIsAutoRecording()) {
                view.enableAutoNbrLabel(true);
            }

            if (model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {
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
        // Session closed and recording stopped; for manual host recording an unbound webchat user
        // is told with value 30; the button text returns to record.
        if (nbrManager != null) {
            model.closeNBRSession(nbrManager.getNBRsessionID());
            nbrManager.stopNBRRecord();
            if (model.isHost()) {
                if (!model.getParams().getIsAutoRecording()) {
                    SCUserInfo assistantInfo = model.getWebchatUser();
                    if (assistantInfo != null && model.getHasBindUser(assistantInfo.getUserID(), assistantInfo.getNodeID()) == null) {
                        model.notifyHasStopNBR(assistantInfo.getNodeID(), 30);
                    }
                }

            }
            view.setRecordBtnText(StringUtil.getKeyString("tab.session.record"));
        }
    }

    public void wbxSetNBRCCStatus(int nbrStatus, int mode) {
        // Passes the status to each media component that exists.
        dumpMess("wbxSetNBRCCStatus:" + nbrStatus);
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
        // Array indices: 0 SAP, 2 session id, 3 and 4 strings, 5 MMP session, 6 channel. The host
        // disables its file-transfer entries while a transfer is open.
        Object array[] = (Object[]) param;
        GCC_Node_Controller_SAP sap = (GCC_Node_Controller_SAP) array[0];
        int nodeId = model.getUserNodeID();
        int sessionID = ((Integer) array[2]).intValue();
        int sessionMMP = ((Integer) array[5]).intValue();
        int channelMMP = ((Integer) array[6]).intValue();

        scFS = new SCFileTransfer(this.view);
        fileTransfer = true;
        dumpMess("---start fs session---");
        scFS.informFsSessionReady(sap, nodeId, (String) array[3], (String) array[4], sessionMMP, channelMMP, nodeId);
        if (!model.isHost()) {
            scFS.onPresenterChanged(model.getHostNodeID());
        }

        if (model.isHost()) {
            view.setFSButton(false);
            if (null != appShare) {
                int appshareSessionHandle = appShare.getSessionHandle();
                if (appshareSessionHandle != 0) {
                    appShare.enableFS(false);
                }

            }
        }

        if (nbrManager != null && nbrManager.getIsNBRRecording()) {
            scFS.wbxSetNBRCCStatus(nbrManager.getNbrStatus(), 0);
        }
    }

    private void showAppShareWindow(Object param) {
        // Builds a new sharing component per session and decides presenter, title, host role,
        // control, file-transfer and view mode.
        closeRequestDialog();
        Object array[] = (Object[]) param;
        GCC_Node_Controller_SAP sap = (GCC_Node_Controller_SAP) array[0];
        int sapId = model.getUserNodeID();
        int sessionID = ((Integer) array[2]).intValue();
        int sessionMMP = ((Integer) array[5]).intValue();
        int channelMMP = ((Integer) array[6]).intValue();
        int appResX = ((Integer) array[8]).intValue();

        appShare = new SCAppShare(this);

        // A bound web client means the primary customer's bound user is this node.
        boolean isBindWebClient = false;
        SCUserInfo userInfo = model.getUserInfo(model.getAssistUserNodeID());
        if (userInfo != null) {
            int primaryCustomerUserId = userInfo.getUserID();
            int primaryCustomerNodeId = userInfo.getNodeID();

            SCUserInfo bindUserInfo = model.getHasBindUser(primaryCustomerUserId, primaryCustomerNodeId);
            if (bindUserInfo != null) {
                int bindNodeId = bindUserInfo.getNodeID();
                if (bindNodeId == sapId) {
                    isBindWebClient = true;
                }
            }
        }

        boolean presenter = false;
        int sessionType = model.getSessionType();

        dumpMess("showAppShareWindow set is presenter type ===" + sessionType);
        // Give types: the host presents. Request and co-browsing types: the assistant or bound
        // client presents.
        switch (sessionType) {
            case SCKey.SESSION_AS_GV:
            case SCKey.SESSION_AS_GC:
            case SCKey.SESSION_DS_GV:
            case SCKey.SESSION_DS_GC:
                if (model.isHost()) {
                    presenter = true;
                }
                break;
            case SCKey.SESSION_AS_RV:
            case SCKey.SESSION_AS_RC:
            case SCKey.SESSION_DS_RV:
            case SCKey.SESSION_DS_RC:
            case SCKey.SESSION_CO_BROWSING_RV:
            case SCKey.SESSION_CO_BROWSING_RC:
                dumpMess("set is presenter == is primary ==" + model.isAssistant() + ":=prmaryCustomerBindClient==" + isBindWebClient);
                if (model.isAssistant()
                        || isBindWebClient) {
                    presenter = true;
                }
                break;
        }

        String title = "";
        switch (sessionType) {
            case SCKey.SESSION_AS_GC:
            case SCKey.SESSION_AS_RC:
                title = StringUtil.getKeyString("as.title.appcontrol");
                break;
            case SCKey.SESSION_DS_GC:
            case SCKey.SESSION_DS_RC:
                title = StringUtil.getKeyString("as.title.deskcontrol");
                break;
            case SCKey.SESSION_AS_GV:
            case SCKey.SESSION_AS_RV:
                title = StringUtil.getKeyString("as.title.appview");
                break;
            case SCKey.SESSION_DS_GV:
            case SCKey.SESSION_DS_RV:
                title = StringUtil.getKeyString("as.title.deskview");
                break;
            case SCKey.SESSION_CO_BROWSING_RV:
            case SCKey.SESSION_CO_BROWSING_RC:
                String hostName = "";
                int hostID;
                if (model.isAssistant()) {
                    hostID = model.getHostNodeID();
                } else {
                    hostID = model.getAssistUserNodeID();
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

        // Every non-one-click user is registered, type 0 as 3.
        for (Enumeration e = model.getUserList().elements(); e.hasMoreElements();) {
            SCUserInfo info = (SCUserInfo) e.nextElement();
            if (info.isOneClick()) {
                continue;
            }
            int userType = info.getUserType();
            if (userType == 0) {
                userType = 3;
            }
            appShare.agentJoin(info.getNodeID(), userType, info.getUserName());

        }
        // App host code: 0 host, 2 assistant or bound client, 3 other customer, 1 other roles.
        if (model.isHost()) {
            appShare.setAppHost(0);

        } else if (model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {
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

        if (sessionType == SCKey.SESSION_CO_BROWSING_RV
                || sessionType == SCKey.SESSION_CO_BROWSING_RC) {
            dumpMess("setCoBrowsingParam:" + model.getParams().getWID() + ":title:" + model.getParams().getWTitle());
            appShare.setCoBrowsingParam(model.getParams().getWID(), model.getParams().getWTitle(), true);
        }

        dumpMess("is Presenter:" + presenter + "--is assistant:"
                + (model.isAssistant()) + "--primaryCustomer is webchat and Bind Client" + isBindWebClient + "--is Host" + model.isHost());

        dumpMess("showAppShareWindow title ===" + title);
        appShare.popupAppViewWindow(title, channelMMP,
                appResX, presenter, sap, sapId, sessionMMP, (String) array[4], isScreenSample, sessionID, 1, "");

        // Presenting sides enable control: request types to the host (setting hasControl), give
        // types to the primary customer. Viewers' control titles become view titles, applied by
        // the last line.
        if (model.isHost() || model.isAssistant() || isBindWebClient) {
            switch (sessionType) {
                case SCKey.SESSION_AS_RC:
                case SCKey.SESSION_DS_RC:
                case SCKey.SESSION_CO_BROWSING_RC:
                    appShare.enableRC(true, model.getHostNodeID());
                    model.setHasControl(true);
                    break;
                case SCKey.SESSION_AS_GC:
                case SCKey.SESSION_DS_GC:
                    appShare.enableRC(true, model.getAssistUserNodeID());
                    break;
                default:
                    break;
            }
        } else {
            switch (sessionType) {
                case SCKey.SESSION_AS_GC:
                case SCKey.SESSION_AS_RC:
                    title = StringUtil.getKeyString("as.title.appview");
                    break;
                case SCKey.SESSION_DS_GC:
                case SCKey.SESSION_DS_RC:
                    title = StringUtil.getKeyString("as.title.deskview");
                    break;
                default:
                    break;
            }
        }
        // The host's file-transfer entry needs bits 0x8000 and 0x8000000; it stays off during an
        // open transfer, and desktop sharing also needs 0x200000.
        int settingCodeSet = model.getParams().getScSetting();
        if (model.isHost()) {
            if ((settingCodeSet & 0x8000) != 0
                    && (settingCodeSet & 0x8000000) != 0) {
                if (scFS != null && scFS.getSessionHandle() > 0) {
                    appShare.enableFS(false);
                } else if (sessionType == SCKey.SESSION_DS_RC
                        || sessionType == SCKey.SESSION_DS_GC
                        || sessionType == SCKey.SESSION_DS_RV
                        || sessionType == SCKey.SESSION_DS_GV) {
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
        // View mode 1 only when bit 0x400000 is set and 0x800000 clear; otherwise 0.
        if ((settingCodeSet & 0x400000) != 0) {
            if ((settingCodeSet & 0x800000) == 0) {
                appShare.setViewMode(1);
            } else {
                appShare.setViewMode(0);
            }
        } else {
            appShare.setViewMode(0);
        }

        // Host buttons show which view session runs.
        if (model.isHost()) {
            if (sessionType == SCKey.SESSION_DS_RV) {
                view.setButtons(SCKey.DS_REQUEST_VIEW);
            } else if (sessionType == SCKey.SESSION_DS_GV) {
                view.setButtons(SCKey.DS_SHOW_VIEW);
            } else if (sessionType == SCKey.SESSION_AS_RV) {
                view.setButtons(SCKey.AS_REQUEST_VIEW);
            } else if (sessionType == SCKey.SESSION_AS_GV) {
                view.setButtons(SCKey.AS_SHOW_VIEW);
            } else if (sessionType == SCKey.SESSION_CO_BROWSING_RV) {
                view.setButtons(SCKey.AS_BROWSING_VIEW);
            }
        }

        appShare.setWindowTitle(title);
    }

    public void closeAppShare(int sessionHandle) {
        // Host and assistant close the session; others send an RC request for themselves to the
        // host.
        if (model.isHost() && launchFSFromShare) {
            launchFSFromShare = false;
        }
        if (model.isHost() || model.isAssistant()) {
            model.closeAppShareSession(sessionHandle);
        } else {
            model.sendPDUAsRequestRC(model.getUserNodeID(), model.getHostNodeID());
        }
    }

	/**
	 * Check box menu item carrying an int tag; the voice menu stores a node id in it.
	 */
	public static class MenuItemWithTag extends JCheckBoxMenuItem
	{
		public MenuItemWithTag(final SCControler parent, final String label, final boolean on, final int iTag)
		{
			super(label, on);
			this.parent = parent;
			tag = iTag;
		}

		public int getTag()
		{
			return tag;
		}

		private int tag;
		private final SCControler parent;
	}

	public void viewEvent(ViewEvent event) {
		// Dispatches on arg1 from the view; arg2 carries extra data such as node ids, booleans or
		// text.
		String arg1 = event.getArg1();
		dumpMess("reviece the event from view in the sc controller OK!!!!="
					+ arg1);
		if (arg1.equals("Chat")) {  // chat with custom
			if(chat!=null)
            chat.show();
		}
		else if (arg1.equals("EndSession")) {     // enter endsession
			endSession();
		}
        else if (arg1.equals("GiveASControl")) {     // entering GIVE_ASCONTROL
            // Share buttons follow one pattern: customer check, close decline notice, set the
            // flag, send the request.
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                giveASControl = true;
                processRequest(SCKey.AS_GIVE_CONTROL);
            }
        }
 
        else if (arg1.equals("GiveDeskControl")) {     // enter GIVE_DESKTOPCONTROL
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                giveDSControl = true;
                processRequest(SCKey.DS_GIVE_CONTROL);
            }
        }

        else if (arg1.equals("ShowASView")) {      // enter SHOW_ASVIEW
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                showASView = true;
                processRequest(SCKey.AS_SHOW_VIEW);
            }
        }

        else if (arg1.equals("ShowDeskView")) {
            if(checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                showDSView = true;
                processRequest(SCKey.DS_SHOW_VIEW);
            }
        }

        else if (arg1.equals("ReqASControl")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestASControl = true;
                processRequest(SCKey.AS_REQUEST_CONTROL);
            }
        }

        else if (arg1.equals("ReqDeskControl")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestDSControl = true;
                processRequest(SCKey.DS_REQUEST_CONTROL);
            }
        }

        else if (arg1.equals("ReqASView")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestASView = true;
                processRequest(SCKey.AS_REQUEST_VIEW);
            }
        }
        else if (arg1.equals("ReqDeskView")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                requestDSView = true;
                processRequest(SCKey.DS_REQUEST_VIEW);
            }
        }
        
        else if (arg1.equals("BrowsingView")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                coBrowsingView = true;
                processRequest(SCKey.AS_BROWSING_VIEW);
            }
        }
        
        else if (arg1.equals("BrwsingControl")) {
            if (checkCustomer(event.getArg1())) {
                closeDeclineMessage();
                coBrowsingControl = true;
                processRequest(SCKey.AS_BROWSING_CONTROL);
            }
        }
        else if (arg1.equals("ExitChat")) {    // entering EXITCHAT
            exitChat();
        }
        else if (arg1.equals("ShowTransferSession"))
        {
            // A downloading webchat customer blocks the transfer with a wait notice.
            int id = model.getAssistUserNodeID();
            SCUserInfo user = model.getUserInfo(id);
            if(clientDownloading && user.getUserIsWebchat()) {
                String msg = StringUtil.getKeyString("dialog.customerstatus");
                new ShowMessageThread(this,SCKey.CHECK_CUSTOMER_STATUS,msg).start();
                return;
            }

            showSessionTransfer();
        }
	   else if (arg1.equals("MoreCSRs")){    // entering MOREUSERS
            // The all-CSR dialog is built once with the window for the start model.
            if (allCSR == null) {
              if (model.getParams().getStartModel() == 1)
                   allCSR = new AllCSRDialog (frame);
              else
                   allCSR = new AllCSRDialog (appletFrame);
	    }
            allCSR.show(model.getAllCSRs());
        }
        else if (arg1.equals("TransferSession")) {    // entering TRANSFERSESSION
             // With notes enabled and unsaved, Yes saves then transfers, No transfers without
             // saving, and Cancel or closing (-1) aborts.
             int  sessionID = ((Integer)event.getArg2()).intValue();
            if(model.getParams().getEnableNotes() && notesMgr!=null && notesMgr.getSaveFlag())
            {
                model.setTransferSessionID(sessionID);
                transferSaveWarning = new SCOptionPane();
                 int save = transferSaveWarning.showWarningSaveNotesMessage(view.getMainComponent(),
                                                                            StringUtil.getKeyString("dialog.transfer.message"),
                                                                             StringUtil.getKeyString("dialog.transfer.title"),
                                                                             JOptionPane.YES_NO_CANCEL_OPTION, -1, null, null, null);
                if(save==JOptionPane.CANCEL_OPTION||save==-1)
                {
                  model.setTransferSessionID(-1);
                  return;
                }

                if(save==JOptionPane.YES_OPTION)
                {
                    String text = "";
                    if(notesDialog!=null)
                       text =notesMgr.getNotePanelText();
                    else
                       text = notesMgr.getEndSessionNotesText();

                    saveNotesTextToDB(text);
                    notesMgr.setSaveFlag(false);
                    model.setTransferSessionID(-1);
                }

		// While a VoIP session is open, a soundcard check request with the target id is sent
		// instead of transferring here.
		if((scConferenceInfo != null) && (scConferenceInfo.sessionHandle != 0))
		    SendPDUCheckSoundcardRequest(sessionID);
		else transferSessionTo(sessionID);		
                transferSaveWarning = null;
            }
            else
           {
	     if((scConferenceInfo != null) && (scConferenceInfo.sessionHandle != 0))
		SendPDUCheckSoundcardRequest(sessionID);
	     else transferSessionTo(sessionID);

           }

        }
        else if (arg1.equals("SelectCustomer")){ // enter select customer
            // Host only; a downloading webchat customer blocks the switch and the selection is
            // reset.
            if (model.isHost()) {
                int id = model.getAssistUserNodeID();
                SCUserInfo user = model.getUserInfo(id);
                if(clientDownloading && user.getUserIsWebchat()) {
                    String msg = StringUtil.getKeyString("dialog.customerstatus");
                    new ShowMessageThread(this,SCKey.CHECK_CUSTOMER_STATUS,msg).start();
                    view.resetAssist();
                    return;
                }

                changeAssistCustomer(((Integer)event.getArg2()).intValue());
            }
        }

       else if (arg1.equals("TransferFile")) {
            if (checkCustomer(event.getArg1())){
              // Outbound (bit 0x2 clear) or customers not needing a request start the transfer at
              // once; an unbound webchat customer otherwise gets a request.
              boolean autoApprove = ((model.getParams().getSettingEx() & 2) == 0);
              dumpMess("command tran file outbouns ==="+(autoApprove)+
                      ":not entryform == "+((model.getParams().getSettingEx() & 0x40000) == 0));
                int customerid = model.getAssistUserNodeID();
                SCUserInfo assistUser = model.getUserInfo( customerid );
                boolean isWebchat = assistUser.getUserIsWebchat();
                boolean needReq = false;
                boolean hasWebchatSession = model.getHasWebchatByClient(assistUser.getUserID(), assistUser.getNodeID());
                if(isWebchat && !hasWebchatSession)
                    needReq = true;
              // if the customer is on webchat but no webchat session started, a request is still needed

              if (autoApprove || !needReq) {
                  view.setFSButton(false);
                  createFSSession();
              } else { // pop up reject dialog

                  closeDeclineMessage();
                  processRequest(SCKey.INBOUND_TRANSFERFILE);
              }
            }
        }

        else if (arg1.equals("SendEmail"))    // enter SENDEMAIL
        {
            if(MySystem.IsUnixOS())
    	            showURL(model.getParams().getMailHelpURL(),"_new");
            else
    	            showURL(model.getParams().getMailHelpURL(),"_blank");
        }
        else if (arg1.equals("ShowURL")){     // enter SHOWURL
            openURL( (String)event.getArg2());
        }

        else if (arg1.equals("OptionOK"))    // option dialog confirmed
        {
            // The chosen display mode is stored and sent to the server.
            isScreenSample = ((Boolean)event.getArg2()).booleanValue();
            sendDisplayMode(isScreenSample);
        }

        else if (arg1.equals("SystemInfo"))    // enter SYSTEMINFO
        {
            // Host only; an open system info dialog is brought forward instead of asking again.
            if (model.isHost()) {
                if(systemDialog!=null && systemDialog.isVisible()) {
                    systemDialog.toFront();
                    return;
                   }
                if (checkCustomer(event.getArg1())) {
                    closeDeclineMessage();
                    processRequest(SCKey.CI_CUSTOMER_INFORMATION);
                }
            }
        }

        else if (arg1.equals("RefreshSysInfo"))    // refresh system info
        {
            if (model.isHost()) {
                int id = ((Integer)event.getArg2()).intValue();
                model.refreshSystemInfo(id);

            }
        }
        else if (arg1.equals("CancelWaiting")){    //, process if viewer click "canceling waiting"
            // With a type, the reject dialog shows; without, the home page opens.
            if(event.getArg2()!=null)
            {
              int type = ((Integer)event.getArg2()).intValue();
              showRejectDlg(StringUtil.getKeyString("reject.dialog.label2"));
            }
    	    else {
    	      showURL(model.getParams().getHomeURL());
	    }
        } else if(arg1.equals("OneClicApprove")) {
            // approveDlg must exist; checkNeedApprove builds it before showing. The approval flag
            // updates unless approve is 3; 2 or 3 marks the user rejected. Approves 1 and 5 on the
            // host refresh chat's primary customer.
            int flag = approveDlg.getApproveFlag();
            int nodeID = approveDlg.getNodeid();
            int approve = ((Integer)event.getArg2()).intValue();

            dumpMess("COMMAND_ONECLICK_APPROVE flag:"+flag+"approve:"+approve);
          if((flag!=model.getApproveFlag())&&approve!=3)
            model.setApproveFlag(flag);

            if(approve==2||approve==3) // Do Not appve
            {
                model.setUserReject(nodeID,true);
            }
            model.sendOneClickApprove( nodeID, approve );
            if(model.isHost()&&(approve ==1||approve==5)&&chat!=null)
            {
                chat.setPrimaryCustomerToChat(getPrimaryWebchatId(model.getAssistUserNodeID()));
            }
       }
       else if(arg1.equals("SelectCSRApprove")) {
         // Same for the CSR-list dialog, rejecting on 6 or 7.
         int nodeID = approveSelectCSRDlg.getNodeid();
         int approve = ((Integer)event.getArg2()).intValue();

         dumpMess("------COMMAND_SELCSR_APPROVE------approve-----"+approve);

         if(approve==6||approve==7) // Do Not appve
         {
           model.setUserReject(nodeID,true);
         }

         model.sendOneClickApprove( nodeID, approve );
         if(model.isHost()&&(approve==1||approve==5)&&chat!=null)
         {
           chat.setPrimaryCustomerToChat(getPrimaryWebchatId(model.getAssistUserNodeID()));
         }



       }

        //------------------------------call for action when csr  recored session--------------
        else if(arg1.equals("RecordSession"))
        {
            // Host only; the site limit is checked before the user limit, and recording is
            // requested only when neither is exceeded.
            if (model.isHost() ){

                 if (checkCustomer(event.getArg1())) {
                     closeDeclineMessage();
                     if(model.getParams().getNBRExceedForSite())
                        processNBRWarnDialog(SCKey.CHECK_NBR_EXCEED_FOR_SITE);
                     else if(model.getParams().getNBRExceedForUser())
                        processNBRWarnDialog(SCKey.CHECK_NBR_EXCEED_FOR_USER);
                     else
                        processRequest(SCKey.NBR_REQUEST);
                 }

            }
        }
        else if(arg1.equals("StopRecording"))
        {
            if (model.isHost())
                closeNBR();
        }
        else if(arg1.equals("NBRPaused"))
        {
          // The value is the paused flag.
          if (model.isHost())
              model.changeMRINbrStatus(((Boolean)event.getArg2()).booleanValue());
        }
        else if(arg1.equals("StopRecordingDialog"))
        {
            closeNBR();
        }
       else if(arg1.equals("Notes"))
       {
            showNotesPanel();
       }
       else if(arg1.equals("SaveFlag"))
       {
        // The save flag also sets the save button state; notesMgr must exist.
        if(event.getArg2()!=null)
        {
           Boolean save = (Boolean)event.getArg2();
           notesMgr.setSaveFlag(save.booleanValue());
           notesMgr.setSaveButton(save.booleanValue());
        }
       }
     else if(arg1.equals("SaveNotes"))
     {
        if(event.getArg2()!=null)
        {
         String text = event.getArg2().toString();
         notesMgr.setSaveButton(false);
         saveNotesTextToDB(text);
        }
     }
    else if(arg1.equals("UpdateNotes")||arg1.equals("UpdateToNoteDialog"))
    {
        if(event.getArg2()!=null)
        {
         String text = event.getArg2().toString();
         notesMgr.updateNotesText(arg1, text);
        }

    }
    else if (arg1.equals("EndSessionWithNotes"))
       {
          // Notes are saved before the host leaves.
          String text = event.getArg2().toString();
          saveNotesTextToDB(text);
          endSessionWithNotes();
       }
      else if (arg1.equals("upate Audio button menu")) {  // Check if we need to update phone call menu items.
            // Phone menu first; the voice menu updates only when a node exists and, for non-hosts,
            // a VoIP session is open.
            boolean cfgEnablePhoneCall = model.getParams().getEnablePhoneCall();
            boolean bPhoneCallJoined = phoneMgr.getIsJoin();
            boolean bPhoneReady = phoneMgr.isTelephonyReady();

  	        view.updatePhoneMenu(cfgEnablePhoneCall, bPhoneReady, bPhoneCallJoined);

            ConferenceInfo VoipConfInfo = GetConferenceInfo();
            if (VoipConfInfo.nodeId == 0) {
                return;
            }
            if (VoipConfInfo.isHost == false && VoipConfInfo.sessionHandle == 0) {
                return;
            }

            SCUserInfo VoipUser = getUserInfo(VoipConfInfo.nodeId);
            if (VoipUser == null) {
                dumpMess("Got null user info for node id:" + VoipConfInfo.nodeId);
                return;
            }

            // a joined audio clears the pending join state
            boolean bAudioJoined = MMVoIPMgr.isAudioRunning(VoipUser.getVoipStatus());
            boolean bVoipEnabled = model.getParams().getEnableVoip();
            if (bAudioJoined)
                scVoIP.setVoiceJoinPending(false);
            boolean bAudioPending = scVoIP.getVoiceJoinPending();
            if (bAudioPending == true) {
                dumpMess("Join audio pending...");
            }
            view.updateVoiceMenu(bVoipEnabled,bAudioJoined,bAudioPending);

            // Host in audio: one tagged checkbox item per other VoIP user, checked when that user
            // has a microphone; selecting it posts the pass-microphone message with the tag.
            if (VoipConfInfo.isHost && bAudioJoined) {
                Font voipUserListFont = new Font("Tahoma", Font.PLAIN, 12);
                Vector voipUserList = scVoIP.getVoipUserList();
                int myNodeId = scVoIP.getMyNodeId();

                for (int i = 0; i < voipUserList.size(); i++) {
                    SCUserInfo user = (SCUserInfo) voipUserList.get(i);
                    if (user.getNodeID() == myNodeId)
                        continue;

                    boolean bAddMicroPhone = MMVoIPMgr.hasMicrophone(user.getVoipStatus());
                    // Pass Microphone
                    MenuItemWithTag passMicrophone = new MenuItemWithTag(SCControler.this,
                                                             user.getUserName(), bAddMicroPhone,
                                                             user.getNodeID());
                    passMicrophone.setFont(voipUserListFont);

                    passMicrophone.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            final Object src = e.getSource();

                            if (src instanceof MenuItemWithTag) {
                                DBM msg = new DBM("VoipService", "OnPassMicrophoneMenuSelected");
                                DB.currentDB().postMessage(msg.addParameter("nodeId", ((MenuItemWithTag) src).getTag()));
                            }
                        }
                    });

                    view.addVoipPassMic(passMicrophone);
                }

            } // Update voiplist
        } else if (arg1.equals("join Phone Call")) {
            dumpMess("test command join phone call by click ");
			// Ignored while a phone session is being created; with no session handle, phone
			// enabled and not joined, a new session is created instead of showing the dialog.
			if (model.getCreatingTeleSession() == true) {
				//no session ,but creating session ,then do nothing
				dumpMess("command join phone call by click when telesesison creating then return");
				return;
			}

			if (phoneMgr.getSessionHandle() == 0) {
				dumpMess("command join phone call by click will create telephony session again because sessinHandle not exist");
				if (model.getParams().getEnablePhoneCall() == true
						&& model.getTeleSessionJoin() == false) {
					model.createTelephonySession();
					return;
				}
			}

            if (model.getParams().getStartModel() == 1)
			    phoneMgr.showPhoneCallDialog(frame);
            else
		        phoneMgr.showPhoneCallDialog(appletFrame);
		} else if (arg1.equals("leave Phone Call")) {
            SCUserInfo myUser = null;
            int attendTeleID = 0;
            // leave the phone call
			if (phoneMgr != null) {
				myUser = model.getUserInfo(model.getUserNodeID());
				if (myUser != null)
					attendTeleID =  myUser.getAttendeeID_Tele();
				boolean flag = phoneMgr.leaveTelephony(attendTeleID);

				if (flag) {
                    boolean cfgEnablePhoneCall = model.getParams().getEnablePhoneCall();
                    boolean bPhoneCallJoined = phoneMgr.getIsJoin();
                    boolean bPhoneReady = phoneMgr.isTelephonyReady();
                    view.updatePhoneMenu(cfgEnablePhoneCall, bPhoneReady, bPhoneCallJoined);
                    view.setMuteText(false);
                }
            }

			dumpMess("test command leave phone call by click ");
		} else if (arg1.equals("phone Call Mute")) {
			dumpMess("test command  phone call mute by click ");
			if (phoneMgr != null) {
				int attendTeleID =0;

				SCUserInfo myUser = model.getUserInfo(model.getUserNodeID());
				if (myUser != null)
					attendTeleID =  myUser.getAttendeeID_Tele();
				// Mute passes false and unmute true; icon and text change only on success.
				boolean booleanMute = false;

				boolean mute = phoneMgr.changeUserSpeakPrivilege(attendTeleID,
						booleanMute);
				dumpMess("mute attendTeleID ==" + attendTeleID + ":mute sucessful ==" + mute);
				if (mute) {
					view.changeTelephonyIcon(attendTeleID);
					view.setMuteText(true);
				}
			}

		} else if (arg1.equals("phone Call UnMute")) {
			dumpMess("test command  phone call UnMute by click ");
			if (phoneMgr != null) {
				int attendTeleID = 0;

				SCUserInfo myUser = model.getUserInfo(model.getUserNodeID());
				if (myUser != null)
					attendTeleID =  myUser.getAttendeeID_Tele();
				boolean booleanMute = true;

				boolean mute = phoneMgr.changeUserSpeakPrivilege(attendTeleID,
						booleanMute);
				dumpMess("unMute attendTeleID ==" + attendTeleID + "unMute sucessful ==" + mute);
				if (mute == true) {
					view.changeTelephonyIcon(attendTeleID);
					view.setMuteText(false);
				}
			}

		} else if (arg1.equals("invite Others")) {
            //invite other  into this session
            if (phoneMgr != null) {
                if (model.getParams().getStartModel() == 1)
        		    phoneMgr.showInviteDialog(frame);
                else
	            	phoneMgr.showInviteDialog(appletFrame);
            }
		} else if (arg1.equals("click here show call in dailog")) {
//			show call-in dialog
            if (phoneMgr != null) {
                if (model.getParams().getStartModel() == 1)
        		    phoneMgr.showCallInDialog(frame);
                else
                    phoneMgr.showCallInDialog(appletFrame);
            }
        } else if (arg1.equals("update Audio button csr"))
	  {  // update the CSR voice call button status
            // Off with neither phone nor VoIP enabled; otherwise on when the VoIP session is ready
            // with a handle or on the host, or when telephony is ready. Missing node or user info
            // only logs.
            boolean cfgEnablePhoneCall = model.getParams().getEnablePhoneCall();
            boolean cfgEnableVoip = model.getParams().getEnableVoip();
            if (!cfgEnablePhoneCall && !cfgEnableVoip) {
		        DB.currentDB().postMessage(new DBM("UIVoiceCallButtonCSR", "setEnabled").addParameter("enabled", false));
                return;
            }
                          
            boolean bPhoneReady = phoneMgr.isTelephonyReady();

            ConferenceInfo VoipConfInfo = GetConferenceInfo();
            if (VoipConfInfo.nodeId == 0) {
            }
            if (VoipConfInfo.isHost == false && VoipConfInfo.sessionHandle == 0) {
            }

            SCUserInfo VoipUser = getUserInfo(VoipConfInfo.nodeId);
            if (VoipUser == null) {
                dumpMess("Got null user info for node id:" + VoipConfInfo.nodeId);
            }

            boolean bAudioJoined = VoipUser != null && MMVoIPMgr.isAudioRunning(VoipUser.getVoipStatus());
            boolean bSharingSession = false;

            if (VoipConfInfo.sessionHandle != 0)
                bSharingSession = true;
            dumpMess("UpdateVoipButtonStatusCSR,bAudioJoined=" + bAudioJoined + ",phoneReady =" +  bPhoneReady+
                    ",isHost=" + VoipConfInfo.isHost + ",sessionReady=" + VoipConfInfo.sessionReady);

		DB.currentDB().postMessage(
						new DBM("UIVoiceCallButtonCSR", "setEnabled")
								.addParameter(
										"enabled",
										(VoipConfInfo.sessionReady && (bSharingSession || VoipConfInfo.isHost))
										|| bPhoneReady));
        }

        else if (arg1.equals("leave Voice Call")) {
            scVoIP.LeaveAudio(false);
        } else if (arg1.equals("stop Voice Call")) {
            scVoIP.EndAudioByHost();
        } else if (arg1.equals("join Voice Call")) {
            scVoIP.JoinAudio(false);
        }

        else if (arg1.equals("start Voice Call")) {
	    // Unbound webchat primary: warn if there is no sound card, then send a VoIP request;
	    // others join audio directly.
	    if(isNeedSendRequest() == true) {
	    	if(scVoIP.QuerySoundCardStatus() == false) {
			scVoIP.ShowNoAudioCapabilityDlg();
	    	}            
	    	sendRequest(18);
        }
	    else scVoIP.JoinAudio();
        }

        else if (arg1.equals("show VoIP Volume")) {
            scVoIP.MMShowVolumePanel(true);
        } else if (arg1.equals("sendsysInfomessage")){    // add for refresh
            // Sends only while a system info dialog exists.
            if(systemDialog!=null)
                {
                   sendSysInfoStr();
                }

        }
        else if (arg1.equals("LimitExceededDlgOK")) {
    	  // After the limit dialog, the session ends and the home page opens.
    	  model.endSCSession();
    	  showURL(model.getParams().getHomeURL());
    	}


    }

    public void transferSessionTo(int node) {
        // Prompts, sessions and options close before the model transfers; manual recording, invite
        // and approval dialogs close after.
        closeRequestDialog();
        closeAllSessions();
        closeSessionOptions();
        model.transferSession(node);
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



    private void showFSOption() {
        new ShowMessageThread(this, SCKey.FSF_OPTIONS, "").start();
    }


    private void showSessionTransfer() {
        // Built once; shows the current CSRs.
        if (tsDialog == null) {
            tsDialog = new TransferSessionDialog(this.view);
        }
        tsDialog.show(this.model.getCSRs());
    }


    private void showWaitingDialog() {

        // Shown only for approve flags 1 or 2; built once.
        if ((model.getApproveFlag() == 1) || (model.getApproveFlag() == 2)) {
            if (waitingDlg == null) {
                waitingDlg = new WaitingDialog(appletFrame, this.view);
            }
            waitingDlg.showDialog();
        }
    }


    private void showRejectDlg(String szMsg) {
        // The waiting dialog closes first; the reject dialog is built once.
        if (waitingDlg != null) {
            waitingDlg.closeDlg();
        }
        if (reject == null) {
            reject = new RejectDialog(appletFrame, this.view);
        }
        reject.showDialog(szMsg);
    }


    private void showSessionOptions() {
        // Built once with the window for the start model.
        if (this.optionDialog == null) {
            if (model.getParams().getStartModel() == 1) {
                this.optionDialog = new SessionOptionDialog(frame, this.view);
            } else {
                this.optionDialog = new SessionOptionDialog(appletFrame,
                        this.view);
            }
        }
        this.optionDialog.showOption(isXShare, isScreenSample);
    }


    private void showSystemInformation(int nodeID) {
        ArrayList userList = model.getCustomerList();

        // A new dialog each call, listing customers with nodeID selected; a refresh is requested
        // when that user has no system info yet. The node must exist.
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
        // No chat counts as closed.
        if (chat != null) {
            return chat.isSessionClose();
        }
        return true;
    }

    public void endSession() {
        int choice = 0;
        // Host with notes enabled gets the end-notes dialog and nothing more here.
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
            // A customer that never joined goes straight home with feedback in _top, with no
            // confirmation.
            if ((model.getParams().getHostRole() == SCKey.SC_CUSTOMER) && (joinFlag == false)) {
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
        // Choice 0 is OK. Phone users leave; a non-host primary customer with bit 0x2 set closes
        // sharing and file transfer.
        if (choice == 0) {
            this.killTeleUser();

            int settings = model.getParams().getSettingEx();
            boolean flagDSCtl = ((settings & 0x00000002) == 0);
            boolean flagCtl = ((settings & 0x00040000) == 0);
            int role = model.getParams().getHostRole();
            if ((model.isHost() == false) && (flagDSCtl == false)
                    && model.getAssistUserNodeID() == model.getUserNodeID()) {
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
            // The host goes home; a customer with bits 0x2 and 0x40000 both set goes to feedback,
            // or the close page when offline or there is no feedback URL; everyone else gets
            // feedback in a new window and home.
            if (model.isHost()) {
                showURL(model.getParams().getHomeURL());
            } else if ((flagDSCtl == false) && (flagCtl == false) && (role == SCKey.SC_CUSTOMER)) {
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
        // Host only, with no confirmation.
        if (model.isHost()) {
            killTeleUser();
            showURL(model.getParams().getHomeURL());
            if (applicationMode) {
                System.exit(0);
            }
        }
    }

    public void killTeleUser() {
        // This client leaves the phone call (attendee id 0 if unknown); the host also removes a
        // connected webchat user with no bound client.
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
                            && (webchatUser.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED)) {
                        phoneMgr.leaveTelephony(webchatUser.getAttendeeID_Tele());
                    }
                }
            }
        }
    }

    public void primaryCustomerLeaveEndSession() {
        // Same page choice as endSession, without prompts, phone cleanup or the feedback flag.
        boolean flagDSCtl = ((model.getParams().getSettingEx() & 0x00000002) == 0);
        boolean flagCtl = ((model.getParams().getSettingEx() & 0x00040000) == 0);
        int role = model.getParams().getHostRole();
        String szFeedBackURL = model.getParams().getSzFeedBackURL();
        dumpMess(" when primary Customer Leave will End Session show url === "
                + szFeedBackURL);
        if (model.isHost()) {
            showURL(model.getParams().getHomeURL());
        } else if ((flagDSCtl == false) && (flagCtl == false) && (role == SCKey.SC_CUSTOMER)) {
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
        // Modal notice, then the home page; application mode exits. Errors while leaving are
        // ignored.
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

        // The reason does not change the text.
        message = StringUtil.getKeyString("message.license.conf");

        JOptionPane.showMessageDialog(getMainFrame(), message, StringUtil
                .getKeyString("dialog.title1"), JOptionPane.PLAIN_MESSAGE);
    }


    private void showNotesPanel() {
        // Server notes cached by TransferSessionIndication are loaded once and marked saved;
        // otherwise text from the end-session dialog is carried over with its save state.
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
        // The ticket is a SHA-2 digest of a fixed prefix, conference id, session key and host key,
        // sent with the GetSessionNotes action.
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
        // Without SSL the first https in the URL becomes http.
        if (!model.getParams().isSupportSSL()) {
            strPara = StringUtil.replaceFirst(strPara, "https", "http");
        }
        try {
            URL url = new URL(strPara);
            is = url.openStream();
            br = new BufferedReader(new InputStreamReader(is));
            // Lines are joined with newlines; a failure leaves what was read and prints the
            // exception.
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

        // The body is decoded from UTF-8 bytes, wrapped in a NoteWebDB element, and the Notes
        // child text is returned, or an empty string if absent.
        StringBuffer sb = new StringBuffer();
        String strNoteDB = StringUtil.utf8ToUnicode(strvalue.getBytes());
        sb.append("<NoteWebDB>");
        sb.append(strNoteDB);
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
            // E.g. 450 characters: 450/200 is 2 with remainder 50, so maxsin is 3; 200 or fewer
            // characters give 1.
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
        // no text (null) is sent as one empty chunk, like an empty text
        String tmpNotesText = strNotesText == null ? "" : strNotesText;
        // Chunk sin covers sin*200 up to the smaller of sin*200+200 and the length: 450 characters
        // give 0-200, 200-400 and 400-450, sent with T=3 and I=0, 1, 2. Each chunk is UTF-8
        // encoded, then URL-encoded.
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
            // The response is read to the end and ignored; an IO error prints and the next chunk
            // is still sent.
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



    private void showEndSessionNotesDialog() {
        // Mirrors showNotesPanel: cached server notes load once; otherwise the notes panel text
        // carries over.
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
        // Skipped while sharing is open; the first enabled flag wins in the order AS view, DS
        // view, AS control, DS control; with none enabled nothing is sent.
        if (appShare != null && appShare.getSessionHandle() > 0) {
            return;
        }
        int commandType = 0;
        if (model.getParams().isOutboundAutoASView()) {
            commandType = SCKey.AS_REQUEST_VIEW;
        } else if (model.getParams().isOutboundAutoDSView()) {
            commandType = SCKey.DS_REQUEST_VIEW;
        } else if (model.getParams().isOutboundAutoASCtrl()) {
            commandType = SCKey.AS_REQUEST_CONTROL;
        } else if (model.getParams().isOutboundAutoDSCtrl()) {
            commandType = SCKey.DS_REQUEST_CONTROL;
        }
        if (commandType != 0) {
            processRequest(commandType);
        }
        dumpMess("OutboundFastShare commandType ==" + commandType);
    }

    final void closeFrame() {
        // The host ends the session before leaving; both branches exit.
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
        // Marks the close as local so the CustomerExitChat notice is skipped; chat must exist.
        hostCloseChat = true;
        if (model.isHost()) {
            view.enableChatButton(true);
        }
        model.exitChat(chat.getSessionHandle());
    }

    public void destroy() {
        dumpMess("destroy()!");
        // Teardown order: timers, prompts, phone, the viewer's RC request, dialogs, session end,
        // media sessions, VoIP, NBR, then customer feedback.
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

        // Viewers send an RC request to the host before the session ends.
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

        // The session ends before media close; only host and assistant close sessions on the
        // model.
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
        // Customers get the feedback page through the sharing component if none was shown and the
        // component exists.
        if (model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {
            String szFeedBackURL = model.getParams().getSzFeedBackURL();
            if (hasShowFeedBack == false && szFeedBackURL != null
                    && szFeedBackURL.length() > 0 && appShare != null) {
                this.appShare.openURL(szFeedBackURL);
                hasShowFeedBack = true;
            }

        }

    }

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
            // -1 means no user is selected; the XML goes through chat, so chat must be open.
            int currentUserNodeID = systemDialog.getSystemInfoUser();
            dumpMess("sendSystemInfo  currentUserNodeID ==" + currentUserNodeID);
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

    public int getPrimaryWebchatId(int nodeId) {
    	// A client user bound to a webchat user maps to that webchat node; anything else returns
    	// the id given.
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

        // Open sharing only, with an Integer user id. A view call asks control for that user,
        // otherwise for this node. In remote-control sessions the title says view only when
        // another user receives it.
        if (appShare != null 
                && appShare.getSessionHandle() > 0) 
        {
            if (viewUserId != null && viewUserId instanceof Integer) {
                int userID = ((Integer)viewUserId).intValue();
            	if (isView) {
                    model.sendPDUAsRequestRC(model.getUserNodeID(), userID);
                }
                else {
                    model.sendPDUAsRequestRC(model.getUserNodeID(), model.getUserNodeID());
                }
                    
                if(model.getSessionType()==SCKey.SESSION_DS_RC || model.getSessionType()==SCKey.SESSION_AS_RC) {
                    String title = "";
                    if (model.getSessionType()==SCKey.SESSION_AS_RC) {
                        if (isView && userID != model.getUserNodeID()) {
                            title = StringUtil.getKeyString("as.title.appview");
                        }
                        else {
                            title = StringUtil.getKeyString("as.title.appcontrol");
                        }
                    } 
                    else if (model.getSessionType()==SCKey.SESSION_DS_RC) {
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

    public SCUserInfo getUserInfo(int nodeId) {
        return model.getUserInfo(nodeId);
    }

    public int getUserNodeID() {
        return model.getUserNodeID();
    }

    private void showRemotePrintingAlert() {
        // Built once.
        if (printingAlert == null) {
            printingAlert = new RemotePrintingAlert(getMainFrame());
        }
        printingAlert.show(MySystem.GetProductHome());
    }

    private void checkOneClick() {
        // Shows the first one-click user when the dialog is not visible.
        ArrayList oneClickUsers = model.getOneClickUsers();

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
        // Called each second for the host. Both dialogs are built once; the first pending user
        // shows only when neither is visible, with CSR-list users in the second dialog.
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

    /**
     * Prompt thread: it registers itself by type, shows a dialog chosen by type, polls for an
     * answer and acts on it.
     */
    static class ShowMessageThread extends Thread {

        private SCOptionPane pane;
        private int type;
        /**
         * volatile so setClose from another thread stops the poll loop.
         */
        private volatile boolean close;
        String message;
        private final SCControler controler;

        public ShowMessageThread(SCControler controler, int type, String message) {
            this.controler = controler;
            close = false;
            this.type = type;
            this.message = message;
            // Lowest priority for the polling loop.
            this.setPriority(Thread.MIN_PRIORITY);
        }

        public void run() {
            showMessage();
            // 8 grants all then accepts, 0 accepts, 2 or -1 cancels, and other non-negative values
            // call processMessage; other negatives keep polling. A close ends the loop with no
            // action.
            int dialogValue = pane.getSCValue();
            // poll the dialog until it is answered or closed
            while (!close) {
                dialogValue = pane.getSCValue();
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
            // removes that entry while it is still its own (a newer thread of the same type may
            // have replaced it), except for CUSTOMER_LEAVE_SHOW, whose entry is left in place.
            if (type != SCKey.CUSTOMER_LEAVE_SHOW) {
                controler.messThreads.remove(new Integer(type), this);
            }
        }

        /**
         * Sets the flag, then closes the dialog if it was shown.
         */
        public void setClose(boolean isClose) {
            close = isClose;
            if (pane != null) {
                pane.closeDialog();
            }
        }

        private void showMessage() {
            // Registered before the dialog shows, replacing any older thread of this type.
            controler.messThreads.put(new Integer(type), this);

            pane = new SCOptionPane();
            controler.dumpMess("show messge in thread type ===="+type);
            // Request and notice types use a plain message; allow types an allow dialog with a
            // title; status and NBR types a warning. Types not listed here show nothing.
            if (type == SCKey.DS_REQUEST_VIEW || type == SCKey.DS_REQUEST_CONTROL
                    || type == SCKey.AS_GIVE_CONTROL || type == SCKey.AS_SHOW_VIEW
                    || type == SCKey.DS_GIVE_CONTROL || type == SCKey.DS_SHOW_VIEW 
                    || type == SCKey.AS_REQUEST_CONTROL || type == SCKey.DS_SHOW_VIEW 
                    || type == SCKey.AS_REQUEST_VIEW || type == SCKey.CUSTOMER_DECLINE
                    || type == SCKey.JOIN_SESSION_FAIL || type == SCKey.CONF_TERMINATE_MESS 
                    || type == SCKey.NO_CUSTOMER || type == SCKey.CI_CUSTOMER_INFORMATION
                    || type == SCKey.NBR_REQUEST || type == SCKey.SESSION_VOIP
                    || type == SCKey.INBOUND_TRANSFERFILE || type == SCKey.AS_BROWSING_VIEW
                    || type == SCKey.AS_BROWSING_CONTROL) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } else if (type == SCKey.SHOW_CUSTOMER_CLOSE_CHAT) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } else if (type == SCKey.SESSION_DS_RV) {
                String title = StringUtil.getKeyString("dialog.title.allowdesktopview");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_DS_RC) {
                String title = StringUtil.getKeyString("dialog.title.allowdesktopcontrol");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_DS_GV) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_DS_GC) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_AS_RV) {
                String title = StringUtil.getKeyString("dialog.title.allowappview");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_AS_RC) {
                String title = StringUtil.getKeyString("dialog.title.allowappcontrol");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_AS_GV) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_RECORD) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.SESSION_AS_GC) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            } else if (type == SCKey.CUSTOMER_JOIN_SHOW) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } 
            else if (type == SCKey.CUSTOMER_LEAVE_SHOW) {
                pane.showSCMessage(controler.view.getMainComponent(), message);
            } else if (type == SCKey.FSF_OPTIONS) {
                pane.showFSMessage(controler.view.getMainComponent());
            } else if (type == SCKey.CI_CUSTOMER_INFORMATION_ALLOW) {
                String title = StringUtil.getKeyString("dialog.title.allowsysteminfo");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            }
            else if (type == SCKey.CHECK_RESPONDED) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            } else if (type == SCKey.NBR_CONFIRM) {
                String title = StringUtil.getKeyString("dialog.title.allownbrrecord");
                pane.showSCAllowMessage(controler.view.getMainComponent(), 
                        message, title);
            }
            else if (type == SCKey.CHECK_CUSTOMER_STATUS) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }
            else if (type == SCKey.CHECK_NBR_EXCEED_FOR_SITE) {
                String title = StringUtil.getKeyString("dialog.titlewebexrecordererror");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }
            else if (type == SCKey.CHECK_NBR_EXCEED_FOR_USER) {
                String title = StringUtil.getKeyString("dialog.titlewebexrecordererror");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }
            else if (type == SCKey.SESSION_CO_BROWSING_RC || type == SCKey.SESSION_CO_BROWSING_RV) {
                String title = StringUtil.getKeyString("dialog.title.allowcobrowsing");
                pane.showSCAllowMessage(controler.view.getMainComponent(), message, title);
            }
            else if (type == SCKey.CHECK_WARNING_ANNOTATION) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
                if (pane.getDialog() != null) {
                    StringUtil.setAlwaysOnTop(pane.getDialog());
                }
            }
            else if (type == SCKey.CHECK_WARNING_STOP_NBR) {
                String title = StringUtil.getKeyString("dialog.assist");
                ImageIcon image = ComponentFactory.getImageIcon("warning.gif");
                pane.showMessageDialog(false,controler.view.getMainComponent(), message, title, 0, 1, image, null, null);
          
            }
            else if (type == SCKey.CHECK_WARNING_CUSTOMER_HAS_STOP_NBR) {
                String title = StringUtil.getKeyString("dialog.title");
                pane.showWarningMessage(controler.view.getMainComponent(), message , title);
            }

            // During sharing, allow dialogs stay on top.
            if (controler.appShare != null 
                    && controler.appShare.getSessionHandle() > 0 
                    && (type == SCKey.SESSION_DS_RV 
                        || type == SCKey.SESSION_DS_RC
                        || type == SCKey.SESSION_DS_GV
                        || type == SCKey.SESSION_DS_GC
                        || type == SCKey.SESSION_AS_RV 
                        || type == SCKey.SESSION_AS_RC 
                        || type == SCKey.SESSION_AS_GV
                        || type == SCKey.SESSION_RECORD
                        || type == SCKey.SESSION_AS_GC
                        || type == SCKey.CI_CUSTOMER_INFORMATION_ALLOW
                        || type == SCKey.NBR_CONFIRM
                        || type == SCKey.SESSION_CO_BROWSING_RC
                        || type == SCKey.SESSION_CO_BROWSING_RV)
                        && pane.getDialog() != null) 
            {
                StringUtil.setAlwaysOnTop(pane.getDialog());
            }
        }

        private void processOK() {            
            // CONF_TERMINATE_MESS and JOIN_SESSION_FAIL go home; leave notices drain the queue;
            // the NBR stop warning notifies; all other types send an accept.
            if (type == SCKey.CONF_TERMINATE_MESS) {
                controler.showURL(controler.model.getParams().getHomeURL());
                // In application mode, OK on JOIN_SESSION_FAIL or CONF_TERMINATE_MESS ends the
                // whole process after the home URL opens.
                if (applicationMode) {
                    System.exit(0);
                }
            } else if (type == SCKey.JOIN_SESSION_FAIL) {
                controler.showURL(controler.model.getParams().getHomeURL());
                if (applicationMode) {
                    System.exit(0);
                }
            } else if (type == SCKey.CUSTOMER_LEAVE_SHOW) {
                controler.doLeftMessage();
            }
            else if (type == SCKey.CHECK_WARNING_STOP_NBR) {
            	controler.model.sendPDUNotifyStopNBR();
            }
            else {
                controler.sendCustomerAnswer(type, 0);
            }
        }

        private void processCancel() {
            // Sends a decline; sendCustomerAnswer ignores non-allow types.
            controler.sendCustomerAnswer(type, 1);
        }

        private void processMessage() {
            // Only JOIN_SESSION_FAIL goes home, without exiting.
            if (type == SCKey.JOIN_SESSION_FAIL) {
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
        // Replaces any earlier warning of the same type; other types do nothing.
        ShowMessageThread thread = null;
        if (type == SCKey.CHECK_NBR_EXCEED_FOR_SITE) {
            thread = (ShowMessageThread) 
            messThreads.get(new Integer(SCKey.CHECK_NBR_EXCEED_FOR_SITE));
        }
        else if (type == SCKey.CHECK_NBR_EXCEED_FOR_USER) {
            thread = (ShowMessageThread)
            messThreads.get(new Integer(SCKey.CHECK_NBR_EXCEED_FOR_USER));
        }
        if (thread != null && thread.isAlive()) { 
            thread.setClose(true); 
            thread = null;
        }
        if (type == SCKey.CHECK_NBR_EXCEED_FOR_SITE ) {
            String message = StringUtil.getKeyString("dialog.checknbrexceedforsite");
            thread = new ShowMessageThread(this, SCKey.CHECK_NBR_EXCEED_FOR_SITE, message);
            thread.start();
        }
        else if (type == SCKey.CHECK_NBR_EXCEED_FOR_USER) {
            String message = StringUtil.getKeyString("dialog.checknbrexceedforuser");
            thread = new ShowMessageThread(this, SCKey.CHECK_NBR_EXCEED_FOR_USER, message);
            thread.start();
        }
    }

     public void actionPerformed(ActionEvent evt) {
        // Both timers land here; the source decides the work.
        Object source = evt.getSource();
        if (source.equals(timer)) {
            if (model.isHost()) {
                checkNeedApprove();
            }
        } 
        if (source.equals(alertTimer)) {
            Parameters parameters = model.getParams();
            if (parameters == null) {
                return;
            }
            // Idle alert: host only, armed (startTick > 0), not already open, with a positive idle
            // time and the alert enabled.
            if (startTick > 0 && model.isHost() && !alertPopup &&  
                parameters.getAlertIdleTime() > 0 && parameters.isIdleAlert()) {

                long nowTick = System.currentTimeMillis();
                // When the clock is not past startTick the result is nowTick - startTick - 1,
                // always negative, so no alert fires.
                long diffTick =(nowTick> startTick ? nowTick-startTick:(-1l-startTick)+nowTick);

                // E.g. an idle time of 5 minutes fires after 5*60*1000 = 300000 ms.
                if (startTick > 0 && diffTick >= parameters.getAlertIdleTime() * 60 * 1000) {
                    alertPopup = true;

                    if ( alertDlg == null ) {
                        alertDlg = new AlertDialog(appletFrame, true);
                    }

                    String title = StringUtil.getKeyString("tab.session.end");
                    String message = StringUtil.getKeyString("idleAlert.dialog.text", (parameters.getAlertIdleTime())+"");
                    // The end time is passed multiplied by 60.
                    int ret = alertDlg.showDialog(title, message, parameters.getAlertEndTime() * 60);

                    alertPopup = false;

                    // Results 1 or 2 disarm and go home; otherwise the alert re-arms from now only
                    // when no customers are present.
                    if (ret == 1 || ret == 2) {
                        startTick = 0;
                        showURL(parameters.getHomeURL());
                        return;
                    } else {  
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
    
        // An error and a disconnection both show as disconnected; states not listed leave the shown
        // status as it is.
        switch (status) {
            case MMVoIPMgr.MM_NBR_RECORDING:
                nbrManager.setVoIPStatus("Connected");
                break;
            case MMVoIPMgr.MM_NBR_ERROR:
            case MMVoIPMgr.MM_NBR_DISCONNECTED:
                nbrManager.setVoIPStatus("Disconnected");
                break;
            case MMVoIPMgr.MM_NBR_RECONNECTING:
                nbrManager.setVoIPStatus("Reconnecting");
                break;
            default:
                break;
        }   
    }
    
    public void setTelephonyStatus() {
        // Only the connected state is pushed.
        if (phoneMgr.isTelephonyReady()) {
            if (nbrManager != null) {
                nbrManager.setTelephonyStatus("Connected");
            }
        }
    }
    
    public void setAppAnnotationStatus(int status)  {        
        // The message depends on a give-type share; other types leave it empty. Only the assistant
        // with open sharing acts: 0 disables annotation with a warning, 1 enables it and closes
        // that warning.
        int sessionType = model.getSessionType();
        String message = "";
        SCUserInfo htrset = getUserInfo(model.getAssistUserNodeID());
        if (sessionType == SCKey.SESSION_AS_GC || sessionType == SCKey.SESSION_AS_GV ) {
            message = StringUtil.getKeyString("dialog.Application.setAppAnotationStatus");
        } else if (sessionType == SCKey.SESSION_DS_GV || sessionType == SCKey.SESSION_DS_GC ) {
            message = StringUtil.getKeyString("dialog.Desktop.setAppAnotationStatus");
        }
        if (model.isAssistant() && appShare != null && appShare.getSessionHandle() > 0) {
            if ( status == 0) {
                appShare.setAppEnableAnnotation(false);
                ShowMessageThread thread = new ShowMessageThread(this, SCKey.CHECK_WARNING_ANNOTATION, message);
                thread.start();
            } else if (status == 1) {
                appShare.setAppEnableAnnotation(true);
                closeAppEnableAnnotationDialog();
            }
        }    
    }
    
    public void closeAppEnableAnnotationDialog() {
        SCUserInfo htrset = getUserInfo(model.getAssistUserNodeID());
        // Assistant or bound primary only; the primary user must exist.
        if(model.isAssistant() || model.getHasBindUser(htrset.getUserID(), htrset.getNodeID()) != null) {
            // The loop scans every key but acts only on CHECK_WARNING_ANNOTATION, the
            // annotation-disabled warning started by setAppAnnotationStatus.
            Enumeration enu = messThreads.keys();
            while (enu.hasMoreElements()) {
                Integer nodeId = (Integer) enu.nextElement();
                if ((nodeId.intValue()) == SCKey.CHECK_WARNING_ANNOTATION) {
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
        // Closes every live stop-recording warning.
        Enumeration enu = messThreads.keys();
        while (enu.hasMoreElements()) {
            Integer nodeId = (Integer) enu.nextElement();
            if ((nodeId.intValue()) == SCKey.CHECK_WARNING_STOP_NBR) {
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
        // Closes every live customer-has-stopped warning.
        Enumeration enu = messThreads.keys();
        while (enu.hasMoreElements()) {
            Integer nodeId = (Integer) enu.nextElement();
            if ((nodeId.intValue()) == SCKey.CHECK_WARNING_CUSTOMER_HAS_STOP_NBR) {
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
        return model.getMmpLocationID();
    }

}
