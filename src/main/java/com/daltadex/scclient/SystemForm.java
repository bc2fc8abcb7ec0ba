/*
 * Shows in a frame the system information reported for each connected user: a combo box of users,
 * a category list on the left, and on the right a table filled from the chosen user's SystemInfo.
 * The owner calls setUserList and then setCurrentUser, and later changes go through addUser and
 * removeUser, which both redraw via refresh. A refresh request leaves as a RefreshSysInfo event to
 * the View and shows a wait cursor, which refresh clears. The listeners share currentUserIndex,
 * currentType and listIndex, which decide the user, category and list row on show.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class SystemForm extends JFrame 
                        implements ActionListener, ListSelectionListener {
    
    JPanel          panelTop = new JPanel();
    JPanel          jPanel3 = new JPanel();
    JPanel          jPanel4 = new JPanel();
    JPanel          jPanel5 = new JPanel();
    JPanel          panelBottom = new JPanel();
    JPanel          panelCenter = new JPanel();
    JPanel          panelLeft = new JPanel();
    JPanel          panelRight = new JPanel();
    JSplitPane      splitPane;
    
    JScrollPane     listScroller;
    JScrollPane     tableScroller;
    JScrollPane     textScroller;
    
    JList           listCatalog;
    JTextArea       txtNoInformation;
    JTable          tableInfo;
    JLabel          iconLabel;
    JComboBox       cmbCustomers;
    JButton         btnRefresh;
    JButton         btnExit;
    JLabel          labelStatus = new JLabel();
    
    /**
     * Combo index of the user on show, -1 until one is chosen; setCurrentUser, removeUser and the
     * combo handler keep it in step with cmbCustomers.
     */
    int             currentUserIndex = -1;
    /**
     * Numeric category shown in the table, parsed from column 0 of a system table row; -1 makes
     * updateTable fall back to the first SYS_TABLE row.
     */
    int             currentType = -1;
    /**
     * List row to reselect after a user change; it is recorded on Refresh and reset to 0 by
     * refresh.
     */
    int             listIndex = 0;
    /**
     * While false, combo action events are ignored, so filling the combo in setUserList neither
     * selects a user nor draws anything; setCurrentUser turns it back on.
     */
    boolean         comboBoxAction = true;
    /**
     * The ID last passed to setCurrentUser, which can differ from the selected user; for example
     * it is -1 while the first entry is selected.
     */
    private int     systemInfoID = -1;
    
    View            parent;
    
    public SystemForm(View parent) {
        this.parent = parent;
        
        // Any failure during building is only printed, so the constructor still returns a frame
        // that may be half built.
        try {
            initComponents();
            setTitle(StringUtil.getKeyString("system.dialog.title"));
            setIconImage(ComponentFactory.getImageIcon("webex.gif").getImage());
            // With HIDE_ON_CLOSE the close box only hides the frame, which fires windowClosing;
            // the Exit button disposes it, which fires windowClosed. Both paths report through
            // sentSystemInfo.
            addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    sentSystemInfo();
                }
                public void windowClosing(WindowEvent e) {
                    sentSystemInfo();
                }
            });
            
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int w = 545;
            int h = 410;
            setSize(w, h);
            // Centres the 545 by 410 frame; on a 1280 by 1024 screen it lands at (367, 307).
            setLocation((((int)screenSize.getWidth() - w) / 2), (((int)screenSize.getHeight() - h) / 2));
            setVisible(true);
            setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        }catch(Exception exc) {
            exc.printStackTrace();
        }
    }
    
    /**
     * setVisible(true) comes through here, so row 0 is selected first; that fires valueChanged,
     * which picks the first category and redraws the table before the frame appears.
     */
    public void show() {
        listCatalog.setSelectedIndex(0);
        super.show();
    }
    
