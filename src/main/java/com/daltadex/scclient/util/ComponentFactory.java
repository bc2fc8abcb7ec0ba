/*
 * Builds Swing labels, buttons, fields and panels with preset colours, fonts, mnemonics and sizes,
 * and defines layout constants for a fixed-position dashboard. Image-backed components get their
 * icons from getImageIcon, which reads them from a jar under the directory stored by
 * setProductHome, so that setter has to run before any icon is requested. Static helpers need no
 * instance, while the icon-based creators are instance methods reached through the shared compf
 * instance. The platform checks read system properties, and isMacOSX picks the font size of image
 * buttons.
 */
package com.daltadex.scclient.util;

import com.daltadex.scclient.SCButtonUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;

/**
 * This is a factory class which provides the helper methods to generate
 * swing components.
 * 
 */
public class ComponentFactory {
	/**
	 * Shared instance returned by getInstance and used to call the non-static creators.
	 */
	public static ComponentFactory compf = new ComponentFactory();

	public final static int DASHBOARD_STATIC_WIDTH = 365;
	public final static int DASHBOARD_STATIC_HEIGHT = 75;

	public final static int DASHBOARD_HELP_WIDTH = 320;
	/**
	 * Evaluates to 330, ten pixels right of the help area width.
	 */
	public final static int DASHBOARD_HELP_BUTTON_X = DASHBOARD_HELP_WIDTH+10;
	public final static int DASHBOARD_HELP_BUTTON_Y = 8;

	public final static int DASHBOARD_BUTTON_STARTX1 = 13;
	public final static int DASHBOARD_BUTTON_STARTX2 = 213;
	public final static int DASHBOARD_BUTTON_STARTY1 = 105;
	public final static int DASHBOARD_BUTTON_STARTY2 = 150;
	/**
	 * Integer arithmetic gives 150 + 50 - 5 = 195.
	 */
	public final static int DASHBOARD_BUTTON_STARTY3 = DASHBOARD_BUTTON_STARTY2 + 150 / 3 - 5;
	public final static int DASHBOARD_BUTTON_WIDTH = 165;
	public final static int DASHBOARD_BUTTON_HEIGHT = 30;

	public final static int DASHBOARD_TAB_WIDTH = 398;
	public final static int DASHBOARD_TAB_HEIGHT = 300;

	public final static int DASHBOARD_CUSTINFO_WIDTH = 358;
	public final static int DASHBOARD_CUSTINFO_TAB = 215;

	public final static Color BACKCOLOR_BLUE = new Color(153,204,255);
	public final static Color BACKCOLOR_WHITE = new Color(255,255,255);
	
	/**
	 * Returns the shared factory instance.
	 * 
	 */
	public static ComponentFactory getInstance(){
		return compf;
	}
	/**
	 * Creates the JLabel.
	 * 
	 */
	public static JLabel createLabel(String labelTitle,char mnemonic,Component component){
		// The mnemonic and the label-for link are set only when a target component is given; with
		// a null component the mnemonic is ignored.
		JLabel label = new JLabel(labelTitle);
		if(component!=null){
			label.setDisplayedMnemonic(mnemonic);
			label.setLabelFor(component);
		}
		
		return label;
	}

	public static JLabel createLabel(String labelTitle) {
		JLabel label = new JLabel(labelTitle);
		label.setBackground(Color.white);
		label.setForeground(Color.black);
		return label;
	}
	
	public static GridBagConstraints createGridBagConstraints(){
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// One pixel above and below, four pixels left and right.
		gbc.insets = new Insets(1,4,1,4);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		return gbc;
	}
	
	public static JRadioButton createRadioButton(String text,char mnemonic){
		JRadioButton radioButton = new JRadioButton(text);
		radioButton.setMnemonic(mnemonic);
		return radioButton;
	}
	
	public static JButton createButton(String label, char mnemonic) {
		JButton jbutton = new JButton(label);
		jbutton.setMnemonic(mnemonic);
		return jbutton;
	}
	
	public JButton createButton(String label, String iconName) {
		JButton jbutton = new JButton();
		jbutton.setIcon(getImageIcon(iconName));
		jbutton.setText(label);
		
		return jbutton;
	}	
	
	public static JButton createButton(String label) {
		JButton jbutton = new JButton(label);
		return jbutton;
	}	
	
	public static JTextField createTextField(int num) {
		JTextField f = new JTextField(num);
		// Mouse clicks no longer request focus for this field; keyboard focus traversal can still
		// reach it.
		f.setRequestFocusEnabled(false);
		return f;
	}
	
	public static JComboBox createComboBox() {
		JComboBox combo =new JComboBox();
		return combo;
	}
	
