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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class LimitExceededDlg extends JDialog implements ActionListener{
 	 /**
 	  * Seconds left; strTime holds the same value as text for substitution into the message.
 	  */
 	 private int runningTime = 30;
  	 private String strTime = "30";
 	 Timer timer;
  	 private JButton ok;
 	 private JLabel jLabel1;
 	 private JPanel panel = new JPanel();
 	 private String showMess;
 	 private String textResource;
	 private ImageIcon img;
  	 private View view;

  	public LimitExceededDlg(Frame frame, View v){
  		this.view = v;
  		//init timer
  		timer = new Timer(1000,this);
  		//init Message for limit exceeded Dialog
  		textResource = StringUtil.getKeyString("dialog.limit.exceeded.msg");
  		showMess=textResource.replaceAll("\u2003",strTime);
  		//load icon
  		img = ComponentFactory.getImageIcon("warning.gif");
   		//init compents
  		createComponents();
  		//set dialog title
  		setTitle(StringUtil.getKeyString("dialog.limit.exceeded.title"));
  		//timer start
  		timer.start();
  	}

  	private void createComponents(){
  		// Closing from the window frame stops the timer so ticks stop reaching a disposed dialog,
  		// and sends no event.
  		this.addWindowListener(new WindowAdapter(){
  						public void windowClosing(WindowEvent e){
  							dispose();
  							timer.stop();
  						}
  					});
  		Font arial = new Font("Arial",Font.PLAIN,12);
  		ok = ComponentFactory.createButton(StringUtil.getKeyString("button.ok"));
  		ok.addActionListener(this);
  		Dimension d= ok.getPreferredSize();
  		ok.setPreferredSize(new Dimension(80, d.height));
  		ok.setFont(arial);
  		jLabel1 = new JLabel();
  		jLabel1.setFont(arial);
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcPanel.insets = new Insets(1,4,1,4);
		gbcPanel.fill   = GridBagConstraints.HORIZONTAL;
		//add label
		gbcPanel.gridx = 0;
		gbcPanel.gridy = 0;
		gbcPanel.gridwidth = 1;
		gbcPanel.insets = new Insets(20,20,12,20);
		gbcPanel.anchor = GridBagConstraints.CENTER;
		gbcPanel.fill   = GridBagConstraints.CENTER;
		panel.add(jLabel1,gbcPanel);
		//add button
		gbcPanel.gridx = 0;
		gbcPanel.gridy = 1;
		gbcPanel.gridwidth = 1;
		gbcPanel.insets = new Insets(10,40,26,40);
		gbcPanel.anchor = GridBagConstraints.CENTER;
		gbcPanel.fill   = GridBagConstraints.CENTER;
		panel.add(ok,gbcPanel);

		this.getRootPane().setDefaultButton(ok);
		this.getContentPane().add(panel);
		this.pack();
		this.setResizable(false);
  	}

  	/**
  	 * Sets icon and text, packs to fit them, then centres using the packed size before showing.
  	 */
  	public void showDialog(){
  		jLabel1.setIcon(img);
  		jLabel1.setText(showMess);
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getWidth();
		int h = this.getHeight();
		setLocation(((int)screen.getWidth()-w)/2, ((int)screen.getHeight()-h)/2);
  		this.show();
  	}

	public void actionPerformed(ActionEvent e){
	    Object source = e.getSource();
		if (source.equals(timer)){
			// Example: after five ticks runningTime is 25, the label shows 25, and since 25 % 5 ==
			// 0 the dialog is raised and repacked; at 0 the timer stops but the dialog stays open.
			runningTime -- ;
			strTime = Long.toString(runningTime);
			showMess=textResource.replaceAll("\u2003",strTime);
			jLabel1.setText(showMess);
			this.repaint();
			this.invalidate();
			if (runningTime == 0)
			{
				timer.stop();
			}
			if(runningTime % 5 == 0)
			{
	  			this.toFront();
	  			pack();
			}
			// Ticks return here so the dispose at the end runs only for other sources.
			return;
		}
		else if (source.equals(ok))
		{
			this.dispose();
			timer.stop();
			view.fireEvent("LimitExceededDlgOK");
		}
		// Any source other than the timer or OK still closes the dialog, without notifying the
		// View.
		this.dispose();
		timer.stop();
	}

	public void closeLimitExceedDlg(){
		this.dispose();
  		timer.stop();
	}
}
