/*
 * A popup menu whose items are built from Actions, where neither the menu nor any item it creates
 * can receive keyboard focus through traversal.
 */
package com.daltadex.scclient;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class PopupMenu extends JPopupMenu {

	static class MenuItem extends JMenuItem {
		private final PopupMenu menu;
		
		public MenuItem(PopupMenu menu, Action action) {
			super(action);
			this.menu = menu;
		}
		
		public boolean isFocusTraversable() {
			return false;
		}
	}
	
	public PopupMenu() {
	}

	public boolean isFocusTraversable() {
		return false;
	}
	
	public void addMenuItem(Action action) {
		add(new MenuItem(this, action));
	}
}
