/*
 * Read-only JTable that shows the name and number rows built by PhoneCallInDlg, and keeps a
 * reference to that dialog.
 */
package com.daltadex.scclient;

import javax.swing.JTable;

class GlobalCallTable extends JTable {
	private final PhoneCallInDlg dialog;

	GlobalCallTable(PhoneCallInDlg dialog, Object [][] strGTCInfo, Object [] colHeaders) {
		super(strGTCInfo,colHeaders);
		this.dialog = dialog;
	}

	//Just make the table non editable
	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
