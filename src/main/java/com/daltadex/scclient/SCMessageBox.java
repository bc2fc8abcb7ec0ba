/*
 * A plain message dialog with a label and an OK button, modal or not as the caller chooses. The
 * constructor builds the layout once. showDialog then sets the title and text, packs, centres the
 * dialog on the screen and shows it. OK and the window's close button both just dispose it, so the
 * dialog gives back no result. A modal dialog blocks inside showDialog until it is dismissed.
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

public class SCMessageBox extends JDialog implements ActionListener {
	private JPanel panel = new JPanel();
	private JButton ok;
	private JLabel jLabel1;

	public SCMessageBox(Frame owner, boolean modal) {
		super(owner, modal);
		init();
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Only WINDOW_CLOSING is acted on; super is not called, so other window events and window
	 * listeners get nothing from this dialog.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e != null && e.getID() == WindowEvent.WINDOW_CLOSING) {
			dispose();
		}
	}

	private void init() {
		Font font = new Font("Arial", Font.PLAIN, 12);

		ok = ComponentFactory
				.createButton(StringUtil.getKeyString("button.ok"));

		ok.addActionListener(this);
		Dimension dim = ok.getPreferredSize();

		// Keeps the button's preferred height but fixes its width at 80 pixels.
		ok.setPreferredSize(new Dimension(80, dim.height));
		ok.setFont(font);

		jLabel1 = new JLabel();
		jLabel1.setFont(font);

		panel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = ComponentFactory
				.createGridBagConstraints();


		// One constraints object serves both rows, so each field is set again before each add: the
		// label goes in row 0 and the button in row 1.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(8, 40, 10, 40);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.CENTER;
		panel.add(jLabel1, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(8, 40, 10, 40);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.CENTER;
		panel.add(ok, gridBagConstraints);

		getContentPane().add(panel);
		setResizable(false);

		pack();
	}

	public void showDialog(String title, String message) {
		jLabel1.setText(message);
		setTitle(title);
		// Packing after the new text and title are set makes the size read below fit them.
		pack();

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getWidth();
		int h = this.getHeight();
		// For a 1280x1024 screen and a 200x100 dialog, the top-left corner lands at ((1280 - 200)
		// / 2, (1024 - 100) / 2) = (540, 462).
		this.setLocation(((int) d.getWidth() - w) / 2,
						((int) d.getHeight() - h) / 2);

		
		// init already made the dialog non-resizable; on Linux the setting is applied again just
		// before the dialog is shown.
		if (ComponentFactory.isLinux())
			setResizable(false);
		show();
	}

}
