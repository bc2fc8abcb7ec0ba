/*
 * Builds and immediately shows a Notes frame holding a NotesInputArea over a 2000-character
 * LimitedDocument, with a Save button below it. Save starts disabled; clicking it disables it
 * again, clears saveFlag and sends the area's current text to the View as "SaveNotes".
 * setSaveButton and setSaveFlag let callers re-enable saving, while setNotesText and updateNotes
 * replace the displayed text.
 */
package com.daltadex.scclient;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class NotesPanel extends JFrame implements ActionListener {
    private JPanel notesPanel;
    private JButton save;
    private NotesInputArea editArea;
    private View view;
    private JScrollPane scrollPane1;
    private String notesText;
    private boolean saveFlag;
    private LimitedDocument doc;

    public NotesPanel(View view) {
        this.view =view;
        init();
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(save)){
            save.setEnabled(false);
            saveFlag = false;
            String text = editArea.getText();
            view.fireEvent("SaveNotes", text);
        }
    }

    // initialization
    private void init(){
        // Width and height are a third of the screen, and the scroll pane is that width and two
        // thirds of that height, e.g. 1920x1080 gives 640x360 and a 640x240 text area.
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int)scrSize.getWidth() / 3;
        int height = (int)scrSize.getHeight() / 3;
        String title = "Notes";
        save = new JButton("Save");

        save.addActionListener(this);
        save.setEnabled(false);

        notesPanel = new JPanel();
        scrollPane1 = new JScrollPane();
        doc = new LimitedDocument(2000);
		doc.setFilter(null, true);
        editArea = new NotesInputArea(view, doc);
        editArea.setText(notesText);
        scrollPane1.setViewportView(editArea);
        scrollPane1.setPreferredSize(new Dimension(width, (2 * height)/3));
        

        // Each component takes a full row; the scroll pane fills and takes extra space, while Save
        // keeps its own size at the right with weighty 0 so added height goes to the text.
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1d;
        gbc.weighty = 1d;

        add(scrollPane1, gbc);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weighty = 0d;
        add(save, gbc);

        setTitle(title);
        getContentPane().add(notesPanel);

        // pack() below resizes the frame to its preferred size but keeps the top-left corner
        // centred for the one-third size.
        setSize(width, height);
        setLocation(((int)scrSize.getWidth() - width)/2, ((int)scrSize.getHeight() - height)/2);
        pack();
        this.show();



    }

    public void setInputFocus()
    {
        // Queues the focus request on the event dispatch thread, so it runs after events already
        // pending there.
        SwingUtilities.invokeLater( new Runnable()
            {
            public void run()
            {
                editArea.setInputFocus();
            }
        });
    }
    /**
     * Also records the text in notesText; getNotesText reads the area, not this field.
     */
    public void setNotesText(String text){
        notesText = text;
        editArea.setText(notesText);
        editArea.repaint();
    }

    public String getNotesText(){
        return editArea.getText();
    }

    public boolean getSaveFlag() {
        return saveFlag;
    }

    public void setSaveFlag(boolean saveFlag) {
        this.saveFlag = saveFlag;
    }

    public void setSaveButton(boolean b){
        save.setEnabled(b);
    }

    public void updateNotes(String string) {
        editArea.setText(string);
        editArea.repaint();
    }

    public NotesInputArea getEditArea() {
        return editArea;
    }


}
