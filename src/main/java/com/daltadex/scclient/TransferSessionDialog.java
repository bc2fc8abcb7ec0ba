/*
 * Shows a non-modal dialog that lists users by name and, on OK with a row selected, sends the
 * selected user's node ID to the owning View as a "TransferSession" command. The constructor
 * builds nothing; each call to show(ArrayList) clears the content pane, rebuilds every component
 * through init and binds the list to the given ArrayList. The nested list model reads and writes
 * that same ArrayList by index, which keeps list positions, the caller's list, addUser and
 * removeUser aligned.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class TransferSessionDialog extends JDialog implements ActionListener {
    private JList csrList;
    private JPanel panel;
    private JScrollPane scrollPane1;
    /**
     * The caller's list, held by reference; the model, removeUser and the OK handler all index
     * into it.
     */
    private ArrayList csrs;
    private View parent;
    private SCListModel listModel;
    private JButton ok;
    private JButton cancel;

    public TransferSessionDialog( View parent ) {
        // No owner frame and non-modal, so showing it does not block the caller.
        super( (JFrame)null, false );
        this.parent = parent;
    }

    private void init() {
        ok = ComponentFactory.createButton( StringUtil.getKeyString("button.ok") );
        cancel = ComponentFactory.createButton( StringUtil.getKeyString("button.cancel") );
        cancel.addActionListener( this );
        ok.addActionListener( this );

        // The model reads csrs only when asked, so it can be created here before show assigns the
        // list.
        listModel = new SCListModel( this );

        scrollPane1 = new JScrollPane();
        panel = new JPanel();
        JLabel label = ComponentFactory.createLabel( StringUtil.getKeyString("TransferSession.lable") );

        csrList = new JList();
        // Single selection lets the OK handler act on the one index from getSelectedIndex.
        csrList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        csrList.setVisibleRowCount( 8 );
        scrollPane1.setViewportView( csrList );
        scrollPane1.setPreferredSize( new Dimension( 395, 110 ) );

        panel.setLayout( new GridBagLayout() );
        GridBagConstraints c = ComponentFactory.createGridBagConstraints();

        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 2;
        c.insets = new Insets( 8,8,4,8);
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add( label, c );

        c.insets = new Insets( 4, 8, 4, 8 );
        c.gridx = 0; c.gridy = 1;
        c.gridwidth = 2;
        panel.add( scrollPane1, c );


        c.fill = GridBagConstraints.NONE;

        c.anchor = GridBagConstraints.EAST;

        c.gridx = 0; c.gridy = 2;
        c.gridwidth = 1;
        c.weightx = .5;
        c.insets = new Insets( 4, 8, 8, 4 );
        panel.add( ok, c );

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1; c.gridy = 2;
        c.weightx=.5;
        c.insets= new Insets( 4, 4, 8, 8 );
        panel.add( cancel, c );

        getRootPane().setDefaultButton( ok );
        setTitle( StringUtil.getKeyString("TransferSession.title") );
        getContentPane().add( panel );

        // Non-Linux platforms fix the size before packing; Linux gets the same call only after the
        // final pack in show.
        if( !ComponentFactory.isLinux() ) {
            this.setResizable( false );
        }
        pack();
    }

    public void actionPerformed( ActionEvent ae ) {
        Object source = ae.getSource();
        // Hidden first for both buttons; cancel, or OK with no selection, ends here with only the
        // dispose below.
        setVisible( false );
        if( source.equals( ok ) ) {
            int index = csrList.getSelectedIndex();
            if( index >= 0 ) {
                // The selected row index is also the list index, because the model maps row i to
                // the user at csrs index i.
                SCUserInfo user = (SCUserInfo)csrs.get( index );
                if ( user != null ) {
                    int id = user.getNodeID();
                    parent.fireEvent( "TransferSession", new Integer( id ) );
                }
            }
        }
        dispose();
    }

    public void show( ArrayList csrs ) {
        // Removing the previous contents lets repeated calls rebuild the dialog without stacking
        // panels.
        getContentPane().removeAll();
        init();
        this.csrs = csrs;
        csrList.setModel( listModel );
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getWidth();
        int h = getHeight();
        // Centers using the size from init's pack. Example: a 1280 by 1024 screen and a 420 by 200
        // dialog give location (430, 412).
        setLocation(((int)screenSize.getWidth() - w)/2, ((int)screenSize.getHeight() - h)/2);
        Dimension s1 = ok.getSize();
        Dimension s2 = cancel.getSize();
        // Both buttons get the wider button's width so they match; the second pack applies the new
        // preferred sizes.
        int x = Math.max( s1.width, s2.width );
        s1.width = x;
        s2.width= x;
        ok.setPreferredSize( s1 );
        cancel.setPreferredSize( s2 );
        pack();
        if( ComponentFactory.isLinux() ) {
            this.setResizable( false );
        }
        show();
        // Preselects the first user so OK works without a click; an empty or null list leaves
        // nothing selected.
        if( csrs != null && csrs.size() > 0 ) {
            csrList.setSelectedIndex( 0 );
        }
    }

    public void addUser( SCUserInfo user ) {
        // Goes through the model so the JList is told of the new row; the user is also appended to
        // the caller's list.
        listModel.addElement( user );
    }

    /**
     * Removes only the first user whose node ID matches; no match leaves the list unchanged.
     */
    public void removeUser( int nodeID ) {
        int size = csrs.size();

        for( int j = 0; j < size; ++j ) {
            if( ( (SCUserInfo)csrs.get( j ) ).getNodeID() == nodeID ) {
                listModel.removeElementAt( j );
                return;
            }
        }
    }


    static class SCListModel extends AbstractListModel {
        private final TransferSessionDialog dialog;

        public SCListModel ( TransferSessionDialog dialog ) {
            this.dialog = dialog;
        }

        public Object getElementAt ( int index ) {
            // The list shows user names, not the SCUserInfo objects themselves.
            return ( (SCUserInfo)dialog.csrs.get( index ) ).getUserName();
        }

        public int getSize() {
            return dialog.csrs.size();
        }


        public void addElement( Object obj ) {
            int size = dialog.csrs.size();
            // The list is changed before the event fires, so listeners see the new size. Example:
            // with three users the new one lands at index 3, and the event covers 3 to 3.
            dialog.csrs.add( obj );
            fireIntervalAdded( this, size, size );
        }

        public void removeElementAt( int index ) {
            dialog.csrs.remove( index );
            fireIntervalRemoved( this, index, index );
        }

    }
}
