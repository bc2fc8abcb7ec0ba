/*
 * On a mouse click, fires the "click here show call in dailog" event on the SCView, but only while
 * its clickHere component is enabled.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SCViewClickHereListener extends MouseAdapter {

	private final SCView view;

	SCViewClickHereListener(SCView view) {
		super();

		this.view = view;
	}

	public void mouseClicked(MouseEvent e) {

		if (this.view.clickHere.isEnabled()) {
			this.view.fireEvent("click here show call in dailog");
		}

	}

}
