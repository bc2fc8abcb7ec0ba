/*
 * Fixes the tabbed pane at 398 pixels wide, with a height of 300 minus the VoIP status panel's
 * preferred height when that panel exists; a 60-pixel panel leaves 240. The minimum size equals
 * the preferred size.
 */
import java.awt.Dimension;

import javax.swing.JTabbedPane;

class SCViewStatusTabbedPane extends JTabbedPane {

	private final SCView view;

	SCViewStatusTabbedPane(SCView view) {
		super();

		this.view = view;
	}

	public Dimension getPreferredSize() {

		int height;
		if (this.view.voipStatusPanel == null) {
			height = 300;
		} else {
			height = 300 - this.view.voipStatusPanel.getPreferredSize().height;
		}
		return new Dimension(398, height);
	}

	public Dimension getMinimumSize() {

		return this.getPreferredSize();
	}

}
