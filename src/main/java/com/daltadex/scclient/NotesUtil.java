/*
 * Runs the right-click menu for a notes input area. It builds cut, copy, paste and select-all
 * actions bound to itself, refreshes their enabled state from the area, and shows them at the
 * mouse point. Edits report back through setSaveEvent and updateNotesTextEvent, which fire
 * SaveFlag and UpdateNotes events on the view.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.StringUtil;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.Action;

public class NotesUtil {
	public NotesInputArea notesArea;
    private PopupMenu popup;

    private Action cut;
    private Action copy;
    private Action paste;
    private Action selectAll;

    private View view;

    public NotesUtil(View view, NotesInputArea notes) {
        popup = new PopupMenu();
        notesArea = notes;
        this.view = view;

        createActions();
    }

    private void createActions() {
        cut = new CutAction(this, StringUtil.getKeyString("action.cut"), null);
        copy = new CopyAction(this, StringUtil.getKeyString("action.copy"), null);
        paste = new PasteAction(this, StringUtil.getKeyString("action.paste"), null);
        selectAll = new SelectAllAction(this, StringUtil.getKeyString("action.sel.all"), null);
    }

    public void setSaveEvent(boolean flag){
        // Text of 2000 characters or more suppresses the SaveFlag event entirely: a cut that
        // leaves 1999 characters still fires it, while 2000 does not.
        int len = notesArea.getText().length();
        if (len >= 2000)
            return;
        view.fireEvent("SaveFlag", new Boolean(flag));
    }

    public void updateNotesTextEvent(){
        view.fireEvent("UpdateNotes", notesArea.getText());
    }

    public void updateActions() {
        cut.setEnabled(notesArea.canCut());
        // Copy is enabled by canCut, the same test as cut, so both switch together.
        copy.setEnabled(notesArea.canCut());
        paste.setEnabled(notesArea.canPaste());
        selectAll.setEnabled(notesArea.canSelect());
    }

    public void popupMenu(MouseEvent e) {
        Container c = (Container) e.getSource();
        // The menu is cleared and refilled on every call, so items never pile up across clicks;
        // the event source must be a Container or the cast fails.
        popup.removeAll();
        popup.addMenuItem(cut);
        popup.addMenuItem(copy);
        popup.addMenuItem(paste);
        popup.addSeparator();
        popup.addMenuItem(selectAll);
        popup.show(c, e.getX(), e.getY());
    }
}
