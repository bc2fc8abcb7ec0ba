/*
 * Shows a dialog that collects the phone number to be called back on. The country code is
 * read-only and comes from the country list dialog, a saved number, or the parent's codes; the
 * number field filters what is typed and enables OK once it holds four characters. OK optionally
 * saves "code-number" through the phone list manager, stores the auto-connect choice, and asks the
 * parent to connect; Cancel or closing the window tells the parent before disposing. The panel
 * builders must run before the constructor fills the fields, because they create the fields it
 * writes to. When call-back is not global, the country code is always forced back to the parent's
 * major code.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Listens to its own buttons, to the country dialog's OK and Cancel buttons (through action
 * commands), and to the number field's document so it can switch the OK button on and off.
 */
public class PhoneCallBackDlg  extends JDialog implements ActionListener, DocumentListener
{
  /**
   * Supplies the session flags, the phone list manager and the country codes, and receives
   * connectRequest and handleClose.
   */
  private ServicePhoneMgr parent;
  View view;
  private Frame frame;
  public JTextField m_country;
  public JTextField m_number;
  private JButton m_dial = null;
  public JCheckBox saveNumberCheckBox;
  public JCheckBox m_autoConnect;
  /**
   * When false, the option panel is still built but never added, and the auto-connect box is
   * forced unchecked, so OK stores false.
   */
  private boolean m_bDisplayAutoConnect = false;

  private Font myFont;

  private PhoneNumberComboBox phoneList;
  public CallBackPhoneListMgr phoneListMgr;

  /**
   * Created lazily on the first Country click and set back to null after its OK or Cancel, so the
   * next click builds a fresh list preselected with the current code.
   */
  public CountryCodeDlg m_countryCodeDlg;
  private JLabel clearPhoneNumbersLabel;

  private String country_num;
  private String local_num;
  private String extension_num;
  private String initPhoneCountryCode;

  public View getView(){
  	return view;
  }

