/*
 * Starts the delayed hover tip when the mouse enters the status label and hides it on exit. Entry
 * is ignored while tipCanShow is already true, so one hover starts one waiting thread.
 */
package com.daltadex.scclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TipMouseAdapter extends MouseAdapter {

    private final NBRRecPanel owner;

    TipMouseAdapter(NBRRecPanel owner) {
        this.owner = owner;
    }

    public void mouseEntered(MouseEvent e) {
        if(owner.tipCanShow)
            return;
        owner.setMouseX(e.getX());
        owner.tipCanShow = true;
        new Thread(owner.toolTipListener).start();
    }

    public void mouseExited(MouseEvent e){
        owner.tipCanShow = false;
            owner.hideToolTipWindow();
    }
}
