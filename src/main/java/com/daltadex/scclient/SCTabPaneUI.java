package com.daltadex.scclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The look of every tabbed pane. A tabbed-pane UI keeps the layout of its own tabs, so each
 * pane gets an instance of its own. The dashboard's tab panels place their buttons by
 * coordinates, so the pane is made large enough to show every button of every tab, and never
 * smaller.
 */
public class SCTabPaneUI extends BasicTabbedPaneUI {

	/**
	 * Each pane gets a new instance, because the tab layout state kept by BasicTabbedPaneUI cannot
	 * be shared between panes.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new SCTabPaneUI();
	}

	public Dimension getPreferredSize(JComponent c) {
		Dimension d = c.getLayout().preferredLayoutSize(c);
		int w = 0, h = 0;
		for (int i = 0; i < tabPane.getTabCount(); i++) {
			Component tab = tabPane.getComponentAt(i);
			// Only panels without a layout manager place their children by coordinates. Panels
			// with a layout are already counted in d.
			if (tab instanceof Container && ((Container) tab).getLayout() == null)
				for (Component child : ((Container) tab).getComponents()) {
					w = Math.max(w, child.getX() + child.getWidth());
					h = Math.max(h, child.getY() + child.getHeight());
				}
		}
		Insets content = getContentBorderInsets(TOP);
		Insets pane = tabPane.getInsets();
		// runCount is 0 before the first layout. Using at least 1 run keeps the tab strip's height
		// in the sum.
		int tabArea = calculateTabAreaHeight(TOP, Math.max(1, runCount), calculateMaxTabHeight(TOP));
		d.width = Math.max(d.width, w + content.left + content.right + pane.left + pane.right);
		d.height = Math.max(d.height, h + tabArea + content.top + content.bottom + pane.top + pane.bottom);
		return d;
	}

	/**
	 * The minimum equals the preferred size, so a layout can never squeeze the pane below its
	 * buttons.
	 */
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}
}
