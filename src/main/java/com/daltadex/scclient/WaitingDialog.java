/*
 * Shows a non-modal waiting dialog with a cancel button and a one-second Swing timer that counts
 * down from 120. Cancel, closing the window, or the countdown reaching zero each stop the timer
 * and send "CancelWaiting" to the view; only the timeout adds an Integer 1 argument. The doClosed
 * flag keeps a later window-closing event from sending the command again once cancel or the
 * timeout has ended the wait. closeDlg ends the wait with no command at all.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class WaitingDialog extends javax.swing.JDialog implements ActionListener {
    private View view;
    private JPanel panel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JButton cancel;
    private Timer timer;
    /**
     * Ticks left before the timeout; set to 120 in init, so a dialog times out about 120 seconds
     * after showDialog starts the timer.
     */
    private int counter = 0;
    private boolean doClosed = true;

	public WaitingDialog( Frame frame, View parent ) {
		super( frame,false );
        panel = new JPanel();
        view = parent;
        init();
	}

    public WaitingDialog( Frame frame ) {
        super( frame,false );
        panel = new JPanel();
        init();
    }

    /**
     * Overrides the default handling without calling it, so a closing event only stops the timer
     * and, while doClosed is true, notifies the view and disposes.
     */
    protected void processWindowEvent( WindowEvent e )  {
        if( null == e ) return;
        if( e.getID() == WindowEvent.WINDOW_CLOSING ) {
                timer.stop();
            if( doClosed ) {
                view.fireEvent( "CancelWaiting" );
                this.dispose();
            }
        }
    }
    
    public void actionPerformed( ActionEvent evt ) {
        // The same listener serves both the button and the timer, told apart by the event source.
        if( evt.getSource().equals( cancel ) ) {
            timer.stop();
            // Cleared so the closing handler does not send a second CancelWaiting.
            doClosed = false;
            view.fireEvent( "CancelWaiting" );
            dispose();
        }
        else {
            // timer tick: give up after the countdown runs out
            counter--;
            if( counter == 0 ) {
                timer.stop();
                doClosed = false;
                // The Integer 1 argument lets the view tell a timeout from a user cancel, which
                // sends no argument.
                view.fireEvent( "CancelWaiting", new Integer(1) );
                dispose();
            }
        }     
    }

    private void init() {
        Font font = new Font( "Arial", Font.PLAIN, 12 );
        // Timer events arrive on the event dispatch thread every 1000 ms and are handled by
        // actionPerformed.
        timer = new Timer( 1000, this );
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        counter = 120;

        jLabel2.setText( StringUtil.getKeyString("waiting.dialog.label2") );
        jLabel2.setFont( font );
        jLabel1.setFont( new java.awt.Font( "Arial", 1, 12 ) );
        jLabel1.setText( StringUtil.getKeyString("waiting.dialog.label1") );

        String wait_title = StringUtil.getKeyString("waiting.dialog.title");
        
        cancel = ComponentFactory.createButton( StringUtil.getKeyString("button.cancel") );
        cancel.addActionListener( this );
        cancel.setFont( font );
        
        panel.setLayout( new GridBagLayout() );
        GridBagConstraints c = ComponentFactory.createGridBagConstraints();
        c.gridx = 0; 
        c.gridy = 0; 
        c.gridwidth = 1;
        c.insets = new java.awt.Insets( 8,40,10,40);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = 10;
        panel.add( jLabel1, c );

        JPanel help = new JPanel();
        help.add( jLabel2 );
        ComponentFactory factory = ComponentFactory.getInstance();
        help.add( factory.createImageLabel( "waiting.gif", "" ) );
        c.gridx = 0; 
        c.gridy = 1; 
        c.gridwidth = 1;
        c.insets = new java.awt.Insets( 10,40,10,40);
        c.fill = 10;
        c.anchor = GridBagConstraints.CENTER;
        panel.add( help, c );

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.insets = new java.awt.Insets( 10,40,8,40);
        c.fill = 10;
        c.anchor = GridBagConstraints.CENTER;
        panel.add( cancel,c );

        setTitle( wait_title );
        getContentPane().add( panel );

        this.setResizable( false );
        pack();
        // Enter activates cancel.
        getRootPane().setDefaultButton( cancel );
    }

    public void showDialog() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getWidth();
		int h = getHeight();
	
		// Centered from the size after init's pack.
		setLocation( ((int)screenSize.getWidth() - w)/2, ((int)screenSize.getHeight() - h)/2);
        pack();
        if( ComponentFactory.isLinux() ) {
            this.setResizable( false );
        }
        // The countdown starts only when the dialog is shown, not at construction.
        timer.start();
		show();
    }

    /**
     * Ends the wait without notifying the view.
     */
    public void closeDlg() {
            timer.stop();
        dispose();
    }
}