  /**
   * The phoneNum and extension arguments are not read here. Only phoneCountryCode seeds the
   * country field, and even that is overwritten when a saved number is preselected.
   */
  public PhoneCallBackDlg(Frame p, View view, ServicePhoneMgr t, String phoneCountryCode, String phoneNum, String extension, boolean myAutoConnect)
  {
    super(p, "Join Phone Call");

    frame = p;
    this.view = view;
    parent = t;
    m_bDisplayAutoConnect = myAutoConnect;
    setLocationRelativeTo(p);

    addWindowListener(new WindowAdapter()
       {
        public void windowClosing(WindowEvent e)
        {
            handleCloseEvent();
        }
      }
    );
    // Assigned before the panel builders run, because each of them applies it to the components it
    // creates.
    myFont = new Font("Aria", 0 , 12);
    
    // Must be set before the combo box and createDialPanel, which both read the manager.
    phoneListMgr = parent.getCallBackPhoneListMgr();
    phoneList = new PhoneNumberComboBox(this,phoneListMgr);
    setFont(myFont);

    Container root = getContentPane();

    JPanel southPanel = new JPanel();
    southPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
    root.add(southPanel);
     final String defaultFirstLabel = "<html>Please enter the phone number at which you want to receive a <BR>call back.<BR></html>";
     // add the top label text
    final JLabel lbl1 = new JLabel(defaultFirstLabel);
	if (parent.isCallBack()) {
		lbl1.setText("<html>Customer has initiated a Call-Me-Back session. Please enter the <BR>phone number at which you want to receive a call back.<BR></html>");;
	}
    lbl1.setFont(myFont);
    // createDialPanel creates m_country, m_number and the clear label, createOptionPanel creates
    // m_autoConnect, and createButtonPanel creates m_dial. No text may go into m_number before
    // m_dial exists, because the document listener would then reach a null button.
    JPanel topPanel = createDialPanel();
    JPanel autoPanel = createOptionPanel();
    JPanel buttonPanel = createButtonPanel();
    
    JPanel phoneCallInfoPanel = getPhoneCallInformation();

    lbl1.setAlignmentX(0.0f);
    topPanel.setAlignmentX(0.0f);
    autoPanel.setAlignmentX(0.0f);
    phoneCallInfoPanel.setAlignmentX(0.0f);
    buttonPanel.setAlignmentX(0.0f);

    southPanel.add(lbl1);
    southPanel.add(topPanel);
    if(m_bDisplayAutoConnect) {
    	m_autoConnect.setSelected(phoneListMgr.getTeleNeedNotPress1());
    	southPanel.add(autoPanel);
    }else {
    	m_autoConnect.setSelected(false);
    }
    southPanel.add(phoneCallInfoPanel);

    southPanel.add(Box.createVerticalGlue());
    southPanel.add(Box.createVerticalGlue());
    southPanel.add(buttonPanel);

	// An empty or null code falls back to "1" so the read-only field is never blank.
	if (phoneCountryCode == null || phoneCountryCode.length() == 0)
		phoneCountryCode = "1";
	m_country.setText(phoneCountryCode);
	// Only an index above 0 prefills the fields. The saved entry is split into country code and
	// number, and an empty code falls back to the parent's initial code.
	int selectedIndex = phoneList.getDefaultSelectedIndex();
	if( selectedIndex > 0 ){
		String phoneNumber = phoneListMgr.getValueAtIndex(selectedIndex);
		String countryCode = phoneListMgr.splitCountryCode(phoneNumber);
		if( countryCode != null && countryCode.length() > 0 )
			m_country.setText(countryCode);
		else
			m_country.setText(getInitPhoneCountryCode());
		((NumberDocument) m_number.getDocument()).setNeedCheck(false);
		m_number.setText(phoneListMgr.splitPhoneNumber(phoneNumber));
		((NumberDocument) m_number.getDocument()).setNeedCheck(true);
	}
    
    // dialog width follows the first line of the top label
    int firstLblWidth = getFontMetrics(myFont).stringWidth(defaultFirstLabel.substring(6,defaultFirstLabel.indexOf("<BR>")));
    firstLblWidth = firstLblWidth + 50;
    
    // The extra 60 pixels of height make room for the auto-connect panel when it is shown.
    if(m_bDisplayAutoConnect)
    	setSize(firstLblWidth, 410);
    else
    	setSize(firstLblWidth, 350);
    
   // A call-out number from an entry-form customer overrides any saved selection. This text goes
   // in with the filter on, so one disallowed character rejects the whole number and leaves the
   // field empty.
   if(parent.isCallBack() && parent.isFromEntryFormCustomer() && phoneListMgr.getShowCallBackNum()){
		
		String phoneNumber = parent.getCallOutNumber();
		if( phoneNumber != null && phoneNumber.length() > 0 ){
			String countryCode = phoneListMgr.splitCountryCode(phoneNumber);
			if( countryCode != null && countryCode.length() > 0 )
				m_country.setText(countryCode);
			else
				m_country.setText(getInitPhoneCountryCode());
			m_number.setText(phoneListMgr.splitPhoneNumber(phoneNumber));
			
			// the call-back number is shown only once
			phoneList.fireShowCallBackNumber("");
			// Turned off so the call-back number is prefilled only in this dialog and not in later
			// ones.
			phoneListMgr.setShowCallBackNum(false);
		}
	}
   // Runs after every prefill so that a non-global session cannot keep a code other than the major
   // one.
   checkValidCountryCode();
   setResizable(false);
   
   // Centres the dialog on the screen after its size is fixed, replacing the earlier relative
   // placement. For example, a 1920x1080 screen and a 500x350 dialog give x=710 and y=365.
   Dimension frameSize = this.getSize();
   
   Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
   int x = (dimension.width - frameSize.width) / 2;
   int y = (dimension.height - frameSize.height) / 2;
   setLocation(x,y);

   m_number.requestFocus();
  }

  /**
   * Only enables the button. Together with removeUpdate this sets a threshold of four characters:
   * typing "555" leaves OK off and a fourth character turns it on.
   */
  public void insertUpdate(DocumentEvent e) {
  	if (m_number.getText() != null
  			&& m_number.getText().length() >= 4) {
  		m_dial.setEnabled(true);
  	}
  }

  /**
   * Only disables the button, once deletions bring the text to three characters or fewer.
   */
  public void removeUpdate(DocumentEvent e) {
  	if (m_number.getText() != null
  			&& m_number.getText().length() <= 3) {
  		m_dial.setEnabled(false);
  	}
  }
  /**
   * Sets the button both ways using the same four-character threshold.
   */
  public void changedUpdate(DocumentEvent e) {
  	if (m_number.getText() != null
  			&& m_number.getText().length() >= 4) {
  		m_dial.setEnabled(true);
  	} else {
  		m_dial.setEnabled(false);
  	}
  }

  /**
   * Makes the clear label behave like a link: a hand cursor on hover and an action on click, but
   * only while the label is enabled. The dialog passes itself as both owner and parent.
   */
  static class PhoneNumbersClearMouseAdapter extends MouseAdapter
  {
  	private PhoneCallBackDlg parent;
  	private final PhoneCallBackDlg owner;

