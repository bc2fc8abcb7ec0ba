/*
 * Combo model over the manager's label vector; updateModul tells listeners that rows 0 to size
 * changed, so the box repaints after the backing data changes.
 */
package com.daltadex.scclient;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class PhoneNumberComboBoxModul extends DefaultComboBoxModel{
    public PhoneNumberComboBoxModul(Vector phoneLabelMaps) {
        super(phoneLabelMaps);
    }

    public void updateModul(){
        fireContentsChanged(this, 0, getSize());
    }
}
