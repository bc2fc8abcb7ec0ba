/*
 * Popup-menu action that cuts the focused notes area's selection, then asks NotesUtil to raise the
 * save flag and broadcast the changed text, in that order.
 */
package com.daltadex.scclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CutAction extends AbstractAction {
	final private NotesUtil notesUtil;

	CutAction(NotesUtil notesUtil, String name, Icon icon) {
		super(name, icon);
		this.notesUtil = notesUtil;
	}

	public void actionPerformed(ActionEvent e) {

		if (notesUtil.notesArea.hasFocus() && notesUtil.notesArea.canCut()) {
			notesUtil.notesArea.cut();
			notesUtil.setSaveEvent(true);
			notesUtil.updateNotesTextEvent();
		}
	}
}
