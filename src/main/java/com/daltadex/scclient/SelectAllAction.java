/*
 * Popup-menu action that selects all notes text, only while the notes area has focus and canSelect
 * is true; it fires no save or update events.
 */
package com.daltadex.scclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SelectAllAction extends AbstractAction {
	final private NotesUtil notesUtil;

	SelectAllAction(NotesUtil notesUtil, String name, Icon icon) {
		super(name, icon);
		this.notesUtil = notesUtil;
	}

	public void actionPerformed(ActionEvent e) {
		if (notesUtil.notesArea.hasFocus() && notesUtil.notesArea.canSelect()) {
			notesUtil.notesArea.selectAll();
		}
	}
}