	public static JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		return panel;
	}
	
	public static JTextArea createTextArea(String text) {
		JTextArea textArea = new JTextArea(text);
		textArea.setLineWrap(true);
		return textArea;
	}
	
	public static JCheckBox createCheckBox(String text) {
		JCheckBox checkBox = new JCheckBox(text);	
		return checkBox;
	}
	
	public JButton createLeaveButton() {
		// The normal and selected states share one image, and separate images are used for the
		// pressed and disabled states.
		JButton jbutton = createImageButton(StringUtil.getKeyString("tab.session.leave"), "bmp00001.gif", "bmp00002.gif", "bmp00001.gif", "bmp00003.gif");
		jbutton.setName("Leave");
		// Sets explicit bounds for absolute positioning, on top of the preferred size that
		// createImageButton sets.
		jbutton.setBounds(0, 0, DASHBOARD_BUTTON_WIDTH, DASHBOARD_BUTTON_HEIGHT);
		return jbutton;
	}
	
	public JButton createImageButton(String label, String icon, String pressedIcon, String selectedIcon, String disabledIcon) {
		JButton jbutton = new JButton();

	    jbutton.setBackground(new Color(255,255,255));
	    
	    // 11-point font on Mac OS X with Java 1.3 to 1.5, and 9-point everywhere else.
	    if (isMacOSX())
	    	jbutton.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    else 
	    	jbutton.setFont(new Font("Tahoma", Font.PLAIN, 9));
	    
	    jbutton.setIcon(getImageIcon(icon));
	    jbutton.setText(label);
	    // With no border and a zero margin, the icon alone sets the button's look, and the text is
	    // centred horizontally over it.
	    jbutton.setBorder(null);
	    jbutton.setBorderPainted(false);
	    jbutton.setDisabledIcon(getImageIcon(disabledIcon));
	    jbutton.setDisabledSelectedIcon(getImageIcon(disabledIcon));
	    jbutton.setFocusPainted(false);
	    jbutton.setHorizontalTextPosition(SwingConstants.CENTER);
	    jbutton.setMargin(new Insets(0, 0, 0, 0));
	    jbutton.setPressedIcon(getImageIcon(pressedIcon));
	    jbutton.setSelectedIcon(getImageIcon(selectedIcon));
	    jbutton.setUI((ButtonUI)SCButtonUI.createUI(jbutton));
	    
	    jbutton.setPreferredSize(new Dimension(ComponentFactory.DASHBOARD_BUTTON_WIDTH, ComponentFactory.DASHBOARD_BUTTON_HEIGHT));
	    
	    return jbutton;
	}
	
	public JLabel createImageLabel(String iconName, String text) {
		JLabel lbl = new JLabel(text, getImageIcon(iconName), SwingConstants.LEFT);
		lbl.setIconTextGap(18);
		return lbl;
	}	
	
	private static String m_productHome = null;

	public static void setProductHome(String n) {
		m_productHome = n;
	}
	public static ImageIcon getImageIcon(String s) {
		ImageIcon image = null;

		try {
			URL url; 

			url = new URL("jar",null,"file://"+m_productHome+"/atsccli.jar!/com/daltadex/scclient/images/"+ s); //  atsccli.jar is the local client jar file
			image = new ImageIcon(url);
		} catch(Exception ex) {
		    System.err.println("Got exception in ComponentFactory.getImageIcon("+s+")");
			ex.printStackTrace();
			image = new ImageIcon();
		}
		return image ;
  }	
  
  public static boolean isJVM13() {
	String s = System.getProperty("java.version");
	if (s.startsWith("1.3")) {
		return true;
	}
	return false;
  }
		
  public static boolean isMacOSX() {
  		String strPlatform;
  		String strJavaVersion;
  		try{
  			strPlatform = System.getProperty("os.name");
  			strJavaVersion = System.getProperty("java.version");
  			// True only when the OS name contains "Mac" and the Java version starts with 1.3, 1.4
  			// or 1.5; a missing property causes a NullPointerException, which is caught and yields
  			// false.
  			if (strPlatform.indexOf("Mac") != -1
			 && (strJavaVersion.startsWith("1.3") || strJavaVersion.startsWith("1.4") || strJavaVersion.startsWith("1.5")))  				
  				return true;
  		}catch (Exception e){e.printStackTrace();}
		return false;
  	}
  	
  public static boolean isLinux(){
    try{
      if(System.getProperty("os.name").indexOf("Linux") != -1){
              return true;
      }
    }catch(Exception e){}
    return false;
  }
  
  public static boolean isUnix(){
		String s = "";
	
		try{
			s = System.getProperty("os.name");
			// Windows is ruled out first, ignoring case; the remaining checks are case-sensitive
			// substring matches, and any other OS name falls through to false.
			if(s.toLowerCase().indexOf("windows") != -1)
				return false;
			else if(s.indexOf("Mac") != -1)
				return true;
			else if (s.indexOf("Linux") != -1)
				return true;
			else if (s.indexOf("HP-UX") != -1) //  hp-ux
				return true;
			else if (s.indexOf("SunOS") != -1) //  solaris
				return true;
			else if (s.indexOf("AIX") != -1) //  aix
				return true;
		}catch(Exception e){}
		
		return false;
	}
}