/*------------------------------------------------------------------------------
                    -----------------
                    -  UI Building  -
                    -----------------
------------------------------------------------------------------------------*/
    
    void initComponents() throws Exception {
        // Order matters here: the combo is created before initLeftList, whose selection listener
        // reads it, and the table exists before the split pane that wraps it.
        btnRefresh = ComponentFactory.createButton(StringUtil.getKeyString("system.dialog.refresh"));
        btnExit = ComponentFactory.createButton(StringUtil.getKeyString("system.dialog.exit"));
        
        btnRefresh.addActionListener(this);
        btnExit.addActionListener(this);
        
        if (ComponentFactory.isMacOSX()) {
            Dimension d = new Dimension(100, 28);
            btnRefresh.setPreferredSize(d);
            btnExit.setPreferredSize(d);
            
            btnRefresh.setMaximumSize(d);
            btnExit.setMaximumSize(d);
        } else {
            Dimension dimRefresh = btnRefresh.getPreferredSize();
            Dimension dimExit = btnExit.getPreferredSize();
            
            // Off macOS both buttons take the wider preferred width, so 80 and 64 become 80 each
            // and the pair lines up.
            int width = Math.max(dimRefresh.width, dimExit.width);
            dimRefresh.width = dimExit.width = width;
            
            btnRefresh.setPreferredSize(dimRefresh);
            btnExit.setPreferredSize(dimExit);
            
            btnRefresh.setMaximumSize(dimRefresh);
            btnExit.setMaximumSize(dimExit);
        } 
        
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.X_AXIS));
        // These rigid areas are 0 wide and 5 high, so they give the button row a minimum height
        // rather than spacing the buttons apart.
        jPanel5.add(Box.createRigidArea(new Dimension(0, 5)));
        jPanel5.add(btnRefresh);
        jPanel5.add(Box.createRigidArea(new Dimension(0, 5)));
        jPanel5.add(btnExit);
        jPanel5.add(Box.createRigidArea(new Dimension(0, 5)));
        
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 20));
        cmbCustomers = new JComboBox();
        cmbCustomers.setPreferredSize(new Dimension(160, 22));
        cmbCustomers.addActionListener(this);
        // The combo stays hidden, but its selection still decides, through actionPerformed, which
        // user is shown.
        cmbCustomers.setVisible(false);
        jPanel3.add(cmbCustomers,null);
        
        panelTop.setLayout(new BorderLayout());
        panelTop.add(jPanel3, BorderLayout.WEST);
        panelTop.add(jPanel4, BorderLayout.CENTER);
        panelTop.add(jPanel5, BorderLayout.EAST);
        
        initLeftList();

        initTable();
        
        txtNoInformation = ComponentFactory.createTextArea(
                                        StringUtil.getKeyString("system.dialog.unavailable"));
        txtNoInformation.setWrapStyleWord(true);
        txtNoInformation.setBackground(Color.white);
        txtNoInformation.setForeground(Color.black);
        Font font = txtNoInformation.getFont();
        txtNoInformation.setFont(new Font(font.getFamily(), Font.BOLD, font.getSize()));
        txtNoInformation.setMargin(new Insets(5, 5, 5, 5));
        txtNoInformation.setEditable(false);
        
        listScroller = new JScrollPane(listCatalog);
        listScroller.setPreferredSize(new Dimension(180, 0));
        listScroller.setBorder(null);
        
        tableScroller = new JScrollPane(tableInfo);
        tableScroller.getViewport().setBackground(Color.white);
        tableScroller.setViewportBorder(null);
        
        textScroller = new JScrollPane(txtNoInformation);
        textScroller.setViewportBorder(null);
        
        // The table scroller is the first right-hand side; updateTable swaps it for textScroller
        // whenever a category has no data.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroller, tableScroller);
        splitPane.setOneTouchExpandable(false);
        splitPane.setDividerLocation(180);
        splitPane.setDividerSize(6);
        splitPane.setBackground(Color.white);
        
        labelStatus.setBorder(BorderFactory.createLoweredBevelBorder());
        labelStatus.setText(StringUtil.getKeyString("system.dialog.update") );
        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(labelStatus,  BorderLayout.CENTER);
        
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(panelTop, BorderLayout.NORTH);
        panelCenter.add(splitPane, BorderLayout.CENTER);
        panelCenter.add(panelBottom, BorderLayout.SOUTH);
        
        getContentPane().setLayout(new BorderLayout());
        panelLeft.setPreferredSize(new Dimension(2, 0));
        panelRight.setPreferredSize(new Dimension(2, 0));
        getContentPane().add(panelCenter, BorderLayout.CENTER);
        // Pressing Enter in the frame presses Refresh.
        getRootPane().setDefaultButton(btnRefresh);
    }
    
    /**
     * Fills the category list from the JAVA_CLI table, one entry per row, using column 2 with a
     * leading space. Selecting row 0 already calls valueChanged; with the combo still empty, that
     * sets currentType and updateTable returns before it reaches the table or split pane, which do
     * not exist yet.
     */
    void initLeftList() throws Exception {
        String[][] tableInfo = SystemInfo.getUserSystemTable(SCKey.JAVA_CLI);
        int length = tableInfo.length;
        DefaultListModel lm = new DefaultListModel();
        for (int i=0; i<length; i++) {
            lm.addElement(" " + tableInfo[i][2]);
        }
        listCatalog = new JList(lm);
        listCatalog.setBackground(Color.white);
        listCatalog.setOpaque(true);
        listCatalog.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listCatalog.addListSelectionListener(this);
        listCatalog.setSelectedIndex(0);
    }
    
    /**
     * The model starts with two columns, which the two width settings below rely on. Once setData
     * changes the structure, JTable rebuilds its columns and these widths no longer apply.
     */
    void initTable() throws Exception {
        tableInfo = new JTable(new MyTableModel(this));
        tableInfo.setBackground(Color.white);
        tableInfo.setGridColor(Color.white);
        tableInfo.setBorder(null);
        tableInfo.setOpaque(true);
        
        //是否要固定表格栏位宽度
        tableInfo.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tableInfo.getTableHeader().setReorderingAllowed(false);
        tableInfo.getColumnModel().getColumn(0).setPreferredWidth(180);
        tableInfo.getColumnModel().getColumn(1).setPreferredWidth(180);
    }
    
