/*
 * Builds the application-sharing tab: a help text box with a help button at the top and six
 * command buttons below, all placed by fixed pixel bounds. Each button's listener forwards a named
 * event to the View passed in, which acts on it. The panel keeps no state of its own beyond its
 * components. The request, show, give and browsing buttons are public fields, so code holding the
 * panel can reach them.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * <DL>
 * <DT>Description:</DT>
 * <DD>Application panel</DD>
 * </DL>
 */
public class AppPanel extends JPanel
{
    /**
     * Receives every button's event name, so it must be non-null before any button is clicked.
     */
    private View parent;
    public JButton btnGiveControl;
    private JButton btnHelp;
    public JButton btnReqControl, btnReqView, btnShowView;
    private JPanel jPanel1;
    private JTextArea txtHelp;
    public JButton btnBrowsingView, btnBrowsingControl;

    /** Creates new form AppPanel */
    public AppPanel(View parent)
    {
        this.parent = parent;
        initComponents();
    }

    private void initComponents()
    { 
        jPanel1 = new JPanel();
        ComponentFactory factory = ComponentFactory.getInstance();
        // With no layout manager, every child needs setBounds or it is shown with no size.
        setLayout(null);
	    setBackground(Color.white);
        jPanel1.setLayout(null);
        
        jPanel1.setBackground(ComponentFactory.BACKCOLOR_BLUE);
        txtHelp = new JTextArea(StringUtil.getKeyString("tab.app.help"));
        txtHelp.setBackground(ComponentFactory.BACKCOLOR_BLUE);
        txtHelp.setEditable(false);
        txtHelp.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));        
        txtHelp.setLineWrap(true);
        txtHelp.setWrapStyleWord(true);        
        txtHelp.setMargin(new Insets(8, 8, 8, 8));
        // A width of 320 leaves room for the 24-pixel help button at x 330 inside the panel, which
        // is 365 pixels wide.
        txtHelp.setBounds(0, 0, 320, 75);
        
        btnHelp = factory.createImageButton("", "help.gif", "help_onclick.gif", "help_default.gif","help_dim.gif");
        btnHelp.setAlignmentY(0f);
        btnHelp.setBounds(330, 8, 24, 24);
        btnHelp.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		btnHelpActionPerformed(ae);
        	}
        });
            
        // jPanel1 has no layout manager, so these BorderLayout constraints are not applied;
        // setBounds decides where the two components sit.
        jPanel1.add(txtHelp, BorderLayout.CENTER);
        jPanel1.add(btnHelp, BorderLayout.EAST);
        jPanel1.setBounds(16, 22, 365, 75);
        
        // Each image button gets a localised caption and four images; the two browsing buttons
        // reuse the images of the show and give buttons.
        btnReqView = factory.createImageButton(
        		StringUtil.getKeyString("tab.app.rv"),
        		"app_vr.gif", "app_vr_onclick.gif", "app_vr_default.gif", "app_vr_dim.gif");
        btnReqControl = factory.createImageButton(
        		StringUtil.getKeyString("tab.app.rc"),
        		"app_cr.gif", "app_cr_onclick.gif", "app_cr_default.gif", "app_cr_dim.gif");
        btnShowView = factory.createImageButton(
        		StringUtil.getKeyString("tab.app.sv"),
        		"app_s.gif", "app_s_onclick.gif", "app_s_default.gif", "app_s_dim.gif");
        btnGiveControl = factory.createImageButton(
        		StringUtil.getKeyString("tab.app.gc"),
        		"app_cg.gif", "app_cg_onclick.gif", "app_cg_default.gif", "app_cg_dim.gif");
        btnBrowsingView = factory.createImageButton(
        		StringUtil.getKeyString("tab.app.bv"),
        		"app_s.gif", "app_s_onclick.gif", "app_s_default.gif", "app_s_dim.gif");
        btnBrowsingControl = factory.createImageButton(
        		StringUtil.getKeyString("tab.app.bc"),
        		"app_cg.gif", "app_cg_onclick.gif", "app_cg_default.gif", "app_cg_dim.gif");
        // Layout for buttons
        // row 1        
        btnReqControl.setBounds(213, 105, 165, 30);
        // Two columns at x 13 and 213, each 165 pixels wide, leave a 35-pixel gap; the rows sit 45
        // pixels apart at y 105, 150 and 195.
        btnReqView.setBounds(13, 105, 165, 30);        
        
        // row 2
        btnShowView.setBounds(13, 150, 165, 30);
        btnGiveControl.setBounds(213, 150, 165, 30);

        // row 3
        btnBrowsingView.setBounds(13, 195, 165, 30);
        btnBrowsingControl.setBounds(213, 195, 165, 30);

        // Anonymous listeners pass each click to the matching private handler below, one per
        // button.
        btnReqView.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		btnReqViewActionPerformed(ae);
        	}
        });
        
        btnReqControl.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		btnReqControlActionPerformed(ae);
        	}
        });
        
        btnShowView.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		btnShowViewActionPerformed(ae);
        	}
        });
                
        btnGiveControl.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		btnGiveControlActionPerformed(ae);
        	}
        });
        
        btnBrowsingView.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		btnBrowsingViewActionPerformed(ae);
        	}
        });
        
        btnBrowsingControl.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		btnBrowsingControlActionPerformed(ae);
        	}
        });
        
        add(jPanel1);
        add(btnReqView);
        add(btnReqControl);
        add(btnShowView);
        add(btnGiveControl);
        add(btnBrowsingView);
        add(btnBrowsingControl);
    }

    private void btnHelpActionPerformed(ActionEvent evt)
    {
        // Sends ShowURL with Application as an extra argument; the other handlers send only an
        // event name.
        parent.fireEvent("ShowURL", "Application");
    }

    private void btnGiveControlActionPerformed(ActionEvent evt)
    {
        parent.fireEvent("GiveASControl");
    }

    private void btnShowViewActionPerformed(ActionEvent evt)
    {
        parent.fireEvent("ShowASView");
    }

    private void btnReqControlActionPerformed(ActionEvent evt)
    {
        parent.fireEvent("ReqASControl");
    }

    private void btnReqViewActionPerformed(ActionEvent evt)
    {
        parent.fireEvent("ReqASView");
    }
    
    private void btnBrowsingViewActionPerformed(ActionEvent evt)
    {
        parent.fireEvent("BrowsingView");
    }

    private void btnBrowsingControlActionPerformed(ActionEvent evt)
    {
        parent.fireEvent("BrwsingControl");
    }
}
