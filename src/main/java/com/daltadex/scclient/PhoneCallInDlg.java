/*
 * Dialog that tells a user how to dial into a phone conference. The constructor only parses: the
 * call-in string becomes toll-free, toll and international parts, and the branding string becomes
 * per-service labels. buildInstruction then lays out HTML labels with the numbers, access code and
 * attendee ID. When global call-in is allowed and international numbers exist, it also adds a
 * search field over a two-column table of them, where typing selects and scrolls to the first
 * matching row. OK disposes the dialog.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 *
 *  PhoneCallInDlg is a dialog that is displayed while the user is trying
 *  to join a phone conference.
 */
public class PhoneCallInDlg extends JDialog implements ActionListener, DocumentListener {

	/**
	 * Call-in string grammar used below: text before the first '#' holds the numbers, '%%' starts
	 * the international list, and '%' separates toll-free from toll and one list entry from the
	 * next; '%' also splits each branding label pair.
	 */
	public static final String PHONE_SEPARATOR = "%";
	public static final String DOUBLE_PHONE_SEPARATOR = "%%";
	public static final String ACCESS_CODE_SEPARATOR = "#";
	public static final String TS_BRANDABLE_LABEL = "##";
	public static final String NEW_FEATURE_SEPARATOR = "###";
	public static final String NAME_CODE_SEPARATOR = ":";
	/**
	 * Last row found by getIndexOfFixedObject; the local of the same name in getCallinNums shadows
	 * it.
	 */
	private int index = 0;

	private JTextField searchText;
	private JScrollPane globalCallpane;
	private JTable tblGTC;
	private JPanel inPnl; 
	private JButton btnOk; 
	/**
	 * Rows of {name, number} from getGtnNo, or a two-row blank placeholder; dropScrollBar divides
	 * by its length.
	 */
	private String [][] strGTCInfo; 
	private boolean isGlobalCallIn;
	private String callinString;
	/**
	 * Service number that chooses which label pair getCallinLabels uses; values outside 0 to 2 are
	 * reset to 0.
	 */
	private int TSNo = 0;
	private Parameters paras;

	/**
	 * Labels for the toll-free and toll rows; they stay null when the branding string is empty.
	 */
	private String tollFreeLabel;
	private String tollLabel;
	/**
	 * Set by getCallinNums; either may remain null.
	 */
	private String strCallInToll;
	private String strCallInTollFree;
	private String callinInternationalNum;
	private boolean isInviteCallIn;

	/**
	 * Numbers are parsed before labels and no component is built here; buildInstruction must be
	 * called to lay out and show the dialog.
	 */
	public PhoneCallInDlg(Frame parent, String s, int TSNo, Parameters paras, boolean isInviteCallIn) {
		this.TSNo = TSNo;
		callinString = s;
		this.paras = paras;
		isGlobalCallIn = paras.getAllowGlobalCall();
		this.isInviteCallIn = isInviteCallIn;

		getCallinNums();
		getCallinLabels();
	}

