/*
 * Builds Swing dialogs around a JOptionPane: the show methods fill in a message or a custom panel,
 * createDialog puts the pane in a JDialog and wires listeners that dispose it once a real answer
 * is set, and the result is read from the pane's value. The fields pane and dialog are replaced by
 * every show call, and the radio buttons and checkbox keep the last dialog's choices for
 * isScreenSample and getSCValue. Modal variants block and return the chosen index at once.
 * showOptionDialogEx and its wrappers return 0 immediately, so callers read the answer later
 * through getSCValue.
 */
package com.daltadex.scclient.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class SCOptionPane {
    /**
     * Returned by getSCValue in place of OK/YES (0) when the grant-all checkbox is ticked; it lies
     * outside JOptionPane's own answer values, which run from -1 to 2.
     */
    public static final int GRANTL_OPTION = 8;
    /**
     * Package-private and replaced by each show call; getSCValue and the dialog listeners always
     * work on the latest one.
     */
    JOptionPane pane;
    /**
     * The dialog from the latest show call; closeDialog, close and toBack act on it.
     */
    private JDialog dialog;
    /**
     * Set only by showSCAllowMessage and kept afterwards, so getSCValue consults it for any later
     * dialog too.
     */
    private JCheckBox check = null;
    /**
     * Created once per instance, so every radio button added by showFSMessage and
     * showOptionsMessage joins this one group and at most one of them is selected at a time.
     */
    private ButtonGroup group = new ButtonGroup();
    private JRadioButton betterPer;
    private JRadioButton betterQul;
    private JRadioButton advanced;
    private JRadioButton basic;
    
    /**
     * showSCAllowMessage and showWarningSaveNotesMessage treat a null result as "no image" and
     * skip the label.
     */
    private ImageIcon getImageIcon(String filename) {
        return ComponentFactory.getImageIcon(filename);
    }

    /**
     * True only after showOptionsMessage has created betterQul and the user left it selected; read
     * it after the dialog has been answered.
     */
    public boolean isScreenSample() {
        if(betterQul != null) return betterQul.isSelected();
        return false;
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * The fields stay set, so getSCValue can still read the answer after the dialog is gone.
     */
    public void closeDialog() {
        if(dialog != null) {
            dialog.dispose();
        }
    }

    /**
     * Offers an advanced and a basic choice, with only basic selectable and preselected; shown
     * non-modally, so the returned 0 is not the answer.
     */
    public int showFSMessage(Component c){
        String title = StringUtil.getKeyString("dialog.title");
        String message = StringUtil.getKeyString("fs.lable");
        final JPanel upPanel = new JPanel();
        upPanel.setLayout(new GridBagLayout());
        // One constraints object is reused for every row; GridBagLayout copies it on add, so later
        // changes affect only later rows.
        GridBagConstraints gbc = ComponentFactory.createGridBagConstraints();
        JTextArea msg = ComponentFactory.createTextArea(message);
        // Matching the panel's background and font makes the read-only text area look like a
        // wrapped label.
        msg.setBackground(upPanel.getBackground());
        msg.setEditable(false);
        msg.setLineWrap(true);
        msg.setWrapStyleWord(true);
        msg.setFont(upPanel.getFont()); //possibly not needed
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0,5,1,1);
        upPanel.add(msg,gbc);

        advanced = new JRadioButton(StringUtil.getKeyString("fs.advanced"));
        // Disabled, so the user cannot move the selection away from basic.
        advanced.setEnabled(false);
        basic = new JRadioButton(StringUtil.getKeyString("fs.basic"));
        basic.setPreferredSize(new Dimension(450,20));
        basic.setSelected(true);
        group.add(advanced);
        group.add(basic);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(10,0,0,0);
        upPanel.add(advanced,gbc);
        JTextArea message1 = ComponentFactory.createTextArea(StringUtil.getKeyString("fs.advanced.label"));
        message1.setBackground(upPanel.getBackground());
        message1.setEditable(false);
        message1.setLineWrap(true);
        message1.setWrapStyleWord(true);
        message1.setFont(upPanel.getFont()); //possibly not needed
        gbc.gridx = 0;
        gbc.gridy = 2;
        // The left inset of 20 indents each description under its radio button.
        gbc.insets = new Insets(10,20,0,0);
        upPanel.add(message1,gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(10,0,0,0);
        upPanel.add(basic,gbc);
        JTextArea message2 = ComponentFactory.createTextArea(StringUtil.getKeyString("fs.basic.label"));
        message2.setBackground(upPanel.getBackground());
        message2.setEditable(false);
        message2.setLineWrap(true);
        message2.setWrapStyleWord(true);
        message2.setFont(upPanel.getFont()); //possibly not needed
        gbc.gridx = 0;
        gbc.gridy = 4;
        // Weights are set only on the last row, so extra space goes below the final description.
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.insets = new Insets(10,20,0,0);
        upPanel.add(message2,gbc);

        return showOptionDialogEx(c,
                                  upPanel,
                                  title,
                                  JOptionPane.OK_CANCEL_OPTION, 
                                  JOptionPane.INFORMATION_MESSAGE,
                                  null,
                                  null,
                                  null);
    }

    /**
     * ms decides which button starts selected; enableMS enables only betterPer, while betterQul
     * always stays selectable.
     */
    public int showOptionsMessage(Component c, String message, boolean ms, boolean enableMS){
        String title = StringUtil.getKeyString("sessionOptions.tilte");
        final JPanel upPanel = new JPanel();
        upPanel.setLayout(new BorderLayout());
        upPanel.setPreferredSize(new Dimension(450,120));
        // The appended newline leaves a blank line under the message text.
        JTextArea msg = ComponentFactory.createTextArea(message+'\n');
        msg.setBackground(upPanel.getBackground());
        msg.setFont(upPanel.getFont());
        msg.setEditable(false);
        msg.setLineWrap(true);
        msg.setWrapStyleWord(true);
        betterPer = new JRadioButton(StringUtil.getKeyString("sessionOptions.radio1"));
        betterPer.setSelected(!ms);
        betterPer.setPreferredSize(new Dimension(450,24));
        betterPer.setEnabled(enableMS);
        betterQul = new JRadioButton(StringUtil.getKeyString("sessionOptions.radio2"));
        betterQul.setPreferredSize(new Dimension(450,24));
        betterQul.setSelected(ms);
        group.add(betterPer);
        group.add(betterQul);

        JPanel radioPanel = new JPanel();
        // Zero rows with one column means the row count follows the components: the label plus two
        // buttons give three rows.
        radioPanel.setLayout(new GridLayout(0,1));
        radioPanel.add(ComponentFactory.createLabel(StringUtil.getKeyString("sessionOptions.mode")));
        radioPanel.add(betterPer);
        radioPanel.add(betterQul);

        upPanel.add(msg,java.awt.BorderLayout.CENTER);
        upPanel.add(radioPanel,java.awt.BorderLayout.SOUTH);
        // Message type -1 (plain) makes showOptionDialogEx show no icon.
        return showOptionDialogEx(c, 
                                  upPanel,
                                  title,
                                  JOptionPane.OK_CANCEL_OPTION, 
                                  -1,
                                  null,
                                  null,
                                  null);
    }

    /**
     * The file name becomes the dialog title; the checkbox created here is what lets getSCValue
     * return GRANTL_OPTION.
     */
    public int showSCAllowMessage(Component c, String message, String fileName){
        final JPanel upPanel = new JPanel();
        upPanel.setLayout(new BorderLayout());
        JTextArea msg = ComponentFactory.createTextArea(message+'\n');
        msg.setBackground(upPanel.getBackground());
        msg.setEditable(false);
        msg.setLineWrap(true);
        msg.setWrapStyleWord(true);
        msg.setFont(upPanel.getFont()); //possibly not needed
        check = ComponentFactory.createCheckBox(StringUtil.getKeyString("dialog.grantAll"));
        check.setFont(upPanel.getFont());
        Dimension dim = check.getPreferredSize();
        // The text box follows the checkbox width, e.g. a 300-pixel checkbox gives a 316 x 70
        // message area.
        msg.setPreferredSize(new Dimension(dim.width+16,70));

        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        // Empty 10 x 10 panel that spaces the message from the checkbox.
        panel1.setPreferredSize(new Dimension(10,10));
        panel2.add(msg,BorderLayout.NORTH);
        panel2.add(panel1,BorderLayout.CENTER);
        panel2.add(check,BorderLayout.SOUTH);
        upPanel.add(panel2,BorderLayout.CENTER);

        ImageIcon icon;
        icon = getImageIcon("webex.gif");
        if(icon != null) {
            JLabel image = new JLabel(icon);
            image.setVerticalAlignment(SwingConstants.TOP);
            // Two spaces of label text put a gap between the icon and the message.
            image.setText("  ");
            upPanel.add(image,BorderLayout.WEST);
        }

        return showOptionDialogEx(c, 
                                  upPanel,
                                  fileName,
                                  JOptionPane.OK_CANCEL_OPTION, 
                                  -1,
                                  null,
                                  null,
                                  null);
    }

    // -10 means no dialog has been shown or the value is not an option index
    public int getSCValue() {
        if(pane == null) return -10;
        // A null value is what windowClosing sets, so closing the window reads as CLOSED_OPTION
        // (-1).
        Object obj = pane.getValue();
        if(obj == null) return JOptionPane.CLOSED_OPTION;
        if(obj instanceof Integer){
            int value = ((Integer)obj).intValue();
            // OK and YES are both 0, so OK with the box ticked gives 8; Cancel (2) is returned
            // unchanged.
            if(value == JOptionPane.YES_OPTION && check != null && check.isSelected())
                return GRANTL_OPTION;
            else 
                return value;
        } 
        
        // Any non-Integer value, such as the UNINITIALIZED_VALUE set when the dialog appears and
        // before the user answers, also gives -10.
        return -10;
    }

    /**
     * Modal: blocks until answered, then maps the value like showOptionDialog; the warning image
     * sits inside the panel.
     */
    public int showWarningSaveNotesMessage(Component c,
                                           String message,
                                           String title,
                                           int optionType,
                                           int messageType,
                                           Icon icon,
                                           Object[] options,
                                           Object initialValue){
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JTextArea msg = ComponentFactory.createTextArea(message+"\n");
        msg.setBackground(panel.getBackground());
        msg.setEditable(false);
        msg.setLineWrap(true);
        msg.setWrapStyleWord(true);
        msg.setFont(panel.getFont()); //possibly not needed
        // Fixed 330 x 70 box, so longer text wraps and is cut off rather than growing the dialog.
        msg.setPreferredSize(new Dimension(330,70));

        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        panel1.setPreferredSize(new Dimension(10,13));
        panel2.add(msg,BorderLayout.NORTH);
        panel2.add(panel1);
        panel.add(panel2,BorderLayout.CENTER);

        ImageIcon imgIcon;
        imgIcon = getImageIcon("warning.gif");
        if(imgIcon != null) {
            JLabel image = new JLabel(imgIcon);
            image.setVerticalAlignment(SwingConstants.TOP);
            image.setText("  ");
            panel.add(image,BorderLayout.WEST);
        }

        pane = new JOptionPane(panel,
                               messageType,
                               optionType,
                               icon,
                               options,
                               initialValue);
        ImageIcon imageIcon = getImageIcon("webex.gif");
        // Overrides the icon argument: plain messages (-1) get no icon, every other type gets
        // webex.gif.
        if(messageType == -1)
            pane.setIcon(null);
        else
            pane.setIcon(imageIcon);
        
        pane.setInitialValue(initialValue);
        // Takes left-to-right or right-to-left orientation from the parent, or from the root frame
        // when there is none.
        pane.setComponentOrientation(((c == null) ? JOptionPane.getRootFrame() : c).getComponentOrientation());
        // Must follow the pane assignment, because createDialog adds this pane to the dialog and
        // attaches its listeners to it.
        dialog = createDialog(c,title,0);
        pane.selectInitialValue();
        Toolkit tool = Toolkit.getDefaultToolkit();
        Dimension screenSize = tool.getScreenSize();
        int width = dialog.getWidth();
        int height = dialog.getHeight();
        // Centers on screen, e.g. a 400 x 200 dialog on 1920 x 1080 gets x=760, y=440; the
        // following pack resets the size to the preferred size and keeps that position.
        dialog.setBounds(((int)screenSize.getWidth() - width)/2,
                         ((int)screenSize.getHeight() - height)/2,
                         width+1,
                         height+1);
        dialog.pack();
        // A modal show blocks until the property listener disposes the dialog on an answer or the
        // user closes the window.
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.show();
        Object selectedValue = pane.getValue();
        if(selectedValue == null) return JOptionPane.CLOSED_OPTION;
        if(options == null) {
            if(selectedValue instanceof Integer)
                return ((Integer)selectedValue).intValue();
            return JOptionPane.CLOSED_OPTION;
        }
        // With custom options, the answer is the index of the matching option, e.g. choosing
        // "Discard" from {"Save","Discard"} gives 1; no match gives CLOSED_OPTION.
        for(int counter = 0,maxCounter = options.length;
                    counter < maxCounter; counter++) {
            if(options[counter].equals(selectedValue))
                return counter;
        }
        return JOptionPane.CLOSED_OPTION;
    }

    /**
     * Option type -1 gives a single OK button; because an icon is passed, showOptionDialogEx keeps
     * the warning image instead of webex.gif.
     */
    public int showWarningMessage(Component c, String message, String title) {
        return showOptionDialogEx(c,
                                  message,
                                  title,
                                  -1,
                                  JOptionPane.INFORMATION_MESSAGE,
                                  getImageIcon("warning.gif"),
                                  null,
                                  null);
    }

    /**
     * With no icon given and an information type, showOptionDialogEx shows webex.gif.
     */
    public int showSCMessage(Component c, String message) {
        return showOptionDialogEx(c,
                                  message,
                                  StringUtil.getKeyString("dialog.title"),
                                  -1,
                                  JOptionPane.INFORMATION_MESSAGE,
                                  null,
                                  null,
                                  null);
    }

    /**
     * Like showOptionDialog, but the caller chooses modality and a non-null icon is kept; when
     * modal is false, show does not wait, so the returned value is computed before the user can
     * answer.
     */
    public int showMessageDialog(boolean modal,
                                 Component c,
                                 Object message,
                                 String title,
                                 int optionType,
                                 int messageType,
                                 Icon icon,
                                 Object[] options,
                                 Object initialValue){
        pane = new JOptionPane(message,
                               messageType,
                               optionType,
                               icon,
                               options,
                               initialValue);
        // Only when no icon is supplied is the default chosen from the message type.
        if(icon == null) {
            ImageIcon imageIcon = getImageIcon("webex.gif");
            if(messageType == -1)
                pane.setIcon(null);
            else
                pane.setIcon(imageIcon);
        }
        
        pane.setInitialValue(initialValue);
        pane.setComponentOrientation(((c == null) ? JOptionPane.getRootFrame() : c).getComponentOrientation());
        dialog = createDialog(c,title,0);
        pane.selectInitialValue();
        Toolkit tool = Toolkit.getDefaultToolkit();
        Dimension screenSize = tool.getScreenSize();
        int width = dialog.getWidth();
        int height = dialog.getHeight();
        dialog.setBounds(((int)screenSize.getWidth() - width)/2,
                         ((int)screenSize.getHeight() - height)/2,
                         width+1,
                         height+1);
        dialog.pack();
        // Applied after createDialog, which always builds the dialog non-modal.
        dialog.setModal(modal);
        dialog.setResizable(false);
        dialog.show();
        Object selectedValue = pane.getValue();
        if(selectedValue == null) return JOptionPane.CLOSED_OPTION;
        if(options == null) {
            if(selectedValue instanceof Integer)
                return ((Integer)selectedValue).intValue();
            return JOptionPane.CLOSED_OPTION;
        }
        for(int counter = 0,maxCounter = options.length;
                    counter < maxCounter; counter++) {
            if(options[counter].equals(selectedValue))
                return counter;
        }
        return JOptionPane.CLOSED_OPTION;
    }


    /**
     * Never made modal, so show returns at once and the method always returns 0, which equals
     * OK_OPTION; read the real answer through getSCValue or watch getDialog.
     */
    public int showOptionDialogEx(Component c,
                                Object message,
                                String title,
                                int optionType,
                                int messageType,
                                Icon icon,
                                Object[] options,
                                Object initialValue) {

        pane = new JOptionPane(message,
                                    messageType,
                                    optionType,
                                    icon,
                                    options,
                                    initialValue);
        if(icon == null) {
            ImageIcon imageIcon = getImageIcon("webex.gif");
            if(messageType == -1)
                pane.setIcon(null);
            else
                pane.setIcon(imageIcon);
        }
        pane.setInitialValue(initialValue);
        pane.setComponentOrientation(((c == null) ? JOptionPane.getRootFrame() : c).getComponentOrientation());
        dialog = createDialog(c,title,0);
        pane.selectInitialValue();
        Toolkit tool = Toolkit.getDefaultToolkit();
        Dimension screenSize = tool.getScreenSize();
        int width = dialog.getWidth();
        int height = dialog.getHeight();
        // Only moves the dialog, keeping the size createDialog packed, with the same centering
        // formula as the modal methods.
        dialog.setLocation(((int)screenSize.getWidth() - width)/2,
                         ((int)screenSize.getHeight() - height)/2);
        // Together with createDialog's non-Linux branch, the dialog ends up non-resizable on every
        // platform.
        if(ComponentFactory.isLinux()==true) {
            dialog.setResizable(false);
        }
        dialog.show();
        // Raises the non-modal dialog above other windows, since nothing blocks to keep it in
        // front.
        dialog.toFront();
        return 0;
    }

    /**
     * Modal; the icon argument reaches the constructor but is then replaced according to the
     * message type.
     */
    public int showOptionDialog(Component c,
                                Object message,
                                String title,
                                int optionType,
                                int messageType,
                                Icon icon,
                                Object[] options,
                                Object initialValue) {

        pane = new JOptionPane(message,
                                    messageType,
                                    optionType,
                                    icon,
                                    options,
                                    initialValue);
        ImageIcon imageIcon = getImageIcon("webex.gif");
        if(messageType == -1)
            pane.setIcon(null);
        else
            pane.setIcon(imageIcon);
        pane.setInitialValue(initialValue);
        pane.setComponentOrientation(((c == null) ? JOptionPane.getRootFrame() : c).getComponentOrientation());
        dialog = createDialog(c,title,0);
        pane.selectInitialValue();
        Toolkit tool = Toolkit.getDefaultToolkit();
        Dimension screenSize = tool.getScreenSize();
        int width = dialog.getWidth();
        int height = dialog.getHeight();
        dialog.setBounds(((int)screenSize.getWidth() - width)/2,
                         ((int)screenSize.getHeight() - height)/2,
                         width+1,
                         height+1);
        dialog.pack();
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.show();
        Object selectedValue = pane.getValue();
        if(selectedValue == null) return JOptionPane.CLOSED_OPTION;
        if(options == null) {
            if(selectedValue instanceof Integer)
                return ((Integer)selectedValue).intValue();
            return JOptionPane.CLOSED_OPTION;
        }
        for(int counter = 0,maxCounter = options.length;
                    counter < maxCounter; counter++) {
            if(options[counter].equals(selectedValue))
                return counter;
        }
        return JOptionPane.CLOSED_OPTION;
    }

    /**
     * Wraps whatever pane the latest show call set, so a show method must have assigned pane
     * first.
     */
    public JDialog createDialog(Component parentComponent, String title){
        return createDialog(parentComponent, title, 0);
    }

    private JDialog createDialog(Component parentComponent,String title, int style) {
        final JDialog dialog;

        // Owner is the first Frame or Dialog above the parent, or the shared root frame.
        Window window = getWindowForComponent(parentComponent);
        if (window instanceof Frame) {
            dialog = new JDialog((Frame)window, title, false);
        } else {
            // getWindowForComponent returns only a Frame or a Dialog, so this cast holds.
            dialog = new JDialog((Dialog)window, title, false);
        }
        Container contentPane = dialog.getContentPane();

        contentPane.setLayout(new BorderLayout());

        // The wrapper panel's default FlowLayout keeps the pane at its preferred size instead of
        // stretching it.
        JPanel tmpPanel = new JPanel();
        tmpPanel.add(pane);

        contentPane.add(tmpPanel, BorderLayout.CENTER);
        
        if (ComponentFactory.isLinux()==false) {
          dialog.setResizable(false);
        }

        // Packed before positioning, so setLocationRelativeTo uses the final size; the show
        // methods later re-center it on the screen.
        dialog.pack();
         
        dialog.setLocationRelativeTo(parentComponent);
        // Closing the window disposes the dialog, which ends a modal show.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            private boolean gotFocus = false;
            // The null value makes callers report CLOSED_OPTION and is ignored by the property
            // listener.
            public void windowClosing(WindowEvent we) {
                pane.setValue(null);
            }
            public void windowGainedFocus(WindowEvent we) {
                if (!gotFocus) {
                    pane.selectInitialValue();
                    gotFocus = true;
                }
            }
        });
        dialog.addComponentListener(new ComponentAdapter() {
            // Resets the answer on every showing, so a value from an earlier showing is not taken
            // as this one's answer.
            public void componentShown(ComponentEvent ce) {
                pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            }
        });

        // dispose of the dialog once the pane receives a real answer
        pane.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            // Ignores the null set on window close and the reset to UNINITIALIZED_VALUE; only a
            // real answer disposes the dialog, which ends a modal show.
            if (dialog.isVisible() && 
                event.getSource() == pane &&
                event.getPropertyName().equals("value") &&
                event.getNewValue() != null &&
                event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
                    dialog.dispose();
            }
        }
        });

        return dialog;
    }

    /**
     * Walks up the parent chain, e.g. a button in a panel in a frame resolves to that frame; a
     * null parent resolves to the root frame.
     */
    private Window getWindowForComponent(Component parentComponent) {
        if (parentComponent == null)
            return JOptionPane.getRootFrame();
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
            return (Window)parentComponent;
        return getWindowForComponent(parentComponent.getParent());
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    public void toBack(){
        if(this.dialog != null) dialog.toBack();
    }

    public void close(){
        if(dialog != null) {
            // Hides the dialog before disposing it; closeDialog only disposes.
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
}
