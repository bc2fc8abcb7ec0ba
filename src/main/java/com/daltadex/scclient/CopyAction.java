/*
 * Popup-menu action that copies the notes area's selection, acting only while that area has focus
 * and reports canCut true; it fires no save or update events.
 */
package com.daltadex.scclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CopyAction extends AbstractAction {
	final private NotesUtil notesUtil;

	CopyAction(NotesUtil notesUtil, String name, Icon icon) {
		super(name, icon);
		this.notesUtil = notesUtil;
	}

	public void actionPerformed(ActionEvent e) {
		if (notesUtil.notesArea.hasFocus() && notesUtil.notesArea.canCut()) {
			notesUtil.notesArea.copy();
		}
	}
}
