/*
 * Combo box of call-back numbers whose rows come from a CallBackPhoneListMgr; the manager's value
 * for a row tags label rows ('el', 'pl', 'rl') apart from number rows. Choosing a label row keeps
 * the previously shown item, while choosing a number row reports its index to the owning
 * PhoneCallBackDlg. The renderer greys 'pl' and 'rl' labels according to bits of the manager's
 * able state. The fire and unselect methods reset or replace the shown text from outside.
 */
package com.daltadex.scclient;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combo box listing call-back phone numbers. Label rows can not be
 * selected and are shown disabled according to the label able state.
 */
public class PhoneNumberComboBox extends JComboBox{
	
	private PhoneNumberComboBoxModul model;
	private MyComboBoxRenderer renderer;
	
	/**
	 * Value the box shows; it is kept when a label row is picked, or set directly by
	 * fireShowCallBackNumber.
	 */
	private Object selectedItem= new String(" ");
	/**
	 * Index last reported to the parent; -1 after a reset.
	 */
	private int selectedIndex = 1;
	
	private PhoneCallBackDlg m_parent;
	private CallBackPhoneListMgr phoneListMgr;
	private Vector phoneLabelData;
	/**
	 * Bit 1 enables 'pl' label rows and bit 2 enables 'rl' rows in the renderer; a value of 1
	 * shows 'pl' enabled and 'rl' greyed.
	 */
	private int labelAbleState = 0;
	public static final int MAX_ROW_COUNT = 11;
	
	public PhoneNumberComboBox(PhoneCallBackDlg parent,CallBackPhoneListMgr mgr){
		m_parent = parent;
		phoneListMgr = mgr;
		phoneLabelData = phoneListMgr.getPhoneListLabel();
		
		setMaximumRowCount(MAX_ROW_COUNT);
		model = new PhoneNumberComboBoxModul(phoneLabelData);
		setModel(model);
		renderer = new MyComboBoxRenderer(this);
		setRenderer(renderer);
		
		// Restores the manager's last selection; a negative value leaves nothing selected and the
		// shown item a single space.
		selectedIndex = phoneListMgr.getLastSelectedIndex();
		if(selectedIndex >= 0){
			setSelectedIndex(selectedIndex);
			selectedItem = getItemAt(selectedIndex);
		}
		labelAbleState = phoneListMgr.getAbleState();
	}
	
	public void setLabelState(int labelAbleState){
		this.labelAbleState = labelAbleState;
	}
	
	public int getDefaultSelectedIndex(){
		return selectedIndex;
	}
	
	private void selectPhoneValueChanged(int index){
		if(index >= 0){
			selectedIndex = index;
			m_parent.selectedPhoneValueChanged(selectedIndex);
		}
	}
	
	/**
	 * Shows an arbitrary number with no list row selected; selectedIndex is left unchanged.
	 */
	public void fireShowCallBackNumber(String number){
		selectedItem = number;
		setSelectedIndex(-1);
		repaint();
	}
	
	/**
	 * Call after the manager's list changes: it refreshes the model, rereads the able state and
	 * clears the selection.
	 */
	public void fireDataChanged(){
		model.updateModul();
		labelAbleState = phoneListMgr.getAbleState();
		selectedItem = new String("");
		setSelectedIndex(-1);
		selectedIndex = -1;
		repaint();
	}
	
	public void unSelectedPhoneCbx(){
		selectedItem = new String("");
		setSelectedIndex(-1);
		selectedIndex = -1;
		repaint();
	}
	
	/**
	 * Overridden so a label row can't become the shown value: when the row's manager value is
	 * 'el', 'pl' or 'rl', the old item is returned and nothing is reported. For a number row, a
	 * change of index is passed to the parent before returning.
	 */
	public Object getSelectedItem(){
		int newIndex = getSelectedIndex();
		String selectString =phoneListMgr.getValueAtIndex(newIndex);
		// label items keep the previous selection
		if(!(selectString.equals("el") 
				||  selectString.equals("pl")
				|| selectString.equals("rl")))
			selectedItem = super.getSelectedItem();
		else 
			return selectedItem;
		if(newIndex != selectedIndex)
			selectPhoneValueChanged(newIndex);
			
		return selectedItem;
	}
	
	private static class MyComboBoxRenderer extends JLabel implements ListCellRenderer {
	    private final PhoneNumberComboBox combo;
	    public MyComboBoxRenderer(PhoneNumberComboBox phoneComb) {
	      this.combo = phoneComb;
	      setOpaque(true);
	    }
	    public Component getListCellRendererComponent(JList list, Object value,
	        int index, boolean isSelected, boolean cellHasFocus) {
			if(value == null)
				return new JLabel(" ");
			setText(value.toString());
			String selectString = combo.phoneListMgr.getValueAtIndex(index);
			// The one label is reused for every row, so the enabled state and colours are reset
			// before each row's rules apply.
			setEnabled(true);
			setBackground(list.getBackground());
			setForeground(list.getForeground());
			// 'el' rows render enabled but never highlighted; 'pl' and 'rl' rows are greyed when
			// their bit is clear; only number rows show the selection colours.
			if(selectString.equals("pl")){
				if((combo.labelAbleState & 1) ==0)
					setEnabled(false);
			}else if(selectString.equals("rl")){
				if((combo.labelAbleState & 2) == 0)
					setEnabled(false);
			}else if(!selectString.equals("el")){
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
			}
			return this;
	    }
	}
}
