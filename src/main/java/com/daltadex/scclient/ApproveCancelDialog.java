/*
 * Shows a non-modal notice naming a user, which closes itself about two seconds after showDialog
 * is called. The constructor builds the label layout and a one-second timer. showDialog sets the
 * text, centres and shows the dialog, and starts the timer; each tick counts down until the dialog
 * is disposed. The close box is disabled, so this code closes the dialog only through the timer.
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

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * <DL>
 * <DT>Description:</DT>
 * <DD>dialog for approve canceling</DD>
 * </DL>
 */
public class ApproveCancelDialog extends JDialog implements ActionListener
{
    private JPanel panel = new JPanel();
    private JLabel jLabel1;
    private Timer timer;
    /**
     * Ticks left before the dialog closes; showDialog resets it to 2.
     */
    private int counter = 2;
    
    public ApproveCancelDialog(Frame frame)
    {
        super(frame, false);
        init();
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        timer = new Timer(1000, this);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Counting down from 2, the second tick reaches 0, so the dialog closes about two seconds
        // after it is shown. The timer stops so the dialog can be shown again.
        counter--;
        if (counter == 0)
        {
            dispose();
            timer.stop();
        }
    }
    
    private void init()
    {
        Font font = new Font("Arial", Font.PLAIN, 12);
        jLabel1 = new JLabel();
        jLabel1.setFont(font);
        jLabel1.setText(StringUtil.getKeyString("approvecancel.dialog.label1"));
        String title = StringUtil.getKeyString("approve.dialog.title");
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = ComponentFactory.createGridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // A bottom inset of 80 leaves empty space below the message.
        c.insets = new Insets(8, 40, 80, 40);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.WEST;
        panel.add(jLabel1, c);
        setTitle(title);
        getContentPane().add(panel);
        setResizable(false);
        pack();
    }
    
    public void showDialog(String name)
    {
        // Puts the name in front of the localised text, with a space between them.
        jLabel1.setText(
                new StringBuffer().append(name).append(" ").append(
                StringUtil.getKeyString("approvecancel.dialog.label1")).toString());
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension r = kit.getScreenSize();
        int currentWidth = getWidth();
        int currentHeight = getHeight();
        setLocation((int) (r.getWidth() - currentWidth) / 2,
                (int) (r.getHeight() - currentHeight) / 2);
        pack();
        if (ComponentFactory.isLinux())
        {
            setResizable(false);
        }
        // Timer and counter are both set before show(). Because the dialog is non-modal, show()
        // returns at once, and this method returns while the countdown runs.
        timer.start();
        counter = 2;
        show();
    }
}
