/*
 * Hosts a chat component, created at runtime from a class name, inside a window, and answers the
 * component's callbacks. The constructor creates the component, passes it settings taken from the
 * SCView parent (ids, welcome and FAQ text, role flags), builds the toolbar and frame, and
 * registers the local user in userMap. GetMyself and GetUserByNodeID fill that cache lazily from
 * parent.getUserInfo. Closing the window only hides it, while exitChatEx disposes the frame,
 * clears the session state, disconnects the component and notifies the parent.
 * InformChatSessionReady records the session handle and forwards the session details to the
 * component.
 */
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class SCChatDialog extends JFrame implements IAtlChat_Sink_Ex,
	ActionListener {

    /**
     * Stays null if creating the component fails; wbxSetNBRCCStatus and sendSysInfoStr check for
     * that before using it.
     */
    IAtlChat chatPanel = null;
    private JFrame mainFrame;
    private JButton saveButton;
    private JPanel panel;
    private JLabel typingArea;
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenuItem saveItem;
    private JMenuItem exitItem;
    /**
     * Set from defNodeID in InformChatSessionReady and reset to 0 by exitChatEx.
     */
    private int sessionHandle;
    private boolean sessionClose;
    private SCView parent;
    
    /**
     * Maps an Integer node id to its UserNameID; entries are added on first lookup and never
     * refreshed or removed.
     */
    private HashMap userMap = new HashMap();

    /**
     * Only used by disconnect, which cancels any selection still open in it.
     */
    private JFileChooser dialog = new JFileChooser();
    private ChatFilter chatFilter = new ChatFilter(this);

    private AppletContext appletCt;

    public SCChatDialog(SCView parent, boolean isInbound, Frame parentFrame) {

	this.parent = parent;

	try {
	    // The component class is found by name at runtime, so it must be on the classpath and have
	    // a public no-argument constructor.
	    chatPanel = (IAtlChat) Class.forName(
		    "simpleChat").newInstance();
	} catch (Exception e) {
	    e.printStackTrace();
	    // On failure the constructor stops here, so no configuration, layout or user entry is set
	    // up.
	    return;
	}
	

	// The component gets this object as its sink before any configChat call.
	chatPanel.initAtlChat(this, 3);

	dumpMess("send guestID to chat component  guestID===="+parent.getGuestID());
	chatPanel.configChat(15,new Integer(parent.getGuestID()));
	chatPanel.configChat(19 , new Integer(parent.getAssistCustID()));	
	chatPanel.configChat(16,new Boolean(true));
	
	String welcomeMess = parent.getFAQData(1,parent.getIsinbound());
	// The welcome text is passed as bytes in the platform default charset.
	chatPanel.configChat(12, welcomeMess.getBytes());

	boolean enableFAQ = parent.getFAQFlag();
	dumpMess("in chat dialog enableFAQ ====="+enableFAQ); 
	if (enableFAQ == true)
	{
	    String faqText = parent.getFAQData(0, false);
	    chatPanel.configChat(11, faqText.getBytes());	    
	}
	// Only a CSR gets option 13, set to the FAQ flag; other users get options 8 and 20 instead.
	if(parent.isCSR() == true)
	    chatPanel.configChat(13, new Boolean(enableFAQ));
	else
	    {
		chatPanel.configChat(8,new Boolean(true));
		chatPanel.configChat(20,new Boolean(true));
	    }
	chatPanel.configChat(8,new Boolean(true));
	chatPanel.configChat(14,new Integer(2));
	// createComp adds chatPanel.getPanel() to the frame, so it needs the component created above.
	createComp();

	int nodeID = parent.getUserNodeID();
	UserNameID userName = null;
	SCUserInfo userInfo = parent.getUserInfo(nodeID);
	// The local user's presenter flag comes from parent.isHost(), not from the user type that
	// GetUserByNodeID uses.
	userName =new UserNameID(nodeID, userInfo.getUserName(), 0);
	userName.isPresenter = parent.isHost();
	// user type 0 is shown as chat user type 3, all others as 2
	if(userInfo.getUserType() == 0)
	    userName.userType = 3;	
	else
	    {
		userName.userType = 2;
		
	    }
	userMap.put(new Integer(nodeID), userName);
	this.chatPanel.setUserType(userName.userType);
	// Closing the window then runs only the windowClosing listener, which hides the frame through
	// exitChat.
	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    }

    private void createComp() {

	// The close button hides the window; the session is not disconnected here.
	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		exitChat();
	    }
	});
	// Each time the window is shown, the component's onCut is called.
	this.addComponentListener(new ComponentAdapter() {
		public void componentShown(ComponentEvent e) {
		    chatPanel.onCut();
		}
	    });

	ComponentFactory.getInstance();

	
	panel = new JPanel();
	int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	panel.setBounds(2, 2, width / 3, 20);
	GridBagLayout gridBag = new GridBagLayout();
	new GridBagConstraints();
	panel.setLayout(gridBag);

	saveButton = new JButton();
	ImageIcon saveIcon = ComponentFactory.getImageIcon("save.gif");
	saveButton.setIcon(saveIcon);
	saveButton.setBorder(null);
	saveButton.setBorderPainted(false);
	saveButton.setFocusPainted(false);
	saveButton.addActionListener(this);
	panel.add(saveButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
			5, 1, 5), 0, 0));
	saveButton.getBounds();
	typingArea = new JLabel();
	typingArea.setFont(new Font("Arial", Font.PLAIN, 12));
	// The leading spaces offset the label text; the label and the save button are both placed in
	// grid cell 0,0 with a west anchor.
	String typingMess = "         " + StringUtil.getKeyString("chatMess");
	typingArea.setText(typingMess);
	panel.add(typingArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE,
		new Insets(1, 0, 1, 0), 0, 0));

	getContentPane().add(panel, BorderLayout.NORTH);
	getContentPane().add(chatPanel.getPanel(), BorderLayout.CENTER);
	this.setTitle(StringUtil.getKeyString("chat.title"));

	Image image = ComponentFactory.getImageIcon("webex.gif").getImage();
	this.setIconImage(image);

	// Sizes the frame to a third of the screen each way and centres it; a 1920x1080 screen gives
	// 640x360 at 640,360.
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	int frameWidth = (int) screen.getWidth() / 3;
	int frameHeight = (int) screen.getHeight() / 3;
	setSize(frameWidth, frameHeight);
	setLocation(((int) screen.getWidth() - frameWidth) / 2,
		((int) screen.getHeight() - frameHeight) / 2);
	// pack then resizes the frame to its preferred size, replacing the size set above while
	// keeping the location.
	this.pack();
    }

    /**
     * Only hides the frame and always returns true; the chat session stays connected.
     */
    public boolean exitChat() {
	hide();
	return true;
    }

    /**
     * Full teardown: dispose the frame, mark the session closed, zero the handle, disconnect the
     * component, then tell the parent.
     */
    public boolean exitChatEx() {
	dispose();

	sessionClose = true;
	sessionHandle = 0;
	chatPanel.DisconnectFromServer(parent.isHost());
	parent.exitChat();
	return true;
    }

    /**
     * Cancels any selection open in the file chooser, then disconnects the component without
     * disposing the frame or notifying the parent.
     */
    public void disconnect() {
	dialog.cancelSelection();
	chatPanel.DisconnectFromServer(parent.isHost());
    }
    
    /**
     * Usually finds the entry stored by the constructor; otherwise builds it with the same rules
     * and caches it.
     */
    public UserNameID GetMyself() {

	int myNodeID = parent.getUserNodeID();
	
	UserNameID myself = null;
	
	myself = (UserNameID)userMap.get(new Integer(myNodeID));
	
	if(myself != null)
	    return myself;
	else
	    {
	 	SCUserInfo userInfo = parent.getUserInfo(myNodeID);
	myself =new UserNameID(myNodeID, userInfo.getUserName(), 0);
	myself.isPresenter = parent.isHost();
	if(userInfo.getUserType() == 0)
	    myself.userType = 3;
	else
	    {
		myself.userType = 2;
		
	    }
	userMap.put(new Integer(myNodeID), myself);
    
	return myself;
	    }
	
    }

    /**
     * Sets bits 1 and 2, so it always returns 3.
     */
    public int GetRosterOption() {

	int rosterOption = 0;

	rosterOption |= 1;
	rosterOption |= 2;
	
	return rosterOption;
    }

    /**
     * Node ids of 0 or below give null. A new entry is a presenter when the user type is 1 or 2,
     * and gets userType 3 for type 0 and 2 otherwise; for example type 2 gives a presenter with
     * userType 2. Cached entries are returned unchanged.
     */
    public UserNameID GetUserByNodeID(int nodeID) {
	
	UserNameID user = null;

	if(nodeID <= 0)
	    return null;
	
	user = (UserNameID)userMap.get(new Integer(nodeID));

	if(user!= null)
	    return user;
	else
	    {
		SCUserInfo userInfo = parent.getUserInfo(nodeID);
		user = new UserNameID(nodeID, userInfo.getUserName(), 0);
		user.isPresenter = (userInfo.getUserType() == 1)
				    || (userInfo.getUserType() == 2);

		if(userInfo.getUserType() == 0)
		    user.userType = 3;
		else
		    {
			user.userType = 2;
			
		    }
		userMap.put(new Integer(nodeID), user);
		
		return user;
	    }
    }

    public JFrame GetMainFrame()
    {
	return null;
    }

    public boolean CanGrabFocus()
    {
	return false;
    }

    public AppletContext getAppletContext() {
	return this.appletCt;
    }

    public void setAppletContext(AppletContext dialogContext) {
	this.appletCt = dialogContext;

    }

    /**
     * Only when the parent has user notification on and ChatType is 0: restores the window from
     * iconified, shows it and raises it.
     */
    public void onReceiveMessage(int ChatType) {
	if(parent.getNotifyUser() == false)
	    return;
	if(ChatType == 0)
	{
	setState(Frame.NORMAL);
	show();
	toFront();
	}
    }

    public void Destruction() {
    }

    /**
     * Marks the session open, resets the frame to a centred third of the screen, and forwards
     * every argument unchanged to the component.
     */
    public void InformChatSessionReady(GCC_Node_Controller_SAP GCCSAP,
				       int nmid,
				       int chatSessionOption,
				       String multicastIP,
				       String encryptKey,
				       int keySize,
				       int defNodeID, int connectType) {

	this.sessionHandle = defNodeID;
	this.sessionClose = false;
		
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	int frameWidth = (int) screen.getWidth() / 3;
	int frameHeight = (int) screen.getHeight() / 3;
	setSize(frameWidth, frameHeight);
	setLocation(((int) screen.getWidth() - frameWidth) / 2,
		((int) screen.getHeight() - frameHeight) / 2);
		
		chatPanel.InformChatSessionReady(GCCSAP,nmid,
						 chatSessionOption,
						 multicastIP,
						 encryptKey,
						 keySize,
						 defNodeID, connectType);
    }

    public void setSessionHandle(int sessionHandle) {
	this.sessionHandle = sessionHandle;
    }

    public int getSessionHandle() {
	return sessionHandle;
    }

    public void setSessionClose(boolean close) {
	this.sessionClose = close;
    }

    public boolean isSessionClose() {
	return this.sessionClose;
    }

    /**
     * The exit item hides the window; the save button and the save item both go through
     * saveChatContents.
     */
    public void actionPerformed(ActionEvent actionEvent) {
	Object source = actionEvent.getSource();
	if (source.equals(exitItem)) {
	    exitChat();
	} else if (source.equals(saveButton)) {
	    saveChatContents();
	}
	else if(source.equals(saveItem))
	    {
		saveChatContents();
	    }

    }

    /**
     * Asks the component to save only when it reports changes; returns 0 in both cases.
     */
    private int saveChatContents() {
	if (chatPanel.isModified()) {
	    chatPanel.saveAs();
	    return 0;

	}
	return 0;

    }

    /**
     * Appends .txt unless the name already ends with it, and the check is case-sensitive: "chat"
     * gives "chat.txt", "a.TXT" gives "a.TXT.txt".
     */
    private String checkSuffix(String fileName) {
	if (fileName.endsWith(".txt"))
	    return fileName;
	else
	    return (fileName + ".txt");
    }

    /**
     * Accepts only paths ending in lowercase .txt, so directories without that ending are not
     * accepted either.
     */
    static class ChatFilter extends FileFilter {
	private final SCChatDialog chatDialog;

	public ChatFilter(SCChatDialog chatDialog) {
	    this.chatDialog = chatDialog;
	}

	public boolean accept(File file) {
	    if (file.getPath().endsWith(".txt")) {
		return true;
	    } else {
		return false;
	    }
	}

	public String getDescription() {
	    return "Chat (*.txt)";
	}
    }

    public void OnChatEvent(int nEventID, Object param)
    {
	// event 3: a user started typing, event 4: typing finished
	if(nEventID == 3)
	    {
		// A null parameter or an unknown node id leaves the label unchanged; other event ids are
		// ignored.
		if(param == null)
		    return;
		Integer id = (Integer)param;
		int nodeID = id.intValue();
		SCUserInfo userInfo = parent.getUserInfo(nodeID);
		if(userInfo != null)
		    {
			String userName = userInfo.getUserName();
			String typing = StringUtil.getKeyString("typing");
			String newMess = "         " + userName + " " + typing;
			typingArea.setText(newMess);
			
		    }
	    }
	else if(nEventID == 4)
	    {
		// Typing has finished, so the label goes back to the default prompt with the same leading
		// spaces.
		String typingMess = "         " + StringUtil.getKeyString("chatMess");
		typingArea.setText(typingMess);
	    }
    }
    public void wbxSetNBRCCStatus(int status, int nbrType)
    {
	if(chatPanel != null)
	    chatPanel.WbxSetNBRStatus(status, nbrType);
    }

    public void sendSysInfoStr(int peerID, String sysInfo)
    {
	dumpMess("customerID ==="+peerID+"SysInfo ====" + sysInfo  + "\n"+"sysInfo to char ===" + sysInfo.toCharArray());
	if(chatPanel != null)
	    chatPanel.transferMessage(peerID, 6, sysInfo.getBytes(), 8);
    }

    public void setChatTypeStatus(int userType)
    {

    }

    public void  setPrimaryCustomerToChat(int nodeID)
    {
	dumpMess("set primay customer nodeid in method =="+nodeID);
	// Uses the same option as the constructor, which first set it from parent.getAssistCustID().
	chatPanel.configChat(19,new Integer(nodeID));
    }

    /**
     * Log lines are tagged with the class name.
     */
    private void dumpMess(String mess)
    {
	StringUtil.dumpMessage(getClass().getName(),mess);
    }

}
