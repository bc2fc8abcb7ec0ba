/*
 * On mouse release, passes the event to SCView.onVoipEvent with two zero arguments, but only while
 * btnVoip is enabled.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SCViewVoipButtonListener extends MouseAdapter {

	private final SCView view;

	SCViewVoipButtonListener(SCView view) {
		super();

		this.view = view;
	}

	public void mouseReleased(MouseEvent e) {

		if (this.view.btnVoip.isEnabled()) {
			this.view.onVoipEvent(0, 0, e);
		}

	}
}