/*------------------------------------------------------------------------------
                    ------------------
                    -  MISC. METHOD  -
                    ------------------
------------------------------------------------------------------------------*/
    public void setUserList(ArrayList userList) {
        // Handling is turned off before filling, because adding the first item selects it and
        // would otherwise run actionPerformed. It stays off until setCurrentUser, which must
        // follow. Items are appended in order, and currentUserIndex is not reset here.
        comboBoxAction = false;
        cmbCustomers.removeAllItems();
        for (int i=0; i<userList.size(); i++) {
            SCUserInfo info = (SCUserInfo)userList.get(i);
            cmbCustomers.addItem(info);
        }
    }

    /**
     * A non-negative ID selects the matching entry, or changes nothing if none matches; a negative
     * ID selects the first entry if there is one. The combo's action event runs actionPerformed
     * before currentUserIndex is assigned below, so the handler sees the old index and loads the
     * new user's data.
     */
    public void setCurrentUser(int userID) {
        comboBoxAction = true;
        
        if (userID >= 0) {
            for (int i=0; i<cmbCustomers.getItemCount(); i++) {
                SCUserInfo info = (SCUserInfo)cmbCustomers.getItemAt(i);
                if (info.getNodeID() == userID) {
                    cmbCustomers.setSelectedItem(info);
                    currentUserIndex = i;  
                    break;
                }
            }
        } else {
            if (cmbCustomers.getItemCount() > 0) {
                cmbCustomers.setSelectedIndex(0);
                currentUserIndex = 0;
            }
        }
        
        // Rebuilds the category list for the selected user's client type, which drops the list
        // selection.
        updateList();
        
        this.systemInfoID = userID;
    }
    
    public int getCurrentUser() {
        // -1 when no user is current.
        if (currentUserIndex >= 0) {
            SCUserInfo info = (SCUserInfo)cmbCustomers.getItemAt(currentUserIndex);
            if (info != null) {
                return info.getNodeID();
            }
        }
        
        return -1;
    }

    public int getSystemInfoUser()
    {
       return systemInfoID;
    }
    
    /**
     * Appends the user and redraws. If the combo was empty, the new entry becomes the selection,
     * so refresh shows it.
     */
    public void addUser(SCUserInfo info) {
        cmbCustomers.addItem(info);
        refresh();
    }
    
    /**
     * Removes the first entry with this node ID; an unknown ID only causes a redraw. If the
     * current entry itself is removed, currentUserIndex keeps its value and then names the entry
     * that moved up, or a place past the end, where getItemAt gives null and getCurrentUser
     * returns -1.
     */
    public void removeUser(int userID) {
        for (int i=0; i<cmbCustomers.getItemCount(); i++) {
            SCUserInfo info = (SCUserInfo)cmbCustomers.getItemAt(i);
            if (info.getNodeID() == userID) {
                cmbCustomers.removeItemAt(i);
                // the current user's entry moves up one place
                if (i < currentUserIndex) currentUserIndex--;
                break;
            }
        }
        
        refresh();
    }
    
    private void clearTable() {
    }
    
    /**
     * Does nothing without a selected user. Any selection event raised by clearing the model
     * arrives with index -1 and is ignored, so callers reselect a row where they need one.
     */
    private void updateList() {
        SCUserInfo selectedObj = (SCUserInfo)cmbCustomers.getSelectedItem();
        if (selectedObj == null) return;
        
        // 更新左列表
        String[][] tableInfo = SystemInfo.getUserSystemTable(selectedObj.getClientType());
        int length = tableInfo.length;
        
        DefaultListModel lm = (DefaultListModel)listCatalog.getModel();
        lm.clear();
        for (int i=0; i<length; i++) {
            lm.addElement(" " + tableInfo[i][2]);
        }
    }
    
    /**
     * Shows the chosen category for the selected user, and returns without change if there is no
     * user or no SystemInfo. A category whose data is null swaps in the no-information text.
     * Otherwise the table gets one or two columns, as getColumn gives for this category and client
     * type, and the status line gains the update time.
     */
    private void updateTable() {
        String[][] info = null;
        SCUserInfo selectedObj = (SCUserInfo)cmbCustomers.getSelectedItem();
        if (selectedObj == null) return;
        
        SystemInfo systemInfo = selectedObj.getSystemInfo();
        if (systemInfo == null) return;
        
        // Before any list row has been chosen, the type from the first SYS_TABLE row is used.
        if (currentType < 0) {
            currentType = Integer.parseInt(SystemInfo.SYS_TABLE[0][0], 10);
        }
        
        info = systemInfo.getSystemInfo(currentType);
        if(info == null)
        {
            // The divider is read and restored because replacing a side of a split pane can move
            // it.
            int divLocation = splitPane.getDividerLocation();
            splitPane.setRightComponent(textScroller);
            splitPane.setDividerLocation(divLocation);
        } else {
            int divLocation = splitPane.getDividerLocation();
            splitPane.setRightComponent(tableScroller);
            splitPane.setDividerLocation(divLocation);
        }
        
        if (info != null) {
            if ((SystemInfo.getColumn(currentType, selectedObj.getClientType()) == 1)) {
                String[] title = {StringUtil.getKeyString("system.dialog.item")};
                ((MyTableModel)tableInfo.getModel()).setData(title, info);
            } else {
                String[] title = {StringUtil.getKeyString("system.dialog.item"), 
                                StringUtil.getKeyString("system.dialog.value")};
                ((MyTableModel)tableInfo.getModel()).setData(title, info);
            }
        }
        
        String updateTime = systemInfo.getUpdateTime();
        labelStatus.setText(StringUtil.getKeyString("system.dialog.update") + " " + updateTime);
    }
    
