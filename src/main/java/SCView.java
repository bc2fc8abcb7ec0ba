/*
 * Builds and drives the Swing dashboard of a support session. For the customer role it shows a
 * small column with fixed positions holding audio and leave buttons and status labels; for other
 * roles it shows a two-column GridBag layout with session labels, a tabbed button area, a customer
 * pane, an optional VoIP status row and security icons. modelEvent receives model changes,
 * dispatches on the event's field name and updates labels, button enabling and the customer pane,
 * while user actions leave as event strings through fireEvent. Most button states come from bit
 * flags in the model's setting words. The audio popup menu is built on the first press of an audio
 * button and later adjusted by the updatePhoneMenu, updateVoiceMenu and pass-mic methods.
 */
import com.daltadex.scclient.AppPanel;
import com.daltadex.scclient.CSRListPanel;
import com.daltadex.scclient.CustomerPanel;
import com.daltadex.scclient.DeskPanel;
import com.daltadex.scclient.ModelEvent;
import com.daltadex.scclient.SCKey;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SessionPanel;
import com.daltadex.scclient.ToolPanel;
import com.daltadex.scclient.View;
import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

/**
 * Implements ActionListener so that the customer leave button and the CSR-list refresh timer share
 * one actionPerformed, which tells them apart by event source.
 */
public class SCView extends View implements ActionListener {

	/**
	 * Root panel of the view, returned by both getViewContent and getMainComponent; every other
	 * component is added to it during createComponents.
	 */
	private JPanel content;
	private JLabel lblSessionID;
	private JLabel lblNumber;
	/**
	 * Holds the CSR line; its text is rebuilt in full by updateCSRList and updateUserList, and
	 * assistCSRJoined extends it for a while with a "joined" notice.
	 */
	private CSRListPanel lblCSR;
	private JLabel lblStatus;
	private JLabel instructionsLabel;
	/**
	 * The customer pane and the four tab panels are created only on the non-customer path of
	 * createComponents, so they stay null for SC_CUSTOMER; this is why most button methods return
	 * early for that role.
	 */
	private CustomerPanel customerPanel;
	private ToolPanel toolPanel;
	private DeskPanel desktopPanel;
	private AppPanel applicationPanel;
	private SessionPanel sessionPanel;
	private JButton leaveButton;
	SCModel model;

	/**
	 * Fires 3000 ms after assistCSRJoined starts it; actionPerformed stops it and rebuilds the CSR
	 * line, which drops the temporary "joined" notice.
	 */
	private Timer timer;
	private boolean isChatClose = true;

	/*** VoIP Status ***/
	JPanel voipStatusPanel = null;
	/**
	 * Recording indicator. In the customer column it is always created at fixed bounds; for other
	 * roles it is created only when auto recording is on and then sits inside the VoIP status row.
	 */
	private JLabel autoNbr;
	/**
	 * Audio button of the customer layout only; CSR views use toolPanel.btnVoip instead.
	 */
	JButton btnVoip;

	/**
	 * Null until the first call to processButtonMenu, which also creates every menu item field
	 * below; the menu update methods therefore need that call to have happened first.
	 */
	private JPopupMenu buttonMenu;
	private JMenuItem menuPhoneCall, menuJoinPhoneCall, menuPhoneCallMute,
			menuInviteOthers;
	private JSeparator separator;
	private JMenuItem menuVoiceCall, menuVoipStart;
	private JMenu menuVoipPassMic;
	private JMenuItem menuVoipVolume;
	/**
	 * The label and the click link are built by getPhoneCallInformation;
	 * updateHerePhoneCallInformation switches the link between grey and disabled, and blue and
	 * clickable.
	 */
	private JLabel phoneCallInformation;
	JLabel clickHere;
	private JPanel Information;
	/**
	 * Own telephony icon of a CSR inside the VoIP status row, created only when the phone call
	 * server is enabled.
	 */
	private JLabel phoneStatus;
	/**
	 * Customer-column telephony label, built hidden with the "Connected" text; updateTeleStatus
	 * and changeTelephonyIcon change its icon, text and visibility.
	 */
	private JLabel customerPhoneStatus;
	// end-to-end encryption status
	private JPanel e2ePanel;
	/**
	 * Created only for end-to-end meetings, as parts of the e2ePanel row in the CSR layout.
	 */
	private JLabel securityPanel;
	private JLabel e2eTextPanel;
	/**
	 * Used as the top inset of the security icon panel when a VoIP status row sits beside it, so
	 * the icons line up below that row.
	 */
	public static final int DASHBOARD_VOIPSTATUS_HEIGHT = 35;

	/**
	 * Builds the whole component tree first, because disableButtons reads the tab panels it
	 * creates. The timer is only created here and is not started.
	 */
	public SCView(SCModel model) {
		this.model = model;
		createComponents();
		disableButtons(false);

		timer = new Timer(3000, this);

		// Lays out the freshly built tree once before anyone shows it.
		content.validate();

	}

	public JPanel getViewContent() {
		return content;
	}

	/**
	 * Ignores the message code and always rebuilds the CSR line.
	 */
	public void updateUI(int msg) {
		updateCSRList();
	}

	/**
	 * Only stores the flag; no method in this class reads it.
	 */
	public void setIsChatClose(boolean flg) {
		isChatClose = flg;
	}

	/**
	 * Groups the digits of a numeric key in threes from the right, with a space between groups and
	 * inner groups padded to three digits. Example "1234567": the remainder 567 gives " 567" and
	 * leaves 1234; 234 gives " 234" and leaves 1; then 1 is prefixed, giving "1 234 567". "1005"
	 * gives "1 005". Zero or a negative number gives an empty string, and text that is not a
	 * number throws NumberFormatException.
	 */
	private String formatSessionKey(String meetingkey) {
		long sessionKey = Long.parseLong(meetingkey);
		StringBuffer buf = new StringBuffer();
		while (true) {
			// Ends once fewer than four digits remain; the leading group is written without
			// padding or a leading space, and only when it is positive.
			if (sessionKey / 1000 < 1) {
				if (sessionKey > 0)
					buf.insert(0, sessionKey);
				break;
			}

			long s = sessionKey % 1000;
			StringBuffer bb = new StringBuffer();

			// A remainder of 0 still yields " 000", so "1000" formats as "1 000" rather than "1 ".
			if (s > 0) {
				if (s < 10)
					bb.append(" 00").append(s);
				else if (s < 100)
					bb.append(" 0").append(s);
				else
					bb.append(" ").append(s);
			} else {
				bb.append(" 000");
			}

			sessionKey = sessionKey / 1000;

			buf.insert(0, bb);
		}

		return buf.toString();
	}

	/**
	 * Delegates the grouping to StringUtil after parsing; a null or non-numeric key throws
	 * NumberFormatException.
	 */
	public static String formatSessionNumber(String meetingKey) {
		return StringUtil.formatMeetingKey(Long.parseLong(meetingKey));
	}

	/**
	 * Dispatches on msgid, and component must fit the case: a Component for 100 and 1000, and the
	 * MouseEvent of a press for 0. A wrong type throws ClassCastException. Other codes are
	 * ignored.
	 */
	public void onVoipEvent(int msgid, int nodeid, Object component) {
		switch (msgid) {
		case 100:
			// Wraps the indicator component and registers it under a key built from the node id,
			// then posts UpdateCustomerVoipStatus with the same nodeId.
			DB.currentDB().register(
					"VoipStatusIndicatorByNodeId:" + nodeid,
					new DBMS_WRAP((Component) component));
			DB.currentDB().postMessage(
					new DBM("VoipService", "UpdateCustomerVoipStatus")
							.addParameter("nodeId", nodeid));
			break;
		case 0:
			// The audio popup opens only when VoIP or phone calls are enabled for the session;
			// otherwise the press does nothing.
			if (model.getParams().getEnableVoip()
					|| model.getParams().getEnablePhoneCall()) {
				processButtonMenu((MouseEvent) component);
				fireEvent("upate Audio button menu");
			}
			break;

		case 1000:
			// Registers a PhoneManager for the component under "telePhonyStatusIndicatorByNodeId:"
			// plus the node id; refreshCustomerPanelTeleStatus later addresses its Mute, Connect,
			// Disconnect, setVisible and setEnabled messages to this same key.
			DB.currentDB()
					.register(
							"telePhonyStatusIndicatorByNodeId:" + nodeid,
							new PhoneManager((Component) component));
			break;
		default:
			break;

		}
	}

