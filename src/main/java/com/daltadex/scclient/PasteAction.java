/*
 * Popup-menu action that pastes whenever the notes area has focus, then raises the save flag and
 * broadcasts the new text.
 */
package com.daltadex.scclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PasteAction extends AbstractAction {
	final private NotesUtil notesUtil;

	PasteAction(NotesUtil notesUtil, String name, Icon icon) {
		super(name, icon);
		this.notesUtil = notesUtil;
	}

	public void actionPerformed(ActionEvent e) {
		if (notesUtil.notesArea.hasFocus()) {
			notesUtil.notesArea.paste();
			notesUtil.setSaveEvent(true);
			notesUtil.updateNotesTextEvent();
		}
	}
}