/*------------------------------------------------------------------------------
                    ---------------------------------
                    -       INTERFACE METHODS       -
                    ---------------------------------
------------------------------------------------------------------------------*/
    
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        
        // Remembers the selected category so that refresh can restore it. A Refresh with an empty
        // combo asks for nothing.
        if (source.equals(btnRefresh)) {
            listIndex = listCatalog.getSelectedIndex();
            if (cmbCustomers.getSelectedItem() != null)
                sendRefreshRequest(((SCUserInfo)cmbCustomers.getSelectedItem()).getNodeID());
        }
        else if (source.equals(btnExit)) {
            // Disposing fires windowClosed, which reports through sentSystemInfo.
            dispose();
            return;
        }
        else if (source.equals(cmbCustomers) && comboBoxAction) {
            // This branch runs only while comboBoxAction is on. A change of user loads that user's
            // category list and reselects listIndex, while picking the same user again only
            // redraws the table.
            SCUserInfo selectedObj = (SCUserInfo)cmbCustomers.getSelectedItem();
            if (selectedObj == null) return;
            
            int newIndex = cmbCustomers.getSelectedIndex();
            
            if (currentUserIndex != newIndex) {
                currentUserIndex = newIndex;
                
                SystemInfo systemInfo = selectedObj.getSystemInfo();
                
                // A user with no data yet gets a refresh request plus an empty SystemInfo of its
                // client type. updateTable therefore shows an empty view now instead of returning
                // early, and the next pick of this user sends no further request.
                if (systemInfo == null) {
                    sendRefreshRequest(selectedObj.getNodeID());
                    
                    systemInfo = new SystemInfo(selectedObj.getClientType());
                    systemInfo.createEmpty();
                    selectedObj.setSystemInfo(systemInfo);
                }
                
                updateList();
                listCatalog.setSelectedIndex(listIndex);
            }
            
            updateTable();
        }
    }
    
    /**
     * Clears the wait cursor that sendRefreshRequest set on the frame and the table header, then
     * redraws the list and table for the selected user. listIndex goes back to 0, so the next user
     * change starts at the first category unless Refresh records a row again.
     */
    public void refresh() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        tableInfo.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        updateList();
        updateTable();
        listIndex = 0;
    }
    
    /**
     * Sets the wait cursor and sends the user's node ID to the View; the cursor stays until
     * refresh runs.
     */
    public void sendRefreshRequest(int userId) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // 发消息
        parent.fireEvent("RefreshSysInfo", new Integer(userId));
    }
    
    /**
     * Skips adjusting events and cleared selections (-1). The row is looked up in the selected
     * user's client-type table, or in the JAVA_CLI table when no user is selected, and a row past
     * that table's end is ignored. Column 0 is parsed as a decimal category, so a row starting "3"
     * shows category 3.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() == false) {
            int index = ((JList)e.getSource()).getSelectedIndex();
            if (index != -1) {
                String[][] itemArray = SystemInfo.getUserSystemTable(SCKey.JAVA_CLI);
                SCUserInfo selectedObj = (SCUserInfo)cmbCustomers.getSelectedItem();
                if (selectedObj != null) {
                    itemArray = 
                        SystemInfo.getUserSystemTable(selectedObj.getClientType());
                }
                
                if (index >= itemArray.length) {
                    return;
                }
                currentType = Integer.parseInt(itemArray[index][0], 10);
                
                updateTable();
            }
        }
    }
    
    /**
     * The window listener calls this on both closing and closed.
     */
    public void sentSystemInfo()
    {
        parent.fireEvent("sendsysInfomessage");
    }
    
