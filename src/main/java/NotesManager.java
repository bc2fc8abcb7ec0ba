import com.daltadex.scclient.EndSessionNotes;
import com.daltadex.scclient.NotesPanel;
import com.daltadex.scclient.View;

import java.awt.Frame;

/**
 * This class is used by notes function
 * */
public class NotesManager {
	private SCModel model;
	private SCView view;
	private SCControler controle;
	private NotesPanel notesPanel;
	private EndSessionNotes endDialog;
	private boolean saveFlag;
	private String notesText;

	/**
	 * The constructor
	 * */
	public NotesManager(SCControler cl, SCModel m, SCView v) {
		this.controle = cl;
		model = m;
		view = v;
		saveFlag = false;
		notesText = "";
	}

	/**
	 * Get the notes panel
	 * */
	public NotesPanel getNotesDialog() {
		// Created lazily and reused for the lifetime of this manager.
		if (notesPanel == null) {
			notesPanel = new NotesPanel(view);
		}
		return notesPanel;
	}

	/**
	 * Get the end session notes dialog
	 * */
	public EndSessionNotes getEndDialog(Frame f, View sc) {
		// The arguments are only used on the first call; later calls return the existing dialog.
		if (endDialog == null) {
			endDialog = new EndSessionNotes(f, sc);
		}
		return endDialog;
	}

	/**
	 * Whether the notes need to be saved.
	 * */
	public boolean getSaveFlag() {
		return this.saveFlag;
	}

	/**
	 * Set notes save flag
	 * */
	public void setSaveFlag(boolean saveflag) {
		this.saveFlag = saveflag;
	}

	/**
	 * Set notes content
	 * */
	public void setNotesText(String note) {
		this.notesText = note;
	}

	/**
	 * Get notes content
	 * */
	public String getNotesText() {
		return this.notesText;
	}

	/**
	 * Get notes panel content
	 * */
	public String getNotePanelText() {
		String strnotes = "";
		if (notesPanel != null) {
			strnotes = notesPanel.getNotesText();
		}
		return strnotes;
	}

	/**
	 * Get end session notes dialog content
	 * */
	public String getEndSessionNotesText() {
		String strendnotes = "";
		if (endDialog != null) {
			strendnotes = endDialog.getNotesText();
		}
		return strendnotes;
	}

	/**
	 * Set Save button
	 * */
	public void setSaveButton(boolean save) {
		if (notesPanel != null) {
			notesPanel.setSaveButton(save);
			notesPanel.setSaveFlag(save);
		}

		if (endDialog != null) {
			endDialog.setSaveButton(save);
			endDialog.setSaveFlag(save);
		}
		// The flag is updated even when neither dialog exists yet.
		this.saveFlag = save;
	}

	/**
	 * Update notes text
	 * */
	public void updateNotesText(String status, String notes) {
		// Status strings must match exactly, including their spelling. A null status throws. For
		// the first two cases the cached text changes only if that dialog exists.
		if (status.equals("UptateToEndNotesDialog")) {
			if (endDialog != null) {
				endDialog.setNotesText(notes);
				this.notesText = notes;
			}
		} else if (status.equals("UpdateToNoteDialog")) {
			if (notesPanel != null) {
				notesPanel.setNotesText(notes);
				this.notesText = notes;
			}
		} else if (status.equals("UpdateNotes")) {
			if (endDialog != null) {
				endDialog.setNotesText(notes);
			}
			if (notesPanel != null) {
				notesPanel.setNotesText(notes);
			}
			// Always cached here, so a dialog created later can pick up the text.
			this.notesText = notes;
		}
	}
}
