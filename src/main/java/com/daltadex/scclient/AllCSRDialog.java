/*
 * Lists the user names of pending CSRs in a single-selection list, with an OK button that closes
 * the dialog. Each call to show(ArrayList) clears the content pane and rebuilds every component,
 * then binds a list model that reads straight from the given list. That list is held by reference,
 * so addUser and removeUser change the caller's list and tell the JList through the model's
 * interval events. The model reaches csrs through its owner, so show must run before the list is
 * read or edited.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <DL>
 * <DT>Description:</DT>
 * <DD>Display all waiting CSRs.</DD>
 * </DL>
 */
public class AllCSRDialog extends JDialog implements ActionListener
{
	private JList csrList;
	private JPanel panel;
	private JScrollPane scrollPane1;
	/**
	 * List of SCUserInfo held by reference from show; the model reads and edits it in place.
	 */
	private ArrayList csrs;
	private SCListModel listModel;
    private JButton ok;	

    public AllCSRDialog(Frame frame) 
    {
    	super(frame,false);
    }

	/**
	 * Called from show on every display, so each showing gets fresh components and a new model.
	 */
	private void init()
	{
        ok = ComponentFactory.createButton(StringUtil.getKeyString("button.ok"));
        ok.addActionListener(this);
        listModel = new SCListModel(this);
        scrollPane1 = new JScrollPane();
        panel = new JPanel();
        JLabel lblCSR = ComponentFactory.createLabel(StringUtil.getKeyString("csr.CSRs"));
        csrList = new JList();
        // 0 is ListSelectionModel.SINGLE_SELECTION, so only one row can be selected.
        csrList.setSelectionMode(0);
        csrList.setVisibleRowCount(8);
        scrollPane1.setViewportView(csrList);
        scrollPane1.setPreferredSize(new Dimension(395, 110));
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = ComponentFactory.createGridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.insets = new Insets(8, 8, 4, 8);
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(lblCSR, c);
        c.insets = new Insets(4, 8, 4, 8);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        panel.add(scrollPane1, c);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.weightx=50;
        
        c.insets = new Insets(4, 8, 8, 8);
        panel.add(ok, c);
        
        setTitle(StringUtil.getKeyString("allCSR.title"));
        // Non-Linux platforms are made fixed-size here; on Linux, show does it after packing.
        if (!ComponentFactory.isLinux()) {
            setResizable(false);
        }
        getContentPane().add(panel);
        
        pack();
    }
	
	/**
	 * Registered only on the OK button, so any action closes the dialog.
	 */
	public void actionPerformed(ActionEvent e)
    {
        dispose();
    }

    public void show(ArrayList all_csrs)
    {
    	// Clears the components from an earlier show so init does not add a second copy.
    	getContentPane().removeAll();
    	init();
        csrs = all_csrs;
        csrList.setModel(listModel);
        Toolkit kit = Toolkit.getDefaultToolkit();
    	Dimension r = kit.getScreenSize();
    	int currentWidth = getWidth();
    	int currentHeight = getHeight();
        // Centres the dialog using the size from the pack at the end of init.
        setLocation((int)(r.getWidth()-currentWidth)/2, (int)(r.getHeight()-currentHeight)/2);
        pack();
        if (ComponentFactory.isLinux()) {
            setResizable(false);
        }
        show();
        // Pre-selects the first row only when there is one; an empty or null list leaves nothing
        // selected.
        if(all_csrs != null && all_csrs.size() > 0)
        {
            csrList.setSelectedIndex(0);
        }
    }

    public void addUser(SCUserInfo u)
    {
        listModel.addElement(u);
    }

    /**
     * Removes only the first entry whose node ID matches, and changes nothing if none matches.
     * Index i in csrs equals the row index in the model, because the model shows csrs in order.
     */
    public void removeUser(int nodeID)
    {
    	int size = csrs.size();
    	int i = 0;
        for(i = 0; i < size; i++)
        {
        	SCUserInfo c = (SCUserInfo)csrs.get(i);
            if(c.getNodeID() == nodeID)
            {
                listModel.removeElementAt(i);
                return;
            }
        }

    }

    /**
     * Adapts the owner's csrs list to JList, showing each entry's user name.
     */
    static class SCListModel extends AbstractListModel
    {
        public SCListModel(AllCSRDialog owner)
        {
        	super();
            this.owner = owner;
        }

        public Object getElementAt(int index)
        {
            return ((SCUserInfo)owner.csrs.get(index)).getUserName();
        }

        public int getSize()
        {
            return owner.csrs.size();
        }

        public void addElement(Object obj)
        {
        	int size = owner.csrs.size();
            owner.csrs.add(obj);
            // Fires with the old size as the index, so adding to a list of three entries reports
            // row 3.
            fireIntervalAdded(this, size, size);
        }

        public void removeElementAt(int index)
        {
            owner.csrs.remove(index);
            fireIntervalRemoved(this, index, index);
        }

        private final AllCSRDialog owner;
    }

}
