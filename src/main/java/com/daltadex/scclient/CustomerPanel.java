/*
 * Shows a scrollable, top-aligned list of customer rows. Each row holds the customer's info text
 * and a strip of small buttons, plus a radio button for choosing the assisted customer once two or
 * more customers are shown. The maps lines, buttons, systemButtons and infos, all keyed by Integer
 * node id, together with the ordered nodeids vector, are kept in step by addCustomer,
 * removeCustomer, update and updateCustomerPanelInfo. These methods rebuild the GridBag grid as
 * rows come and go. Radio and system-button clicks are passed to the owning View through
 * fireEvent; the View drives selection back through setAssist and enableButtons.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * The panel itself is the ActionListener that createLine attaches to every system button and to
 * the radio buttons of customers who are not pure phone users.
 */
public class CustomerPanel extends JPanel implements  ActionListener
{
	/**
	 * Owning view: supplies user info, the assist customer id and the host flag, and receives the
	 * SelectCustomer and SystemInfo events.
	 */
	private View			parent;

    /**
     * Node id to system-info button. Filled only for rows built with showSystem for a customer who
     * is not a pure phone user. Each button's name holds its node id as a string, which
     * setAssistSystemButton and actionPerformed parse back.
     */
    private HashMap	        systemButtons	=	new HashMap();
    /**
     * Node id to radio button; every entry is also in buttonGroup4. For customers who are not pure
     * phone users, the mnemonic carries the node id, which is how setAssist and enableButtons
     * match a button to a customer.
     */
    private HashMap	        buttons	=	new HashMap();
    /**
     * Node id to the row panel currently placed in contentPanel.
     */
    private HashMap	        lines		=	new HashMap();
    /**
     * Node id to info text; kept so a surviving row can be rebuilt after clearContent when the
     * count moves between one and two.
     */
    private HashMap	        infos		=	new HashMap();

    /**
     * Customers in the order they were added; removeCustomer lays out the remaining rows in this
     * order.
     */
    private Vector	    	nodeids	=	new Vector();
    /**
     * Set by buttonPadListener whenever a listened radio button becomes selected, including
     * through setSelected calls; cleared once actionPerformed has fired SelectCustomer.
     */
    private boolean			changeFlag	=	false;
    private ItemListener 	buttonPadListener;

    /**
     * Row background, passed to new Color as an RGB value.
     */
    private static int 		BkColor		=	0xffffff;
    /**
     * Preferred width of the radio button column on the left of each row.
     */
    private static int 		LeftWidth	=	30;

    /**
     * Filler panel that sits in the grid row just below the last customer row; it must be taken
     * out before a new row is added.
     */
    private JPanel			tempPanel;
    /**
     * Last value given to enableButtons; removeCustomer uses it when it rebuilds the single
     * remaining row.
     */
    private boolean			isEnabled;
    /**
     * Reassigned by every createLine call, so updatePhoneStatus always acts on the telephony
     * button of the row built most recently.
     */
    private JButton			telephonyBtn;
    private ButtonGroup buttonGroup4;
    private JPanel contentPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JLabel lblAssist;
    private JLabel lblInformation;

    public CustomerPanel(View pa)
	{
		parent			=	pa;
		// initComponents creates the labels and panels that the following lines configure, so it
		// has to run first.
		initComponents();
		createListener();

		lblAssist.setVisible(false);
		lblAssist.setForeground(Color.black);
		lblInformation.setText("  " + StringUtil.getKeyString("csr.customerInfo.information"));
		lblInformation.setForeground(Color.black);
		
		// The filler must exist before the first addCustomer, because addNullPanel places it.
		tempPanel = new JPanel();
		tempPanel.setBorder(null);
		tempPanel.setBackground(Color.white);

		jScrollPane1.setViewportBorder(null);
		isEnabled = true;
	}

	/**
	 * Enable buttons
	 * 
	 * @param enabled 
	 * @return void
	 */
    public void enableButtons(boolean enabled)
	{
		// Disabling switches off every button in the grid. Enabling switches them all on, then the
		// loop narrows the system buttons back to the selected customer's. Example: if the
		// selected radio has mnemonic 7, only the system button named "7" stays enabled.
		isEnabled = enabled;
		setAllChildrenEnabled(contentPanel,enabled);
		for ( Iterator it = buttons.keySet().iterator(); it.hasNext(); )
		{
			JRadioButton jb = (JRadioButton)buttons.get(it.next());
			if ( jb.isSelected() && enabled )
			{
				setAssistSystemButton(jb.getMnemonic());
			}
		}
	}
    