	/**
	 * Chooses between two layouts by host role. SC_CUSTOMER gets an absolute column and returns
	 * early; other roles get the GridBag dashboard, which has two near-identical variants that
	 * differ in whether an end-to-end row is inserted.
	 */
	private void createComponents() {
		content = ComponentFactory.createPanel();

		int settingEx = this.model.getParams().getSettingEx();
		// Bit 0x02 of the extended settings, the same bit that getIsinbound reports; it is passed
		// to VoipStatusPanel for CSR layouts.
		boolean bChat = (settingEx & 0x02) != 0;
		int role = this.model.getParams().getHostRole();
		// With a null layout every child needs explicit bounds; the setBounds calls below place
		// them, and the preferred size gives the panel its extent.
		if (role == SCKey.SC_CUSTOMER) {
			content.setLayout(null);
			ComponentFactory factory = ComponentFactory.getInstance();
			String bgColor = model.getParams().getDashboardBgColor();
			boolean isImageButton = true;
			if (isImageButton) {

				leaveButton = factory
						.createImageButton(StringUtil
								.getKeyString("tab.session.leave"),
								"leave_session.gif",
								"leave_session_onclick.gif",
								"leave_session.gif", "leave_session_dim.gif");
				// The colour is read as a hexadecimal RGB string, so "FFFFFF" gives white; a value
				// that is not hex throws NumberFormatException while building the view.
				if (bgColor != null && bgColor.length() > 0) {
					Color backColor = new Color(Integer.parseInt(bgColor, 16));
					content.setBackground(backColor);
				}
				content.add(leaveButton);
			} else {
				leaveButton = factory.createLeaveButton();
				content.add(leaveButton);
			}
			leaveButton.addActionListener(this);

			boolean isRecording = model.getParams().getIsAutoRecording();

			boolean enablePhoneCallServer = this.model.getParams()
					.getEnablePhoneCall();

			btnVoip = factory
					.createImageButton(StringUtil
							.getKeyString("tab.tools.audio"), "Audio.gif",
							"Audio.gif", "Audio.gif", "Audio_dim.gif");
			// Registers the customer audio button under a fixed name so it can be addressed by
			// that name.
			DB.currentDB().register(
					"UIVoiceCallButton",
					new DBMS_WRAP(btnVoip, null));
			// Vertical stack in a 165-pixel-wide column: audio at y 0, leave at 40, recording
			// label at 80, phone status at 105 and the status panel at 118 to 148, which fits the
			// preferred height of 150.
			btnVoip.setBounds(0, 0, 165, 30);
			leaveButton.setBounds(0, 40, 165, 30);
			btnVoip.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent event) {
					// pops up the audio menu
					onVoipEvent(0, 0, event);
				}
			});
			// autoNbr is null on this path, so the label is always created here, starting hidden
			// until recording is reported.
			if (autoNbr == null) {

				ImageIcon im = ComponentFactory
						.getImageIcon("starticon.gif");
				autoNbr = new JLabel(" Recording", im, JLabel.LEFT);
				if (ComponentFactory.isMacOSX())
					autoNbr.setFont(new Font("Tahoma", Font.PLAIN, 11));

				else
					autoNbr.setFont(new Font("Tahoma", Font.PLAIN, 9));

				content.add(autoNbr);
				autoNbr.setVisible(false);
			}
			if (customerPhoneStatus == null) {
				ComponentFactory fCustomer = ComponentFactory.getInstance();
				ImageIcon connectImageIcon = fCustomer
						.getImageIcon("connect.gif");
				customerPhoneStatus = new JLabel("Connected",
						connectImageIcon, JLabel.LEFT);
				fCustomer = ComponentFactory.getInstance();
				if (fCustomer.isMacOSX()) {
					customerPhoneStatus
							.setFont(new Font("Tahoma", Font.PLAIN, 11));
				} else {
					customerPhoneStatus
							.setFont(new Font("Tahoma", Font.PLAIN, 9));
				}
				content.add(customerPhoneStatus);
				customerPhoneStatus.setToolTipText(null);
				customerPhoneStatus.setVisible(false);
			}

			// Both arguments are true here, while CSR layouts pass false and the chat bit.
			voipStatusPanel = new VoipStatusPanel(true, isImageButton);

			autoNbr.setBounds(10, 80, 165, 15);
			customerPhoneStatus.setBounds(6, 105, 165, 13);
			this.voipStatusPanel.setBounds(2, 118, 165, 30);
			// The column's own size, so that a window packed around it shows every control.
			content.setPreferredSize(new java.awt.Dimension(167, 150));
			content.add(btnVoip);
			content.add(voipStatusPanel);
			if (bgColor != null && bgColor.length() > 0) {
				Color backColor = new Color(Integer.parseInt(bgColor, 16));
				this.voipStatusPanel.setBackground(backColor);
			}

			// Both buttons start disabled; the UpdateSCUIJoin event later enables the leave button
			// for this role.
			leaveButton.setEnabled(false);
			btnVoip.setEnabled(false);

			// Returning here skips all CSR widgets, so lblStatus, lblSessionID, lblNumber and the
			// tab panels stay null for customers.
			return;

		}

		// The GridBag layout has two columns: session information, tabs and VoIP row on the left,
		// and instructions, customer pane and security icons on the right.
		content.setLayout(new GridBagLayout());

		Font labelFont = new Font("Tahoma", Font.PLAIN, 12);
		// One constraints object is reused for every add. Settings made for a later component,
		// such as gridheight, fill, weights and anchor, persist, so the left column is added
		// before the right column changes them.
		GridBagConstraints c = ComponentFactory.createGridBagConstraints();

		// Top-left label, session ID
		lblSessionID = ComponentFactory.createLabel(StringUtil.getKeyString(
				"csr.sessionNumber", formatSessionNumber(model.getParams()
						.getMeetingKey())));
		lblSessionID.setFont(new Font("Tahoma", Font.BOLD, 12));

		// customer count
		lblNumber = ComponentFactory.createLabel(StringUtil
				.getKeyString("csr.customerNumber")
				+ " 0");
		lblNumber.setFont(labelFont);

		// getPhoneCallInformation reads content's background, so it must run after content has
		// been created above.
		Information = getPhoneCallInformation();

		String csr = StringUtil.getKeyString("csr.CSRs") + " "
				+ model.getParams().getUserName();
		// The panel receives this view so that it can reach view methods.
		lblCSR = new CSRListPanel(this);
		lblCSR.setText(csr);
		lblCSR.setFont(labelFont);

		// Builds a left-aligned row with a security caption and an E2E icon label with text; only
		// end-to-end meetings get this row, which shifts the rows below it down by one.
		if (model.getParams().isE2EMeeting()) {
			// end to end status
			e2ePanel = new JPanel();
			FlowLayout layout = new FlowLayout();
			layout.setAlignment(FlowLayout.LEFT);
			layout.setVgap(0);
			e2ePanel.setLayout(layout);
			e2ePanel.setBackground(Color.white);

			String e2eStr = StringUtil.getKeyString("securityText") + ": ";

			securityPanel = new JLabel(e2eStr);
			String e2eTextstr = StringUtil.getKeyString("E2ELableText");

			ComponentFactory fCustomer = ComponentFactory.getInstance();
			ImageIcon e2e = fCustomer.getImageIcon("E2E.gif");

			e2eTextPanel = new JLabel(e2eTextstr, e2e, JLabel.LEFT);

			securityPanel.setFont(labelFont);
			e2eTextPanel.setFont(labelFont);
			e2ePanel.add(securityPanel);
			e2ePanel.add(e2eTextPanel);

		}

		lblStatus = ComponentFactory.createLabel(StringUtil
				.getKeyString("csr.status.notready"));
		lblStatus.setFont(labelFont);

		String instruction = StringUtil.getKeyString("PhoneCallInformation");
		// Shown as underlined blue HTML text with a hand cursor; the click behaviour comes from
		// SCViewInstructionsListener, since the first mouse adapter does nothing.
		instructionsLabel = ComponentFactory.createLabel(StringUtil
				.getKeyString("csr.instructions"));
		instructionsLabel
				.setText("<html><u style='font-family:Tahoma;font-size:12pt;font-weight:bold;color:#3366cc'>"
						+ instructionsLabel.getText() + "</u></html>");
		instructionsLabel.setForeground(new Color(32, 64, 255));
		instructionsLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		instructionsLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
			}
		});
		instructionsLabel.addMouseListener(new SCViewInstructionsListener(this));

		// End-to-end variant: rows 0 to 4 hold session id, customer count, CSR line, E2E row and
		// status; the tab pane is row 5 and the optional VoIP row is row 6.
		if (model.getParams().isE2EMeeting()) {

			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(20, 8, 1, 4);
			content.add(lblSessionID, c);

			c.gridx = 0;
			c.gridy = 1;
			c.insets = new Insets(1, 8, 1, 4);
			content.add(lblNumber, c);

			c.gridx = 0;
			c.gridy = 2;
			c.insets = new Insets(1, 8, 1, 4);
			content.add(lblCSR, c);

			c.gridx = 0;
			c.gridy = 3;
			c.insets = new Insets(1, 2, 1, 4);
			content.add(e2ePanel, c);

			c.gridx = 0;
			c.gridy = 4;
			c.insets = new Insets(1, 8, 1, 4);
			content.add(lblStatus, c);

			// both 0x8000 and 0x10000 set in the extended settings
			boolean isVoipSetting = (~settingEx & 0x18000) == 0;
			boolean isAutoRecording = model.getParams().getIsAutoRecording();
			boolean enablePhoneCallServer = this.model.getParams()
					.getEnablePhoneCall();
			c.gridx = 0;
			c.gridy = 5;
			if (!(model.getParams().isE2EMeeting() || model.getParams()
					.isSupportSSL()))
				c.insets = new Insets(23, 8,
						(isVoipSetting || enablePhoneCallServer ? 0 : 8), 4);
			else
				c.insets = new Insets(23, 8, 0, 4);
			// createTabPane constructs toolPanel, so it must run before the registration below
			// reads toolPanel.btnVoip.
			content.add(createTabPane(), c);

			// The VoIP status row is added when VoIP, auto recording or the phone call server is
			// on; the CSR's audio button is registered under a name only in that case.
			if (isVoipSetting || isAutoRecording || enablePhoneCallServer) {
				DB.currentDB().register(
						"UIVoiceCallButtonCSR",
						new DBMS_WRAP(this.toolPanel.btnVoip, null));

				c.gridx = 0;
				c.gridy = 6;
				c.insets = new Insets(0, 8, 8, 4);
				// The first argument is false for CSR layouts; the second is the bit-0x02 flag
				// computed at the top.
				voipStatusPanel = new VoipStatusPanel(false, bChat);

				if (enablePhoneCallServer) {
					ComponentFactory myfactory = ComponentFactory.getInstance();
					ImageIcon myiconAudio = myfactory
							.getImageIcon("connect.gif");
					phoneStatus = new JLabel(myiconAudio, JLabel.LEFT);

					ComponentFactory fTelephony = ComponentFactory
							.getInstance();
					if (fTelephony.isMacOSX()) {
						phoneStatus
								.setFont(new Font("Tahoma", Font.PLAIN, 11));
					} else {
						phoneStatus.setFont(new Font("Tahoma", Font.PLAIN, 9));
					}
					// The phone icon and the recording label are placed at fixed bounds inside the
					// status row and start hidden until telephony or recording state arrives.
					phoneStatus.setBounds(13, 12, 15, 15);
					voipStatusPanel.add(phoneStatus);
					phoneStatus.setVisible(false);
					phoneStatus.setToolTipText(null);

				}
				if (isAutoRecording) {
					ComponentFactory myfactory = ComponentFactory.getInstance();
					ImageIcon myiconRecording = myfactory
							.getImageIcon("starticon.gif");
					autoNbr = new JLabel("Recording", myiconRecording,
							JLabel.LEFT);

					myfactory = ComponentFactory.getInstance();
					if (myfactory.isMacOSX())
						autoNbr.setFont(new Font("Tahoma", Font.PLAIN, 11));

					else
						autoNbr.setFont(new Font("Tahoma", Font.PLAIN, 9));

					autoNbr.setBounds(308, 13, 80, 12);
					voipStatusPanel.add(autoNbr);
					autoNbr.setVisible(false);

				}

				content.add(voipStatusPanel, c);
			} else {
				if (isAutoRecording == false) {
					if (null != this.voipStatusPanel)
						((VoipStatusPanel) this.voipStatusPanel).setHide(false);
				}
				// With none of the three features on, there is no VoIP row, and without the phone
				// call server the CSR's audio button stays disabled.
				if (enablePhoneCallServer == false) {
					toolPanel.btnVoip.setEnabled(false);
				}
			}

			// Right column: the instructions label spans the five information rows beside them and
			// does not stretch.
			c.gridx = 1;
			c.gridy = 0;
			c.gridheight = 5;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(20, 20, 1, 8);
			content.add(instructionsLabel, c);

			c.gridx = 1;
			c.gridy = 5;
			// The customer pane spans the tab row and, when a VoIP row exists or security icons
			// follow, one more row, so it reaches the bottom of the left column.
			if (!(model.getParams().isE2EMeeting() || model.getParams()
					.isSupportSSL()))
				c.gridheight = (isVoipSetting || enablePhoneCallServer ? 2 : 1);
			else
				c.gridheight = 2;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(23, 20, 8, 8);
			c.weighty = 1.0;
			c.weightx = 1.0;
			// Given the only non-zero weights so far, so it takes the extra space when the window
			// grows.
			content.add(createCustomerPane(), c);

			// SSL / E2E security icons
			if (model.getParams().isE2EMeeting()
					|| model.getParams().isSupportSSL()) {

				JPanel panel = new JPanel();
				panel.setBackground(Color.white);
				ComponentFactory fCustomer = ComponentFactory.getInstance();
				ImageIcon iconSsl = fCustomer.getImageIcon("SSL.gif");
				JLabel iconLabel1 = new JLabel(iconSsl, JLabel.RIGHT);

				fCustomer = ComponentFactory.getInstance();
				ImageIcon e2eicon = fCustomer.getImageIcon("E2E.gif");
				JLabel iconLabel = new JLabel(e2eicon, JLabel.RIGHT);

				ComponentFactory myfactory = ComponentFactory.getInstance();
				if (myfactory.isMacOSX()) {
					iconLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
					iconLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
				} else {
					iconLabel1.setFont(new Font("Tahoma", Font.PLAIN, 9));
					iconLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
				}

				iconLabel.setToolTipText(StringUtil.getKeyString("E2EText"));
				iconLabel1.setToolTipText(StringUtil.getKeyString("ssl"));

				if (model.getParams().isE2EMeeting()
						&& model.getParams().isSupportSSL()) {
					panel.add(iconLabel1);
					panel.add(iconLabel);
				} else if (model.getParams().isSupportSSL()) {
					panel.add(iconLabel1);
				} else if (model.getParams().isE2EMeeting()) {

					panel.add(iconLabel);

				}

				// Placed at the top right of the row under the customer pane; gridheight is still
				// the value set for the customer pane, because the constraints are shared.
				c.anchor = GridBagConstraints.NORTHEAST;
				c.gridx = 1;
				c.gridy = 6;
				// The icon panel is pushed down by the height of a VoIP status row beside it.
				c.insets = new Insets((isVoipSetting || enablePhoneCallServer ? DASHBOARD_VOIPSTATUS_HEIGHT
						: 0), 0, 0, 8);
				c.weighty = 1.0;
				c.weightx = 1.0;
				content.add(panel, c);
			}

		} else

		{

			// Layout without end-to-end: the same widgets, but without the E2E row, so status is
			// row 3, tabs row 4 and the VoIP row row 5.
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(20, 8, 1, 4);
			content.add(lblSessionID, c);

			c.gridx = 0;
			c.gridy = 1;
			c.insets = new Insets(1, 8, 1, 4);
			content.add(lblNumber, c);

			c.gridx = 0;
			c.gridy = 2;
			c.insets = new Insets(1, 8, 1, 4);
			content.add(lblCSR, c);

			c.gridx = 0;
			c.gridy = 3;
			c.insets = new Insets(1, 8, 1, 4);
			content.add(lblStatus, c);

			// both 0x8000 and 0x10000 set in the extended settings
			boolean isVoipSetting = (~settingEx & 0x18000) == 0;
			boolean isAutoRecording = model.getParams().getIsAutoRecording();
			boolean enablePhoneCallServer = this.model.getParams()
					.getEnablePhoneCall();
			c.gridx = 0;
			// Without SSL or E2E, the bottom inset is 0 when a VoIP row follows so that the two
			// touch, and 8 otherwise; with SSL it is always 0.
			c.gridy = 4;
			if (!(model.getParams().isE2EMeeting() || model.getParams()
					.isSupportSSL()))
				c.insets = new Insets(23, 8,
						(isVoipSetting || enablePhoneCallServer ? 0 : 8), 4);
			else
				c.insets = new Insets(23, 8, 0, 4);
			content.add(createTabPane(), c);

			if (isVoipSetting || isAutoRecording || enablePhoneCallServer) {
				DB.currentDB().register(
						"UIVoiceCallButtonCSR",
						new DBMS_WRAP(this.toolPanel.btnVoip, null));

				c.gridx = 0;
				c.gridy = 5;
				c.insets = new Insets(0, 8, 8, 4);
				voipStatusPanel = new VoipStatusPanel(false, bChat);

				if (enablePhoneCallServer) {
					ComponentFactory myfactory = ComponentFactory.getInstance();
					ImageIcon myiconAudio = myfactory
							.getImageIcon("connect.gif");
					phoneStatus = new JLabel(myiconAudio, JLabel.LEFT);

					ComponentFactory fTelephony = ComponentFactory
							.getInstance();
					if (fTelephony.isMacOSX()) {
						phoneStatus
								.setFont(new Font("Tahoma", Font.PLAIN, 11));
					} else {
						phoneStatus.setFont(new Font("Tahoma", Font.PLAIN, 9));
					}
					phoneStatus.setBounds(13, 12, 15, 15);
					voipStatusPanel.add(phoneStatus);
					phoneStatus.setVisible(false);
					phoneStatus.setToolTipText(null);

				}
				if (isAutoRecording) {
					ComponentFactory myfactory = ComponentFactory.getInstance();
					ImageIcon myiconRecording = myfactory
							.getImageIcon("starticon.gif");
					autoNbr = new JLabel("Recording", myiconRecording,
							JLabel.LEFT);

					myfactory = ComponentFactory.getInstance();
					if (myfactory.isMacOSX())
						autoNbr.setFont(new Font("Tahoma", Font.PLAIN, 11));

					else
						autoNbr.setFont(new Font("Tahoma", Font.PLAIN, 9));

					autoNbr.setBounds(308, 13, 80, 12);
					voipStatusPanel.add(autoNbr);
					autoNbr.setVisible(false);

				}

				content.add(voipStatusPanel, c);
			} else {
				if (isAutoRecording == false) {
					if (null != this.voipStatusPanel)
						((VoipStatusPanel) this.voipStatusPanel).setHide(false);
				}
				if (enablePhoneCallServer == false) {
					toolPanel.btnVoip.setEnabled(false);
				}
			}

			c.gridx = 1;
			c.gridy = 0;
			// Spans rows 0 to 3, matching the four information rows of this variant.
			c.gridheight = 4;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(20, 20, 1, 8);
			content.add(instructionsLabel, c);

			c.gridx = 1;
			c.gridy = 4;
			// Covers the tab row 4 and, when present, the VoIP row 5.
			if (!(model.getParams().isE2EMeeting() || model.getParams()
					.isSupportSSL()))
				c.gridheight = (isVoipSetting || enablePhoneCallServer ? 2 : 1);
			else
				c.gridheight = 2;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(23, 20, 8, 8);
			c.weighty = 1.0;
			c.weightx = 1.0;
			content.add(createCustomerPane(), c);

			// SSL / E2E security icons
			if (model.getParams().isE2EMeeting()
					|| model.getParams().isSupportSSL()) {

				JPanel panel = new JPanel();
				panel.setBackground(Color.white);
				ComponentFactory fCustomer = ComponentFactory.getInstance();
				ImageIcon iconSsl = fCustomer.getImageIcon("SSL.gif");
				JLabel iconLabel1 = new JLabel(iconSsl, JLabel.RIGHT);

				fCustomer = ComponentFactory.getInstance();
				ImageIcon e2eicon = fCustomer.getImageIcon("E2E.gif");
				JLabel iconLabel = new JLabel(e2eicon, JLabel.RIGHT);

				ComponentFactory myfactory = ComponentFactory.getInstance();
				if (myfactory.isMacOSX()) {
					iconLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
					iconLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
				} else {
					iconLabel1.setFont(new Font("Tahoma", Font.PLAIN, 9));
					iconLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
				}

				iconLabel.setToolTipText(StringUtil.getKeyString("E2EText"));
				iconLabel1.setToolTipText(StringUtil.getKeyString("ssl"));

				if (model.getParams().isE2EMeeting()
						&& model.getParams().isSupportSSL()) {
					panel.add(iconLabel1);
					panel.add(iconLabel);
				} else if (model.getParams().isSupportSSL()) {
					panel.add(iconLabel1);
				} else if (model.getParams().isE2EMeeting()) {

					panel.add(iconLabel);

				}

				c.anchor = GridBagConstraints.NORTHEAST;
				c.gridx = 1;
				c.gridy = 5;
				// As in the end-to-end variant, the icons drop by the status row height only when
				// that row exists.
				c.insets = new Insets((isVoipSetting || enablePhoneCallServer ? DASHBOARD_VOIPSTATUS_HEIGHT
						: 0), 0, 0, 8);
				c.weighty = 1.0;
				c.weightx = 1.0;
				content.add(panel, c);
			}

		}

	}

	/**
	 * Builds the four-tab button area in the order given by the dashboard order string.
	 */
	private JTabbedPane createTabPane() {
		String order = model.getParams().getDashboardOrder();
		// The order must be exactly four characters long.
		if (order == null || order.length() != 4)
			order = "TDAS";

		// Together with the length check, this means each of T, D, A and S appears exactly once,
		// so every panel is added once. For example "TTDA" has length 4 but no S, so it falls back
		// to "TDAS", while "STDA" puts Session first. Lowercase letters also fall back.
		if (order.indexOf('T') == -1 || order.indexOf('D') == -1
				|| order.indexOf('A') == -1 || order.indexOf('S') == -1)
			order = "TDAS";

		JTabbedPane tab = new JTabbedPane();
		tab.setBackground(Color.white);

		tab.setFont(new Font("Tahoma", Font.PLAIN, 11));

		// All four panels are always created and kept in fields whatever the order, because the
		// button methods use them directly.
		toolPanel = new ToolPanel(this);
		desktopPanel = new DeskPanel(this);
		applicationPanel = new AppPanel(this);
		sessionPanel = new SessionPanel(this);

		// set tab,desk,app,session button panel background.
		toolPanel.setOpaque(false);
		desktopPanel.setOpaque(false);
		applicationPanel.setOpaque(false);
		sessionPanel.setOpaque(false);

		// An assisting CSR gets a leave caption on the end button instead of the default.
		if (this.model.getParams().getHostRole() == SCKey.SC_ASSIST_CSR)
			sessionPanel.btnEnd
					.setText(StringUtil.getKeyString("tab.session.leave"));
		int i = 0;
		for (i = 0; i < 4; i++) {
			switch (order.charAt(i)) {
			case 'T':
				tab.addTab(StringUtil.getKeyString("tab.tools"), toolPanel);
				break;
			case 'D':
				tab.addTab(StringUtil.getKeyString("tab.desktop"), desktopPanel);
				break;
			case 'A':
				tab.addTab(StringUtil.getKeyString("tab.app"), applicationPanel);
				break;
			case 'S':
				tab.addTab(StringUtil.getKeyString("tab.session"), sessionPanel);
				break;
			}
		}

		return tab;
	}

	/**
	 * Fixes the customer pane at 358 by 300 pixels as both preferred and minimum size. For an
	 * assisting CSR its buttons start disabled until a TransferSessionIndication making this node
	 * primary enables them.
	 */
	private JPanel createCustomerPane() {
		customerPanel = new CustomerPanel(this);
		customerPanel.setPreferredSize(new Dimension(358, 300));
		customerPanel.setMinimumSize(new Dimension(358, 300));
		customerPanel.setFont(new Font("Verdana", Font.BOLD, 12));
		int role = model.getParams().getHostRole();
		if (role == SCKey.SC_ASSIST_CSR) {
			customerPanel.enableButtons(false);
		}
		return customerPanel;
	}

	/**
	 * Disables every tab button except that, when withCSR is true, chat follows bit 0x2000 of the
	 * session setting. It does nothing for customers, whose tab panels do not exist.
	 */
	private void disableButtons(boolean withCSR) {

		int role = model.getParams().getHostRole();
		if (role == SCKey.SC_CUSTOMER) {
			return;
		}
		// mail
		toolPanel.btnMail.setEnabled(false);
		if (withCSR) {
			int setting = model.getParams().getScSetting();
			boolean isChatEnabled = (setting & 0x2000) != 0;
			toolPanel.btnChat.setEnabled(isChatEnabled);
		} else {
			toolPanel.btnChat.setEnabled(false);
		}

		toolPanel.btnFile.setEnabled(false);
		toolPanel.btnNotes.setEnabled(false);
		toolPanel.btnVoip.setEnabled(false);

		// desktop
		desktopPanel.btnReqView.setEnabled(false);
		desktopPanel.btnReqControl.setEnabled(false);
		desktopPanel.btnShowView.setEnabled(false);
		desktopPanel.btnGiveControl.setEnabled(false);

		// app
		applicationPanel.btnReqView.setEnabled(false);
		applicationPanel.btnReqControl.setEnabled(false);
		applicationPanel.btnShowView.setEnabled(false);
		applicationPanel.btnGiveControl.setEnabled(false);
		applicationPanel.btnBrowsingControl.setEnabled(false);
		applicationPanel.btnBrowsingView.setEnabled(false);

		// session
		sessionPanel.btnRecord.setEnabled(false);
		sessionPanel.btnTransfer.setEnabled(false);
		sessionPanel.btnEnd.setEnabled(false);

	}

	/**
	 * Reaches toolPanel without a role check, so it applies only to CSR views.
	 */
	public void setFSButton(boolean value) {
		toolPanel.btnFile.setEnabled(value);
	}

	/**
	 * Disables all desktop and application view and control buttons, then enables at most one
	 * follow-up button for the given state when its setting bit allows it. Example: DS_SHOW_VIEW
	 * with bit 0x800 set leaves only desktop Give Control enabled; an unknown value leaves all of
	 * them disabled.
	 */
	public void setButtons(int whichButton) {
		if (this.model.getParams().getHostRole() == SCKey.SC_CUSTOMER)
			return;
		desktopPanel.btnReqView.setEnabled(false);
		desktopPanel.btnReqControl.setEnabled(false);
		desktopPanel.btnShowView.setEnabled(false);
		desktopPanel.btnGiveControl.setEnabled(false);
		applicationPanel.btnReqView.setEnabled(false);
		applicationPanel.btnReqControl.setEnabled(false);
		applicationPanel.btnShowView.setEnabled(false);
		applicationPanel.btnGiveControl.setEnabled(false);
		applicationPanel.btnBrowsingView.setEnabled(false);
		applicationPanel.btnBrowsingControl.setEnabled(false);
		int scSetting = model.getParams().getScSetting();

		switch (whichButton) {
		case SCKey.DS_SHOW_VIEW:
			if ((scSetting & 0x800) != 0) { // Give/Takeback Control
				desktopPanel.btnGiveControl.setEnabled(true);
			}
			break;
		case SCKey.DS_REQUEST_VIEW:
			if ((scSetting & 0x400) != 0) { // Req. Control
				desktopPanel.btnReqControl.setEnabled(true);
			}
			break;
		case SCKey.AS_REQUEST_VIEW:
			if ((scSetting & 0x40) != 0) { // Req. Control
				applicationPanel.btnReqControl.setEnabled(true);
			}
			break;
		case SCKey.AS_SHOW_VIEW:
			if ((scSetting & 0x80) != 0) { // Give/Takeback Control
				applicationPanel.btnGiveControl.setEnabled(true);
			}
			break;
		case SCKey.AS_BROWSING_VIEW:

			// Co-browsing control comes from the parameters here, while enableButtons asks the
			// model.
			if (model.getParams().isCoBrowsingControl()) {
				applicationPanel.btnBrowsingControl.setEnabled(true);
			}
			break;
		}
	}

	/**
	 * Two sources are expected: the customer leave button ends the session through an event, and
	 * the timer refreshes the CSR line.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source.equals(leaveButton)) {
			fireEvent("EndSession");
		} else if (source.equals(timer)) {
			// A Swing Timer repeats by default, so stopping it first makes each start a single
			// delayed refresh.
			timer.stop();
			updateCSRList();
		}
	}

	/**
	 * Dispatches on the event's field name, and the value's type depends on it: Boolean for the
	 * start, join, transfer and recording events, an Integer node id for CustomerJoin and
	 * ChangeAssistant, and an Object array for the leave and telephony events. A null where a
	 * Boolean or Integer is unboxed throws NullPointerException.
	 */
	protected void modelEvent(ModelEvent event) {
		String field = event.getField();
		Object value = event.getValue();
		dumpMess("reviece the event from model in the sc view OK!!!! filed ==="
				+ field);
		// A failed start changes nothing on screen.
		if (field.equals("UpdateSCUIStart")) {
			boolean success = (Boolean) value;
			if (success) {
				updateStartSuccessful();
			}
		} else if (field.equals("UpdateSCUIJoin")) {

			// For customers a join only makes the leave button usable; success is not checked.
			if (this.model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {

				leaveButton.setEnabled(true);
				return;
			}

			boolean success = (Boolean) value;

			if (success) {

				// One-click sessions and joins from the CSR list keep their current buttons.
				if (this.model.isOneClick())
					return;
				if (this.model.isFromCSRList())
					return;

				// After disabling everything, only End, and for an assisting CSR Chat by bit
				// 0x2000, are enabled; the audio button state is then requested through the
				// "update Audio button csr" event.
				disableButtons(false);
				updateSessionStatus(true);

				sessionPanel.btnEnd.setEnabled(true);
				int setting = model.getParams().getScSetting();
				if (this.model.getParams().getHostRole() == SCKey.SC_ASSIST_CSR) {
					boolean isChatEnabled = (setting & 0x2000) != 0;
					toolPanel.btnChat.setEnabled(isChatEnabled);

				}

				fireEvent("update Audio button csr");
				content.validate();
				content.repaint();
			}
		} else if (field.equals("resetCustomerUI")) {
			int role = this.model.getParams().getHostRole();
			// Customer views refresh only when both the inbound bit 0x02 and bit 0x40000 of the
			// extended settings are set; for other roles this event changes nothing.
			if (role == SCKey.SC_CUSTOMER) {
				int settingEx = this.model.getParams().getSettingEx();
				boolean isInbound = (settingEx & 0x02) != 0;
				boolean isAutoPlayPrompt = (settingEx & 0x40000) != 0;
				if (isInbound && isAutoPlayPrompt) {
					updateCustomerUI();
					content.validate();
					content.repaint();
				}
				return;
			}
		} else if ("CustomerJoin".equals(field)) {
			String cusName;
			int role = this.model.getParams().getHostRole();
			if (role == SCKey.SC_CUSTOMER) {
				int settingEx = this.model.getParams().getSettingEx();
				boolean isInbound = (settingEx & 0x02) != 0;
				boolean isAutoPlayPrompt = (settingEx & 0x40000) != 0;
				if (isInbound && isAutoPlayPrompt) {
					updateCustomerUI();
					content.validate();
					content.repaint();
				}
				return;
			}
			// From here on the CSR path runs; the value is the joining node id, and the model must
			// know that node, because its user info is dereferenced directly.
			int nodeID = (Integer) value;
			cusName = (this.model.getUserInfo(nodeID)).getCustomerInfo();
			SCUserInfo userInfo = this.model.getUserInfo(nodeID);
			// Handles a joining CSR, user type 1 or 2, by updating the CSR line; customers, type
			// 0, are handled below.
			assistCSRJoined(nodeID);

			userInfo = this.model.getUserInfo(nodeID);
			boolean isWebchat = userInfo.getUserIsWebchat();
			if (userInfo.getUserType() == 0) {

				if (!this.model.isHost()) {
					SCUserInfo customerUser = this.model.getUserInfo(nodeID);
					int customerID = customerUser.getUserID();
					int customerNodeID = customerUser.getNodeID();
					boolean isWebCusExists = this.model.getHasWebchatByClient(
							customerID, customerNodeID);

					// The update list carries a pending node swap, new id at index 0 and old id at
					// index 1, so it needs at least two entries. The old id in the panel's id
					// vector is replaced by the new one and the list is cleared only when the old
					// id was present.
					Vector updateList = this.model
							.getUpdateCustomerPanelId();
					if (updateList != null && updateList.size() > 0) {
						Integer newNodeId = (Integer) updateList.get(0);
						Integer oldNodeId = (Integer) updateList.get(1);
						Vector ids = customerPanel.getNodeids();
						if (ids != null && ids.size() > 0
								&& ids.contains(oldNodeId)) {
							ids.remove(oldNodeId);
							ids.add(newNodeId);

							updateList.clear();
						}

						// getSameUser looks for another panel entry with the same user id on a
						// different node; when one exists, its node is passed on as the assist
						// node.
						SCUserInfo assistUser = this.getSameUser(customerNodeID,
								customerID);
						int assistNodeId = 0;
						int teleAttendeeId = -1;
						if (assistUser != null) {
							assistNodeId = assistUser.getNodeID();
							teleAttendeeId = this.model.getParams()
									.getHostRole();
						}

						customerPanel.updateCustomerPanelInfo(newNodeId,
								oldNodeId, assistNodeId, teleAttendeeId);

					}

					SCUserInfo assistUserInfo = this.getSameUser(customerNodeID,
							customerID);
					// A non-host adds a client or webchat customer only when no panel entry
					// already has that user id, and never with system information.
					if (customerUser.getUserIsClient() && assistUserInfo == null)
						customerPanel.addCustomer(cusName, nodeID, false, false);
					else if (customerUser.getUserIsWebchat()
							&& (assistUserInfo == null)) {// mode in
						customerPanel.addCustomer(cusName, nodeID, false, false);
					}

				} else {

					SCUserInfo customerUser = this.model.getUserInfo(nodeID);
					int customerID = customerUser.getUserID();
					int customerNodeID = customerUser.getNodeID();
					boolean isWebCusExists = this.model.getHasWebchatByClient(
							customerID, customerNodeID);
					boolean isEnableSysInfo = this.model.getParams()
							.getEnableSysInfo();

					Vector updateList = this.model
							.getUpdateCustomerPanelId();
					if (updateList != null && updateList.size() > 0) {
						Integer newNodeId = (Integer) updateList.get(0);
						Integer oldNodeId = (Integer) updateList.get(1);
						Vector ids = customerPanel.getNodeids();
						if (ids != null && ids.size() > 0
								&& ids.contains(oldNodeId)) {
							ids.remove(oldNodeId);
							ids.add(newNodeId);

							updateList.clear();
						}

						SCUserInfo assistUser = this.getSameUser(customerNodeID,
								customerID);
						int assistNodeId = 0;
						int teleAttendeeId = -1;
						if (assistUser != null) {
							assistNodeId = assistUser.getNodeID();
							teleAttendeeId = this.model.getParams()
									.getHostRole();
						}

						customerPanel.updateCustomerPanelInfo(newNodeId,
								oldNodeId, assistNodeId, teleAttendeeId);

					}

					SCUserInfo assistUserInfo = this.getSameUser(customerNodeID,
							customerID);
					// A host adds a client only when no panel entry shares its user id, and adds a
					// webchat user when the model reports no webchat entry for that client; both
					// pass the session's system information flag.
					if (customerUser.getUserIsClient() && (assistUserInfo == null)) {// end-user

						customerPanel.addCustomer(cusName, nodeID,
								isEnableSysInfo, false);

					} else if (customerUser.getUserIsWebchat()
							&& !isWebCusExists) {// mode in
						customerPanel.addCustomer(cusName, nodeID,
								isEnableSysInfo, false);
					}
				}
			}

			// The count label is rebuilt from the model's customer list for every CSR-path join,
			// including joins of other CSRs.
			updateCustomerList(this.model.getCustomerList());
		} else if (field.equals("CustomerLeave")) {
			if (this.model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {

				return;
			}
			// The value is an array holding the Integer node id and a String name.
			Object[] userInfo1 = (Object[]) value;
			int nodeID = (Integer) userInfo1[0];
			String name = (String) userInfo1[1];

			Vector removeList = this.model.getRemoveCustomer();

			// If a matching pending removal exists for the same user id, the panel entry is moved
			// from the old node to this one before removal, and the pending list is consumed;
			// otherwise the leaving customer's own entry is removed.
			if (removeList != null && removeList.size() > 0) {
				SCUserInfo user1 = (SCUserInfo) removeList.get(0);
				if (user1 != null) {
					int userid1 = user1.getUserID();
					SCUserInfo user2 = this.model.getUserInfo(nodeID);
					int userid2 = user2.getUserID();
					if (userid1 == userid2) {
						Integer newNodeId = nodeID;
						Integer oldNodeId = user1.getNodeID();
						customerPanel.updateCustomerPanelInfo(newNodeId, oldNodeId,
								this.model.getAssistUserNodeID(), 0);

						customerPanel.removeCustomer(nodeID, false);
						removeList.clear();
					} else
						customerPanel.removeCustomer(nodeID, false);
				} else
					customerPanel.removeCustomer(nodeID, false);

			} else {
				customerPanel.removeCustomer(nodeID, false);
			}

			// Recomputes the count and the CSR line, leaving out the node that is leaving.
			updateUserList(nodeID);

		} else if (field.equals("TransferSessionIndication")) {
			if (model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {
				return;
			}
			// True makes this node primary and it gets the full buttons; false demotes it to a
			// secondary with only Chat and End.
			boolean isPrimary = (Boolean) value;
			if (isPrimary) {
				// enableButtons always disables Transfer, so the transfer rule below must run
				// after it, or its result would be overwritten.
				enableButtons();
				int setting = model.getParams().getScSetting();
				ArrayList csrs = model.getCSRs();
				int numCSRs = csrs.size();
				// Transfer needs bit 0x40000 and at least one entry in the model's CSR list.
				// Example: an empty list keeps Transfer disabled even with the bit set.
				boolean enable = numCSRs >= 1;
				boolean transfer = (setting & 0x40000) != 0;
				if (transfer) {
					sessionPanel.btnTransfer.setEnabled(enable);
				}
				sessionPanel.btnEnd.setText(StringUtil
						.getKeyString("tab.session.end"));
				customerPanel.enableButtons(true);
				// Recording is locked when the session records automatically on the server side or
				// records locally.
				boolean isAutoCall = model.getParams().getIsSupportNBR()
						&& model.getParams().getIsAutoRecording();
				if (isAutoCall || model.getParams().getIsLocalNBR()) {
					sessionPanel.btnRecord.setEnabled(false);
				}
			} else {
				// update UI when TT join a conference
				disableButtons(true);
				// disableButtons(true) above keeps Chat tied to bit 0x2000; End stays usable with
				// a leave caption.
				sessionPanel.btnEnd.setEnabled(true);
				sessionPanel.btnEnd.setText(StringUtil
						.getKeyString("tab.session.leave"));
				customerPanel.enableButtons(false);

				fireEvent("update Audio button csr");
			}

		} else if (field.equals("ChangeAssistant")) {

			// The customer pane exists only in CSR views, so customer views ignore this event.
			if (customerPanel != null) {
				int oldNodeid = (Integer) value;
				customerPanel.setAssist(oldNodeid);
			}
		} else if (field.equals("update AutoNbr CustomerUI")) {
			boolean bControl = (Boolean) value;

			boolean isVoipSetting = (~this.model.getParams().getSettingEx() & 0x18000) == 0;
			boolean isAutoRecording = this.model.getParams()
					.getIsAutoRecording();
			// The value is the third argument, so the recording label is shown when either auto
			// recording is on or the event value is true.
			updateAutoNbrCustomerUI(isVoipSetting, isAutoRecording, bControl);
		} else if (field.equals("TelephonyCustomerJoin")) {
			// The value holds the Integer attendee id and the SCUserInfo; a null user info makes
			// the event a no-op.
			Object[] userInfo2 = (Object[]) value;
			int nAttendeeID = (Integer) userInfo2[0];
			SCUserInfo userInfo = (SCUserInfo) userInfo2[1];
			String cusName = "";
			if (userInfo != null) {
				String teleName = StringUtil.getKeyString("teleName")
						+ userInfo.getUserName();
				cusName = teleName;
				// A user present only by phone gets its own customer pane entry, prefixed with the
				// teleName text, in CSR views; a user who also has a data node only has its
				// telephony icons refreshed.
				if (userInfo.getPurePhoneUser()) {
					if (this.model.isCSR()) {
						boolean isEnableSysInfo = this.model.getParams()
								.getEnableSysInfo();
						if (this.model.isHost()) {

							customerPanel.addCustomer(cusName, nAttendeeID,
									isEnableSysInfo, true);
						} else {
							customerPanel.addCustomer(cusName, nAttendeeID,
									false, true);
						}

						String teleStatusStr = PhoneManager
								.getPhoneStatusString(userInfo);

						customerPanel.updatePhoneStatus(teleStatusStr, true,
								true);
					}
				} else {
					updateTeleStatus(nAttendeeID, true);
				}

			}

		}

		else if (field.equals("TelephonyCustomerLeave")) {
			// The mirror of TelephonyCustomerJoin: phone-only users leave the customer pane, and
			// others have their icons hidden by passing false.
			Object[] userInfo3 = (Object[]) value;
			int nAttendeeID = (Integer) userInfo3[0];
			SCUserInfo userInfo = (SCUserInfo) userInfo3[1];
			if (userInfo != null) {
				if (userInfo.getPurePhoneUser()) {

					if (this.model.isCSR()) {
						customerPanel.removeCustomer(nAttendeeID, true);

						String teleStatusStr = PhoneManager
								.getPhoneStatusString(userInfo);

						customerPanel.updatePhoneStatus(teleStatusStr, false,
								false);
					}
				} else {
					updateTeleStatus(nAttendeeID, false);
				}

			}

		}

	}

	/**
	 * Needs the CSR layout, because customerPanel is null for customers.
	 */
	public void resetAssist() {
		customerPanel.setAssist(model.getAssistUserNodeID());

	}

	/**
	 * Runs after a successful start: it marks the session ready and applies the setting bits, then
	 * locks Record for automatic or local recording. The lock must come after enableButtons, which
	 * would otherwise re-enable it.
	 */
	private void updateStartSuccessful() {

		updateSessionStatus(true);
		enableButtons();
		boolean isAutoCall = model.getParams().getIsSupportNBR()
				&& model.getParams().getIsAutoRecording();
		if (isAutoCall || model.getParams().getIsLocalNBR()) {
			this.setRecordBtnAble(false);
		}

		content.validate();
		content.repaint();
	}

	protected void cleanUp() {
	}

	/**
	 * Shows the list size after the count caption, for example "… 3".
	 */
	private void updateCustomerList(ArrayList customerIDs) {
		int count = customerIDs.size();
		lblNumber.setText(StringUtil.getKeyString("csr.customerNumber") + " "
				+ count);
	}

	private void assistCSRJoined(int nodeID) {
		SCUserInfo user = this.model.getUserInfo(nodeID);

		if ((user.getUserType() == 2)
				|| (user.getUserType() == 1)) {
			String name = user.getUserName();
			String tmp = lblCSR.getText();
			if (this.model.getJoinFlag()) {
				tmp += (",\b\t" + name + " " + StringUtil
						.getKeyString("csr.joinSession"));
				lblCSR.setText(tmp, this.model.getJoinFlag());

				timer.start();
			} else {
				updateCSRList();
			}
		}

	}

	/**
	 * Always appends the notice for the given name and starts the revert timer, with no type
	 * check.
	 */
	private void assistCSRJoined(String userName) {
		String tmp = lblCSR.getText();

		tmp += (",\b\t" + userName + " " + StringUtil
				.getKeyString("csr.joinSession"));
		lblCSR.setText(tmp, true);

		timer.start();

	}

	/**
	 * Rebuilds the CSR line as the own name followed by each other CSR. Each entry is a name, the
	 * phone status string, a space and the audio status string, joined by ",\b\t". Example with
	 * two other CSRs: caption, own entry, separator, first CSR, separator, second CSR.
	 */
	private void updateCSRList() {
		// The host lists getCSRs as is; other roles use getAllCSRs and skip their own node so it
		// is not listed twice.
		if (this.model.isHost()) {

			ArrayList csrList = this.model.getCSRs();
			String selfUserName = this.model.getParams().getUserName();
			selfUserName += PhoneManager.getPhoneStatusString(this.model
					.getUserInfo(this.model.getUserNodeID()));
			selfUserName += " ";
			int audioS = this.model.getUserInfo(this.model.getUserNodeID())
					.getVoipStatus();
			selfUserName += MMVoIPMgr.toAudioStatusString(audioS);
			int size = csrList.size();
			for (int i = 0; i < size; i++) {
				selfUserName += ",\b\t";
				selfUserName += ((SCUserInfo) csrList.get(i)).getUserName();
				selfUserName += PhoneManager.getPhoneStatusString((SCUserInfo) csrList.get(i));
				selfUserName += " ";
				selfUserName += MMVoIPMgr
						.toAudioStatusString(((SCUserInfo) csrList.get(i))
								.getVoipStatus());
			}
			lblCSR.setText(StringUtil.getKeyString("csr.CSRs") + " "
					+ selfUserName);
			// On the host, Transfer follows bit 0x40000 and needs at least one other CSR in the
			// list.
			int setting = this.model.getParams().getScSetting();
			boolean enable = size >= 1;
			boolean transfer = (setting & 0x40000) != 0;
			if (transfer) {
				sessionPanel.btnTransfer.setEnabled(enable);
			}

		} else {
			ArrayList allCSRList = this.model.getAllCSRs();
			String selfUserName = this.model.getParams().getUserName();
			selfUserName += PhoneManager.getPhoneStatusString(this.model
					.getUserInfo(this.model.getUserNodeID()));
			selfUserName += " ";
			int audioS = this.model.getUserInfo(this.model.getUserNodeID())
					.getVoipStatus();
			selfUserName += MMVoIPMgr.toAudioStatusString(audioS);
			int size = allCSRList.size();
			for (int i = 0; i < size; i++) {
				if (this.model.getUserNodeID() == ((SCUserInfo) allCSRList
						.get(i)).getNodeID())
					continue;
				selfUserName += ",\b\t";
				selfUserName += ((SCUserInfo) allCSRList.get(i)).getUserName();
				selfUserName += PhoneManager.getPhoneStatusString((SCUserInfo) allCSRList.get(i));
				selfUserName += " ";
				selfUserName += MMVoIPMgr
						.toAudioStatusString(((SCUserInfo) allCSRList.get(i))
								.getVoipStatus());
			}
			lblCSR.setText(StringUtil.getKeyString("csr.CSRs") + " "
					+ selfUserName);
		}
	}

	/**
	 * Called on a leave while the leaving node may still be counted. The customer count is reduced
	 * by one when the leaving node is counted and clamped at zero, so an empty list shows 0, not -1.
	 * The leaving node is also left out of the CSR line.
	 */
	private void updateUserList(int nodeID) {
		ArrayList customerList = this.model.getCustomerList();
		SCUserInfo user = this.model.getUserInfo(nodeID);

		if (user.getUserType() == 0) {

			// Example: a list of 3 that still holds the leaving customer shows 2; a list that no
			// longer holds it shows its own size; the clamp keeps the result at 0 or more.
			int count = customerList.size() - (customerList.contains(user) ? 1 : 0);
			count = count < 0 ? 0 : count;
			lblNumber.setText(StringUtil.getKeyString("csr.customerNumber")
					+ " " + count);
		}
		if (this.model.isHost()) {
			ArrayList csrList = this.model.getCSRs();
			String selfUserName = this.model.getParams().getUserName();
			selfUserName += PhoneManager.getPhoneStatusString(this.model
					.getUserInfo(this.model.getUserNodeID()));
			int audioS = this.model.getUserInfo(this.model.getUserNodeID())
					.getVoipStatus();
			selfUserName += MMVoIPMgr.toAudioStatusString(audioS);
			int size = csrList.size();
			for (int i = 0; i < size; i++) {
				if (((SCUserInfo) csrList.get(i)).getNodeID() != nodeID) {
					selfUserName += ",\b\t";
					selfUserName += ((SCUserInfo) csrList.get(i)).getUserName();

					selfUserName += PhoneManager.getPhoneStatusString((SCUserInfo) csrList.get(i));
					int audioS2 = ((SCUserInfo) csrList.get(i))
							.getVoipStatus();
					selfUserName += MMVoIPMgr.toAudioStatusString(audioS2);
				}
			}
			lblCSR.setText(StringUtil.getKeyString("csr.CSRs") + " "
					+ selfUserName);
			int setting = this.model.getParams().getScSetting();
			// Counts all CSRs, minus one when the leaving user is type 2, and needs at least two.
			// Example: 3 with a type-2 leaver gives 2 and Transfer stays on; 2 gives 1 and
			// Transfer turns off.
			int tSize = this.model.getAllCSRs().size();
			if (user.getUserType() == 2)
				tSize--;
			boolean enable = tSize >= 2;
			boolean transfer = (setting & 0x40000) != 0;
			if (transfer) {
				sessionPanel.btnTransfer.setEnabled(enable);
			}
		} else {
			String selfUserName = this.model.getParams().getUserName();
			selfUserName += PhoneManager.getPhoneStatusString(this.model
					.getUserInfo(this.model.getUserNodeID()));
			int audioS = this.model.getUserInfo(this.model.getUserNodeID())
					.getVoipStatus();
			selfUserName += MMVoIPMgr.toAudioStatusString(audioS);
			ArrayList allCSRList = this.model.getAllCSRs();
			int size = allCSRList.size();
			// Skips both the own node and the leaving node.
			for (int i = 0; i < size; i++) {
				if (this.model.getUserNodeID() == ((SCUserInfo) allCSRList
						.get(i)).getNodeID()
						|| ((SCUserInfo) allCSRList.get(i)).getNodeID() == nodeID)
					continue;
				selfUserName += ",\b\t";

				selfUserName += ((SCUserInfo) allCSRList.get(i)).getUserName();

				selfUserName += PhoneManager.getPhoneStatusString((SCUserInfo) allCSRList.get(i));
				int audioS2 = ((SCUserInfo) allCSRList.get(i)).getVoipStatus();
				selfUserName += MMVoIPMgr.toAudioStatusString(audioS2);

			}
			lblCSR.setText(StringUtil.getKeyString("csr.CSRs") + " "
					+ selfUserName);
		}
	}

	/**
	 * Only the ready state is passed to the CSR list panel; going back to not ready changes only
	 * the status text.
	 */
	private void updateSessionStatus(boolean started) {
		if (started) {
			lblStatus.setText(StringUtil.getKeyString("csr.status.ready"));
			if (lblCSR != null)
				lblCSR.setMeetingReady(true);

		} else {
			lblStatus.setText(StringUtil.getKeyString("csr.status.notready"));
		}
	}

	/**
	 * Maps the session setting bits to buttons: 0x1000 mail, 0x2000 chat, 0x8000 together with
	 * 0x8000000 file, 0x100, 0x400, 0x200 and 0x800 desktop request view, request control, show
	 * view and give control, and 0x10, 0x40, 0x20 and 0x80 the same four for applications. It
	 * returns for customers, who have no tab panels.
	 */
	private void enableButtons() {
		if (this.model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {

			return;
		}
		int setting = this.model.getParams().getScSetting();
		boolean enabled = (setting & 0x1000) != 0;
		toolPanel.btnMail.setEnabled(enabled);
		enabled = (setting & 0x2000) != 0;
		toolPanel.btnChat.setEnabled(enabled);
		// Both bits must be set. Example: setting 0x8000 alone leaves File disabled.
		enabled = (setting & 0x8000) != 0
				&& (setting & 0x8000000) != 0;
		toolPanel.btnFile.setEnabled(enabled);
		enabled = this.model.getParams().getEnableNotes();
		toolPanel.btnNotes.setEnabled(enabled);

		// voip button
		fireEvent("update Audio button csr");

		enabled = (setting & 0x100) != 0;
		desktopPanel.btnReqView.setEnabled(enabled);
		enabled = (setting & 0x400) != 0;
		desktopPanel.btnReqControl.setEnabled(enabled);
		enabled = (setting & 0x200) != 0;
		desktopPanel.btnShowView.setEnabled(enabled);
		enabled = (setting & 0x800) != 0;
		desktopPanel.btnGiveControl.setEnabled(enabled);

		enabled = (setting & 0x10) != 0;
		applicationPanel.btnReqView.setEnabled(enabled);
		enabled = (setting & 0x40) != 0;
		applicationPanel.btnReqControl.setEnabled(enabled);
		enabled = (setting & 0x20) != 0;
		applicationPanel.btnShowView.setEnabled(enabled);
		enabled = (setting & 0x80) != 0;
		applicationPanel.btnGiveControl.setEnabled(enabled);

		boolean enableCoBrowse = this.model.isCoBrowsingControl();
		applicationPanel.btnBrowsingControl.setEnabled(enableCoBrowse);

		enableCoBrowse = this.model.isCoBrowsingView();
		applicationPanel.btnBrowsingView.setEnabled(enableCoBrowse);

		// Record needs server recording support and no local recording; callers may lock it again
		// afterwards.
		boolean enableRecord = this.model.getParams().getIsSupportNBR()
				&& !this.model.getParams().getIsLocalNBR();
		sessionPanel.btnRecord.setEnabled(enableRecord);

		// Transfer always starts disabled and End always enabled; callers that know the CSR count
		// enable Transfer themselves.
		enabled = false;
		sessionPanel.btnTransfer.setEnabled(enabled);
		enabled = true;
		sessionPanel.btnEnd.setEnabled(enabled);

	}

	/**
	 * Re-applies only the file, audio, desktop, application and co-browsing states with the same
	 * bit map as enableButtons; mail, chat, notes, record, transfer and end keep their current
	 * state.
	 */
	public void updateButtons() {
		if (this.model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {
			return;
		}
		int setting = this.model.getParams().getScSetting();
		boolean enabled = (setting & 0x8000) != 0
				&& (setting & 0x8000000) != 0;
		toolPanel.btnFile.setEnabled(enabled);

		// voip button
		fireEvent("update Audio button csr");

		enabled = (setting & 0x100) != 0;
		desktopPanel.btnReqView.setEnabled(enabled);
		enabled = (setting & 0x400) != 0;
		desktopPanel.btnReqControl.setEnabled(enabled);
		enabled = (setting & 0x200) != 0;
		desktopPanel.btnShowView.setEnabled(enabled);
		enabled = (setting & 0x800) != 0;
		desktopPanel.btnGiveControl.setEnabled(enabled);

		enabled = (setting & 0x10) != 0;
		applicationPanel.btnReqView.setEnabled(enabled);
		enabled = (setting & 0x40) != 0;
		applicationPanel.btnReqControl.setEnabled(enabled);
		enabled = (setting & 0x20) != 0;
		applicationPanel.btnShowView.setEnabled(enabled);
		enabled = (setting & 0x80) != 0;
		applicationPanel.btnGiveControl.setEnabled(enabled);

		boolean enableCoBrowse = this.model.isCoBrowsingControl();
		applicationPanel.btnBrowsingControl.setEnabled(enableCoBrowse);

		enableCoBrowse = this.model.isCoBrowsingView();
		applicationPanel.btnBrowsingView.setEnabled(enableCoBrowse);

	}

	/**
	 * Re-enables a single follow-up button by index, from 1 for desktop request control to 5 for
	 * co-browsing control, with the same bits as enableButtons; other indexes do nothing, and
	 * there is no role check.
	 */
	public void setOneButton(int index) {
		int setting = model.getParams().getScSetting();

		switch (index) {
		case 1:
			boolean controlDesk = (setting & 0x400) != 0;
			desktopPanel.btnReqControl.setEnabled(controlDesk);
			break;
		case 2:
			boolean giveDesk = (setting & 0x800) != 0;
			desktopPanel.btnGiveControl.setEnabled(giveDesk);
			break;
		case 3:
			boolean controlApp = (setting & 0x40) != 0;
			applicationPanel.btnReqControl.setEnabled(controlApp);
			break;
		case 4:
			boolean giveApp = (setting & 0x80) != 0;
			applicationPanel.btnGiveControl.setEnabled(giveApp);
			break;
		case 5:
			// co browse
			boolean enableCoBrowse = this.model.isCoBrowsingControl();
			applicationPanel.btnBrowsingControl.setEnabled(enableCoBrowse);
			break;

		}

	}

	public void enableChatButton(boolean enable) {
		if (this.model.getParams().getHostRole() == SCKey.SC_CUSTOMER) {

			return;
		}
		int setting = model.getParams().getScSetting();
		boolean isChat = (setting & 0x2000) != 0;
		// When the chat bit is off, the request is ignored and the button keeps its state.
		if (isChat) {
			toolPanel.btnChat.setEnabled(enable);
		}
	}

	/**
	 * The next methods forward to the model, so callers that hold only the view, such as the
	 * panels given "this", can query it.
	 */
	public boolean isHost() {
		return model.isHost();
	}

	public boolean isCSR() {
		return model.isCSR();
	}

	public SCUserInfo getUserInfo(int nodeID) {
		return model.getUserInfo(nodeID);
	}

	public int getUserNodeID() {
		return model.getUserNodeID();
	}

	public int getAssistCustID() {

		return this.model.getAssistUserNodeID();
	}

	public void exitChat() {
		fireEvent("ExitChat");
	}

	protected Component getMainComponent() {

		return content;

	}

	public boolean getFAQFlag() {
		int settingEx = this.model.getParams().getSettingEx();
		// Bit 0x200000 of the extended settings.
		boolean showFAQ = (settingEx & 0x200000) != 0;
		return showFAQ;
	}

	public boolean getIsinbound() {
		int settingEx = this.model.getParams().getSettingEx();
		boolean isinbound = (settingEx & 0x02) != 0;
		return isinbound;
	}

	public String getFAQData(int question_number, boolean isFAQ) {
		return model.getFAQData(question_number, isFAQ);
	}

	public int getGuestID() {

		return this.model.getParams().getGuestID();
	}

	/**
	 * Tolerates a missing session panel, while setRecordBtnAble below dereferences it directly.
	 */
	public void setRecordBtnText(String caption) {

		if (null != this.sessionPanel) {

			this.sessionPanel.btnRecord.setText(caption);

		}

	}

	public void setRecordBtnAble(boolean enable) {
		this.sessionPanel.btnRecord.setEnabled(enable);

	}

	/**
	 * Applies a pending reset flag word from the model once and then clears it to -1.
	 */
	public void updateCustomerUI() {

		int uI_Voip = this.model.getResetVoip();
		// A value of 0 or less, including the -1 left by an earlier call, means there is nothing
		// to apply.
		if (uI_Voip <= 0)
			return;

		// Only when bit 0x20 is set are the other bits applied; either way the word is cleared at
		// the end. Example: 0x2020 applies the reset with phone calls enabled, while 0x2000 alone
		// is cleared without effect.
		boolean isControl = (uI_Voip & 0x20) != 0;

		if (isControl) {
			dumpMess("in sc view update Customer UI bSessionVoIP ==="
					+ ((uI_Voip & 0x40) != 0)
					+ ":UI bHostVoIP ==="
					+ ((uI_Voip & 0x80) != 0)
					+ ":UI resetVoipPrivilege==" + isControl);

			boolean isAutoRecording = this.model.getParams()
					.getIsAutoRecording();

			boolean updateAutoNbrUI = this.model.getUpdateAutoNbrUI();
			// Bit 0x2000 is written back into the parameters as the phone call enable flag, which
			// processButtonMenu and updatePhoneMenu read later.
			boolean isEnablePhoneCall = (uI_Voip & 0x2000) != 0;
			this.model.getParams().resetEnablePhoneCall(isEnablePhoneCall);

			if (isAutoRecording || updateAutoNbrUI) {

				autoNbr.setVisible(true);

				autoNbr.setToolTipText("Recording");

			}

		}

		this.model.setResetVoip(-1);
	}

	public void setAssistSystemButton(int nodeID) {
		customerPanel.setAssist(nodeID);

	}

	/**
	 * Scans the node ids held by the customer pane and returns the first user with the given user
	 * id on a different node, or null. Example: entries for nodes 5 and 9, both with user id 42;
	 * getSameUser(5, 42) returns the info for node 9.
	 */
	public SCUserInfo getSameUser(int nodeid, int getUserId) {
		SCUserInfo userInfo = null;
		Vector nodeIDs = customerPanel.getNodeids();
		if (nodeIDs != null && nodeIDs.size() > 0) {
			int count = nodeIDs.size();
			for (int i = 0; i < count; i++) {
				int teleNodeID = 0;
				int userID = 0;
				int channelNodeID = 0;
				int tempNode = (Integer) nodeIDs.get(i);
				userInfo = this.model.getUserInfo(tempNode);
				if (userInfo != null) {
					channelNodeID = userInfo.getNodeID();
					userID = userInfo.getUserID();
					// Node ids the model no longer knows are skipped.
					if (getUserId == userID && nodeid != channelNodeID) {
						return userInfo;

					}
				}
			}

		}
		return null;

	}

	/**
	 * Hiding keeps the tooltip; showing sets it again.
	 */
	public void enableAutoNbrLabel(boolean enable) {
		autoNbr.setVisible(enable);
		if (enable)
			autoNbr.setToolTipText("Recording");
	}

	/**
	 * isVoipSetting is accepted but not consulted; the label is shown when either of the other
	 * flags is true and is never hidden here.
	 */
	public void updateAutoNbrCustomerUI(boolean isVoipSetting,
			boolean isAutoRecording, boolean updateAutoNbrUI) {

		if (isAutoRecording || updateAutoNbrUI) {

			autoNbr.setVisible(true);

			autoNbr.setToolTipText("Recording");

		}

	}

	public boolean getNotifyUser() {

		return this.model.getNotifyUser();
	}

	/**
	 * Rebuilds and shows the audio popup at the press position. It has a phone section (header,
	 * join, mute and, for hosts, invite) and a voice section (header, start, pass-mic for hosts,
	 * volume). Every action item starts disabled, except that a non-host's start item gets a join
	 * or leave caption from its own VoIP status; the update methods then enable items.
	 */
	public void processButtonMenu(MouseEvent event) {
		String labelPhoneCall = StringUtil.getKeyString("PhoneCall");
		String labelJoinPhoneCall = "  "
				+ StringUtil.getKeyString("JoinPhoneCall");
		String labelLeavePhoneCall = "  "
				+ StringUtil.getKeyString("LeavePhoneCall");
		String labelPhoneCallMute = "  " + StringUtil.getKeyString("Mute");
		String labelPhoneCallUnMute = "  " + StringUtil.getKeyString("UnMute");
		String labelInviteOther = "  "
				+ StringUtil.getKeyString("InviteOthers");

		String labelVoiceCall = StringUtil.getKeyString("VoiceCall");
		String labelVoipStart = "  "
				+ StringUtil.getKeyString("StartVoiceCall");
		String labelVoipStop = "  " + StringUtil.getKeyString("StopVoiceCall");
		String labelVoipJoin = "  " + StringUtil.getKeyString("JoinVoiceCall");
		String labelVoipLeave = "  "
				+ StringUtil.getKeyString("LeaveVoiceCall");
		String labelVoipPassMic = "  " + StringUtil.getKeyString("PassMicTo");
		String labelVoipVolume = "  " + StringUtil.getKeyString("Volume");
		// Items and listeners are created only once and reused; each call clears the menu and adds
		// them again, so listeners are never added twice.
		if (null == buttonMenu) {
			Font menuFont = new Font("Tahoma", Font.PLAIN, 12);
			Font menuLabelFont = new Font("Tahoma", Font.BOLD, 13);
			Color labelColor = new Color(0x66CC);

			buttonMenu = new JPopupMenu();

			menuPhoneCall = new JMenuItem(labelPhoneCall);
			menuPhoneCall.setFont(menuLabelFont);
			menuPhoneCall.setForeground(labelColor);

			menuJoinPhoneCall = new JMenuItem(labelJoinPhoneCall);

			menuPhoneCallMute = new JMenuItem(labelPhoneCallMute);

			menuInviteOthers = new JMenuItem(labelInviteOther);

			separator = new JSeparator();
			separator.setFont(menuLabelFont);

			menuJoinPhoneCall.setFont(menuFont);
			menuPhoneCallMute.setFont(menuFont);
			menuInviteOthers.setFont(menuFont);

			// The fired event depends on the item's current text. It must equal the literal
			// caption exactly, including the two leading spaces, or nothing is fired;
			// updatePhoneMenu is what switches the text.
			menuJoinPhoneCall.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if ("  Join Phone Call...".equals(menuJoinPhoneCall.getText())) {
						fireEvent("join Phone Call");
					}
					// when joined the phone call
					else if ("  Leave Phone Call".equals(menuJoinPhoneCall
							.getText())) {
						fireEvent("leave Phone Call");
					}

				}
			});
			menuInviteOthers.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					fireEvent("invite Others");
				}
			});
			// Same rule: the mute item's caption, set by updatePhoneMenu or setMuteText, decides
			// between mute and unmute.
			menuPhoneCallMute.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// when speaking turn to mute
					if ("  Mute".equals(menuPhoneCallMute.getText())) {
						fireEvent("phone Call Mute");
					}
					// when Mute turn to Unmute
					else if ("  UnMute".equals(menuPhoneCallMute
							.getText())) {
						fireEvent("phone Call UnMute");
					}
				}
			});
			menuVoiceCall = new JMenuItem(labelVoiceCall);
			menuVoiceCall.setFont(menuLabelFont);
			menuVoiceCall.setForeground(labelColor);

			menuVoipStart = new JMenuItem(labelVoipStart);

			menuVoipPassMic = new JMenu(labelVoipPassMic);

			menuVoipVolume = new JMenuItem(labelVoipVolume);

			menuVoipStart.setFont(menuFont);
			menuVoipPassMic.setFont(menuFont);
			menuVoipVolume.setFont(menuFont);

			// One item serves four actions, chosen by its caption: hosts see Start or Stop and
			// others Join or Leave, as set by updateVoiceMenu.
			menuVoipStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if ("  Leave Voice Call".equals(menuVoipStart.getText())) {
						fireEvent("leave Voice Call");
					} else if ("  Stop Voice Call".equals(menuVoipStart.getText())) {
						fireEvent("stop Voice Call");
					} else if ("  Join Voice Call".equals(menuVoipStart.getText())) {
						fireEvent("join Voice Call");
					} else if ("  Start Voice Call".equals(menuVoipStart.getText())) {
						fireEvent("start Voice Call");
					}
				}
			});

			menuVoipVolume.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					fireEvent("show VoIP Volume");
				}
			});
		}

		// add into button menu

		buttonMenu.removeAll();

		// add phone call function

		buttonMenu.add(menuPhoneCall);
		// The section headers have no listener, so choosing one fires nothing.
		menuPhoneCall.setFocusable(false);
		menuPhoneCall.setSelected(false);

		buttonMenu.add(menuJoinPhoneCall);
		buttonMenu.add(menuPhoneCallMute);
		if (model.isHost()) {
			buttonMenu.add(menuInviteOthers);
		}

		// Invite and mute start disabled on every opening; updatePhoneMenu decides whether to
		// enable them.
		menuInviteOthers.setEnabled(false);
		menuPhoneCallMute.setEnabled(false);
		buttonMenu.addSeparator();
		buttonMenu.add(separator);

		int nodeID = this.model.getUserNodeID();
		int voipStatus = this.model.getUserInfo(nodeID).getVoipStatus();
		// Reads the model's user info for this node directly, so the own node must be known to the
		// model.
		boolean isAudioRunning = MMVoIPMgr.isAudioRunning(voipStatus);

		buttonMenu.add(menuVoiceCall);
		menuVoiceCall.setSelected(false);
		menuVoiceCall.setFocusable(false);

		buttonMenu.add(menuVoipStart);
		menuVoipStart.setEnabled(false);
		// The pass-mic submenu is emptied on each opening; addVoipPassMic refills it and enables
		// it.
		if (model.isHost()) {
			buttonMenu.add(menuVoipPassMic);
			menuVoipPassMic.removeAll();
			menuVoipPassMic.setEnabled(false);
			menuVoipVolume.setEnabled(false);
		} else {

			menuVoipStart.setText(isAudioRunning ? labelVoipLeave
					: labelVoipJoin);
			menuVoipVolume.setEnabled(false);

		}

		buttonMenu.add(menuVoipVolume);

		// Opens relative to the pressed component at the press coordinates.
		buttonMenu.show(event.getComponent(), event.getX(), event.getY());

	}

	/**
	 * Requires the menu items from processButtonMenu. Without VoIP running, join, mute and, for
	 * hosts, invite are disabled.
	 */
	public void updatePhoneMenu(boolean isVoipRunning, boolean isPhoneRunning,
			boolean isphoneStart) {

		if (!isVoipRunning) {
			menuJoinPhoneCall.setEnabled(isVoipRunning);
			menuPhoneCallMute.setEnabled(isVoipRunning);
			if (model.isHost()) {
				menuInviteOthers.setEnabled(isVoipRunning);
			}
		} else {
			// While VoIP runs, a host may join when phone calls are enabled in the parameters, and
			// others only while a phone call is running.
			if (model.isHost())
				menuJoinPhoneCall.setEnabled(model.getParams()
						.getEnablePhoneCall());
			else
				menuJoinPhoneCall.setEnabled(isPhoneRunning);

			boolean isAssistant = this.model.isAssistant();
			boolean isfromEntryForm = this.model.getParams().isFromEntryForm();
			boolean isinbound = this.model.getParams().isInboundSession();

			// An assistant in an inbound session coming from an entry form with callback enabled
			// lets the model decide the join item instead.
			if (this.model.getParams().getCallBackEntryForm() && isAssistant
					&& isfromEntryForm && isinbound) {
				menuJoinPhoneCall.setEnabled(this.model
						.getEnableJoinPhoneCall());

			}

			// The caption switches to Leave once the own phone call has started; this is the text
			// the join listener compares against.
			menuJoinPhoneCall.setText(isphoneStart ? "  "
					+ StringUtil.getKeyString("LeavePhoneCall") : "  "
					+ StringUtil.getKeyString("JoinPhoneCall"));

			// Mute is usable only after the own call has started; its caption follows the user's
			// telephony status.
			menuPhoneCallMute.setEnabled(isphoneStart);
			SCUserInfo user = this.model.getUserInfo(this.model.getUserNodeID());
			if (user != null) {

				if (isphoneStart) {

					// TS_MUTE shows "UnMute" and TS_UNMUTE shows "Mute". Other values keep the
					// current text.
					if (user.getTeleStatus() == SCKey.TS_MUTE)
						menuPhoneCallMute.setText("  "
								+ StringUtil.getKeyString("UnMute"));
					if (user.getTeleStatus() == SCKey.TS_UNMUTE)
						menuPhoneCallMute.setText("  "
								+ StringUtil.getKeyString("Mute"));
				}

			}

			if (model.isHost()) {
				menuInviteOthers.setEnabled(isPhoneRunning);
			}
		}

	}

	/**
	 * True shows UnMute, the action that undoes the current mute; false shows Mute.
	 */
	public void setMuteText(boolean muteAudio) {

		String labelPhoneCallMute;
		String labelPhoneCallUnMute;
		labelPhoneCallMute = "  " + StringUtil.getKeyString("Mute");
		labelPhoneCallUnMute = "  " + StringUtil.getKeyString("UnMute");

		menuPhoneCallMute.setText(muteAudio ? labelPhoneCallUnMute
				: labelPhoneCallMute);
	}

	/**
	 * Requires the menu items from processButtonMenu. Without VoIP running, only the start item is
	 * disabled; volume keeps its state.
	 */
	public void updateVoiceMenu(boolean isVoipRunning, boolean isAudioRunning,
			boolean audioInOtherNode) {
		if (!isVoipRunning) {

			menuVoipStart.setEnabled(isVoipRunning);
		} else {

			// Enabled when this node's audio runs or no other node holds audio. Example: not
			// running here while audio is in another node disables it.
			menuVoipStart.setEnabled(isAudioRunning || !audioInOtherNode);

			if (model.isHost()) {
				menuVoipStart
						.setText(isAudioRunning ? "  "
								+ StringUtil.getKeyString("StopVoiceCall")
								: "  "
										+ StringUtil.getKeyString("StartVoiceCall"));

			} else {
				menuVoipStart.setText(isAudioRunning ? "  "
						+ StringUtil.getKeyString("LeaveVoiceCall") : "  "
						+ StringUtil.getKeyString("JoinVoiceCall"));

			}

			menuVoipVolume.setEnabled(isAudioRunning);
		}

	}

	/**
	 * Items accumulate until processButtonMenu clears the submenu on the next opening.
	 */
	public void addVoipPassMic(SCControler.MenuItemWithTag menuItem) {
		menuVoipPassMic.add(menuItem);
		menuVoipPassMic.setEnabled(true);
	}

	/**
	 * Builds a row "click" + link + instruction text with a left-aligned FlowLayout and zero gaps,
	 * taking the background of content; the link starts grey and disabled.
	 */
	public JPanel getPhoneCallInformation() {

		Information = new JPanel();
		Information.setBackground(content.getBackground());
		Font labelFont = new Font("Tahoma", Font.PLAIN, 12);
		JLabel clickLable = ComponentFactory.createLabel(StringUtil
				.getKeyString("click") + " ");
		clickLable.setFont(labelFont);
		clickHere = ComponentFactory.createLabel(StringUtil
				.getKeyString("clickHere"));
		clickHere
				.setText("<html><u style='font-family:Tahoma;font-size:12pt;font-weight:bold'>"
						+ clickHere.getText() + "</u></html>");
		clickHere.setForeground(Color.GRAY);
		clickHere.setEnabled(false);
		clickHere.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
			}
		});

		String instruction = StringUtil
				.getKeyString("PhoneCallInformation");
		phoneCallInformation = new JLabel(" " + instruction);
		phoneCallInformation.setFont(labelFont);

		Information.setLayout(new FlowLayout(0, 0, 0));
		Information.add(clickLable);
		Information.add(clickHere);
		Information.add(phoneCallInformation);

		return Information;

	}

	/**
	 * Does nothing before getPhoneCallInformation has created the link.
	 */
	public void updateHerePhoneCallInformation(boolean bhelpUrl) {

		if (clickHere != null) {

			clickHere.setEnabled(bhelpUrl);

			if (bhelpUrl) {
				clickHere.setForeground(new Color(32, 64, 255));
				clickHere.setCursor(new Cursor(Cursor.HAND_CURSOR));

			} else {
				clickHere.setForeground(Color.gray);

			}
		}
	}

	/**
	 * Refreshes telephony icons for an attendee. On a CSR view, a customer's icons in the pane are
	 * refreshed, or, when the attendee is this node, the own phone icon, followed by the CSR line.
	 * On a customer view, only this node's own label changes. Unknown attendees are ignored.
	 */
	public void updateTeleStatus(int nAttendeeID, boolean visible) {

		SCUserInfo userInfo = this.model.getUserByAttendeeId(nAttendeeID);
		if (userInfo == null)
			return;
		ComponentFactory myfactory = ComponentFactory.getInstance();
		ImageIcon myiconAudio = myfactory.getImageIcon("connect.gif");
		ComponentFactory myfactoryDisconnect = ComponentFactory.getInstance();
		ImageIcon myiconAudioDisconnect = myfactoryDisconnect
				.getImageIcon("disconnect.gif");
		ComponentFactory myfactoryMute = ComponentFactory.getInstance();
		ImageIcon myiconAudioMute = myfactoryMute.getImageIcon("mute.gif");

		if (this.model.isCSR()) {
			if (userInfo.getUserType() == 0) {
				refreshCustomerPanelTeleStatus(userInfo.getNodeID());
			} else {
				int nodeid = this.model.getUserNodeID();
				SCUserInfo userInfo2 = this.model.getUserInfo(nodeid);
				if (userInfo2 != null) {
					if ((nAttendeeID == userInfo2.getAttendeeID_Tele())) {
						int connectS = userInfo.getPhoneConnectStatus();
						int status = userInfo.getTeleStatus();
						// The muted check must come before the plain connected check, since both
						// states report TELEPHONY_CONNECTED.
						if ((connectS == SCKey.TELEPHONY_CONNECTED)
								&& (status == SCKey.TS_MUTE)) {

							phoneStatus.setIcon(myiconAudioMute);
							phoneStatus.setToolTipText("Mute");
						} else if ((connectS == SCKey.TELEPHONY_CONNECTED)) {
							phoneStatus.setIcon(myiconAudio);
							phoneStatus.setToolTipText("Connected");
						} else if (connectS == SCKey.TELEPHONY_DISCONNECT) {
							phoneStatus.setIcon(myiconAudioDisconnect);
							phoneStatus.setToolTipText(userInfo
									.getPhoneToolTipStatus());
						} else if ((status == SCKey.TS_NOTELE)
								&& (customerPhoneStatus != null)) {
							phoneStatus.setVisible(false);
						}
					}
				}
				// Visibility is applied after the icon branch, so the visible argument overrides
				// the hiding done for TS_NOTELE.
				if (userInfo2 != null
						&& nAttendeeID == userInfo2.getAttendeeID_Tele()) {
					phoneStatus.setVisible(visible);
				}
				updateCSRList();
			}
		} else {
			int nodeid = this.model.getUserNodeID();
			SCUserInfo user = this.model.getUserInfo(nodeid);
			if (user != null) {
				if ((nAttendeeID == user.getAttendeeID_Tele())) {
					int connectS = user.getPhoneConnectStatus();
					int status = user.getTeleStatus();
					// Same order as the CSR branch; the label text and icon are set through
					// updateCustomerTelephonyUI only when it is shown.
					if ((connectS == SCKey.TELEPHONY_CONNECTED)
							&& (status == SCKey.TS_MUTE)) {
						String cusPhoneStatus = "Mute";
						customerPhoneStatus.setToolTipText(cusPhoneStatus);

						updateCustomerTelephonyUI(visible, myiconAudioMute,
								cusPhoneStatus);
					} else if ((connectS == SCKey.TELEPHONY_CONNECTED)) {
						String cusPhoneStatus = "Connected";
						customerPhoneStatus.setToolTipText(cusPhoneStatus);
						updateCustomerTelephonyUI(visible, myiconAudio,
								cusPhoneStatus);
					} else if (connectS == SCKey.TELEPHONY_DISCONNECT) {
						String cusPhoneStatus = "Disconnected";
						customerPhoneStatus.setToolTipText(user
								.getPhoneToolTipStatus());
						updateCustomerTelephonyUI(visible,
								myiconAudioDisconnect, cusPhoneStatus);
					} else if ((status == SCKey.TS_NOTELE) && (customerPhoneStatus != null)) {
						customerPhoneStatus.setVisible(false);
					}
				}

			}
		}
		content.revalidate();
		content.repaint();
	}

	/**
	 * The icon and text change only when the label is shown; hiding leaves them as they were.
	 */
	public void updateCustomerTelephonyUI(boolean visible,
			ImageIcon myiconAudio, String customTelephonyStatus) {
		if (visible) {
			customerPhoneStatus.setIcon(myiconAudio);
			customerPhoneStatus.setText(customTelephonyStatus);
		}
		customerPhoneStatus.setVisible(visible);
		content.revalidate();
		content.repaint();
	}

	/**
	 * Like updateTeleStatus for this node, but it does not take a visibility argument: only the
	 * disconnected state forces the icon visible, and the no-telephony state hides only the
	 * customer label.
	 */
	public void changeTelephonyIcon(int attendeeid) {
		ComponentFactory myfactory = ComponentFactory.getInstance();
		ImageIcon myiconAudio = myfactory.getImageIcon("connect.gif");
		ComponentFactory myfactoryDisconnect = ComponentFactory.getInstance();
		ImageIcon myiconAudioDisconnect = myfactoryDisconnect
				.getImageIcon("disconnect.gif");
		ComponentFactory myfactoryMute = ComponentFactory.getInstance();
		ImageIcon myiconAudioMute = myfactoryMute.getImageIcon("mute.gif");

		int nodeid = this.model.getUserNodeID();
		SCUserInfo user = this.model.getUserInfo(nodeid);
		if (user != null) {

			if ((attendeeid == user.getAttendeeID_Tele())) {
				int connectS = user.getPhoneConnectStatus();
				int status = user.getTeleStatus();

				if ((connectS == SCKey.TELEPHONY_CONNECTED)
						&& (status == SCKey.TS_MUTE)) {
					if (this.model.isCSR()) {

						phoneStatus.setIcon(myiconAudioMute);
						phoneStatus.setToolTipText("Mute");
						updateCSRList();
					} else {
						customerPhoneStatus.setIcon(myiconAudioMute);
						customerPhoneStatus.setText("Mute");
						customerPhoneStatus.setToolTipText("Mute");
					}
				} else if ((connectS == SCKey.TELEPHONY_CONNECTED)) {
					if (this.model.isCSR()) {
						phoneStatus.setIcon(myiconAudio);
						phoneStatus.setToolTipText("Connected");
						updateCSRList();
					} else {
						customerPhoneStatus.setIcon(myiconAudio);

						customerPhoneStatus.setText("Connected");

						customerPhoneStatus.setToolTipText("Connected");
					}

				} else if (connectS == SCKey.TELEPHONY_DISCONNECT) {
					if (this.model.isCSR()) {
						phoneStatus.setIcon(myiconAudioDisconnect);
						phoneStatus.setToolTipText(user.getPhoneToolTipStatus());
						phoneStatus.setVisible(true);
						updateCSRList();
					} else {
						customerPhoneStatus.setIcon(myiconAudioDisconnect);
						customerPhoneStatus.setText("Disconnected");
						customerPhoneStatus.setToolTipText(user
								.getPhoneToolTipStatus());
						customerPhoneStatus.setVisible(true);
					}

				} else if ((status == SCKey.TS_NOTELE) && !this.model.isCSR()) {
					customerPhoneStatus.setVisible(false);
				}
				content.revalidate();
				content.repaint();
			} else {

				// For another attendee on a CSR view, a customer's pane icons or else the CSR line
				// are refreshed; customer views ignore other attendees.
				SCUserInfo userInfo2 = this.model
						.getUserByAttendeeId(attendeeid);

				if (this.model.isCSR()) {
					if (userInfo2 != null
							&& userInfo2.getUserType() == 0)
						this.refreshCustomerPanelTeleStatus(userInfo2
								.getNodeID());
					else
						updateCSRList();
				}

			}
		}

	}

	/**
	 * Drives the pane indicators registered in onVoipEvent case 1000 for this node and, when the
	 * model reports a bound user, for that user's node too. Every message is addressed to both
	 * keys.
	 */
	public void refreshCustomerPanelTeleStatus(int nodeID) {
		SCUserInfo userInfo = this.model.getUserInfo(nodeID);
		if (userInfo == null)
			return;
		int nodeID2 = 0;
		int userID = userInfo.getUserID();
		// nodeID2 stays 0 when there is no bound user, and 0 means no second destination.
		SCUserInfo user2 = this.model.getHasBindUser(userID, nodeID);
		if (user2 != null)
			nodeID2 = user2.getNodeID();
		int status = userInfo.getTeleStatus();
		boolean visible = false;
		// The indicator is shown and enabled exactly when the user has any telephony status other
		// than TS_NOTELE.
		if (status != SCKey.TS_NOTELE)
			visible = true;
		DBM vmessage = new DBM("telePhonyStatusIndicatorByNodeId:" + nodeID,
				"setVisible").addParameter("visible", visible);
		DBM pmessage = new DBM("telePhonyStatusIndicatorByNodeId:" + nodeID,
				"setEnabled").addParameter("enabled", visible);

		String teleStatusStr = PhoneManager.getPhoneStatusString(userInfo);

		// Each occurrence of each three-character marker in the status string posts one message,
		// Mute, Connect or Disconnect, so a string with two mute markers sends two Mute messages.
		int index = teleStatusStr.indexOf("\u2002\u2002\u2002");
		while (index >= 0) {
			DBM message = new DBM("telePhonyStatusIndicatorByNodeId:" + nodeID,
					"Mute");
			if (nodeID2 != 0)
				message.addDestination("telePhonyStatusIndicatorByNodeId:"
						+ nodeID2);
			DB.currentDB().postMessage(message);
			// The search moves on by the marker's length, so occurrences are counted without
			// overlap.
			index = teleStatusStr.indexOf("\u2002\u2002\u2002", index + 3);
		}
		index = teleStatusStr.indexOf("\u2002\u2002\u2003");
		while (index >= 0) {
			DBM message = new DBM("telePhonyStatusIndicatorByNodeId:" + nodeID,
					"Connect");
			if (nodeID2 != 0)
				message.addDestination("telePhonyStatusIndicatorByNodeId:"
						+ nodeID2);
			DB.currentDB().postMessage(message);
			index = teleStatusStr.indexOf("\u2002\u2002\u2003", index + 3);
		}
		index = teleStatusStr.indexOf("\u2002\u2003\u2002");
		while (index >= 0) {
			DBM message = new DBM("telePhonyStatusIndicatorByNodeId:" + nodeID,
					"Disconnect");
			if (nodeID2 != 0)
				message.addDestination("telePhonyStatusIndicatorByNodeId:"
						+ nodeID2);
			DB.currentDB().postMessage(message);
			index = teleStatusStr.indexOf("\u2002\u2003\u2002", index + 3);
		}
		if (nodeID2 != 0) {
			vmessage.addDestination("telePhonyStatusIndicatorByNodeId:"
					+ nodeID2);
			pmessage.addDestination("telePhonyStatusIndicatorByNodeId:"
					+ nodeID2);
		}
		// Visibility and enabling are posted after the state messages.
		DB.currentDB().postMessage(vmessage);
		DB.currentDB().postMessage(pmessage);
		if (customerPanel != null) {
			customerPanel.validate();
			customerPanel.repaint();

		}
	}

	/**
	 * The model takes the user id first, the reverse of this method's parameters.
	 */
	public SCUserInfo getBindUserInfo(int nodeid, int userID) {

		return this.model.getHasBindUser(userID, nodeid);

	}

	/**
	 * Logs through StringUtil, tagged with the runtime class name.
	 */
	private void dumpMess(String msg) {
		StringUtil.dumpMessage(this.getClass().getName(), msg);

	}

}