    public PhoneNumbersClearMouseAdapter(PhoneCallBackDlg dlg, PhoneCallBackDlg parent1){
    	owner = dlg;
    	parent = parent1;
    }
    public void mouseEntered(MouseEvent me)
    {
      if (owner.clearPhoneNumbersLabel.isEnabled())
      {
        parent.clearPhoneNumbersLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
    }

    public void mouseExited(MouseEvent me)
    {
        if (owner.clearPhoneNumbersLabel.isEnabled())
        {
          parent.clearPhoneNumbersLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
     }

    /**
     * Once a clear disables the label, further clicks are ignored.
     */
    public void mouseClicked(MouseEvent me)
    {
      if (owner.clearPhoneNumbersLabel.isEnabled())
      {
        parent.clearPhoneNumbersClick();
      }
    }
  }

  /**
   * Builds a three-column grid: the saved-number combo, the country field with its button, the
   * number field, the remember box, and the clear link. One constraints object is reused for every
   * component, so each one resets all the fields it relies on; GridBagLayout stores a copy on each
   * setConstraints call.
   */
  private JPanel createDialPanel()
  {
  	JPanel panel = new JPanel();
    
    TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Phone Number");
    titledBorder.setTitleFont(myFont);
    panel.setBorder(titledBorder);
    
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    panel.setLayout(layout);
    c.gridy = 0;
    c.insets = new Insets(3, 3, 3, 3);
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    JLabel lblPhoneNumber = new JLabel("Select a phone:");
    lblPhoneNumber.setFont(myFont);
    layout.setConstraints(lblPhoneNumber, c);
    panel.add(lblPhoneNumber);
    // add phone number combo box
    c.insets = new Insets(3, 3, 3, 15);
    c.gridx = 1;
    c.gridwidth = 2;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    lblPhoneNumber.setLabelFor(phoneList);
    phoneList.setFont(myFont);
    layout.setConstraints(phoneList, c);
    panel.add(phoneList);
    //-------------------------------------------------
    //country code
    c.gridy = 1;
    c.insets = new Insets(6, 3, 3, 3);
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    JLabel lblCountryCode = new JLabel("Country/Region:");
    lblCountryCode.setFont(myFont);
    layout.setConstraints(lblCountryCode, c);
    panel.add(lblCountryCode);
    // add country/region code text field
    c.gridx = 1;
    c.gridwidth = 1;
    c.weightx = .7;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    m_country = new JTextField(5);
    m_country.setFont(myFont);
    // Read-only, so the country changes only through the country dialog, a saved-number selection,
    // a clear, or checkValidCountryCode.
    m_country.setEditable(false);
    layout.setConstraints(m_country, c);
    panel.add(m_country);
    // add [country/region...] button
    c.insets = new Insets(6, 3, 3, 15);
    c.gridx = 2;
    c.gridwidth = 1;
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    JButton btnCountry = new JButton("Country/Region...");
    btnCountry.setActionCommand("Country");
    btnCountry.addActionListener(this);
    btnCountry.setFont(myFont);
    layout.setConstraints(btnCountry, c);
    panel.add(btnCountry);
        //-------------------------------------------------
    //local phone number
    c.gridy = 2;
    c.insets = new Insets(6, 3, 3, 3);
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    JLabel m_lblNumber = new JLabel("Number:");
    m_lblNumber.setFont(myFont);
    layout.setConstraints(m_lblNumber, c);
    panel.add(m_lblNumber);
    // add phone number text field
    c.insets = new Insets(6, 3, 3, 15);
    c.gridx = 1;
    c.gridwidth = 2;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.EAST;
    m_number = new JTextField();
    m_number.setFont(myFont);
    // Limits the number to 31 characters from the allowed set, and lets the dialog track the
    // length for the OK button.
    m_number.setDocument(new NumberDocument(this,31));
    m_number.getDocument().addDocumentListener(this);
    m_lblNumber.setLabelFor(m_number);
    layout.setConstraints(m_number, c);
    panel.add(m_number);
	m_number.requestFocusInWindow();

	saveNumberCheckBox = new JCheckBox("<HTML>Remember phone number on this computer</HTML>");
	// The box can show a stored "selected" state while disabled, but actionPerformed saves only
	// when it is both selected and enabled.
	saveNumberCheckBox.setEnabled(parent.getCallBackRememberFlag());

	if (!(parent.getCallBackRememberFlag()))
		saveNumberCheckBox.setForeground(SystemColor.gray);
	saveNumberCheckBox.setSelected(phoneListMgr.getRememberPhoneNumber());
	saveNumberCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
	saveNumberCheckBox.setVerticalTextPosition(SwingConstants.TOP);
	saveNumberCheckBox.setFont(myFont);
	c.gridy = 3;
	c.gridx = 1;
    c.gridwidth = 2;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
	layout.setConstraints(saveNumberCheckBox, c);
	
	panel.add(saveNumberCheckBox);
	
	c.gridy = 4;
	c.gridx = 1;
    c.gridwidth = 3;
    c.weightx = 1.0;
    // Indents the clear link 25 pixels under the checkbox text.
    c.insets = new Insets(0, 25, 0, 0);
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;

	clearPhoneNumbersLabel = ComponentFactory.createLabel(StringUtil.getKeyString("ClearPhoneNumbers"));
	clearPhoneNumbersLabel.setFont(myFont);
	
	// The link is active only when recent numbers exist and remembering is allowed. Otherwise it
	// is greyed and disabled.
	if (phoneListMgr.isExistRecentlyUsedNumber() && parent.getCallBackRememberFlag()) {
		clearPhoneNumbersLabel.setForeground(new Color(26316)); 

	} else {
		clearPhoneNumbersLabel.setForeground(Color.GRAY);
		clearPhoneNumbersLabel.setEnabled(false);
	}
	// Attached in both cases; the adapter itself checks whether the label is enabled.
	clearPhoneNumbersLabel.addMouseListener(new PhoneNumbersClearMouseAdapter(this,this));
	layout.setConstraints(clearPhoneNumbersLabel, c);
	panel.add(clearPhoneNumbersLabel);

  	return panel;
  }

  /**
   * m_autoConnect is created here even when the panel is not displayed, because the constructor
   * and actionPerformed always read it.
   */
  private JPanel createOptionPanel()
  {
  	JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder( 2,0,2,0));
    JLabel lbl1 = new JLabel("When you receive a call, press \"1\" to join the teleconference.");
    lbl1.setFont(myFont);
    JLabel lbl2 = new JLabel("If your phone system cannot send \"1\", select:");
    lbl2.setFont(myFont);

    m_autoConnect = new JCheckBox("Join the teleconference without pressing \"1\"");
    m_autoConnect.setFont(myFont);

    lbl1.setAlignmentX(0.0f);
    lbl2.setAlignmentX(0.0f);
    panel.add(lbl1);
    panel.add(lbl2);
    panel.add(Box.createRigidArea(new Dimension(0, 7)));
    panel.add(m_autoConnect);
    return panel;
  }
  
