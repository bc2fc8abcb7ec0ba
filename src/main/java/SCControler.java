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

public class SCControler extends Controller implements ActionListener,
VoipConference {

    private SCView view;

    private SCModel model;

    private SCChatDialog chat = null;

    private Hashtable messThreads = new Hashtable();

    private SCAppShare appShare = null;

    private SCFileTransfer scFS = null;

    private NBRManager nbrManager;

    private MMVoIPMgr scVoIP = new MMVoIPMgr(this);

    private static boolean applicationMode = false;

    private static String parameters;

    private static AppletContext m_appletContext;

    private JFrame frame;

    public static JFrame chatframe = null;

    private Frame appletFrame;

    private boolean grantAll = false;

    private boolean requestDSView = false;

    private boolean requestASView = false;

    private boolean requestDSControl = false;

    private boolean requestASControl = false;

    private boolean showDSView = false;

    private boolean showASView = false;

    private boolean giveDSControl = false;

    private boolean giveASControl = false;

    private boolean coBrowsingView = false;

    private boolean coBrowsingControl = false;

    private boolean fileTransfer = false;

    private boolean joinFlag = false;

    private boolean isScreeSample = true;

    private boolean isXShare = false;
    
    private boolean hostCloseChat = false;
    private boolean lunchFSFromShare = false;

    private AllCSRDialog allCSR = null;

    private TransferSessionDialog tsDialog = null;

    private ArrayList leftUsers = new ArrayList();

    private int leftCount;

    private String windowTitle = "";

    private SCOptionPane leaveOption = null;

    private SessionOptionDialog optionDialog = null;

    private SystemForm systemDialog = null;

    private RemotePrintingAlert alter = null;

    private AppletContext appletCt;

    private ApproveDialog approveDlg = null;

    private ApproveDialog approveSelectCSRDlg = null;

    private Timer timer;

    WaitingDialog waitingDlg = null;

    RejectDialog reject = null;

    private long startTick = 0;

    private boolean alertPopup = false;

    private AlertDialog alertDlg = null;

    private Timer alertTimer;

    private String m_myIP;

    private boolean clientDowning;
    
    private NotesManager notesMgr;
    
    private NotesPanel notesDialog;
    
    private EndSessionNotes endNotesDialog;
    
    private SCOptionPane transferSaveWarning;

    private PhoneManager phoneMgr;
    
    private LimitExceededDlg limitDlg;

    private boolean hasShowFeedBack;
    
    public SCControler () {

    }
    
    public SCControler(Parameters params){
    		init(true, params, null, null, null);
    }

    public void init(boolean startModel, Hashtable params, String ip,
            JApplet appletc, String resourcePath) {
        Parameters para = new Parameters(params);  
        if (ComponentFactory.isMacOSX() 
                && ComponentFactory.isJVM13()) {
                // Forced to use the non-SSL mode in Mac OS X with JVM 1.3.*.
                para.setSupportSSL(false);
        }
        init(startModel, para, ip, appletc, resourcePath);
    }
    
    public void init(boolean startModel, Parameters params, String ip,
            JApplet appletc, String resourcePath) {
    	    MySystem.setLocale("en", "US");
        new StringUtil().initResource(resourcePath, MySystem.getLocale());
        StringUtil.setSCLog(new SCLogImpl());
        
        // parameters used by Applet
        m_myIP = ip;
        applicationMode = startModel;
        if (!applicationMode && appletc != null) {
            //it's in applet mode
            m_appletContext = appletc.getAppletContext();
            Component comp = appletc.getParent();
            while (!(comp instanceof Frame))
                comp = comp.getParent();
            appletFrame = (Frame) comp;
        }

        initUIManager();

        // build main ui
        Container c = null;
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
            c = appletc.getContentPane();
            c.removeAll();
            c.setLayout(new BorderLayout());   
            appletCt=appletc.getAppletContext();         
            MySystem.initLoadImage(c, resourcePath);
        }
        model = new SCModel();
        model.setParams(params);
        view = new SCView(model);
           
        c.add(view.getViewContent());
        model.addObserver(view);
        model.addObserver(this);        
        view.addObserver(this);

        if (applicationMode) {
        	frame.pack();            
            frame.setVisible(true);
        } else {
            appletc.validate();
            appletc.repaint();
        }     
        if (!doAuthentication()){
           dumpMess("JMA failed!");
           JMAFailed();
           return;
        }
        isScreeSample = (model.getParams().getScSetting() & 0x10000000) == 0;
        appShare = new SCAppShare(this);
        isXShare = appShare.isXShare();
        if (isXShare == false) {
            isScreeSample = true;
        }
        
        dumpMess("neable nbr ===="+model.getParams().getIsSupportNBR());
        nbrManager = new NBRManager(this,model,view);
        
        if(model.getParams().getEnableNotes()){
        	notesMgr = new NotesManager(this,model,view);
        }
        
        phoneMgr = new PhoneManager(this,model,view);
        model.initOffLineFlag();
        new InitCommunicationThread(this).start();
        
      if (MySystem.IsMacOS())
      killUIServer();
      
      //To extract the required native code
      dumpMess("Extract native code");
      
      if (MySystem.IsSunOS()) {
        MySystem.CheckModuleAvailable("solaris_systeminfo_lib");
      }
      else if (MySystem.IsLinuxOS()) {
        MySystem.CheckModuleAvailable("linux_systeminfo_lib");
      }
      else if (MySystem.IsMacOS()) {
        MySystem.CheckModuleAvailable("mac_systeminfo_lib");
      }      
      
        timer = new Timer(1000, this);
        alertTimer = new Timer(1000, this);
        alertTimer.start();
        timer.start();
    }

    private static class InitCommunicationThread extends Thread{
        private final SCControler controller;
        private InitCommunicationThread(SCControler controller) {
        	this.controller = controller;
        }
        public void run(){
        	controller.model.intiCommunication();
        }
    }

    public void killUIServer(){
      try {
        Runtime.getRuntime().exec("killall SystemUIServer");
      } catch (Exception e){
        e.printStackTrace();
      }
    }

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

    public static void main(String[] args) {
        parameters = args[0];
        String resourcePath = args[1];
        log.DisableLog();        
        SCControler controller = new SCControler();
        Properties ppt = new Properties();
        try {
            ppt.load(new FileInputStream(parameters));
            controller.init(true, controller.getParams(ppt), InetAddress
                    .getLocalHost().getHostAddress(), null, resourcePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
        
        boolean newJMA = newSMac.equals(parameters.getC_SSL_Mac());
        dumpMess("newJMA:"+newJMA);
        result = result && newJMA;
        return result;
    }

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

    
}
