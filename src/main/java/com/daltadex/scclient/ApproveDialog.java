/*
 * Shows a non-modal dialog that asks the local user to answer another user's request, and reports
 * the answer through view.fireEvent. The event is "OneClicApprove" with codes 1, 2 or 3 in
 * one-click mode, or "SelectCSRApprove" with codes 5, 6 or 7 otherwise; these mean accept, reject
 * and timeout. init builds the layout once, and showDialog starts each round by setting the mode,
 * resetting the 30-second countdown and starting a one-second Swing timer. actionPerformed handles
 * button clicks, timer ticks and radio changes. Every answer or timeout disposes the dialog and
 * stops the timer, and closeDlg does the same without sending any event.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Request approve dialog.
 */

public class ApproveDialog extends JDialog implements ActionListener
{
	/**
	 * Receives every answer through fireEvent.
	 */
	private View view;
	private JPanel panel = new JPanel();
	private JLabel messLabel ;
	
	private JLabel jLabel2;
	private JButton accept;
	private JButton reject;
	private JButton ok;
	/**
	 * Stays null when requireApprove is true, since init then creates no radio buttons; showDialog
	 * checks for that.
	 */
	JRadioButton rt1;

	/**
	 * Stored by showDialog and returned unchanged by getNodeid.
	 */
	private int userid;
	private ButtonGroup rtGroup = new ButtonGroup();

	/**
	 * Both button panels are replaced by new instances in init, so these first instances are never
	 * shown.
	 */
	private JPanel btPanel2 = new JPanel();
	private JPanel btPanel1 = new JPanel();


	private boolean requireApprove = false;
	/**
	 * Set to true when a round starts, and to false whenever the dialog closes itself or through
	 * closeDlg.
	 */
	private boolean doClose = true;
	private Timer timer;
	/**
	 * Seconds left in the current round, lowered by one on each timer tick.
	 */
	private int counter = 30;
	/**
	 * Chooses both the event name and the code range used by every answer.
	 */
	private boolean isOneClickDlg = true;

    /**
     * Constructor
     * @param frame The frame dialog belong to
     * @param view
     * @param requireApprove Whether user need approve or not
     */
	public ApproveDialog(java.awt.Frame frame,View view,boolean requireApprove)
	{
		// Non-modal, so showing the dialog does not block the caller, and answers arrive only as
		// events.
		super(frame,false);
		this.view=view;
		this.requireApprove = requireApprove;
	    init();
		// The window close button does nothing, so a round ends only through a button, the timeout
		// or closeDlg.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The timer is created but not started here; the dialog is its listener, so each tick
		// reaches actionPerformed with the timer as the source.
		timer = new Timer(1000,this);
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();
		// Sources are checked in this order: accept, reject, ok, timer; anything else is treated
		// as a radio button.
		if(src.equals(accept))
		{
			if(isOneClickDlg)
				view.fireEvent("OneClicApprove",new Integer(1));
			else
				view.fireEvent("SelectCSRApprove",new Integer(5));
		}
		else if(src.equals(reject))
		{
			if(isOneClickDlg)
				view.fireEvent("OneClicApprove",new Integer(2));
			else
				view.fireEvent("SelectCSRApprove",new Integer(6));
		}
		else if(src.equals(ok))
		{
			// OK is only shown for the second and third radio choices, whose mnemonics 3 and 4 map
			// to accept and reject, answered like the Accept and Reject buttons.
			int flag = getApproveFlag();
		 	if(flag==3)
			{
			    if(isOneClickDlg)
			        view.fireEvent("OneClicApprove",new Integer(1));
			    else
			        view.fireEvent("SelectCSRApprove",new Integer(5));
		 	}
			else if(flag==4)
			{
			    if(isOneClickDlg)
			        view.fireEvent("OneClicApprove",new Integer(2));
			    else
			        view.fireEvent("SelectCSRApprove",new Integer(6));
		 	}

		}
		else if(src.equals(timer))
		{
		    // Example: the first tick leaves 29 and shows "(29 …"; the tick that reaches 0, the
		    // thirtieth, sends the timeout code.
		    counter--;
		    if(counter!=0)
		    {
		        String label2 = "("+counter+" "+StringUtil.getKeyString("approve.dialog.label2");
		        // At one second left, "seconds" in the localized text is changed to "second".
		        if(counter<=1)
		            label2 = label2.replaceAll("seconds","second");
		        jLabel2.setText(label2);
		        // Packs again because the label width changes, then returns with the dialog still
		        // open.
		        this.pack();
		        return;
		    }
		    else //Time out
		    {
		        if(isOneClickDlg)
		            view.fireEvent("OneClicApprove",new Integer(3));
		        else
		            view.fireEvent("SelectCSRApprove",new Integer(7));
		    }

		}
		else  //radio button event
		{
			// Flag 2, the first choice, shows the Accept/Reject panel; flags 3 and 4 show the
			// single OK panel.
			int flag = getApproveFlag();
		 	if(flag==2)  //request rt
		 	{
		 	    btPanel1.setVisible(false);
		 	    this.btPanel2.setVisible(true);
		 	    pack();
		   }
		   else
		   {
		   	btPanel2.setVisible(false);
		   	btPanel1.setVisible(true);
		   	pack();
		   }

		   // A radio change only swaps panels and keeps the dialog and timer running.
		   return;
		}
		// Reached only after an accept, reject, OK or timeout answer has been sent.
		doClose = false;
		dispose();
		timer.stop();
	}

