/*
 * Copies the record panel's new screen location into its xyPoint whenever it moves, so the hover
 * tip is positioned against the current location.
 */
package com.daltadex.scclient;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelComponentAdapter extends ComponentAdapter {
    private final NBRRecPanel owner;

    PanelComponentAdapter(NBRRecPanel nbrRecPanel){
        owner  = nbrRecPanel;
    }

    public void componentMoved(ComponentEvent e){
        Point point = owner.getLocation();
        owner .resetXY_Point(point);
    }

}