	/**
	 * Set all children component enabled 
	 * @param c: parent component
	 * @param enabled :true/false. 
	 * @return void 
	 */
	public void setAllChildrenEnabled(Component c,boolean enabled)
	{
		// Walks the component tree depth first and touches only JButton and JRadioButton leaves.
		// Buttons with a cyan foreground are skipped: createLine uses cyan to mark the telephony
		// and speak buttons and the radio buttons of pure phone users, whose enabled state is set
		// elsewhere.
		if ( c == null )
		{
			return;
		}
		if ( c instanceof Container )
		{
			for ( int i = 0; i < ((Container)c).getComponentCount(); ++ i )
			{
				setAllChildrenEnabled(((Container)c).getComponent(i),enabled);
		    }
		}
		if ((c instanceof JButton || c instanceof JRadioButton) && !Color.cyan.equals(c.getForeground()) )
		{
			c.setEnabled(enabled);
	    }
	}
	
	/**
	 * Judge whether there is a main customer.
	 * @return boolean
	 */
    public boolean hasPrimaryCustomer()
	{
		// Returns false whenever no radio buttons exist, which is the case while only one row is
		// shown, because that row is built without one.
		boolean result=false;
		for ( Iterator it = buttons.keySet().iterator(); it.hasNext(); )
		{
			if ( ( (JRadioButton)buttons.get(it.next()) ).isSelected() )
			{
				result	=	true;
				break;
			}
	    }

		return result;
	}

	/**
	 * setAssist
	 * @param nodeID
	 * @return void
	 */
	public void setAssist(int nodeID)
	{
		// Stays -1 unless the customer has user info and getBindUserInfo finds a bound user, in
		// which case that user's node id is also treated as a match below.
		int contactNodeID = -1;
		SCUserInfo scui = parent.getUserInfo(nodeID);
		if ( scui != null )
		{
			SCUserInfo scui1 = parent.getBindUserInfo(scui.getNodeID(),scui.getUserID());
			if ( scui1 != null )
			{
				contactNodeID = scui1.getNodeID();
			}
		}
		// Selects the radio whose mnemonic equals the node id or its bound contact's id. All
		// radios share buttonGroup4, so the group governs how many remain selected.
		for ( Iterator it = buttons.keySet().iterator(); it.hasNext(); )
		{
			JRadioButton jb = (JRadioButton)buttons.get(it.next());
			if ( nodeID == jb.getMnemonic() || contactNodeID == jb.getMnemonic() )
			{
				jb.setSelected(true);
			}
			else
			{
				jb.setSelected(false);
		    }
	    }
		// The system buttons are narrowed to the assisted customer only when the view is the host.
		if ( parent.isHost() )
		{
			setAssistSystemButton(nodeID);
	    }
	}

