/*
 * On each mouse click, has the SCView fire a "ShowURL" event carrying the instructions URL from
 * its model parameters.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SCViewInstructionsListener extends MouseAdapter {

	private final SCView view;

	SCViewInstructionsListener(SCView view) {
		super();

		this.view = view;
	}

	public void mouseClicked(MouseEvent e) {

		this.view.fireEvent("ShowURL",
				this.view.model.getParams().getInstructionsURL());

	}

}
