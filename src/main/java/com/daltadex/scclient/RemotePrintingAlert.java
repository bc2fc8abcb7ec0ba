/*
 * Tells the user about remote printing. On Mac OS X, show marks a helper executable inside the
 * given directory as runnable and launches it. On other systems it centres a prebuilt alert
 * window, brings it to the front and starts a timer. After 6 seconds the timer hides the window
 * and stops itself, so each show lasts about that long.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public class RemotePrintingAlert implements ActionListener {
	private JFrame window;
	private Timer timer;
	private Frame parent;

	public RemotePrintingAlert(Component parent) {
		window = new JFrame();
		window.getContentPane().setLayout(new BorderLayout(18, 10));
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(400, 120));
		String iconFile = "webex.gif";
		if (ComponentFactory.isMacOSX())
			iconFile = "webex_mac.gif";
		panel.add(ComponentFactory.getInstance().createImageLabel(
				iconFile, 
				StringUtil.getKeyString("remotePrintingAlert.message")));
		window.getContentPane().add(panel, BorderLayout.WEST);
		window.setTitle(StringUtil.getKeyString("remotePrintingAlert.title"));
		window.pack();
		// A Swing Timer repeats by default; it fires only once per show because actionPerformed
		// stops it.
		timer = new Timer(6000, this);
	}
	
	public void show(String targetDir){
		if(ComponentFactory.isMacOSX()){
			// on Mac OS X the bundled helper application is launched instead of showing the alert
			StringBuffer buf = new StringBuffer();
			// For example, a targetDir of /opt/app gives /opt/app/SCMES.app/Contents/MacOS/SCMES.
			buf.append(targetDir).append(File.separator).append("SCMES.app/Contents/MacOS/SCMES");
			String ex = buf.toString();

			try {
				// Marks the helper as executable before launching it, waiting for chmod to end. A
				// failure here is only printed, and the launch is still tried.
				Runtime.getRuntime().exec(new String[] {"chmod", "+x", ex}).waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			try { 
				// The helper is started without waiting for it, so show returns at once.
				Runtime.getRuntime().exec(new String[] {ex});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int w = window.getWidth();
			int h = window.getHeight();
			// Centres the window using the size that pack set in the constructor.
			window.setLocation((
				(int) d.getWidth() - w) / 2,
				((int) d.getHeight() - h) / 2
			);
			window.setVisible(true);
			window.show();
			window.toFront();
			timer.start();
		}

	}
	
	public void actionPerformed(ActionEvent e) {
		window.setVisible(false);
		timer.stop();
	}
}
