package com.daltadex.scclient;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The look of every tabbed pane. A tabbed-pane UI keeps the layout of its own tabs, so each
 * pane gets an instance of its own.
 */
public class SCTabPaneUI extends BasicTabbedPaneUI {

	public static ComponentUI createUI(JComponent c) {
		return new SCTabPaneUI();
	}
}
