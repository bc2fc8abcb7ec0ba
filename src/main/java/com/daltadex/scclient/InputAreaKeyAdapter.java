/*
 * Reports every typed key to the owning notes input area as a save event, through
 * setSaveEvent(true).
 */
package com.daltadex.scclient;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class InputAreaKeyAdapter extends KeyAdapter {
    private final NotesInputArea owner;

    InputAreaKeyAdapter(NotesInputArea inputArea) {
        this.owner = inputArea;
    }

    public void keyTyped(KeyEvent e) {
        owner.setSaveEvent(true);
    }
}
