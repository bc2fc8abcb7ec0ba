/*
 * Builds a fixed-layout Swing panel of tool buttons plus a help strip, and turns each button press
 * into a command sent to the owning View through fireEvent. The mail, chat, file, notes and help
 * buttons use action listeners. The audio button instead reacts to mouse release and calls the
 * view's onVoipEvent directly. The button fields are public, so other code can reach them after
 * construction.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ToolPanel extends JPanel {
    /**
     * Receiver of every command this panel sends; set in the constructor before any listener is
     * attached.
     */
    View parent;

    public JButton btnMail;
    public JButton btnChat;
    public JButton btnVoip;
    public JButton btnFile;
    public JButton btnNotes;
    private JPanel jPanel1;
    private JButton btnHelp;
    private JTextArea txtHelp;

    public ToolPanel(View parent) {
        this.parent = parent;
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        ComponentFactory factory = ComponentFactory.getInstance();
        // With a null layout every child needs its own bounds, which is why each component below
        // gets explicit pixel bounds.
        setLayout( null );
        setBackground( Color.white );
        jPanel1.setLayout( null );
        jPanel1.setBackground( ComponentFactory.BACKCOLOR_BLUE );

        txtHelp = new JTextArea( StringUtil.getKeyString("tab.tools.help") );
        txtHelp.setBackground( ComponentFactory.BACKCOLOR_BLUE );
        txtHelp.setEditable( false );
        txtHelp.setFont( new Font("Arial", Font.PLAIN, 12 ));
        txtHelp.setLineWrap( true );
        txtHelp.setWrapStyleWord( true );
        txtHelp.setMargin( new Insets( 8,8,8,8) );
        // The text area fills the left 320 pixels of the strip, leaving room for the 24-pixel help
        // button placed at x 330.
        txtHelp.setBounds( 0,0,320,75 );

        btnHelp = factory.createImageButton("", "help.gif","help_onclick.gif","help_default.gif", "help_dim.gif");

        btnHelp.setAlignmentY( Component.TOP_ALIGNMENT );
        btnHelp.setBounds( 330,8,24,24 );
        btnHelp.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt ){
                btnHelpActionPerformed( evt );
            }
        });
        // With the null layout set on jPanel1, placement comes from the setBounds calls and the
        // border position arguments have no effect.
        jPanel1.add( txtHelp, BorderLayout.CENTER );
        jPanel1.add( btnHelp, BorderLayout.EAST  );
        jPanel1.setBounds( 16,22,365,75 );

        btnMail = factory.createImageButton(StringUtil.getKeyString("tab.tools.mail"), "mail.gif", "mail_onclick.gif", "mail_default.gif","mail_dim.gif");
        btnChat = factory.createImageButton(StringUtil.getKeyString("tab.tools.chat"), "chat.gif","chat_onclick.gif","chat_default.gif","chat_dim.gif");
        btnFile = factory.createImageButton(StringUtil.getKeyString("tab.tools.file"), "file.gif","file_onclick.gif","file_default.gif","file_dim.gif");

        // The buttons sit on a two-column grid at x 13 and 213, with rows at y 105, 150 and 195,
        // each button 165 by 30.
        btnMail.setBounds( 13,105,165,30 );
        btnChat.setBounds( 213,105,165,30 );

        btnVoip =  factory.createImageButton(StringUtil.getKeyString("tab.tools.audio"), "Audio.gif", "Audio.gif", "Audio.gif", "Audio_dim.gif");
        btnVoip.setBounds( 13,150,165,30 );
        // Mouse release rather than an action listener drives this button. The enabled check keeps
        // a disabled button from reaching the view, and the raw MouseEvent is passed on with id
        // and action both 0.
        btnVoip.addMouseListener( new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if( btnVoip.isEnabled() ) {
                    parent.onVoipEvent( 0, 0, e );
                }
            }
        } );

        btnFile.setBounds( 213,150,165,30 );

        btnNotes =  factory.createImageButton(StringUtil.getKeyString("tab.tools.notes"), "Notes.gif", "Notes_onclick.gif", "Notes_default.gif", "Notes_dim.gif");
        btnNotes.setBounds( 13,195,165,30 );

        btnNotes.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt ){
                btnNotesActionPerformed( evt );
            }
        });


        btnMail.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt ){
                btnMailActionPerformed( evt );
            }
        });

        btnChat.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt ){
                btnChatActionPerformed( evt );
            }
        });

        btnFile.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt ){
                btnFileActionPerformed( evt );
            }
        });
        // Only the children added here are shown; the help strip carries its own two children.
        add( jPanel1 );
        add( btnNotes );
        add( btnMail );
        add( btnChat );
        add( btnVoip );
        add( btnFile );
    }

    private void btnHelpActionPerformed( ActionEvent evt ){
        // The only command here with an argument; the others go through the one-argument
        // fireEvent, which sends null.
        parent.fireEvent( "ShowURL", "Tool" );
    }

    private void btnChatActionPerformed( ActionEvent evt ) {
        parent.fireEvent( "Chat" );
    }

    private void btnMailActionPerformed( ActionEvent evt ) {
        parent.fireEvent( "SendEmail" );
    }

    private void btnFileActionPerformed( ActionEvent evt ) {
        parent.fireEvent( "TransferFile" );
    }

    private void btnNotesActionPerformed( ActionEvent evt ) {
        parent.fireEvent( "Notes" );
    }

}