	/**
	 * setAssistSystemButton
	 * @param nodeID 
	 * @return void
	 */
    public void setAssistSystemButton(int nodeID)
	{
		// Enables the one system button whose name parses to nodeID and disables all the others;
		// with no match, every system button ends up disabled.
		for ( Iterator it = systemButtons.keySet().iterator(); it.hasNext(); )
		{
			JButton jb= (JButton)systemButtons.get(it.next());
			if ( nodeID == Integer.parseInt(jb.getName()))
			{
				jb.setEnabled(true);
			}
			else
			{
				jb.setEnabled(false);
		    }
	    }
	}
	/**
	 * Add a new customer
	 * 
	 * @param info String : customer information.
	 * @param nodeid int : ignored unless positive.
	 * @param enabled boolean
	 * @return void
	 */
    public void addCustomer(String info,int nodeid,boolean enabled,boolean pureTele)
	{
		// Calls with a node id that is already listed, or that is zero or negative, leave the
		// panel unchanged.
		StringUtil.dumpMessage("CustomerPanel","add customer info:"+info+"--nodeid:"+nodeid+":enable ="+enabled+":pureTele =="+pureTele);
		if ( infos.containsKey( new Integer(nodeid) ) )
		{
			return;
		}
		
		if ( nodeid <= 0 )
		{
			return;
		}
		
		StringUtil.dumpMessage("CustomerPanel","add customer info OK!");
		nodeids.add( new Integer(nodeid) );
		
		
		
		// The filler occupies the row where the new customer goes; addNullPanel puts it back one
		// row lower.
		contentPanel.remove(tempPanel);
		GridBagConstraints gc;
		int ncount = infos.size();
		// Going from one customer to two: the existing row was built without a radio or system
		// button, so it is rebuilt with them at row 0. Example: infos holds {5}; adding 9 rebuilds
		// 5 at row 0, places 9 at row 1 and the filler at row 2.
		if ( ncount == 1)
		{
			int firstid = 0;
			String firstinfo = "";
			SCUserInfo firstsui = null;
			Object ob = null;
			// infos holds exactly one entry here, so the loop just picks it up.
			for ( Iterator it = infos.keySet().iterator(); it.hasNext(); )
			{
				ob = it.next();
				firstid			=	((Integer)ob).intValue();
				firstinfo		=	(String)infos.get(ob);
		    }
			// clearContent empties the grid and the button maps but leaves infos, so the put below
			// only re-stores the same entry.
			clearContent();
			infos.put(new Integer(firstid),firstinfo);
			JPanel jp = createLine(firstid,firstinfo,true,enabled,pureTele);
			gc = new GridBagConstraints();
		    gc.gridx = 0;
		    gc.gridy = 0;
		    gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
		    gc.insets = new Insets(8, 0, 8, 0);
		    contentPanel.add(jp, gc);
		    lines.put(new Integer(firstid),jp);
			SCUserInfo scui = parent.getUserInfo(firstid);
			if ( scui != null && !scui.getPurePhoneUser() )
			{
				setAssist(parent.getAssistCustID());
			}
		}
		StringUtil.dumpMessage("CustomerPanel","ncount:" + ncount);
		// Radio and system buttons, and the assist label, appear from the second customer onward.
		// The first row, added with ncount 0, is built without them.
		boolean showSystem = ncount > 0;
		lblAssist.setVisible(showSystem);
		infos.put(new Integer(nodeid),info);
		
		// The new row goes in the first free grid row, whose index equals the number of customers
		// already present.
		JPanel jp = createLine(nodeid,info,showSystem,enabled,pureTele);
		gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = ncount;
	    gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new Insets(8, 0, 8, 0);
	    contentPanel.add(jp, gc);
	    lines.put(new Integer(nodeid),jp);
	    addNullPanel(ncount+1);
	    contentPanel.revalidate();
	    contentPanel.repaint();
	    // Re-applies the view's assist selection so the new radio button reflects it, except for
	    // pure phone users.
	    SCUserInfo scui = parent.getUserInfo(nodeid);
	    if ( scui != null && !scui.getPurePhoneUser() )
		{
			setAssist(parent.getAssistCustID());
		}
		
	    revalidate();
	    repaint();
	}

	/**
	 * Remove a customer
	 * @param nodeid int
	 * @return void 
	 */
    public void removeCustomer(int nodeid,boolean pureTele)
	{
		// Node ids without a row are ignored.
		JPanel jp = (JPanel)lines.get(new Integer(nodeid));
		StringUtil.dumpMessage("CustomerPanel","removeCustomer nodeid:"+ nodeid);
		if ( jp == null )
		{
			return;
		}
		lines.remove(new Integer(nodeid));
		contentPanel.remove(jp);
		Object ob = null;
	    nodeids.remove(new Integer(nodeid));
		lines.remove(new Integer(nodeid));
		// The radio is taken out of the button group before its map entry is dropped.
		buttonGroup4.remove((AbstractButton)buttons.get(new Integer(nodeid)));
		buttons.remove(new Integer(nodeid));

	    SCUserInfo scui = parent.getUserInfo(nodeid);
		if ( !scui.getPurePhoneUser() )
		{
			// Only customers who are not pure phone users were given a systemButtons entry in
			// createLine.
			systemButtons.remove(new Integer(nodeid));
	    }

		// Back to a single customer: the survivor is rebuilt without a radio or system button, and
		// the assist label is hidden. Its id is taken from the buttons map, which now has one
		// entry. Example: removing 9 from {5, 9} rebuilds 5 at row 0 with the filler at row 1.
		if ( lines.size() == 1 )
		{
			int firstid = 0;
			String firstinfo = "";
			SCUserInfo firstsui = null;
			Object ob1 = null;
		    contentPanel.remove(tempPanel);
			lblAssist.setVisible(false);
			for ( Iterator it = buttons.keySet().iterator(); it.hasNext(); )
			{
				ob1 = it.next();
				firstid			=	((Integer)ob1).intValue();
				JRadioButton jrb = (JRadioButton)buttons.get(ob1);
				firstinfo		=	(String)infos.get(ob1);
		    }
			clearContent();
			
		    JPanel newjp = createLine(firstid,firstinfo,false,isEnabled,pureTele);
		    GridBagConstraints gc = new GridBagConstraints();
		    gc.gridx = 0;
		    gc.gridy = 0;
		    gc.anchor = GridBagConstraints.NORTHWEST;
		    gc.insets = new Insets(8, 0, 8, 0);
			gc.fill = GridBagConstraints.HORIZONTAL;
			contentPanel.add(newjp, gc);
			lines.put(new Integer(firstid),newjp);

		    addNullPanel(1);
			infos.remove(new Integer(nodeid));
			revalidate();
			repaint();
		}
		else
		{
			// Two or more remain: the grid is cleared and the existing row panels are re-added in
			// nodeids order to close the gap. Example: nodeids [5, 9, 12] minus 9 puts 5 at row 0,
			// 12 at row 1 and the filler at row 2.
			infos.remove(new Integer(nodeid));
			contentPanel.removeAll();
			int icount =0;
			
			for ( int j =0;j < nodeids.size();j++)
			{
				JPanel newjp = (JPanel)lines.get(nodeids.get(j));
				GridBagConstraints gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = icount;
				gc.anchor = GridBagConstraints.NORTHWEST;
				gc.insets = new Insets(8, 0, 8, 0);
				gc.fill = GridBagConstraints.HORIZONTAL;
				contentPanel.add(newjp, gc);
				icount ++;
		    }
			addNullPanel(icount);
			revalidate();
			repaint();
		}
	}