    /**
     * Get select approve flag
     * @return approve flag
     */
	public int getApproveFlag()
	{
		// With requireApprove there is no radio group to read, so the flag is fixed at 1.
		if(requireApprove) return 0x01;
		// Returns the selected button's mnemonic, which init sets to 2, 3 or 4 as a choice code;
		// rt1 is selected at init, so the group always has a selection.
		return  rtGroup.getSelection().getMnemonic();
	}

    /**
     * Get node id who request right
     * @return node id
     */
	public int getNodeid()
	{
		return userid;
	}

	private void init()
	{
		Font systemFont = new Font("Arial",Font.PLAIN,12);
		jLabel2 = new JLabel();
		messLabel = new JLabel();
        // Starts at 30 to match the initial counter value.
        jLabel2.setText("(30 " + StringUtil.getKeyString("approve.dialog.label2"));
        jLabel2.setFont(systemFont);
        messLabel.setText(StringUtil.getKeyString("approve.dialog.label1"));
		String title = StringUtil.getKeyString("approve.dialog.title");
		ok =  ComponentFactory.createButton(StringUtil.getKeyString("button.ok"));
		ok.addActionListener(this);
		Dimension d = ok.getPreferredSize();
		// Widens OK to 80 pixels and keeps its own height.
		ok.setPreferredSize(new Dimension(80, d.height));
		ok.setFont(systemFont);
		accept = ComponentFactory.getInstance().createButton(StringUtil.getKeyString("button.accept"),"ok.gif");
		accept.addActionListener(this);
		reject = ComponentFactory.getInstance().createButton(StringUtil.getKeyString("button.reject"),"cancel.gif");
		reject.addActionListener(this);
		reject.setFont(systemFont);

		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = ComponentFactory.createGridBagConstraints();

		gbc.gridx=0;
        gbc.gridy=0;
        gbc.gridwidth=1;
        // Grid rows: 0 holds the message, 1 the countdown, 2 the radio panel when present, and the
        // next row the buttons.
        gbc.insets = new Insets(8, 40, 10, 40);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.WEST;
        panel.add(messLabel,  gbc);


		gbc.gridx=0;
        gbc.gridy=1;
        gbc.gridwidth=2;
        gbc.insets = new Insets(6, 40, 10, 40);
        gbc.fill = GridBagConstraints.CENTER;
        gbc.anchor = GridBagConstraints.CENTER;
        panel.add(jLabel2, gbc);
		// The three radio choices exist only when no approval is required.
		if(!requireApprove)
		{
		    JPanel rtPanel = new JPanel();
		    rtPanel.setBorder(new TitledBorder(StringUtil.getKeyString("approve.dialog.rt.title")));
			rtPanel.setFont(systemFont);
            JPanel rP1 = new JPanel();
            rP1.setFont(systemFont);
            rP1.setLayout(new GridBagLayout());
            GridBagConstraints gbc1 = ComponentFactory.createGridBagConstraints();

            rt1 = new JRadioButton("  " + StringUtil.getKeyString("approve.dialog.rt1"));
            rt1.setFont(systemFont);
            rt1.addActionListener(this);
            rt1.setSelected(true);
            // The mnemonic value doubles as the flag that getApproveFlag returns.
            rt1.setMnemonic(2);
            rtGroup.add(rt1);
	        gbc1.gridx=0;
	        gbc1.gridy=0;
	        gbc1.gridwidth=1;
	        gbc1.insets = new Insets(6, 8, 4, 10);
	        gbc1.fill = GridBagConstraints.CENTER;
        	gbc1.anchor = GridBagConstraints.WEST;
            rP1.add(rt1,  gbc1);

            JRadioButton rt2 = new JRadioButton("  " + StringUtil.getKeyString("approve.dialog.rt2"));
            rt2.setFont(systemFont);
            rt2.addActionListener(this);
            rt2.setMnemonic(3);
            rtGroup.add(rt2);
	        gbc1.gridx=0;
	        gbc1.gridy=1;
	        gbc1.gridwidth=1;
	        gbc1.insets = new Insets(0, 8, 4, 10);
	        gbc1.fill = GridBagConstraints.CENTER;
        	gbc1.anchor = GridBagConstraints.WEST;
            rP1.add(rt2,  gbc1);

            JRadioButton rt3 = new JRadioButton("  " + StringUtil.getKeyString("approve.dialog.rt3"));
            rt3.setFont(systemFont);
            rt3.addActionListener(this);
            rt3.setMnemonic(4);
            rtGroup.add(rt3);
	        gbc1.gridx=0;
	        gbc1.gridy=2;
	        gbc1.gridwidth=1;
	        gbc1.insets = new Insets(0, 8, 6, 10);
	        gbc1.fill = GridBagConstraints.CENTER;
        	gbc1.anchor = GridBagConstraints.WEST;
            rP1.add(rt3,  gbc1);

            rtPanel.add(rP1);
	        gbc.gridx=0;
	        gbc.gridy=2;
	        gbc.gridwidth=2;
	        gbc.insets = new Insets(10, 40, 10, 40);
	        gbc.fill = GridBagConstraints.CENTER;
	        gbc.anchor = GridBagConstraints.CENTER;
            panel.add(rtPanel,  gbc);

		}
		btPanel2 = new JPanel();
		btPanel2.setLayout(new GridBagLayout());
		GridBagConstraints gbc1 = ComponentFactory.createGridBagConstraints();
		gbc1.gridx=0;
        gbc1.gridy=0;
        gbc1.gridwidth=1;
        gbc1.insets = new Insets(10, 40, 8, 3);
        gbc1.fill = GridBagConstraints.EAST;
    	gbc1.anchor = GridBagConstraints.EAST;
		btPanel2.add(accept,  gbc1);

		gbc1.gridx=1;
        gbc1.gridy=0;
        gbc1.gridwidth=1;
        gbc1.insets = new Insets(10, 3, 8, 40);
        gbc1.fill = GridBagConstraints.WEST;
    	gbc1.anchor = GridBagConstraints.WEST;
		btPanel2.add(reject,  gbc1);

		// The button row follows the radio row, or takes its place when the radio panel is absent.
		gbc.gridx=0;
		if(requireApprove)
			gbc.gridy=2;
		else
			gbc.gridy=3;
        gbc.gridwidth=2;
        gbc.insets = new Insets(15, 40, 10, 40);
        gbc.fill = GridBagConstraints.CENTER;
    	gbc.anchor = GridBagConstraints.CENTER;
        panel.add(btPanel2,  gbc);


        btPanel1 = new JPanel();
    	// Starts hidden; both button panels share one grid cell, so visibility decides which one
    	// shows.
    	btPanel1.setVisible(false);
    	btPanel1.setLayout(new GridBagLayout());
    	GridBagConstraints gbc2 = ComponentFactory.createGridBagConstraints();

    	gbc2.gridx=0;
        gbc2.gridy=0;
        gbc2.gridwidth=1;
        gbc2.insets = new Insets(10, 40, 8, 40);
        gbc2.fill = GridBagConstraints.CENTER;
    	gbc2.anchor = GridBagConstraints.CENTER;
    	btPanel1.add(ok,  gbc2);

    	gbc.gridx=0;
        if(requireApprove)
        	gbc.gridy=2;
        else
        	gbc.gridy=3;
        gbc.gridwidth=2;
        gbc.insets = new Insets(15, 40, 10, 40);
        gbc.fill = GridBagConstraints.CENTER;
    	gbc.anchor = GridBagConstraints.CENTER;
        panel.add(btPanel1,  gbc);

		setTitle(title);
		this.getContentPane().add(panel);
		setResizable(false);
		pack();

		//Set defaultbutton
		JRootPane rootPane = getRootPane();


		// Pressing Enter triggers Accept.
		rootPane.setDefaultButton(accept);
	}

