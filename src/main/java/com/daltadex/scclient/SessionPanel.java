/*
 * Builds the session tab: a blue help strip with a help button, plus Record, Transfer and End
 * buttons, all placed at fixed pixel positions. No button does any work itself; each forwards a
 * named event to the owning View through fireEvent, and Help also passes the page name. The Record
 * button doubles as Stop. Its label holds the state, so setRecordButtonText must be called after
 * recording starts or stops to keep the label and the event it sends in step.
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

public class SessionPanel extends JPanel {

    private JPanel jPanel1;
    private JTextArea txtHelp;
    private JButton btnHelp;
    public JButton btnRecord;
    public JButton btnTransfer;
    public JButton btnEnd;

    /**
     * Receives every event this panel fires; it must not be null, because each button handler
     * calls it.
     */
    private View parent;

    public SessionPanel(View parent) {
        this.parent = parent;
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        ComponentFactory componentFactory = ComponentFactory.getInstance();

        // With a null layout no layout manager sizes or moves anything, so every child needs
        // setBounds or it stays at zero size.
        this.setLayout(null);
        this.setBackground(Color.white);

        jPanel1.setLayout(null);
        jPanel1.setBackground(ComponentFactory.BACKCOLOR_BLUE);

        txtHelp = new JTextArea(StringUtil.getKeyString("tab.session.help"));
        txtHelp.setBackground(ComponentFactory.BACKCOLOR_BLUE);
        txtHelp.setEditable(false);
        txtHelp.setFont(new Font("Arial", Font.PLAIN, 12));
        txtHelp.setLineWrap(true);
        txtHelp.setWrapStyleWord(true);
        txtHelp.setMargin(new Insets(8, 8, 8, 8));
        // The text takes x 0 to 320 of the 365-wide strip, which leaves room for the 24-pixel help
        // button at x 330 to 354.
        txtHelp.setBounds(0, 0, 320, 75);
        btnHelp = componentFactory.createImageButton("", "help.gif",
                "help_onclick.gif", "help_default.gif", "help_dim.gif");
        btnHelp.setAlignmentY(JButton.TOP_ALIGNMENT);
        btnHelp.setBounds(330, 8, 24, 24);
        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        // jPanel1 has a null layout, so these BorderLayout constraints play no part in placement;
        // the bounds set above decide where both children sit.
        jPanel1.add(txtHelp, BorderLayout.CENTER);
        jPanel1.add(btnHelp, BorderLayout.EAST);

        jPanel1.setBounds(16, 22, 365, 75);

        btnRecord = componentFactory.createImageButton(StringUtil
                .getKeyString("tab.session.record"), "record.gif",
                "record_onclick.gif", "record_default.gif", "record_dim.gif");
        btnTransfer = componentFactory.createImageButton(StringUtil
                .getKeyString("tab.session.transfer"), "t_s.gif",
                "t_s_onclick.gif", "t_s_default.gif", "t_s_dim.gif");
        btnEnd = componentFactory.createImageButton(StringUtil
                .getKeyString("tab.session.end"), "end.gif", "end_onclick.gif",
                "end_default.gif", "end_dim.gif");

        // The buttons sit in two columns: Record and Transfer share x 13 and run to x 178, while
        // End starts at x 213, level with Record, after a 35-pixel gap.
        btnRecord.setBounds(13, 105, 165, 30);
        btnTransfer.setBounds(13, 150, 165, 30);
        btnEnd.setBounds(213, 105, 165, 30);

        btnRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRecordActionPerformed(evt);
            }
        });

        btnTransfer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTransferActionPerformed(evt);
            }
        });

        btnEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEndActionPerformed(evt);
            }
        });

        this.add(jPanel1);
        this.add(btnRecord);
        this.add(btnTransfer);
        this.add(btnEnd);

    }

    private void btnHelpActionPerformed(ActionEvent evt) {
        parent.fireEvent("ShowURL", "Session");
    }

    private void btnEndActionPerformed(ActionEvent evt) {
        parent.fireEvent("EndSession");
    }

    private void btnTransferActionPerformed(ActionEvent evt) {
        parent.fireEvent("ShowTransferSession");
    }

    /**
     * Chooses the event from the button's current label: the record label sends RecordSession, the
     * stop label sends StopRecording, and any other label sends nothing. The label itself is not
     * changed here.
     */
    private void btnRecordActionPerformed(ActionEvent evt) {
        if (btnRecord.getText() == StringUtil
                .getKeyString("tab.session.record")) {
            parent.fireEvent("RecordSession");
        } else if (btnRecord.getText() == StringUtil
                .getKeyString("tab.session.stoprecord")) {
            parent.fireEvent("StopRecording");
        }
    }

    /**
     * Flips the Record button between its two labels; any label other than the record text, the
     * stop text included, turns it back to record.
     */
    public void setRecordButtonText() {
        if (btnRecord.getText() == StringUtil
                .getKeyString("tab.session.record")) {
            btnRecord.setText(StringUtil
                    .getKeyString("tab.session.stoprecord"));
        } else {
            btnRecord.setText(StringUtil.getKeyString("tab.session.record"));
        }
    }
}