	/**
	 * Add the filler panel below the customer lines
	 * @param ncount : int
	 * @return void
	 */
    private void addNullPanel(int ncount)
	{
		// Both weights are 1.0, so the filler soaks up all spare space and the customer rows stay
		// packed at the top-left. ncount must be the row just after the last customer row.
		GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = ncount;
	    gc.anchor = GridBagConstraints.NORTHWEST;
	    gc.insets = new Insets(8, 0, 8, 0);
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    contentPanel.add(tempPanel, gc);
	}

	/**
	 * Paint panel's margin.
	 * @param g : Graphics
	 * @return void
	 */
	public void paint(Graphics g)
	{
		// The outline is drawn after the children are painted, so it lies on top of them.
		super.paint(g);
		FontMetrics fm = g.getFontMetrics();
		String information = StringUtil.getKeyString("csr.customerInfo");
	    int w = getWidth();
	    int h = getHeight();
		int strw = fm.stringWidth(information);
		int strh = fm.getHeight();
		// The title tab is at least 215 px wide and grows to fit the title plus 20 px. Example: a
		// title 250 px wide gives a 270-px tab.
		int infoDis = Math.max(215,strw+20);
		int liney = 20;
		int lineoffsetx = 4;
		g.setColor(Color.black);
		// outline with a title tab at the top left
		
		int [] x = {0, lineoffsetx, infoDis-lineoffsetx, infoDis, infoDis  , w-1 , w-1, 0  , 0  };
		int [] y = {lineoffsetx, 0 , 0                 , lineoffsetx, liney , liney, h-1, h-1, lineoffsetx};
		// Joins the 9 points with 8 segments: a tab across the top-left with 4-px bevelled
		// corners, down to y = 20, across to the right edge, then around the bottom and back up
		// the left side.
		for(int i=0 ; i<x.length-1; i++)
		{
			g.drawLine(x[i], y[i], x[i+1], y[i+1]);
		}
		
	    // The title sits 15 px in, with its baseline one font height down, inside the tab.
	    g.drawString(information,15,strh);
	}

