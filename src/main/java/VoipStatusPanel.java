/*
 * Draws the voice-call status strip: a speaker icon and a volume bar placed at fixed pixel
 * positions on a null layout. The panel registers itself under "UIVoiceCallCommon". processMessage
 * turns setVisible and setMute messages into two flags and calls updateStatus, which swaps the
 * icon, tooltips and visibility. A Close message unregisters the panel. Customer panels may show a
 * logo with a top rule, while other panels get a full border.
 */
import com.daltadex.scclient.util.ComponentFactory;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class VoipStatusPanel extends JPanel implements DBM_SINK
{
	public static final int DASHBOARD_VOIPSTATUS_HEIGHT = 35;
	JLabel speakbar;
	SCIndicatorBar volumebar;
	
	ImageIcon speak;
	ImageIcon speakDim;
	
	boolean bMute = false;
	boolean bVisible = false;
	
	boolean isCustomer;
	
	JLabel logobar = null;
	boolean isDrawLine;
	
	public VoipStatusPanel(boolean isCustomer, boolean hideLogo)
	{
		
		
		super();
		
		setLayout(null);
		
		this.isCustomer = isCustomer;
		
		DB.currentDB().register("UIVoiceCallCommon", this);

		setBackground(Color.white);
		
		speak = ComponentFactory.getInstance().getImageIcon("speak.gif");
		speakDim = ComponentFactory.getInstance().getImageIcon("speak_dim.gif");
		speakbar = new JLabel(speak);
		volumebar = new SCIndicatorBar();
		
		speakbar.setVisible(false);
		volumebar.setVisible(false);
		
		// Non-customer icons start at x=27 and customer icons at x=1. Volume width for x=27 is
		// min(83, 165-27-25-1=112)=83, and for x=1 it is min(83, 138)=83, so the bar is 83 px wide
		// either way.
		int x = 27;
	
		if(isCustomer == true) {
			if(hideLogo != true) {
				ImageIcon logo = ComponentFactory.getInstance().getImageIcon("inmeetinglogo.gif");
				logobar = new JLabel(logo);
				add(logobar);
				logobar.setBounds(0, 5, 66, 22);
	
				isDrawLine = true;
			}
	
			x = 1;
		}
		
		add(speakbar);
		add(volumebar);
		
		
		speakbar.setToolTipText(null);
		volumebar.setToolTipText(null);
		
		speakbar.setBounds(x, 9, 20, 20);
		volumebar.setBounds(x+25, 13, Math.min(83, 165-x-25-1), 12);
	}
	
	/**
	 * The volume bar appears only when the panel is visible and not muted, while muting just dims
	 * the icon. Customer panels return early; the others revalidate their parent so its layout
	 * picks up the change.
	 */
	public void updateStatus()
	{
		if(bMute) {
			speakbar.setIcon(speakDim);
			speakbar.setToolTipText("No microphone / Muted");
		}else{
			speakbar.setIcon(speak);
			speakbar.setToolTipText("Speak Now");
		}

		speakbar.setVisible(bVisible);
		volumebar.setVisible(!bMute && bVisible);
		
		if(!bMute && bVisible) {
			volumebar.setToolTipText("Volume");
		}

//attendee
		if(isCustomer == true) {
			return;
		}
		
//specialist or host
		Container cont = getParent();
		if(cont != null){
			cont.validate();
		}
	}
	
	public Dimension getPreferredSize()
	{
		return new Dimension(398, DASHBOARD_VOIPSTATUS_HEIGHT);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
	public Object processMessage(DBM dbm)
	{
		String cmd = dbm.getSubject();
		
		if(cmd.equals("setVisible")){
			bVisible = dbm.getParameterBoolean("visible");
			updateStatus();
		} else if(cmd.equals("setMute")) {
			bMute = dbm.getParameterBoolean("mute");
			updateStatus();
		} else if(cmd.equals("Close")) {
			DB.currentDB().unregister("UIVoiceCallCommon", this);
		}
		
		return null;
	}
	
	protected void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		
		Dimension size =getSize();
		

		//paint border
		g.setColor(Color.black);
		
		if(isCustomer == true) { //attendee
			if(isDrawLine) {
				g.drawLine(0, 0, size.width-1, 0);
			}
		}else {
			// Starting at y=-1 with the full height places the top edge just outside the panel, so
			// only the sides and bottom are drawn.
			g.drawRect(0, -1, size.width-1, size.height);
		}
		
	}
	
	/**
	 * The flag goes straight to setEnabled, so true enables both indicators and false disables
	 * them.
	 */
	public void setHide(boolean bHide)
	{
		speakbar.setEnabled(bHide);
		volumebar.setEnabled(bHide);
	}
}