  /**
   * Lays out three labels with no gaps so they read as one sentence. The middle, underlined label
   * fires an event on the view when clicked, so view must be set by then.
   */
  public JPanel getPhoneCallInformation()
  {
  	JPanel p = new JPanel();
  	
    JLabel Text1 = ComponentFactory.createLabel(StringUtil.getKeyString("click")+" ");
    Text1.setFont(myFont);

    final JLabel Text2 = ComponentFactory.createLabel(StringUtil.getKeyString("clickHere"));
    Text2.setText("<html><u style='font-family:Tahoma;font-size:12pt;font-weight:bold;color:#0066CC'>"+Text2.getText()+"</u></html>");

    Text2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    Text2.addMouseListener(new MouseAdapter(){
    	public void mouseClicked(MouseEvent e){
	  		view.fireEvent("click here show call in dailog");
    	}
    });

    String contentText = StringUtil.getKeyString("PhoneCallInformation");
    
    JLabel Text3 = new JLabel(" "+contentText);
    Text3.setFont(myFont);
    p.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    p.add(Text1);
    p.add(Text2);
    p.add(Text3);
    return p;
 }

  /**
   * OK starts disabled until the number reaches four characters. It is made the root pane's
   * default button, so Enter triggers it.
   */
  private JPanel createButtonPanel()
  {
      m_dial = new JButton("  OK  ");
      m_dial.setEnabled(false);
      m_dial.setFont(myFont);
      JButton btnClose = new JButton(" Cancel  ");
      btnClose.setFont(myFont);

      m_dial.setActionCommand("Call");
      btnClose.setActionCommand("Close");

      m_dial.addActionListener(this);
      btnClose.addActionListener(this);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(m_dial);
      buttonPanel.add(btnClose);
      this.getRootPane().setDefaultButton(m_dial);
      return buttonPanel;
  }

 void Hangup() {

 }

 /**
  * Starts the connection through the parent and always returns 0. The dialog stays open.
  */
 int Dial()
 {
     parent.connectRequest(true);
     return 0;
 }