	/**
	 * Update customers info
	 * @param clients ArrayList:All the customer.
	 * @param primaryid int
	 * @return void 
	 */
    public void update(ArrayList clients,int primaryid)
	{
	    // Replaces every row from the given list, drawn in list order. All buttons start disabled,
	    // and radio and system buttons are shown only when there is more than one client.
	    clearContent();
	    infos.clear();
	    nodeids.clear();
	    int scount = clients.size();
		boolean showSystem = scount>1;
		lblAssist.setVisible(showSystem);
	    // No filler panel is added here; the last row takes weighty 1.0 instead so the rows stay
	    // packed at the top.
	    for ( int i=0;i<scount;i++)
		{
			SCUserInfo sui = (SCUserInfo)clients.get(i);
			boolean pureTele		=	sui.getPurePhoneUser();
		    JPanel jp = createLine(sui.getNodeID(),sui.getCustomerInfo(),showSystem,false,pureTele);
		    GridBagConstraints gc = new GridBagConstraints();
		    gc.gridx = 0;
		    gc.gridy = i;
		    gc.anchor = GridBagConstraints.NORTHWEST;
		    gc.insets = new Insets(8, 0, 8, 0);
	        gc.weightx = 1.0;
		    
			if (i==scount-1)
			{
				gc.weighty = 1.0;
			}
		    else
			{
			   gc.weighty = 0.0;
		    }
		    contentPanel.add(jp, gc);
		    lines.put(new Integer(sui.getNodeID()),jp);
		    infos.put(new Integer(sui.getNodeID()),sui.getCustomerInfo());
		    nodeids.add(new Integer(sui.getNodeID()));
		}
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Create a customer line; the selection radio button is only added when showSystem is set.
	 * 
	 * @param nodeID: int
	 * @param info: String
	 * @param showSystem: boolean
	 * @param enabled: boolean
	 * @param pureTele: boolean
	 * @return JPanel
	 */
    private JPanel createLine(int nodeID ,String info,boolean showSystem,boolean enabled,boolean pureTele)
	{
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		JTextArea jlb = new JTextArea();
		
		panel.setLayout(new BorderLayout(1,0));
		
		// Registering the system button and the radio in the maps and the group is a side effect
		// of building the row, so callers must not add them again.
		SCUserInfo scui = parent.getUserInfo(nodeID);
		
		JButton systemButton =  ComponentFactory.getInstance().createImageButton("","sysinfo.gif","sysinfo_onclick.gif","sysinfo_default.gif","sysinfo_dim.gif");
		systemButton.setPreferredSize(new Dimension(24,19));
		systemButton.setMaximumSize(new Dimension(24,19));
		systemButton.setToolTipText(StringUtil.getKeyString("system.button.tip"));
		systemButton.setName(String.valueOf(nodeID));
		systemButton.setEnabled(enabled);
		systemButton.setHorizontalAlignment(JButton.CENTER);
		systemButton.setVerticalAlignment(JButton.BOTTOM);
		systemButton.addActionListener(this);
		
		// The system button is always created, but it is tracked in systemButtons only for rows
		// with showSystem set and a customer who is not a pure phone user.
		if ( showSystem && !scui.getPurePhoneUser() )
		{
			systemButtons.put(new Integer(nodeID),systemButton);
		}

		// Cyan marks this button so setAllChildrenEnabled leaves it alone; it starts hidden and
		// disabled until updatePhoneStatus applies the phone state.
		telephonyBtn = ComponentFactory.getInstance().createImageButton("","connect.gif","connect.gif","connect.gif","disconnect.gif");//set default as connected
		telephonyBtn.setPreferredSize(new Dimension(15,19));
		telephonyBtn.setMaximumSize(new Dimension(15,19));
		telephonyBtn.setToolTipText(null);
		telephonyBtn.setEnabled(false);//set default as disabled
		telephonyBtn.setVisible(false);
		telephonyBtn.setForeground(Color.cyan);
		telephonyBtn.setHorizontalAlignment(JButton.CENTER);	
		telephonyBtn.setVerticalAlignment(JButton.BOTTOM);
		// Hands the new telephony button to the view, which may adjust it further.
		parent.onVoipEvent(1000, nodeID, telephonyBtn);

	
	    String strImage = "";
	    int phoneStatus = scui.getPhoneConnectStatus();
	    int remoteMute = scui.getTeleStatus();
	    // Picks the marker string that updatePhoneStatus matches: connected and muted, connected,
	    // or disconnected for a customer with telephony. In any other case the string stays empty
	    // and the icon is not changed.
	    if((phoneStatus == SCKey.TELEPHONY_CONNECTED) && (remoteMute == SCKey.TS_MUTE))
	    {
	    	strImage = "\u2002\u2002\u2002";//connect and mute
	    }else if(phoneStatus == SCKey.TELEPHONY_CONNECTED)
	    {
	    	strImage = "\u2002\u2002\u2003";//connect
	    }else if((phoneStatus == SCKey.TELEPHONY_DISCONNECT) && (remoteMute != SCKey.TS_NOTELE))
	    {
	    	strImage = "\u2002\u2003\u2002";//disconnect
	    }
	    
	    JButton jButton =  ComponentFactory.getInstance().createImageButton("","speak.gif","speak.gif","speak.gif","speak_dim.gif");
	    jButton.setPreferredSize(new Dimension(24,19));
	    jButton.setMaximumSize(new Dimension(24,19));
	    jButton.setToolTipText(null);
	    jButton.setEnabled(false);
	    jButton.setVisible(false);
	    jButton.setHorizontalAlignment(JButton.CENTER);
	    jButton.setVerticalAlignment(JButton.BOTTOM);
	    jButton.setForeground(Color.cyan);
	    // The speak button is also cyan-marked and hidden, so only the view can change its state.
	    parent.onVoipEvent(100, nodeID, jButton);
	    
	    if (showSystem)
    	{
    		JRadioButton jrb	=	new JRadioButton();
    		jrb.setBackground(new Color(BkColor));
    		jrb.setPreferredSize(new Dimension(LeftWidth, 24));
			jrb.setHorizontalAlignment(JButton.CENTER);
			jrb.setVerticalAlignment(JButton.TOP);
			jrb.setEnabled(false);
			// Only customers who are not pure phone users get a selectable radio: the listener,
			// the node id as mnemonic and the requested enabled state. Pure phone users get a
			// disabled, cyan-marked radio that keeps its default mnemonic.
			if ( scui != null && !scui.getPurePhoneUser() )
			{
    			jrb.addItemListener(buttonPadListener);
				jrb.setMnemonic(nodeID);
				jrb.setEnabled(enabled);
				jrb.addActionListener(this);
			}
			else
			{
				jrb.setForeground(Color.cyan);
		    }

			buttonGroup4.add(jrb);
			buttons.put(new Integer(nodeID),jrb);
		    JPanel leftPanel = new JPanel();
		    leftPanel.setBackground(Color.white);
		    leftPanel.setLayout(new BoxLayout(leftPanel,BoxLayout.Y_AXIS));
		    leftPanel.add(jrb);
			panel.add(leftPanel,BorderLayout.WEST);
			JPanel southPanel = new JPanel();
			southPanel.setBackground(Color.white);
			southPanel.setLayout(new FlowLayout(FlowLayout.LEFT,2,5));
			// Pure phone users get only the telephony button; other customers get system,
			// telephony and speak buttons, in that order. The telephony button is enabled and
			// shown only while connected.
			if(scui != null && scui.getPurePhoneUser())
			{
				southPanel.add(telephonyBtn);
				updatePhoneStatus(strImage,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED);
			}else
			{
				southPanel.add(systemButton);
				southPanel.add(telephonyBtn);
				updatePhoneStatus(strImage,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED);
				southPanel.add(jButton);
 		    }
			panel.add(southPanel,BorderLayout.SOUTH);
		}
		else
		{
			JPanel southPanel = new JPanel();
			southPanel.setBackground(Color.white);
			southPanel.setLayout(new FlowLayout(FlowLayout.LEFT,2,5));
			if(scui != null && scui.getPurePhoneUser())
			{
				southPanel.add(telephonyBtn);
				updatePhoneStatus(strImage,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED);
				
			}else
			{
				southPanel.add(systemButton);
				southPanel.add(telephonyBtn);
				updatePhoneStatus(strImage,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED,scui.getPhoneConnectStatus() == SCKey.TELEPHONY_CONNECTED);
				southPanel.add(jButton);
 		    }
			panel.add(southPanel,BorderLayout.SOUTH);
 		}

		// A read-only, wrapping, transparent text area shows the info text in the centre of the
		// row.
		jlb.setBackground(new Color(BkColor));
		jlb.setLineWrap(true);
		jlb.setFont(new Font("Arial", 0, 12));
		jlb.setText(info);
		jlb.setOpaque(false);
		jlb.setForeground(Color.black);
		jlb.setRequestFocusEnabled(false);
		jlb.setEditable(false);
		panel.add(jlb,BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Clear content
	 * @return void 
	 */
    private void clearContent()
	{
	    // Empties the grid and all button bookkeeping, taking each radio out of buttonGroup4
	    // first. infos and nodeids are left for the caller to handle.
	    contentPanel.removeAll();
		lines.clear();
		for ( Iterator it = buttons.keySet().iterator(); it.hasNext(); )
		{
			JRadioButton jrb = (JRadioButton)(buttons.get(it.next()));
			buttonGroup4.remove(jrb);
	    }
	    buttons.clear();
	    systemButtons.clear();
	}
	
	/** 
	 * createlistener
	 * @return void
	 */
	private void createListener()
	{
		// Attached only to the radio buttons of customers who are not pure phone users; it records
		// that a selection happened so actionPerformed can report it.
		buttonPadListener	= new ItemListener()
		{
			Component c;
			AbstractButton b;

			public void itemStateChanged(ItemEvent e)
			{
				if ( ((JRadioButton)e.getSource()).isSelected() )
				{
					changeFlag	=	true;
				}
			}
		};
	}
		/**
		 * Builds the layout: a header of assist icon and information label, the scrolled GridBag
		 * content, and a thin spacer, all stacked in jPanel1. Blank panels go around it, including
		 * a 40-px strip at the top where paint draws the title tab.
		 */
		private void initComponents()
		{
			buttonGroup4	=	new ButtonGroup();
			jPanel1			=	new JPanel();
			jScrollPane1	=	new JScrollPane();
			contentPanel	=	new JPanel();
			jPanel4			=	new JPanel();
			lblAssist		=	new JLabel();
			lblInformation	=	new JLabel();
			jPanel5			=	new JPanel();		
			jPanel2			=	new JPanel();
			jPanel3			=	new JPanel();
			jPanel7			=	new JPanel();
			setLayout(new BorderLayout());
			
			setBackground(Color.white);
			jPanel1.setLayout(new BorderLayout());
			
			jPanel1.setBackground(Color.white);
			jScrollPane1.getViewport().setBackground(Color.white);
			jScrollPane1.setBackground(Color.white);
			jScrollPane1.setBorder(null);
			jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			contentPanel.setLayout(new GridBagLayout());
			
			contentPanel.setBackground(Color.white);
			
			contentPanel.setOpaque(false);
			
			jScrollPane1.setViewportView(contentPanel);
			
			jPanel1.add(jScrollPane1, BorderLayout.CENTER);
			
			jPanel4.setLayout(new BorderLayout(1,0));
			
			jPanel4.setBackground(Color.white);
			ImageIcon imgicAssist = ComponentFactory.getImageIcon("assist.gif");

			// The icon is set only when the image could be loaded.
			if(imgicAssist != null)
			{
				lblAssist.setIcon(imgicAssist);
				lblAssist.setVerticalAlignment(SwingConstants.CENTER);
		
			}

			lblAssist.setBackground(ComponentFactory.BACKCOLOR_BLUE);
			lblAssist.setFont(new Font("Verdana", Font.BOLD, 12));
			lblAssist.setHorizontalAlignment(SwingConstants.CENTER);
			lblAssist.setPreferredSize(new Dimension(25, 25));
			lblAssist.setOpaque(true);
			lblAssist.setToolTipText(StringUtil.getKeyString("csr.customerInfo.assist"));
			jPanel4.add(lblAssist, BorderLayout.WEST);

			lblInformation.setBackground(ComponentFactory.BACKCOLOR_BLUE);
			lblInformation.setFont(new Font("Verdana", Font.BOLD, 12));
			lblInformation.setPreferredSize(new Dimension(300, 25));
			lblInformation.setOpaque(true);
			jPanel4.add(lblInformation, BorderLayout.CENTER);

			jPanel1.add(jPanel4,BorderLayout.NORTH);

			jPanel5.setBackground(Color.white);
			jPanel5.setPreferredSize(new Dimension(10, 2));
			jPanel1.add(jPanel5,BorderLayout.SOUTH);

			add(jPanel1,BorderLayout.CENTER);

			jPanel2.setBackground(Color.white);
			add(jPanel2,BorderLayout.WEST);

			jPanel3.setBackground(Color.white);
			add(jPanel3, BorderLayout.EAST);

			jPanel7.setLayout(new BorderLayout(20, 10));
			jPanel7.setBackground(Color.white);
			jPanel7.setPreferredSize(new Dimension(10, 40));
			add(jPanel7, BorderLayout.NORTH);
	    }
	    
		public void actionPerformed(ActionEvent e)
		{
			Object ob = e.getSource();
			// The source is told apart by class name. A radio fires SelectCustomer only while
			// selected and only once per changeFlag. Any other source is handled as a JButton
			// whose name holds the node id and fires SystemInfo.
			if ( ob.getClass().getName().indexOf("JRadioButton") >= 0 )
			{
				JRadioButton jb = (JRadioButton)ob;
				if ( jb.isSelected() )
				{
					if ( changeFlag )
					{
						Integer eventdata =	new Integer(jb.getMnemonic());
						parent.fireEvent("SelectCustomer",eventdata);
						changeFlag	= false;
					}
		        }
			}
			else
			{
				int nodeID = Integer.parseInt( ( (JButton)ob ).getName());
				parent.fireEvent("SystemInfo",new Integer(nodeID));
		    }

		}

	/**
	 * Checks the three marker sequences in a fixed order and sets the matching icon on each hit,
	 * so a later kind wins over an earlier one. An empty string matches nothing and keeps the
	 * current icon. The enabled and visible flags are applied in every case.
	 */
	public void updatePhoneStatus(String phoneActiveSid,boolean enable,boolean visible)
	{
	    ImageIcon connectImgIcon = ComponentFactory.getImageIcon("connect.gif");
	    ImageIcon disconnectImgIcon = ComponentFactory.getImageIcon("disconnect.gif");
	    ImageIcon muteImgIcon = ComponentFactory.getImageIcon("mute.gif"); //mute
	    int startIndex = phoneActiveSid.indexOf("\u2002\u2002\u2002"); //muted
	    while(startIndex>=0)
	    {
	    	telephonyBtn.setIcon(muteImgIcon);
	    	startIndex = phoneActiveSid.indexOf("\u2002\u2002\u2002", startIndex+3);
	    }
	    startIndex = phoneActiveSid.indexOf("\u2002\u2002\u2003"); //not muted
	    while(startIndex>=0)
	    {
	    	telephonyBtn.setIcon(connectImgIcon);
	    	startIndex = phoneActiveSid.indexOf("\u2002\u2002\u2003", startIndex+3);
	    }
	    startIndex = phoneActiveSid.indexOf("\u2002\u2003\u2002"); //disconnect
	    while(startIndex>=0)
	    {
	    	telephonyBtn.setIcon(disconnectImgIcon);
	    	startIndex = phoneActiveSid.indexOf("\u2002\u2003\u2002", startIndex+3);
	    }
	    telephonyBtn.setEnabled(enable);
	    telephonyBtn.setVisible(visible);
	    
	    invalidate();
	    validate();
	    repaint();
	}
	
	/**
	 * Returns the field itself, so a caller sees later changes and can alter the panel's row
	 * order.
	 */
	public Vector getNodeids()
	{
	    return nodeids;
	} 	
	
	public void updateCustomerPanelInfo(Integer newWebchatNodeId,Integer oldWebchatNodeId,int assistId,int nOperationType)
	{
	    StringUtil.dumpMessage("CustomerPanel:::","updateCustomerPanelInfo newWebchatNodeId =="+newWebchatNodeId.intValue()+":oldWebchatNodeId==="+oldWebchatNodeId.intValue());
		// Moves every record for oldWebchatNodeId to newWebchatNodeId, keeping the row in its
		// place in the grid; non-positive ids end the call with nothing changed.
		if ( oldWebchatNodeId.intValue() <= 0 || newWebchatNodeId.intValue() <= 0)
		{
			return;
		}
		if(systemButtons.containsKey(oldWebchatNodeId))
		{
			StringUtil.dumpMessage("CustomerPanel:::","systemButtons.containsKey(oldWebchatNodeId)");
			JButton oldsystemButton = (JButton)systemButtons.get(oldWebchatNodeId);
			systemButtons.remove(oldWebchatNodeId);
			// The button is renamed, so name-based lookups and clicks see the new node id.
			oldsystemButton.setName(String.valueOf(newWebchatNodeId));
			systemButtons.put(newWebchatNodeId,oldsystemButton);
			// After renaming, a system button stays enabled if its node id equals either the
			// view's assist id or the assistId argument.
			for ( Iterator it = systemButtons.keySet().iterator(); it.hasNext(); )
			{
				JButton jb= (JButton)systemButtons.get(it.next());
				if (parent.getAssistCustID() == Integer.parseInt(jb.getName()) ||  assistId == Integer.parseInt(jb.getName()) )
				{
					jb.setEnabled(true);
				}
				else
				{
					jb.setEnabled(false);
			    }
		    }
		}
		if(buttons.containsKey(oldWebchatNodeId))
		{
			JRadioButton oldjb = (JRadioButton)buttons.get(oldWebchatNodeId);
			buttons.remove(oldWebchatNodeId);
			// The mnemonic carries the node id, so it is rewritten to keep setAssist and
			// SelectCustomer events pointing at the new id.
			oldjb.setMnemonic(newWebchatNodeId.intValue());
			buttons.put(newWebchatNodeId,oldjb);
			for ( Iterator it = buttons.keySet().iterator(); it.hasNext(); )
			{
				JRadioButton jb = (JRadioButton)buttons.get(it.next());
				if ( parent.getAssistCustID() == jb.getMnemonic() ||  assistId == jb.getMnemonic() )
				{
					jb.setSelected(true);
				}
				else
				{
					jb.setSelected(false);
			    }
		    }
		}
		if(lines.containsKey(oldWebchatNodeId))
		{
			JPanel oldJp = (JPanel)lines.get(oldWebchatNodeId);
			lines.remove(oldWebchatNodeId);
			lines.put(newWebchatNodeId,oldJp);
			// The row keeps its position in nodeids. Example: [5, 9] with 5 replaced by 11 becomes
			// [11, 9].
			nodeids.set(nodeids.indexOf(oldWebchatNodeId), newWebchatNodeId);
		}
		if(infos.containsKey(oldWebchatNodeId) )
		{
			String oldInfo = (String)infos.get(oldWebchatNodeId);
			infos.remove(oldWebchatNodeId);
			infos.put(newWebchatNodeId,oldInfo);
		}
		StringUtil.dumpMessage("CustomerPanel:::","updateCustomerPanelInfo set assist id ==="+parent.getAssistCustID());
		// An operation type of 2 re-applies the radio selection for the assist ids, even when no
		// radio was stored under the old id.
		if(nOperationType == 2)
		{
			for ( Iterator it = buttons.keySet().iterator(); it.hasNext(); )
			{
				JRadioButton jb = (JRadioButton)buttons.get(it.next());
				if ( parent.getAssistCustID() == jb.getMnemonic() ||  assistId == jb.getMnemonic() )
				{
					jb.setSelected(true);
				}
				else
				{
					jb.setSelected(false);
			    }
		    }
		}
	}	
}
