/*
 * Refreshes the owning notes input area's actions whenever it gains or loses keyboard focus, by
 * calling its util's updateActions in both cases.
 */
package com.daltadex.scclient;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class InputAreaFocusAdapter extends FocusAdapter {
    private final NotesInputArea owner;

    InputAreaFocusAdapter(NotesInputArea inputArea) {
        this.owner = inputArea;
    }

    public void focusGained(FocusEvent e) {
        owner.util.updateActions();
    }

    public void focusLost(FocusEvent e) {
        owner.util.updateActions();
    }
}