 /**
  * Fills the country and number from the saved entry at the given index in the same way as the
  * constructor does. It then rechecks the country rule, which can clear the number again in a
  * non-global session.
  */
 public void selectedPhoneValueChanged(int index) {
 	String phoneNumber = phoneListMgr.getValueAtIndex(index);
 	String countryCode = phoneListMgr.splitCountryCode(phoneNumber);
 	if( countryCode != null && countryCode.length() > 0 )
 		m_country.setText(countryCode);
 	else
 		m_country.setText(getInitPhoneCountryCode());
	((NumberDocument) m_number.getDocument()).setNeedCheck(false);
	m_number.setText(phoneListMgr.splitPhoneNumber(phoneNumber));
	((NumberDocument) m_number.getDocument()).setNeedCheck(true);
	checkValidCountryCode();
	m_number.requestFocus();
 }


 /**
  * Shared by the window-close handler and Cancel. The parent is notified before the dialog is
  * disposed.
  */
 public void handleCloseEvent(){
 	parent.handleClose();
      	dispose();
 }

  /**
   * Keeps only the characters Character.isDigit accepts. For example, "+1 (555) 010-0000" becomes
   * "15550100000", and null or blank input gives "".
   */
  public String parseNumber(String number_org)
  {
      if(number_org == null || number_org.trim().length() == 0)
          return "";
      StringBuffer num = new StringBuffer();
	  char c;
      char last = ' ';
      for (int i = 0; i < number_org.length(); i++)
      {
          c = number_org.charAt(i);
          if (Character.isDigit(c))
          {
              num.append(c);
              last = c;
          }
      }

      return num.toString();
  }

  public String getInitPhoneCountryCode(){
    return parent.getInitPhoneCountryCode();
}

  /**
   * Also handles "SelectOK" and "SelectCancel", because the country dialog is built with this
   * dialog as its listener.
   */
  public void actionPerformed(ActionEvent ae)
  {
      String cmd = ae.getActionCommand();
      if (cmd.equals("Country")) {
      	// The country list opens only for global call-back and is not modal. Otherwise a warning
      	// is shown and the code stays fixed.
      	if( parent.isGlobalCallBack() ){
      		if (m_countryCodeDlg == null)
      	    {
      	        m_countryCodeDlg = new CountryCodeDlg(this,this, this, m_country.getText(), false);
      	    }

            m_countryCodeDlg.setVisible(true);
      	}else{
      		JOptionPane.showMessageDialog(this, StringUtil.getKeyString("callback.action.county.warning"),
      			StringUtil.getKeyString("dialog.title"), JOptionPane.WARNING_MESSAGE,ComponentFactory.getImageIcon("warning.gif"));
      	}
      } else if (cmd.equals("Close")) {
      		handleCloseEvent();
      } else if (cmd.equals("Call")){
      		if (saveNumberCheckBox.isSelected() && saveNumberCheckBox.isEnabled()){
      			phoneListMgr.setRememberPhoneNumber(saveNumberCheckBox.isSelected());
      			// Stored as country code, dash, number text, e.g. "44-20 7946 0000". Nothing is
      			// saved unless the box is ticked and remembering is permitted.
      			phoneListMgr.saveNumber(m_country.getText() + "-" + m_number.getText());
      		}
      		// Stored on every OK, so a hidden option panel stores false.
      		phoneListMgr.setTeleNeedNotPress1(m_autoConnect.isSelected());

    		Dial();
      } else if (cmd.equals("SelectCancel")) {
		  // The country dialog is discarded rather than hidden, and this dialog is brought back to
		  // the front.
		  m_countryCodeDlg.dispose();
		  m_countryCodeDlg = null;
		  this.toFront();
	  } else if (cmd.equals("SelectOK")) {
          // getSelectedCode returns "" when nothing is selected, so OK with no selection blanks
          // the country field.
          m_country.setText(m_countryCodeDlg.getSelectedCode());
          m_countryCodeDlg.dispose();
          m_countryCodeDlg = null;
          this.toFront();
      }
  }

  /**
   * Because custom option labels are passed, the result is the index of the chosen button: "OK" is
   * 0, which equals OK_OPTION. Closing the box returns -1 and is treated as cancel.
   */
  private void clearPhoneNumbersClick() {
		Object[] options = { "  OK  ", " Cancel  " };
		int selected = JOptionPane.showOptionDialog(this,
				"<html>Remove all the phone numbers stored on this computer? "
						+ "<BR>The information will be lost permanently.<BR></html>", "Clear Phone Numbers",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,ComponentFactory.getImageIcon("warning.gif"),
				options, options[0]);
		if (selected == JOptionPane.OK_OPTION) {
			// After clearing, the number is emptied (which switches OK off through removeUpdate),
			// the country resets, the link is disabled, and the combo is told to refresh.
			phoneListMgr.clearPhoneNumber();
			m_number.setText("");
			m_country.setText(getInitPhoneCountryCode());
			clearPhoneNumbersLabel.setEnabled(false);
			clearPhoneNumbersLabel.setForeground(Color.gray);
			
			phoneList.fireDataChanged();
			m_number.requestFocus();
		}
	}

