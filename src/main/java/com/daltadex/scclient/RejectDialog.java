/*
 * A non-modal warning dialog that shows an icon, a message label and an OK button. Pressing OK and
 * closing the window do the same two things: they fire "CancelWaiting" on the View passed to the
 * constructor, then dispose the dialog. init builds the layout once, from the constructor.
 * showDialog then puts in the message, packs the dialog to fit, centres it on the screen and shows
 * it, so the dialog can be built early and filled in later.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RejectDialog extends JDialog implements ActionListener {
	private JPanel panel = new JPanel();
	private JButton ok;
	private JLabel jLabel1;
	private View view;

	public RejectDialog(Frame owner, View view) {
		super(owner, false);
		this.view = view;

		init();
	}

	public void actionPerformed(ActionEvent e) {
		view.fireEvent("CancelWaiting");
		dispose();
	}

	/**
	 * Only WINDOW_CLOSING is handled, and super is not called, so no other window event reaches
	 * the default handling or any registered window listener.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e != null && e.getID() == WindowEvent.WINDOW_CLOSING) {
			view.fireEvent("CancelWaiting");
			dispose();
		}
	}

	private void init() {
		Font font = new Font("Arial", Font.PLAIN, 12);

		String waitingDialogTitle = StringUtil
				.getKeyString("waiting.dialog.title");

		ok = ComponentFactory
				.createButton(StringUtil.getKeyString("button.ok"));
		ok.addActionListener(this);
		Dimension dim = ok.getPreferredSize();

		// Keeps the height the look and feel chose but fixes the width at 80 pixels.
		ok.setPreferredSize(new Dimension(80, dim.height));
		ok.setFont(font);

		setTitle(waitingDialogTitle);

		jLabel1 = new JLabel();
		jLabel1.setText(StringUtil.getKeyString("reject.dialog.label1"));
		jLabel1.setFont(font);

		panel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = ComponentFactory
				.createGridBagConstraints();

		JPanel p1 = new JPanel();
		p1.add(ComponentFactory.getInstance().createImageLabel(
				"warning.gif", ""));
		p1.add(jLabel1);

		// Both rows reuse one constraints object, so every field is set again before each add; the
		// first row holds the icon and label, the second the OK button.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(8, 40, 10, 40);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.CENTER;
		panel.add(p1, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(8, 40, 10, 40);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.CENTER;
		panel.add(ok, gridBagConstraints);

		getContentPane().add(panel);
		setResizable(false);

		// The first pack sizes the dialog for the label text read from the "reject.dialog.label1"
		// key.
		pack();
	}

	public void showDialog(String message) {
		// pack must follow the text change so that the width and height read below fit the new
		// message.
		jLabel1.setText(message);
		pack();

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getWidth();
		int h = this.getHeight();
		// Centres on the screen; for a 1920x1080 screen and a 300x120 dialog, the top-left corner
		// lands at ((1920 - 300) / 2, (1080 - 120) / 2) = (810, 480).
		this.setLocation(((int) d.getWidth() - w) / 2,
				((int) d.getHeight() - h) / 2);

		pack();
		if (ComponentFactory.isLinux())
			setResizable(false);
		show();
	}

}
