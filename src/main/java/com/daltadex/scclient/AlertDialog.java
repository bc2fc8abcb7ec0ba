/*
 * Shows a yes/no warning with an icon and a message that can close itself after a countdown, and
 * reports how it ended as an int. The constructor builds the layout once and creates a one-second
 * Swing timer. showDialog fills in the title and message, centres the dialog, starts the timer
 * when the time is positive, and shows it. One listener handles both buttons and the timer ticks,
 * and each outcome writes id before disposing: 1 for yes, 0 for no, the close box or closeDialog,
 * and 2 when the countdown runs out.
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
import javax.swing.Timer;

/**
 * <DL>
 * <DT>Description:</DT>
 * <DD>Alert with timer</DD>
 * </DL>
 */
public class AlertDialog extends JDialog implements ActionListener
{
    private JPanel panel = new JPanel();
    private JButton yes, no;
    private JLabel jLabel1;
    /**
     * Seconds left before the dialog closes itself; showDialog sets it and each timer tick counts
     * it down.
     */
    private int alert = 0;
    private Timer timer;
    /**
     * Result that showDialog reads after show() returns: 1 for yes, 0 for no or closed, 2 for
     * timed out.
     */
    private int id = 0;
    
    public AlertDialog(Frame frame, boolean modal)
    {
    	super(frame, modal);
    	init();
    	//one second
        timer = new Timer(1000, this);
    }

    /**
     * Tells the source apart by comparing it with the two buttons and the timer, because this one
     * listener is registered on all three.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        
        if(o.equals(yes))
        {
            id = 1;
            dispose();
        }
        else if(o.equals(no))
        {
            id = 0;
            dispose();
	}
        else if(o.equals(timer))
        {
            // With a time of 3, ticks at about 1, 2 and 3 seconds leave alert at 2, 1 and 0, so
            // the dialog closes with id 2 after three seconds.
            alert--;
            
            if(alert == 0)
            {
                id = 2;
                timer.stop();
                dispose();
            }            
        }
    }
    
    /**
     * Overridden so that closing the window is treated like pressing no; no other window event is
     * handled here.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        //disable default close operate
        if(e == null) return;
        
        int id = e.getID();
        
        if(id == WindowEvent.WINDOW_CLOSING)
        {
            // Qualified because the local id above holds the event type and hides the field.
            AlertDialog.this.id = 0;
            timer.stop();
            dispose();
        }
    }
    
    private void init()
    {
        Font font = new Font("Arial", Font.PLAIN, 12);
        yes = ComponentFactory.createButton(StringUtil.getKeyString("button.yes"));
        yes.addActionListener(this);
        Dimension preferredSize = yes.getPreferredSize();
        // Fixes the width at 80 pixels and keeps the height the look and feel chose.
        yes.setPreferredSize(new Dimension(80, preferredSize.height));
        yes.setFont(font);
        
        no = ComponentFactory.createButton(StringUtil.getKeyString("button.no"));
        no.addActionListener(this);
        // The no button takes its height from the yes button, so both buttons are 80 pixels wide
        // and the same height.
        preferredSize = yes.getPreferredSize();
        no.setPreferredSize(new Dimension(80, preferredSize.height));
        no.setFont(font);
        
        jLabel1 = new JLabel();
        jLabel1.setFont(font);
        //content
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = ComponentFactory.createGridBagConstraints();

        // Inner panel puts the warning icon in column 0 and the message label in column 1, with 20
        // plus 10 pixels of space between them.
        JPanel jPanel1 = new JPanel();
        jPanel1.setLayout(new GridBagLayout());
        GridBagConstraints c1 = ComponentFactory.createGridBagConstraints();
                
        c1.gridx = 0;
        c1.gridy = 0;
        c1.gridwidth = 1;
        c1.insets = new Insets(0, 0, 0, 20);
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.CENTER;
        jPanel1.add(ComponentFactory.getInstance().createImageLabel("warning.gif", ""), c1);
        
        c1.gridx = 1;
        c1.gridy = 0;
        c1.gridwidth = 1;
        c1.insets = new Insets(0, 10, 0, 0);
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.CENTER;
        jPanel1.add(jLabel1, c1);
    
        //add jPanel1
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.insets = new Insets(18, 28, 15, 28);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.CENTER;
        panel.add(jPanel1, c);
        
        JPanel buttons = new JPanel();
        buttons.add(yes);
        buttons.add(no);
        
        //add buttons
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.insets = new Insets(15, 28, 10, 28);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.CENTER;
        panel.add(buttons, c);
        
        getContentPane().add(panel);
        setResizable(false);
        pack();
    }
    
    /**
     * Returns the outcome code. When the dialog was built modal, show() blocks until a button, the
     * timer, the close box or closeDialog disposes it, so the code reflects that outcome. A time
     * of zero or less leaves the timer stopped, so only the user can close the dialog.
     */
    public int showDialog(String title, String message, int time)
    {
        alert = time;
        jLabel1.setText(message);
        setTitle(title);
    	// Packs again after setting the text so the size fits the message before the dialog is
    	// centred.
    	pack();
		Toolkit kit = Toolkit.getDefaultToolkit();
    	Dimension r = kit.getScreenSize();
    	int currentWidth = getWidth();
    	int currentHeight = getHeight();
        // Centres the dialog on screen; on a screen 1920 pixels wide, a dialog 400 pixels wide
        // goes to x = 760.
        setLocation((int)(r.getWidth()-currentWidth)/2, (int)(r.getHeight()-currentHeight)/2);
        if (ComponentFactory.isLinux()) {
            setResizable(false);
        }
        if(time > 0)
        {
            timer.start();    
        }
        show();
        return id;
    }
    
    /**
     * Closes the dialog from outside with the same result as no, stopping the countdown first so
     * no tick fires after disposal.
     */
    public void closeDialog()
    {
        timer.stop();
        id = 0;
        dispose();
    }
}