  /**
   * A plain document that accepts only phone-number characters (while checking is on) and never
   * holds more than max characters.
   */
  static class NumberDocument extends PlainDocument{
  	private int max = 31;
  	private boolean needCheck = true;
  	private PhoneCallBackDlg parent;
  	NumberDocument(PhoneCallBackDlg dlg, int max){
    	 super();
    	 parent = dlg;
    	 this.max = 31;
    	 this.max = max;
    }

    /**
     * Turned off only around text set by the program, so saved values go in unfiltered.
     */
    public void setNeedCheck(boolean check){
    	needCheck = check;
    }

    /**
     * Allows digits, space, parentheses, period, comma, plus and minus; an empty string passes.
     * "(555) 010-0000" passes and "555x" fails.
     */
    private boolean checkString(String str){
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!Character.isDigit(c) && c != ' ' && c != '(' && c != ')' && c != '.' && c != ',' && c != '+' && c != '-') {
				return false;
			}
		}
		return true;
    }
    /**
     * Null is ignored and a string with any disallowed character is rejected whole, not filtered
     * character by character. Text that would pass max is cut to the remaining room: with 29
     * characters present and max 31, pasting "12345" inserts "12", and a full field inserts "".
     */
    public void insertString(int offset, String str, AttributeSet attrs)
        throws BadLocationException {
		if (str == null) {
			return;
		}

		if (needCheck && !checkString(str)) {
			return;
		}
		// Check the boundary condition.
		if ( (getLength() + str.length()) <= max) {
		  super.insertString(offset, str, attrs);

		} else {
		  super.insertString(offset, str.substring(0, max -
			  getLength()), attrs);

		}

    }
  }

  /**
   * Lists country names and reports the code of the selected one. Its OK and Cancel buttons are
   * wired to the supplied listener, which reads the code and disposes the dialog.
   */
  public static class CountryCodeDlg extends JDialog
  {

	  ActionListener parent;

	  /**
	   * Flat pairs: an even index holds a code and the following odd index holds its name. Entries
	   * must stay in pairs or every list position maps to the wrong code. Codes repeat, for
	   * example "1" for many entries.
	   */
	  String[] countryArray = {
	    			"93","Afghanistan",
	    			"355","Albania",
	    			"213","Algeria",
	    			"1","American Samoa",
	    			"376","Andorra",
	    			"244","Angola",
	    			"1","Anguilla",
	    			"672","Antarctica",
	    			"1","Antigua (including Barbuda)",
	    			"54","Argentina",
	    			"374","Armenia",
	    			"297","Aruba",
	    			"247","Ascension Islands",
	    			"61","Australia",
	    			"43","Austria",
	    			"994","Azerbaijan",
	    			"1","Bahamas",
	    			"973","Bahrain",
	    			"880","Bangladesh",
	    			"1","Barbados",
	    			"375","Belarus",
	    			"32","Belgium",
	    			"501","Belize",
	    			"229","Benin",
	    			"1","Bermuda",
	    			"975","Bhutan",
	    			"591","Bolivia",
	    			"387","Bosnia-Herzegovina",
	    			"267","Botswana",
	    			"55","Brazil",
	    			"1","British Virgin Islands",
	    			"673","Brunei",
	    			"359","Bulgaria",
	    			"226","Burkina Faso",
	    			"257","Burundi",
	    			"855","Cambodia",
	    			"237","Cameroon",
	    			"1","Canada",
	    			"238","Cape Verde Island",
	    			"1","Cayman Islands",
	    			"236","Central African Republic",
	    			"235","Chad Republic",
	    			"56","Chile",
	    			"86","China",
	    			"57","Colombia",
	    			"269","Comoros",
	    			"242","Congo",
	    			"682","Cook Islands",
	    			"506","Costa Rica",
	    			"385","Croatia",
	    			"53","Cuba",
	    			"357","Cyprus",
	    			"420","Czech Republic",
	    			"45","Denmark",
	    			"246","Diego Garcia",
	    			"253","Djibouti",
	    			"1","Dominica",
	    			"1","Dominican Republic",
	    			"593","Ecuador",
	    			"20","Egypt outside Cairo",
	    			"503","El Salvador",
	    			"240","Equatorial Guinea",
	    			"291","Eritrea",
	    			"372","Estonia",
	    			"251","Ethiopia",
	    			"298","Faeroe Islands",
	    			"500","Falkland Islands",
	    			"679","Fiji Islands",
	    			"358","Finland",
	    			"33","France",
	    			"262","French Depts. (Indian Ocean)",
	    			"594","French Guiana",
	    			"689","French Polynesia",
	    			"241","Gabon Republic",
	    			"220","Gambia",
	    			"995","Georgia",
	    			"49","Germany",
	    			"233","Ghana",
	    			"350","Gibraltar",
	    			"30","Greece",
	    			"299","Greenland",
	    			"1","Grenada",
	    			"590","Guadeloupe",
	    			"53","Guantanamo (U.S. Naval Base)",
	    			"502","Guatemala",
	    			"224","Guinea",
	    			"245","Guinea-Bissau",
	    			"592","Guyana",
	    			"509","Haiti",
	    			"504","Honduras",
	    			"852","Hong Kong",
	    			"36","Hungary",
	    			"354","Iceland",
	    			"91","India",
	    			"62","Indonesia",
	    			"98","Iran",
	    			"964","Iraq",
	    			"353","Ireland",
	    			"972","Israel",
	    			"39","Italy",
	    			"225","Ivory Coast",
	    			"1","Jamaica",
	    			"81","Japan",
	    			"962","Jordan",
	    			"7","Kazakhstan",
	    			"254","Kenya",
	    			"686","Kiribati",
	    			"850","Korea, North",
	    			"82","Korea, South",
	    			"965","Kuwait",
	    			"996","Kyrgyzstan",
	    			"856","Laos",
	    			"371","Latvia",
	    			"961","Lebanon",
	    			"266","Lesotho",
	    			"231","Liberia",
	    			"218","Libya",
	    			"423","Liechtenstein",
	    			"370","Lithuania",
	    			"352","Luxembourg",
	    			"853","Macao",
	    			"389","Macedonia",
	    			"261","Madagascar",
	    			"265","Malawi",
	    			"60","Malaysia",
	    			"960","Maldives",
	    			"223","Mali",
	    			"356","Malta",
	    			"692","Marshall Islands",
	    			"222","Mauritania",
	    			"230","Mauritius",
	    			"269","Mayotte Island",
	    			"52","Mexico",
	    			"691","Micronesia",
	    			"373","Moldova",
	    			"377","Monaco",
	    			"976","Mongolia",
	    			"1","Montserrat",
	    			"212","Morocco",
	    			"258","Mozambique",
	    			"95","Myanmar",
	    			"264","Namibia",
	    			"674","Nauru",
	    			"977","Nepal",
	    			"31","Netherlands",
	    			"599","Netherlands Antilles",
	    			"687","New Caledonia",
	    			"64","New Zealand",
	    			"505","Nicaragua",
	    			"227","Niger",
	    			"683","Niue",
	    			"672","Norfolk Island",
	    			"1","Northern Mariana Islands",
	    			"47","Norway",
	    			"968","Oman",
	    			"92","Pakistan",
	    			"680","Palau",
	    			"507","Panama",
	    			"675","Papua New Guinea",
	    			"595","Paraguay",
	    			"51","Peru",
	    			"63","Philippines",
	    			"48","Poland",
	    			"351","Portugal",
	    			"974","Qatar",
	    			"40","Romania",
	    			"7","Russia",
	    			"250","Rwanda",
	    			"378","San Marino",
	    			"239","Sao Tome",
	    			"966","Saudi Arabia",
	    			"221","Senegal Republic",
	    			"248","Seychelles Islands",
	    			"232","Sierra Leone",
	    			"65","Singapore",
	    			"421","Slovakia",
	    			"386","Slovenia",
	    			"677","Solomon Islands",
	    			"252","Somalia",
	    			"27","South Africa",
	    			"34","Spain",
	    			"94","Sri Lanka",
	    			"290","St Helena",
	    			"1","St Kitts and Nevis",
	    			"1","St Lucia",
	    			"508","St Pierre and Miguelon",
	    			"1","St Vincent",
	    			"249","Sudan",
	    			"597","Suriname",
	    			"268","Swaziland",
	    			"46","Sweden",
	    			"41","Switzerland",
	    			"963","Syria",
	    			"886","Taiwan",
	    			"992","Tajikistan",
	    			"255","Tanzania",
	    			"66","Thailand",
	    			"228","Togo",
	    			"676","Tonga Islands",
	    			"1","Trinidad and Tobago",
	    			"216","Tunisia",
	    			"90","Turkey",
	    			"993","Turkmenistan",
	    			"1","Turks and Caicos",
	    			"688","Tuvalu",
	    			"256","Uganda",
	    			"380","Ukraine",
	    			"971","United Arab Emirates",
	    			"44","United Kingdom",
	    			"1","United States of America",
	    			"598","Uruguay",
	    			"998","Uzbekistan",
	    			"678","Vanuatu",
	    			"39","Vatican City",
	    			"58","Venezuela",
	    			"84","Vietnam",
	    			"681","Wallis And Futuna Islands",
	    			"685","Western Samoa",
	    			"967","Yemen",
	    			"260","Zambia",
					"263","Zimbabwe"

	    	}; // create country code array

	  JButton okButton = new JButton("OK");
	  JButton cancelButton = new JButton("Cancel");

	  /**
	   * The model reads countryArray, which is declared above, so the array is already set when
	   * this initializer runs.
	   */
	  JList countryList = new JList(new CodeListModel());

	  private final PhoneCallBackDlg callBackDlg;

	  /**
	   * The listener, not this dialog, receives the button actions. BoxLayout ignores the "Center"
	   * and "South" strings, so the list sits above the buttons because it is added first.
	   */
	  public CountryCodeDlg( PhoneCallBackDlg dlg, JDialog parent, ActionListener listener, String defaultSelect, boolean modal){
		  super(parent, "Country Code", modal);
		  callBackDlg = dlg;
		  this.parent = null;
	      this.parent = listener;

	      Container root = this.getContentPane();
	      root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));

	      countryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	      JScrollPane scrollPane = new JScrollPane(countryList);
	      scrollPane.setHorizontalScrollBarPolicy(
	    		  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	      root.add(scrollPane, "Center");
	      JPanel btnPanel = new JPanel();
	      btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	      okButton.addActionListener(listener);
	      cancelButton.addActionListener(listener);
	      okButton.setActionCommand("SelectOK");
	      cancelButton.setActionCommand("SelectCancel");
	      btnPanel.add(okButton);
	      btnPanel.add(cancelButton);
	      root.add(btnPanel, "South");
	      ((JPanel)root).setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	      this.pack();
	      // The fixed size set after pack decides the final dimensions.
	      this.setSize(new Dimension(350, 250));
	      this.setLocationRelativeTo(this.getParent());
	      this.setResizable(false);
	      setSelectedCode(defaultSelect);
	      getRootPane().setDefaultButton(okButton);
	  }

	  /**
	   * Every matching code is selected in turn and the list allows one selection, so the last
	   * match wins. "1" ends on "United States of America" and "7" on "Russia". A null code or no
	   * match leaves nothing selected.
	   */
	  void setSelectedCode(String strCode){
		  if (strCode == null) return;
	      for (int i = 0; i < countryList.getModel().getSize(); i++)
	        {
	            if (i < countryArray.length/2 && countryArray[i*2].equals(strCode))
	            {
	            	countryList.setSelectedIndex(i);
	                countryList.ensureIndexIsVisible(i);
	            }
	        }
	  }

	  /**
	   * Maps the selected row back to its code at index*2, and returns "" when no row is selected
	   * or the index is out of range.
	   */
	  String getSelectedCode(){
		  if (countryList.isSelectionEmpty())
          {
              return "";
          }
          int nIndex = countryList.getSelectedIndex();
		  if (nIndex < 0 || nIndex >= countryArray.length/2){
			  return "";
		  }
		  return countryArray[nIndex*2];
	  }

	  /**
	   * Serves names from the odd indices. The listener methods do nothing because the array never
	   * changes after construction.
	   */
	  class CodeListModel implements ListModel{

	    	public Object getElementAt(int index)
	          {
	    		return countryArray[index*2+1];
	          }

	          public int getSize()
	          {
	    	      return countryArray.length/2;
	          }

	          public void addListDataListener(ListDataListener l)
	          {
	          }

	          public void removeListDataListener(ListDataListener l)
	          {
	          }
	          }
  }


  /**
   * Outside global call-back, any code other than the major one is replaced, the combo selection
   * is dropped, and the number is cleared. For example, with major "1" and field "44", the field
   * becomes "1" and the number becomes empty. In global mode nothing changes.
   */
  public void checkValidCountryCode(){
  	boolean isGlobal = parent.isGlobalCallBack();
  	 String majorCountryCode = parent.getMajorCountryCode();
    if (!isGlobal && !m_country.getText().equals(majorCountryCode)){
    	m_country.setText(majorCountryCode);
    	phoneList.unSelectedPhoneCbx();
    	m_number.setText("");
    }
  }
}