	/**
	 * The branding string holds up to three ';'-separated pairs of the form 'tollFree%toll'. The
	 * first pass stores the raw pairs at even slots 0, 2 and 4; the second splits each, so slot 2j
	 * gets the toll-free label and 2j+1 the toll label. Example: 'TF%T;A%B' gives slots 0='TF',
	 * 1='T', 2='A', 3='B', and TSNo 1 then picks 'A' and 'B'.
	 */
	private void getCallinLabels() {
		String s = paras.getParmBrandTele();
		if (s.length() < 1)
			return;

		String strCallinLabel[] = new String[7];
		int i = 0;
		StringTokenizer tmpst = new StringTokenizer(s, ";");
		String token = "";
		// Any exception during parsing is swallowed, keeping whatever slots were already filled.
		try {
			while (tmpst != null && tmpst.hasMoreTokens()) {
				token = tmpst.nextToken();
				if (token != null) {
					strCallinLabel[2 * i] = token;
					i++;
				}
			}
			for (int j = 0; j < 3; j++) {
				if(strCallinLabel[j*2] != null){
					tmpst = new StringTokenizer(strCallinLabel[j*2], PHONE_SEPARATOR);
					int k = 0;
					while (tmpst != null && tmpst.hasMoreTokens()) {
						token = tmpst.nextToken();
						if (token != null) {
							strCallinLabel[2 * j + k] = token;
							k++;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// An out-of-range TSNo falls back to the first pair, and the field itself is overwritten.
		if (TSNo >= 3 || TSNo < 0)
			TSNo = 0;
		tollFreeLabel = strCallinLabel[2 * TSNo];
		tollLabel = strCallinLabel[2 * TSNo + 1];
	}

	/**
	 * Example: '111%222%%333%444#55' is cut at the first '#' to '111%222%%333%444'. The part after
	 * '%%', '333%444', becomes the international list, and '111%222' splits into toll-free '111'
	 * and toll '222'.
	 */
	private void getCallinNums() {
		String tmp = null;
		int fIndex = callinString.indexOf(ACCESS_CODE_SEPARATOR);
		if (fIndex != -1)
			tmp = callinString.substring(0, fIndex);
		else
			tmp = callinString;

		// '%%' must be removed before searching for a single '%', which would otherwise match its
		// first character.
		int index = tmp.indexOf(DOUBLE_PHONE_SEPARATOR);
		if (index != -1) {
			callinInternationalNum = tmp.substring(index + 2);
			tmp = tmp.substring(0, index);
		}

		// With nothing before '%%', both domestic numbers stay null, though the international list
		// may already be set.
		if (tmp.equals(""))
			return;

		int sep = tmp.indexOf(PHONE_SEPARATOR);
		// A lone number is placed by the toll-free setting: toll-free if it is on, toll otherwise.
		if (sep < 0) {
			if (paras.getCallInTollFree())
				strCallInTollFree = tmp;
			else
				strCallInToll = tmp;
		} else {
			strCallInTollFree = tmp.substring(0, sep);
			strCallInToll = tmp.substring(sep + 1);
		}
	}

	/**
	 * All three document callbacks do the same work: scroll to the first matching row, then select
	 * it, so the search runs twice per edit.
	 */
	public void insertUpdate(DocumentEvent e) {
		dropScrollBar(globalCallpane, getIndexOfFixedObject(searchText.getText()));
		setSelectedStatus(searchText.getText());
	}

	public void removeUpdate(DocumentEvent e) {
		dropScrollBar(globalCallpane, getIndexOfFixedObject(searchText.getText()));
		setSelectedStatus(searchText.getText());
	}

	public void changedUpdate(DocumentEvent e) {
		dropScrollBar(globalCallpane, getIndexOfFixedObject(searchText.getText()));		
		setSelectedStatus(searchText.getText());				
	}

	/**
	 * Returns the first row whose name in column 0 starts with the text, ignoring case; 'ge'
	 * matches 'Germany' if it is listed before 'Georgia'. Blank text never matches, so the result
	 * stays the currently selected row, or -1 when none is selected. A null name sets -1, which a
	 * later match overrides. The result is also stored in index.
	 */
	private int getIndexOfFixedObject(String inStr) {
		String str = inStr;
		index = tblGTC.getSelectedRow();
		if (null != strGTCInfo && strGTCInfo.length > 0) {
			for (int i = 0; i < strGTCInfo.length; i ++) {
				if(null == strGTCInfo[i][0]) {
					index = -1;
				} else {
					if (strGTCInfo[i][0].toLowerCase().startsWith(str.toLowerCase()) && str.trim().length() > 0) {
						index = i;
						break;	
					}
				}
			}
		} else {
			index = -1;
		}		
		return index;
	}

	private void setSelectedStatus(String str) {
		int iIndex = getIndexOfFixedObject(str);
		// Selects only on a real match; -1 leaves the current selection as it is.
		if (iIndex > -1) {
			tblGTC.setRowSelectionInterval(iIndex, iIndex);
		}
		str = null;
	}

	/**
	 * Scrolls so the target row lands near the bottom of the view: newY = blockIncrement + max *
	 * row / rows + 10 - viewHeight, clamped at 0. Example: max 400, 20 rows, row 10, block
	 * increment 100 and height 150 give 100 + 200 + 10 - 150 = 160. A null pane or row -1 leaves
	 * the view unchanged.
	 */
	private void dropScrollBar(JScrollPane jItemPane, int repeater) {
		if (null == jItemPane || repeater == -1)
			return;

		int hIndex = repeater;
		JViewport port = jItemPane.getViewport();
		Rectangle visibleSize = port.getViewRect();

		double height = visibleSize.getHeight();
		JScrollBar bar = jItemPane.getVerticalScrollBar();
		int totalMax = bar.getMaximum();
		int offSet = bar.getBlockIncrement();
		// The float cast makes row/rows a fraction; integer division would give 0 for every row.
		offSet += (int) (totalMax * ((float)hIndex/strGTCInfo.length)) + 10;
		int newY = offSet - (int)(height);

		if(newY < 0) {
			newY = 0;
		}

		visibleSize.setLocation(visibleSize.x, newY);
		port.scrollRectToVisible(visibleSize);
		port.setViewPosition(visibleSize.getLocation());
		jItemPane.setViewport(port);
	}

	/**
	 * Turns the international list into {name, number} rows, using StringUtil.split with '%' for
	 * entries and '@' within each. An entry of the form 'number@name' puts the name in column 0
	 * and the number in column 1, so '111@Alpha%222@Beta' gives {Alpha,111} and {Beta,222}. An
	 * entry without '@' gets an empty name, and pieces past the second are ignored.
	 */
	public String [][] getGtnNo(String aStr) {
		String [][] objss = null;
		Vector tmpArr = StringUtil.split(aStr, PHONE_SEPARATOR, false);
		objss = new String [tmpArr.size()][2];

		Vector vcTmp = new Vector();
		for (int i = 0; i<tmpArr.size(); i++) { 
			vcTmp = StringUtil.split((String)tmpArr.elementAt(i), "@", false);
			if (vcTmp.size() > 1) {
				objss[i][0] = vcTmp.elementAt(1).toString();
				objss[i][1] = vcTmp.elementAt(0).toString();
			} else if (vcTmp.size() > 0) {
				objss[i][0] = "";
				objss[i][1] = vcTmp.elementAt(0).toString();
			} else {
				objss[i][0] = "";
				objss[i][1] = "";
			}
		}
		vcTmp = null;
		tmpArr = null;return objss;
	}

	/**
	 * Both branches end by installing a fresh DefaultTableModel of the same rows. With no rows, a
	 * plain JTable over a two-row blank placeholder keeps the table and the scroll math non-empty;
	 * only real rows get the non-editable GlobalCallTable.
	 */
	private JScrollPane listGlobalCall(String callins) {
		final String [] colHeaders = {" ", " "};
		strGTCInfo = getGtnNo(callins);
		if (null != strGTCInfo && strGTCInfo.length > 0) {
			tblGTC = new GlobalCallTable(this,strGTCInfo,colHeaders);
		} else {
			strGTCInfo = new String [][]{{" "},{" "}};
			tblGTC = new JTable(strGTCInfo, colHeaders);
		}

		tblGTC.setModel(new DefaultTableModel(strGTCInfo, colHeaders));
		tblGTC.setShowGrid(false);
		JScrollPane scrollPane = new JScrollPane(tblGTC);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Auto-resize is off so the widths set by adjustSize hold and the horizontal bar can
		// appear.
		tblGTC.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return scrollPane;
	}

	private JPanel createButtonPanel() {

		btnOk = new JButton("OK");
		btnOk.setActionCommand("OK");
		btnOk.addActionListener(this);

		JPanel btnPnl = new JPanel();
		btnPnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnPnl.add(btnOk);

		// OK becomes the root pane's default button.
		getRootPane().setDefaultButton(btnOk);
		return btnPnl;
	}

	/**
	 * Only the OK command closes the dialog; any other command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("OK")) {
			dispose();
		}
	}

	/**
	 * Must run after construction. It builds the layout top to bottom (number label, optional
	 * search and table, access-code label, OK button), fills the labels as HTML tables, then
	 * packs, centres and shows the dialog.
	 */
	public void buildInstruction() {
		Container contentPane = getContentPane();

		// Layout the text fields in a panel.
		final JLabel topLabel = new JLabel("");
		topLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		final JLabel bottomLabel = new JLabel("");
		bottomLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel rightPanel = new JPanel();
		rightPanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 10, 10));
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		contentPane.add(rightPanel);
		rightPanel.add(Box.createRigidArea(new Dimension(0,10)));
		rightPanel.add(topLabel);

		// The search field and table appear only when global call-in is allowed and getCallinNums
		// found a non-empty list after '%%'; otherwise searchText and tblGTC stay null.
		if (isGlobalCallIn && callinInternationalNum != null && callinInternationalNum.length() > 0) {
			final JLabel searchLabel = new JLabel("Or search for a global call-in number:");
			searchLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

			searchText = new JTextField();
			searchText.setPreferredSize(new Dimension(50,25));
			searchText.setAlignmentX(Component.LEFT_ALIGNMENT);
			// Edits can only arrive once the dialog is shown, by which time listGlobalCall has
			// created the table the listener reads.
			searchText.getDocument().addDocumentListener(this);
			searchText.addActionListener(this);

			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.add(Box.createRigidArea(new Dimension(32,0)));
			panel.add(searchLabel);
			panel.add(Box.createRigidArea(new Dimension(15,0)));
			panel.add(searchText);
			panel.add(Box.createHorizontalGlue());
			panel.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));

			inPnl = new JPanel();
			inPnl.setAlignmentX(Component.LEFT_ALIGNMENT);
			inPnl.setLayout(new BoxLayout(inPnl, BoxLayout.Y_AXIS));
			inPnl.add(panel);

			// get the global numbers
			globalCallpane = listGlobalCall(callinInternationalNum);
			adjustSize(globalCallpane);

			JPanel tmpPanel = new JPanel();
			tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.X_AXIS));			
			tmpPanel.add(Box.createRigidArea(new Dimension(35,0)));			
			tmpPanel.add(globalCallpane);			
			tmpPanel.setPreferredSize(new Dimension(tmpPanel.getWidth(), 150));

			inPnl.add(Box.createRigidArea(new Dimension(0,5)));
			inPnl.add(tmpPanel);
			inPnl.add(Box.createVerticalGlue());
			inPnl.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			rightPanel.add(inPnl);
		}

