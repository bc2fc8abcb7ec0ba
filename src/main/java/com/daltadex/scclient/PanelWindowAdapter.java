/*
 * On a close request, shows the record panel's warning dialog; the panel's close operation leaves
 * it open.
 */
package com.daltadex.scclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PanelWindowAdapter extends WindowAdapter {

	private final NBRRecPanel owner;

	PanelWindowAdapter(NBRRecPanel panel){

		owner = panel;

	}

    public void windowClosing(WindowEvent we){
    	owner.showCloseWarningDlg();
    }

}