    /**
     * Show this dialog centered on the screen.
     * @param user The user that want to request approve
     * @param userid The user's id that request approve
     * @param bOneClickDlg Whether this is a one click approve request
     */
	public void showDialog(String user,int userid,boolean bOneClickDlg)
	{
	    doClose = true;
		this.userid = userid;
		isOneClickDlg = bOneClickDlg;
		if(isOneClickDlg)
		{
	        messLabel.setText(user + " " +StringUtil.getKeyString("approve.dialog.label1"));
		    // Only the one-click mode resets the choice to the first radio and shows
		    // Accept/Reject; the other mode keeps the last choice and panel.
		    if(rt1!=null)
		    {
	            rt1.setSelected(true);
	            btPanel1.setVisible(false);
	            this.btPanel2.setVisible(true);
	            pack();
		    }
		}
		else
		{
	        messLabel.setText(user + " " + StringUtil.getKeyString("approve.dialog.label3"));
		}
		//center dialog in screen
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		int frameWidth = getWidth();
		int frameHeight = getHeight();
		// Example: on a 1024-pixel-wide screen a 300-pixel dialog gets x = (1024 - 300) / 2 = 362;
		// the size used is the one from before the label text and pack below.
		int locationX =((int) screenSize.getWidth() - frameWidth)/2;
		int locationY = ((int) screenSize.getHeight() - frameHeight)/2;
		setLocation(locationX,locationY);//Center frame in screen
		jLabel2.setText("(30 " + StringUtil.getKeyString("approve.dialog.label2"));

		pack();
		
		if (ComponentFactory.isLinux())
		{
			this.setResizable(false);
		}
		
		timer.start();
		// Resets the count so each round runs a full 30 seconds, matching the label set above.
		counter = 30;
		show();
	}

	public boolean isOneClickDlg()
	{
	    return isOneClickDlg;
	}
	
	/**
	 * Close this dialog.
	 */
	public void closeDlg()
	{
		// Closes without sending any answer, unlike the paths in actionPerformed.
		doClose = false;
	    timer.stop();
		dispose();
	}
}