		rightPanel.add(Box.createRigidArea(new Dimension(0,5)));
		rightPanel.add(bottomLabel);
		JPanel btnPanel = createButtonPanel();
		btnPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// searchText exists only when the global panel was built.
		if(searchText != null)
			searchText.setNextFocusableComponent(btnOk);
		rightPanel.add(btnPanel);

		if (isInviteCallIn)
			setTitle("Invite Others to Join Phone Call");
		else
			setTitle("Join Phone Call");

		String attendeeInfo = "";
		String callDelegate = "<TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;1. Call one of the phone number(s) below: </TD></TR>";

		// Each number row is added only when its Parameters flag is on and the number is
		// non-blank, so the heading can appear with no rows under it.
		if (paras.getCallInTollFree() && null != strCallInTollFree && strCallInTollFree.trim().length() > 0) {
			callDelegate = new StringBuffer(callDelegate).append("<TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").append(tollFreeLabel).append("</TD><TD ALIGN=LEFT>").append(strCallInTollFree).append("</TD></TR>").toString();
		}

		if (paras.getCallInToll() && null != strCallInToll && strCallInToll.trim().length() > 0) {
			callDelegate = new StringBuffer(callDelegate).append("<TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").append(tollLabel).append("</TD><TD ALIGN=LEFT>").append(strCallInToll).append("</TD></TR>").toString();
		}

