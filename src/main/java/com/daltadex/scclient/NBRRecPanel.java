/*
 * Shows a small record control dialog with a record/pause button, a stop button, an elapsed-time
 * label and a status label. startRecord seeds a seconds count and starts a one-second timer whose
 * ticks, handled in actionPerformed, increment it and render it as HH:MM:SS through getTimeMess.
 * Pausing stops that timer and starts a second one that swaps the pause icon every second; each
 * toggle fires "NBRPaused" to the View. The three status strings drive the status label and the
 * HTML text of a ToolTipWindow shown after a 700 ms hover over the status label, placed from
 * xyPoint, which PanelComponentAdapter keeps current.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class NBRRecPanel extends JDialog implements ActionListener {

    private View view;
    private JButton recordButton;
    private JButton stopButton;
    private JLabel timeLabel;
    private JLabel statusLabel;

    private String timeMessage;
    private String statusMessage;
    private String toolTipMessage;

    /**
     * Run on a fresh thread by TipMouseAdapter for each hover; after its delay it reads tipCanShow
     * and tipIsShow to decide whether to show the tip.
     */
    Runnable toolTipListener;
    private ToolTipWindow toolTipWindow;
    /**
     * Top-left screen corner of this dialog and the anchor for placing the tip window; set after
     * centering and updated through resetXY_Point when the dialog moves.
     */
    private Point xyPoint;
    private int xGap;
    private int mouseX;
    /**
     * tipIsShow is true while the tip window is visible; tipCanShow is true while the mouse is
     * over the status label, set and cleared by TipMouseAdapter.
     */
    private boolean tipIsShow;
    boolean tipCanShow;

    private long recordTime;
    private String meetingStatus = "Connected";
    private String voIPStatus = "Not Connected";
    private String telephonyStatus = "Not Connected";

    /**
     * Both timers fire every 1000 ms into actionPerformed, which tells them apart by event source:
     * timer counts elapsed seconds and flashTimer blinks the pause icon.
     */
    private Timer timer = new Timer(1000, this);
    private Timer flashTimer = new Timer(1000, this);

    /**
     * Elapsed recording seconds, formatted by getTimeMess; it does not advance while paused
     * because timer is stopped then.
     */
    private long nbrRunningTime;

    private boolean isNBRPaused;
    private boolean isFlashFlag;


    public NBRRecPanel(View view) {
        super();
        this.view = view;
        createComponents();
    }

    /**
     * time is the starting count in seconds; the label is set now because the first tick only
     * arrives a second after timer.start().
     */
    public void startRecord(long time) {
        nbrRunningTime = time;
        String timeMess = getTimeMess(nbrRunningTime);
        timeLabel.setText(timeMess);
        timer.start();

        setVisible(true);
        isNBRPaused = false;
    }


    /**
     * The timers are stopped after dispose. If they kept running they would keep incrementing
     * nbrRunningTime and updating a hidden label, or blinking the pause icon.
     */
    public void stopRecord() {
        nbrRunningTime = 0;

        setVisible(false);
        dispose();
        timer.stop();
        flashTimer.stop();
    }

    public void createComponents() {
        ComponentFactory.getInstance();

        // Both icon buttons get the same fixed 28x18 preferred and maximum size so the horizontal
        // Box does not stretch them.
        Dimension iconSize = new Dimension(28, 18);
    	ImageIcon icon = ComponentFactory.getImageIcon("NBRPause0.gif");
    	recordButton = new JButton(icon);
		recordButton.setFocusable(false);
		// The action commands are set, but actionPerformed identifies the buttons by event source,
		// not by command.
		recordButton.setActionCommand("start");
		recordButton.setToolTipText("Record");
        recordButton.setPreferredSize(iconSize);
        recordButton.setMaximumSize(iconSize);
    		recordButton.addActionListener(this);
            ImageIcon stopIcon = ComponentFactory.getImageIcon("stopicon.gif");

            stopButton = new JButton(stopIcon);
            stopButton.setFocusable(false);
    		stopButton.setActionCommand("stop");
    		stopButton.setToolTipText("Stop");
            stopButton.setPreferredSize(iconSize);
            stopButton.setMaximumSize(iconSize);
            stopButton.addActionListener(this);

            Font timeFont = new Font("Tahoma", Font.PLAIN, 12);

            Color labelColor = new Color(0 ,204, 0);
            timeLabel = new JLabel("00:00:00");
            timeLabel.setFont(timeFont);
            timeLabel.setForeground(labelColor);
            // Seeds the tip text from the default statuses until a status setter rebuilds it.
            this.setTipMessage(new String("<html>"+meetingStatus
            									     +"<br>"+voIPStatus
            									     +"<br>"+telephonyStatus
            									     +"</html>"));
            String recordingText = StringUtil.getKeyString("nbr.panel.status.text.recording");
            statusLabel = new JLabel(recordingText);
            statusLabel.setFont(timeFont);
            statusLabel.setForeground(labelColor);
            // Only hovering over the status label, not the rest of the dialog, starts the delayed
            // tip.
            statusLabel.addMouseListener(new TipMouseAdapter(this));
            // This size is used only for centering; pack() at the end replaces it with the
            // layout's preferred size.
            if (ComponentFactory.isMacOSX()) {
                setSize(208, 80);
            } else {
                setSize(195, 75);
            }
            Toolkit.getDefaultToolkit().getScreenSize();
            Dimension   scrnDim   =   Toolkit.getDefaultToolkit().getScreenSize();
            Dimension   appDim   =   this.getSize();
            // Centers on screen from that size, e.g. a 1920x1080 screen and a 195x75 dialog give
            // (862, 502); pack() later keeps this top-left corner.
            setLocation((scrnDim.width-appDim.width)/2,   (scrnDim.height-appDim.height)/2);
            layoutComponent();
            setTitle("Record Panel");
            setResizable(false);
            // xyPoint must be set before the ToolTipWindow is built, since its constructor
            // positions itself from getXY_Point().
            xyPoint = this.getLocation();
            toolTipWindow = new ToolTipWindow(this, this);
            // shows the tool tip after a short hover delay
            toolTipListener =
                new Runnable(){
                    public void run(){
                        try{
                            // The checks come after the delay, so leaving the label within 700 ms
                            // clears tipCanShow and cancels the tip, and tipIsShow keeps a visible
                            // tip from being shown again; an interrupt just ends the thread.
                            Thread.sleep(700);
                            if(tipIsShow) return;
                            if(tipCanShow){
                                showToolTipWindow();
                            }
                        }catch(InterruptedException ex){
                        }
                    }
                };
            // 0 is DO_NOTHING_ON_CLOSE, so the window's close button never hides the dialog;
            // PanelWindowAdapter shows a warning instead.
            setDefaultCloseOperation(0);
            this.addComponentListener(new PanelComponentAdapter(this));
            addWindowListener(new PanelWindowAdapter(this));

            pack();

    }

    /**
     * Stacks the button row over a black strip holding the time at the left and the status at the
     * right, with struts as margins and glue pushing the items apart.
     */
    private void layoutComponent() {
        JPanel pane = (JPanel)this.getContentPane();
        Box button_box = new Box(BoxLayout.X_AXIS);
        button_box.add(recordButton);

        button_box.add(Box.createHorizontalStrut(3));
        button_box.add(stopButton);

        button_box.add(Box.createHorizontalGlue());

        JPanel time_panel = new JPanel();
        time_panel.setLayout(new BorderLayout());
        time_panel.setOpaque(true);
        time_panel.setBackground(Color.black);
        Box time_box = new Box(BoxLayout.X_AXIS);
        time_box.add(Box.createHorizontalStrut(2));
        time_box.add(timeLabel);
        time_box.add(Box.createHorizontalGlue());
        time_box.add(statusLabel);
        time_box.add(Box.createHorizontalStrut(2));

        time_panel.add(time_box);
        time_panel.setPreferredSize(new Dimension(183, 15));

        Box box = new Box(BoxLayout.Y_AXIS);
        box.add(Box.createVerticalStrut(4));
        box.add(button_box);

        box.add(Box.createVerticalStrut(2));
        box.add(time_panel);
        box.add(Box.createVerticalStrut(3));
        Box boxLeft = new Box(BoxLayout.X_AXIS);
        boxLeft.add(Box.createHorizontalStrut(4));
       	boxLeft.add(box);
       	boxLeft.add(Box.createHorizontalStrut(4));
       	pane.add(boxLeft);
    }

    /**
     * Splits whole seconds into zero-padded hours, minutes and seconds; e.g. 3725 gives hour 1
     * with remainder 125, then minute 2 with remainder 5, so "01:02:05". Hours of 100 or more
     * print at full width.
     */
    public String getTimeMess(long time) {
        String timeMess = "";
        int hour = 0;
        int min = 0;
        long sec = 0;
        if ((hour = (int) time / 3600) >= 1) {
            timeMess += hour >= 10 ? (hour + ":") : ("0" + hour + ":");
            time %= 3600;
        } else {
            timeMess += "00:";
        }

        if ((min = (int) time / 60) >= 1) {
            timeMess += min >= 10 ? (min + ":") : ("0" + min + ":");
            time %= 60;
        } else {
            timeMess += "00:";
        }

        sec = time;
        timeMess += sec >= 10 ? (sec + "") : ("0" + sec);
        return timeMess;
    }

    /**
     * setTimeMessage and setStatusMessage only store text; refreshTimeMess and refreshStatusMess
     * push it to the labels.
     */
    public void setTimeMessage(String mess) {
        timeMessage = mess;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String mess) {
        statusMessage = mess;
    }

    public void setRecordButton(boolean set) {

    }

    public void setStopButton(boolean set) {
        stopButton.setEnabled(set);
    }

    public void refreshTimeMess() {
        timeLabel.setText(timeMessage);
    }

    public void refreshStatusMess() {
        statusLabel.setText(statusMessage);
    }
    /**
     * Mouse x within the status label when the hover began, added to the dialog x in
     * ToolTipWindow.showTip to place the tip near the pointer.
     */
    final void setMouseX(int x) {
        mouseX = x;
    }

    private int getMouseX() {
        return mouseX;
    }

    private int getXGap() {
        return xGap;
    }

    public Point getXY_Point() {
        return xyPoint;
    }

    /**
     * Clearing tipIsShow lets the next hover thread show the tip again.
     */
    final void hideToolTipWindow(){
        toolTipWindow.setVisible(false);
        tipIsShow = false;
    }

    private void showToolTipWindow(){
        toolTipWindow.showTip();
        tipIsShow = true;
    }

    /**
     * The tip keeps the VoIP and telephony lines, and the status label follows the new state.
     */
    public void setMeetingStatus(String stats) {
    	meetingStatus = new String(stats);
    	updateTipMessage();
    	updateStatus();
    }

    public String getMeetingStatus() {
    	return meetingStatus;
    }

    public void setVoIPStatus(String stats) {
    	voIPStatus = new String(stats);
    	// Same meeting, telephony, VoIP order as updateTipMessage.
    	this.setTipMessage(new String("<html>"
    			+meetingStatus
    			+"<br>"+telephonyStatus
    			+"<br>"+voIPStatus
    			+"</html>"						));
    	updateStatus();
    }

    public String getVoIPStatus() {
    	return voIPStatus;
    }

    public void setTelephonyStatus(String stats) {
    	telephonyStatus = new String(stats);
    	updateTipMessage();
    	updateStatus();
    }

    public String getTelephonyStatus() {
    	return telephonyStatus;
    }

    /**
     * An unconnected meeting shows red "Error...". Any VoIP or telephony value other than
     * "Connected" or "Not Connected" shows yellow "Error...". Otherwise the label reads paused or
     * recording, in that state's colour.
     */
    public void updateStatus(){
    	String status = "";

        if(!meetingStatus.equals("Connected")){
        	status = "Error...";
        	if(statusLabel != null) statusLabel.setForeground(Color.RED);
        } else if((voIPStatus.equals("Connected") || voIPStatus.equals("Not Connected"))
        		&& (telephonyStatus.equals("Connected") || telephonyStatus.equals("Not Connected"))){
        	if(isNBRPaused)
	        	status = StringUtil.getKeyString("nbr.panel.status.text.pause");
        	else
        		status = StringUtil.getKeyString("nbr.panel.status.text.recording");
        	// Orange when paused and green when recording, the same colours actionPerformed uses
        	// on the pause toggle.
        	if(statusLabel != null) statusLabel.setForeground(isNBRPaused ? new Color(255, 130, 0) : new Color(0, 204, 0));

        } else {
        	status = "Error...";
        	if(statusLabel != null) statusLabel.setForeground(new Color(204, 204, 0));
        }
        this.setStatusMessage(status);
        this.refreshStatusMess();
    }

    /**
     * Only stores the text; a visible tip keeps its old text until showTip calls refreshData on
     * the next hover.
     */
    private void updateTipMessage() {
    	this.setTipMessage(new String("<html>"
				+meetingStatus
				+"<br>"+telephonyStatus
				+"<br>"+voIPStatus
				+"</html>"						));
    }

    private void setTipMessage(String tipMess) {
        toolTipMessage = tipMess;
    }

    private String getTipMessage(){
        return toolTipMessage;

    }
    final void resetXY_Point(Point point) {
        xyPoint = point;
    }


    /**
     * Handles both button clicks and both timers' ticks, dispatched by comparing the event source.
     */
    public void actionPerformed(ActionEvent e){
    	Object source = e.getSource();
        ComponentFactory.getInstance();
    	if(source.equals(recordButton)){

        	Color statusColor = new Color(0, 204, 0);
        	String keystr = StringUtil.getKeyString("nbr.panel.status.text.recording");

        	// Resume: restart the seconds timer, restore the normal icon and stop the blinking.
        	if (isNBRPaused) {
        		timer.start();
        		isNBRPaused = false;
        		isFlashFlag = false;
            	ImageIcon recordIcon = ComponentFactory.getImageIcon("NBRPause0.gif");
            	recordButton.setIcon(recordIcon);

            	flashTimer.stop();
            	recordButton.setToolTipText("Record");
            	statusColor = new Color(0, 204, 0);
            	keystr = StringUtil.getKeyString("nbr.panel.status.text.recording");
        	} else {
        		// Pause: freeze the seconds count, show the paused icon and start blinking with
        		// isFlashFlag true, matching the icon just set.
        		timer.stop();
            	ImageIcon recordIcon = ComponentFactory.getImageIcon("NBRPause1.gif");
            	recordButton.setIcon(recordIcon);
        		isNBRPaused = true;
        		isFlashFlag = true;
            	flashTimer.start();
            	recordButton.setToolTipText("Recording is paused. Click again to resume it.");
            	statusColor = new Color(255, 130, 0);
            	keystr = StringUtil.getKeyString("nbr.panel.status.text.pause");
        	}
			statusLabel.setForeground(statusColor);
			statusLabel.setText(keystr);
        	// The time label takes the same state colour as the status label.
        	timeLabel.setForeground(statusColor);
            // The View receives the new pause state, true after pausing and false after resuming.
            this.view.fireEvent("NBRPaused", new Boolean(isNBRPaused));
    	} else if (source.equals(stopButton)) {
    		// Only notifies the View; the timers and visibility stay as they are here.
    		view.fireEvent("StopRecordingDialog");
    	} else if (source.equals(timer)){
    		// Each tick is one 1000 ms timer event, so the count advances one second at a time.
    		nbrRunningTime++;
    		String timeMess = getTimeMess(nbrRunningTime);
    		timeLabel.setText(timeMess);
    	} else if (source.equals(flashTimer)){
    		// blink the pause icon while recording is paused
    		if(isNBRPaused){
    			// isFlashFlag true means NBRPause1 is showing; each tick swaps to the other icon
    			// and flips the flag.
    			if(isFlashFlag){
    				isFlashFlag = false;
    				ImageIcon icon = ComponentFactory.getImageIcon("NBRPause0.gif");
    				recordButton.setIcon(icon);
    			}  else {
    				isFlashFlag = true;
    				ImageIcon icon = ComponentFactory.getImageIcon("NBRPause1.gif");
    				recordButton.setIcon(icon);
    			}
    		}
    	}
    }

    /**
     * Runs on a close request instead of closing; the message dialog blocks until dismissed and
     * the panel stays open afterwards.
     */
    public void showCloseWarningDlg() {
        ImageIcon wICO = ComponentFactory.getImageIcon("warning.gif");
        JOptionPane.showMessageDialog(this,
        							  StringUtil.getKeyString("dialog.nbrdlgclose.warning.msg"),
        							  StringUtil.getKeyString("dialog.nbrdlgclose.warning.title"),
                                      JOptionPane.WARNING_MESSAGE, wICO);

    }

    /**
     * Borderless window owned by the record dialog, showing fixed row names on the left and the
     * owner's HTML status text on the right.
     */
    static class ToolTipWindow extends JWindow{

        JLabel messageName;
        JLabel messageStatus;
        JPanel container;
        JDialog parentDialog;
        private final NBRRecPanel owner;

        ToolTipWindow(NBRRecPanel owner, JDialog dlg){
            super(dlg);
            this.owner = owner;
            Font panelFont = new Font("Tahoma", Font.PLAIN, 12);
            messageName = new JLabel("<html>Session<br>Telephony<br>VoIP</html>");
            messageName.setFont(panelFont);
            messageStatus = new JLabel("");
            messageStatus.setFont(panelFont);
            this.parentDialog = dlg;
            container = (JPanel)this.getContentPane();
            Box box = new Box(BoxLayout.X_AXIS);
            container.setLayout(new BorderLayout());
            box.add(Box.createHorizontalStrut(5));
            box.add(messageName);
            box.add(Box.createHorizontalGlue());
            box.add(messageStatus);
            box.add(Box.createHorizontalGlue());
            container.add(box);

            container.setOpaque(true);
            container.setBackground(new Color(255, 255, 231));
            container.setBorder(BorderFactory.createLineBorder(Color.gray));
            setSize(175, 50);
            // Initial position 75 pixels below the dialog's top-left corner; showTip recomputes it
            // each time.
            setLocation(owner.getXY_Point().x, owner.getXY_Point().y+75);
        }

        public void refreshData(){
            messageStatus.setText(owner.getTipMessage());
        }

        public void showTip(){
            // Picks up the latest tip text before showing.
            refreshData();

            int width = 175;
            // x follows the hover point as dialog x plus xGap plus the mouse x in the label, then
            // is clamped so the 175-pixel tip ends at the screen edge, e.g. x 1200 on a 1280-wide
            // screen becomes 1105.
            int x = owner.getXY_Point().x + owner.getXGap() + owner.getMouseX();
            int y = owner.getXY_Point().y+75;
            if ((x + width) > Toolkit.getDefaultToolkit().getScreenSize().getWidth()) {
                x = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() - width;
            }

            // place the tip above the panel when it would run off the bottom of the screen
            if(ComponentFactory.isUnix())   {
                if ((owner.getXY_Point().y + 75 + 60 + 50) > Toolkit.getDefaultToolkit().getScreenSize().getHeight()){
                	y = owner.getXY_Point().y - 36;
                }
            }
            else{
            	if ((owner.getXY_Point().y + 75 + 50) > Toolkit.getDefaultToolkit().getScreenSize().getHeight()){
                	y = owner.getXY_Point().y - 36;
                }
            }

            setLocation(x, y);
            setVisible(true);


        }


    }


}