/*------------------------------------------------------------------------------
                ----------------
                -  INNER CLASS -
                ----------------
------------------------------------------------------------------------------*/
    static class MyTableModel extends AbstractTableModel {
        /**
         * Backs the info table with plain arrays; setData swaps in the column titles and rows and
         * shares the caller's arrays without copying them.
         */
        private final SystemForm form;
        
        private String[]    columnNames = null;
        private Object[][]  data = null;
        
        /**
         * Starts with item and value titles and no rows, so the table shows two empty columns.
         */
        MyTableModel(SystemForm form) {
            this.form = form;
            
            columnNames = new String[] {
                StringUtil.getKeyString("system.dialog.item"), 
                StringUtil.getKeyString("system.dialog.value")
            };
            data = new Object[0][];
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }
        public int getRowCount() {
            return data.length;
        }
        
        public String getColumnName(int col) {
            return columnNames[col];
        }
        
        /**
         * Each row must hold at least getColumnCount entries, or this throws
         * ArrayIndexOutOfBoundsException.
         */
        public Object getValueAt(int row, int col) {
            return data[row][col];
        }
        
        /**
         * Writes into the array passed to setData, so the caller's array sees the change.
         */
        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
        
        /**
         * Firing a structure change makes the JTable read the column count and titles again, for
         * example when going from two columns to the single item column.
         */
        public void setData(String[] columnNames, Object[][] data) {
            this.columnNames = columnNames;
            this.data = data;
            fireTableStructureChanged();
        }
    }

/*----------------------------------------------------------------------------*/
    private void dumpMess(String logs) {
        // Logs under this class's full name.
        StringUtil.dumpMessage(getClass().getName(), logs);
    }
}
