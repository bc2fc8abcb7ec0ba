/*
 * Shows the desktop-sharing tab: a blue help box with a help button, above a two-by-two grid of
 * image buttons, all placed by absolute bounds in null layouts. Button text comes from StringUtil
 * keys, and the images come through ComponentFactory. Each click becomes a named event passed to
 * the parent View through fireEvent. The panel keeps no state beyond its components.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DeskPanel extends JPanel {
	
	/**
	 * Receives every event this panel raises.
	 */
	private View parent;
    public JButton btnGiveControl;
    private JButton btnHelp;

    public JButton btnReqControl;
    public JButton btnReqView;
    public JButton btnShowView;

    private JPanel jPanel1;
    private JTextArea txtHelp;

    public DeskPanel(View p) {
        parent = p;
        initComponents();
    }

    private void initComponents() {
      //create local var
      ComponentFactory cf = ComponentFactory.getInstance();
      //itemPanel
      jPanel1 = new JPanel();
      // Main

      this.setLayout(null);
      this.setBackground(Color.white);

      //itemPanel
      jPanel1.setLayout(null);
      jPanel1.setBackground(ComponentFactory.BACKCOLOR_BLUE);

      //txtHelp
      txtHelp = new JTextArea(StringUtil.getKeyString("tab.desktop.help"));
      txtHelp.setBackground(ComponentFactory.BACKCOLOR_BLUE);
      txtHelp.setEditable(false);
      txtHelp.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
      txtHelp.setLineWrap(true);
      txtHelp.setWrapStyleWord(true);
      txtHelp.setMargin(new java.awt.Insets(8, 8, 8, 8));
      // A width of 320 leaves room at x 330 for the 24-pixel help button inside the 365-wide blue
      // box.
      txtHelp.setBounds(0, 0, 320, 75);

      //btnHelp
      btnHelp = cf.createImageButton( "", "help.gif", "help_onclick.gif", "help_default.gif", "help_dim.gif");
      btnHelp.setAlignmentY(0);
      btnHelp.setBounds(330, 8, 24, 24);
      btnHelp.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnHelpActionPerformed(evt);
          }
      });
      //add comps to panel
      jPanel1.add(txtHelp, BorderLayout.CENTER);
      // jPanel1 has a null layout, so the BorderLayout constraint is not used; the bounds set
      // earlier place the text and the button.
      jPanel1.add(btnHelp, BorderLayout.EAST);
      // The box sits at (16, 22), and its bottom edge at y 97 leaves the button grid room to start
      // at y 105.
      jPanel1.setBounds(16, 22, 365, 75);
      //btnReqView
      btnReqView = cf.createImageButton(
          StringUtil.getKeyString("tab.desktop.rv"),
          "desk_v_r.gif",
          "desk_v_r_onclick.gif",
          "desk_v_r_default.gif",
          "desk_v_r_dim.gif");
      btnReqControl = cf.createImageButton(
          StringUtil.getKeyString("tab.desktop.rc"),
          "desk_cr.gif",
          "desk_cr_onclick.gif",
          "desk_cr_default.gif",
          "desk_cr_dim.gif");
      btnShowView = cf.createImageButton(
          StringUtil.getKeyString("tab.desktop.sv"),
          "desk_s.gif",
          "desk_s_onclick.gif",
          "desk_s_default.gif",
          "desk_s_dim.gif");
      btnGiveControl = cf.createImageButton(
          StringUtil.getKeyString("tab.desktop.gc"),
          "desk_cg.gif",
          "desk_cg_onclick.gif",
          "desk_cg_default.gif",
          "desk_cg_dim.gif");
      // set bounds
      btnReqControl.setBounds(213, 105, 165, 30);
      // Buttons are 165 by 30. View actions go in the left column at x 13 and control actions in
      // the right column at x 213; requests sit on the row at y 105 and offers on the row at y
      // 150.
      btnReqView.setBounds(13, 105, 165, 30);
      btnShowView.setBounds(13, 150, 165, 30);
      btnGiveControl.setBounds(213, 150, 165, 30);
      //add event
      btnReqView.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnReqViewActionPerformed(evt);
          }
      });
      btnReqControl.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnReqControlActionPerformed(evt);
          }
      });
      btnShowView.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnShowViewActionPerformed(evt);
          }
      });
      btnGiveControl.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnGiveControlActionPerformed(evt);
          }
      });
      //add
      add(jPanel1);
      this.add(btnReqView);
      this.add(btnReqControl);
      this.add(btnShowView);
      this.add(btnGiveControl);
    }// end of the initComponents

    private void btnHelpActionPerformed(java.awt.event.ActionEvent evt) {
        // This is the only event sent with a message; the other buttons pass just an event name.
        parent.fireEvent("ShowURL", "Desktop");
    }

    private void btnGiveControlActionPerformed(java.awt.event.ActionEvent evt) {
    	parent.fireEvent("GiveDeskControl");
    }

    private void btnShowViewActionPerformed(java.awt.event.ActionEvent evt) {
    	parent.fireEvent("ShowDeskView");
    }

    private void btnReqControlActionPerformed(java.awt.event.ActionEvent evt) {
    	parent.fireEvent("ReqDeskControl");
    }

    private void btnReqViewActionPerformed(java.awt.event.ActionEvent evt) {
    	parent.fireEvent("ReqDeskView");
    }
}
