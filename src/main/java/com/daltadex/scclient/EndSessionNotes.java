/*
 * Modal dialog shown at session end that lets the user view and edit session notes before
 * confirming. init places the panel built by getContentPanel above an OK/Cancel row. The notes
 * editor uses a LimitedDocument capped at 2000 characters, and every edit is forwarded to the View
 * as an UpdateToNoteDialog event. The check box expands or collapses the notes area, the save
 * button sends SaveNotes, OK sends EndSessionWithNotes and disposes, and Cancel only hides the
 * dialog.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EndSessionNotes extends JDialog implements ActionListener{
	  private JPanel messPanel;
	  private JPanel endPanel;
	  private JPanel panelContent;
	  private JCheckBox check;
	  private JButton save;
	  private ImageIcon sideIcon;
	  private JLabel iconLabel;
	  private JLabel spaceLabel;
	  private JTextArea helpLabel1;
	  private JPanel panelCheck;
	  private JButton ok;
	  private JButton cancel;
	  /**
	   * Last text passed to setNotesText; getNotesText reads the editor instead, so this can lag
	   * behind the user's edits.
	   */
	  private String notesText;
	  private NotesInputArea editArea;
	  private View view;
	  private JScrollPane scrollPane1;
	  /**
	   * Only stored and returned through the accessors; nothing in this class reads it.
	   */
	  private boolean saveFlag;
	  private LimitedDocument doc;
	  private NotesUtil util;
	  /* Constructor */
	  public EndSessionNotes (Frame frame, View view) {
	    super (frame, true);
   	this.view = view;
	    // This must be created before init, because getContentPanel adds into it instead of making
	    // its own.
	    panelContent = new JPanel();
	    init ();
	  }

	  /**
	   * Two-row grid: the content spans both columns, then OK is anchored east in column 0 and
	   * Cancel west in column 1, each with weightx 0.5, so the buttons meet at the centre.
	   */
	  public void init(){
	    endPanel = new JPanel();
	    JPanel contentPanel= getContentPanel();
	    ok = ComponentFactory.createButton(StringUtil.getKeyString("button.ok"));
	    cancel = ComponentFactory.createButton(StringUtil.getKeyString("button.cancel"));
	    cancel.addActionListener(this);
	    ok.addActionListener(this);
	    endPanel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = ComponentFactory.createGridBagConstraints();

	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = 2;
	    gbc.insets = new Insets(8, 8, 4, 8);
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    endPanel.add(contentPanel, gbc);

	    gbc.fill = GridBagConstraints.NONE;
	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.gridwidth = 1;
	    gbc.weightx = 0.5;
	    gbc.insets = new Insets(4, 8, 8, 4);
	    endPanel.add (ok, gbc);

	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.gridx = 1;
	    gbc.gridy= 1;
	    gbc.weightx = 0.5;
	    gbc.insets = new Insets(4, 4, 8, 8);
	    endPanel.add (cancel, gbc);

	    this.getRootPane().setDefaultButton(ok);
	    this.setTitle(StringUtil.getKeyString("dialog.sessionend.title"));
	    this.getContentPane().add(endPanel);
	    this.setResizable(false);
	    // Centring uses this fixed 399x187 size; the pack() at the end then resizes to the
	    // preferred layout without moving the top-left corner.
	    this.setSize(399, 187);
	    Dimension d = this.getSize();
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    Dimension screenSize = tk.getScreenSize();
	    setLocation((screenSize.width-d.width)/2, (screenSize.height-d.height)/2);
	    this.getRootPane().setDefaultButton(ok);
	    pack();
	  }

	  public JPanel getContentPanel(){
	   messPanel = new JPanel();
	   messPanel.setLayout(new BorderLayout());
	   String str = StringUtil.getKeyString("dialog.end.session.notes.mess");
	   // A non-editable, wrapping text area with the panel's background and font acts as a
	   // multi-line label; the appended newline adds a blank line under the message.
	   helpLabel1 = ComponentFactory.createTextArea(str+'\n');
	   helpLabel1.setBackground(messPanel.getBackground());
	   helpLabel1.setEditable(false);
	   helpLabel1.setLineWrap(true);
	   helpLabel1.setWrapStyleWord(true);
	   helpLabel1.setFont(messPanel.getFont());

	   check = ComponentFactory.createCheckBox("View/Edit session notes");
	   check.setFont(messPanel.getFont());
	   check.addActionListener(this);

       save = new JButton();
	   ImageIcon icon = ComponentFactory.getImageIcon("save.gif");
	   save.setIcon(icon);
	   save.setBorder(null);
	   save.setBorderPainted(false);
	   save.setFocusPainted(false);
	   // Stays disabled until a caller enables it through setSaveButton, and is disabled again
	   // after each save click.
	   save.setEnabled(false);
	   save.addActionListener(this);

       scrollPane1 = new JScrollPane();
       doc = new LimitedDocument(2000);
  	   // A null filter turns off character filtering, so notes may contain line breaks and only
  	   // the 2000-character cap applies.
  	   doc.setFilter(null, true);
       editArea = new NotesInputArea(view,doc);
       editArea.setText(notesText);
       // The listener is attached after the initial setText, so that fill sends no event, while
       // later setNotesText calls do; every edit pushes the whole current text to the View.
       doc.addDocumentListener(new DocumentListener() {
       public void insertUpdate(DocumentEvent e){
         updateNotesTextEvent();
       }
       public void removeUpdate(DocumentEvent e){
         updateNotesTextEvent();
       }
       public void changedUpdate(DocumentEvent e){
         updateNotesTextEvent();
       }
     });

       scrollPane1.setViewportView(editArea);
       scrollPane1.setPreferredSize(new Dimension(295, 140));

       helpLabel1.setPreferredSize(new Dimension(295,70));
       panelContent.setLayout(new BorderLayout());
       panelContent.add (helpLabel1, BorderLayout.NORTH);
       panelContent.add (scrollPane1, BorderLayout.SOUTH);
       messPanel.add(panelContent, BorderLayout.CENTER);

	    // A loaded warning icon goes on the west side, and an empty label of the same preferred
	    // size on the east balances it so the text stays centred; if the icon fails to load,
	    // neither label is added.
	    sideIcon = ComponentFactory.getImageIcon("warning.gif");
	    if (sideIcon != null){
	      iconLabel = new JLabel(sideIcon);
	      iconLabel.setVerticalAlignment(JLabel.TOP);
	      iconLabel.setText("  ");
	      messPanel.add(iconLabel, BorderLayout.WEST);
	      spaceLabel = new JLabel();
	      spaceLabel.setVerticalAlignment(JLabel.TOP);
	      spaceLabel.setPreferredSize(new Dimension(iconLabel.getPreferredSize()));
	      messPanel.add(spaceLabel, BorderLayout.EAST);
	    }
	    return messPanel;

	  }

	  public JPanel getEndSessionNotePanel(){
		return messPanel;
	  }

	  public void setSaveButton(boolean b) {
		save.setEnabled(b);
	  }

	  public boolean getSaveFlag(){
		return saveFlag;
	  }

	  public void setSaveFlag(boolean saveFlag) {
		this.saveFlag = saveFlag;
	  }

	  public void setNotesText(String text){
		this.notesText = text;
	    editArea.setText(notesText);
	    editArea.repaint();
	  }

	  public String getNotesText(){
		return editArea.getText();
	  }

	  public void updateNotesTextEvent(){
		    view.fireEvent("UpdateToNoteDialog", editArea.getText());
		  }


	  public void actionPerformed(ActionEvent e){
	    Object source = e.getSource();
	    // Disabling first stops repeated clicks from resending the same text until a caller
	    // re-enables the button.
	    if (source.equals(save)){
      	  save.setEnabled(false);
      	  String s = editArea.getText();
      	  view.fireEvent("SaveNotes", s);
	    }
	    else if ((source.equals(check))){
	      // Checked grows the dialog to 399x307 and shows the editor; unchecked shrinks it back to
	      // the initial 399x187 and hides it.
	      if (check.isSelected()){
	    	save.show();
	        scrollPane1.show();
	        messPanel.resize(new Dimension(383, 232));
	        messPanel.repaint();
	        resize(new Dimension(399,307));
	        repaint();
	      }
	      else{
	    	save.hide();
	        scrollPane1.hide();
	        messPanel.resize(new Dimension(383, 112));
	        messPanel.repaint();
	        resize(new Dimension(399, 187));
	        repaint();
	      }
	    }else if (source.equals(cancel)){
	      // Cancel hides without disposing or notifying the View, so the dialog can be shown again
	      // with its notes intact.
	      this.setVisible(false);
	    }

	    else if (source.equals(ok)){
	    	String s = editArea.getText();
	      view.fireEvent("EndSessionWithNotes", s);
	      dispose();
	    }
	  }

}
