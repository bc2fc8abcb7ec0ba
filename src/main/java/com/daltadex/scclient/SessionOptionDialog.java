/*
 * Asks for the session's display mode in a non-modal dialog and reports the choice to the view.
 * showOption loads the current state into the two grouped radio buttons and shows the dialog.
 * Either button hides it again, and only OK passes the better-quality selection on as the OptionOK
 * event.
 */
package com.daltadex.scclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

/**
 * The session's display-mode options: better performance or better quality. OK fires the view
 * event "OptionOK" with Boolean true when better quality (screen sampling) is chosen.
 */
public class SessionOptionDialog extends JDialog implements ActionListener {
	private final View view;
	private final JRadioButton betterPer = new JRadioButton(StringUtil.getKeyString("sessionOptions.radio1"));
	private final JRadioButton betterQul = new JRadioButton(StringUtil.getKeyString("sessionOptions.radio2"));
	private final JButton ok = new JButton(StringUtil.getKeyString("button.ok"));
	private final JButton cancel = new JButton(StringUtil.getKeyString("button.cancel"));

	public SessionOptionDialog(Frame owner, View view) {
		// The dialog is non-modal, so showOption returns at once and the answer arrives later
		// through actionPerformed.
		super(owner, StringUtil.getKeyString("sessionOptions.tilte"), false);
		this.view = view;
		// The group makes the two choices exclusive, so isSelected on betterQul alone decides the
		// answer.
		ButtonGroup group = new ButtonGroup();
		group.add(betterPer);
		group.add(betterQul);
		JPanel radioPanel = new JPanel(new GridLayout(0, 1));
		radioPanel.add(ComponentFactory.createLabel(StringUtil.getKeyString("sessionOptions.mode")));
		radioPanel.add(betterPer);
		radioPanel.add(betterQul);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(ok);
		buttons.add(cancel);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		getContentPane().add(radioPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * isXShare false locks the better-performance choice; isScreenSample picks the choice shown.
	 */
	public void showOption(boolean isXShare, boolean isScreenSample) {
		// With isXShare false the better-performance button is disabled, yet it can still show as
		// selected when isScreenSample is false.
		betterPer.setEnabled(isXShare);
		betterPer.setSelected(!isScreenSample);
		betterQul.setSelected(isScreenSample);
		// The dialog is packed and centred again on every call.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Both buttons hide the dialog first; Cancel fires nothing, so the view gets no event for
		// it.
		setVisible(false);
		if (e.getSource() == ok)
			view.fireEvent("OptionOK", Boolean.valueOf(betterQul.isSelected()));
	}
}