		String tollInfo = "<HTML>" + callDelegate + "</HTML>";

		String tmpAccessCode ="";
		// The access code is the PublicConfKey value from the conference parameter string,
		// formatted only when non-empty.
		tmpAccessCode = parseParamConf(paras.getTeleConfParam(), "PublicConfKey", ";");		
		if (tmpAccessCode != null && tmpAccessCode.length() > 0)
			tmpAccessCode = StringUtil.formatAccessCode(tmpAccessCode);

		String rm = "<TR><TD ALIGN=LEFT>&nbsp;&nbsp;&nbsp;&nbsp;2. Enter this access code: </TD><TD>" + tmpAccessCode + " # </TD></TR>";
		// Invite dialogs leave out the attendee ID line.
		if (!isInviteCallIn) {
			attendeeInfo = "<TR><TD ALIGN=LEFT colspan='2'>&nbsp;&nbsp;&nbsp;&nbsp;3. Attendee ID:  " + paras.getAttendeeID_tele() + " #</TD></TR>";
		}

		topLabel.setText("<HTML><TABLE><TR>To join the teleconference:</TR>" + tollInfo + "</TABLE></HTML>");
		bottomLabel.setText("<HTML><TABLE>" + rm + attendeeInfo + "</TABLE></HTML>");

		// Show it.
		pack();
		Dimension dialogSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres on screen, e.g. a 400-wide dialog on a 1280-wide screen sits at x = 440.
		int x = (screenSize.width - dialogSize.width)/2;
		int y = (screenSize.height - dialogSize.height)/2;
		setLocation(x, y);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Returns the text after 'key=' up to the next separator, or to the end; the key PublicConfKey
	 * in 'a=1;PublicConfKey=987;b=2' gives '987'. A missing key gives an empty string. The '=' is
	 * skipped by length, not checked.
	 */
	private String parseParamConf(String strParam, String strKey, String strC) {
		String value = "";
		int index = strParam.indexOf(strKey);
		if(index != -1) {
			strKey = strKey + "=";
			value = strParam.substring(index+strKey.length());
			index = value.indexOf(strC);
			if(index != -1) {
				value = value.substring(0, index);
			}
		}
		return value;    	
	}

	/**
	 * Gives both columns half the scroll pane's preferred width plus 3; a width of 300 gives 153
	 * each.
	 */
	private void adjustSize(JScrollPane sPane) {
		if (null == tblGTC || null == sPane) {
			return;
		}

		TableColumn first = tblGTC.getColumnModel().getColumn(0);
		Dimension size = sPane.getPreferredSize();
		int width = (int) (size.getWidth() / 2 + 3);
		first.setPreferredWidth(width);
		tblGTC.getColumnModel().getColumn(1).setPreferredWidth(width);
	}
}
