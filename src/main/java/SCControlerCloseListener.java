/*
 * Handles a window-closing event by calling closeFrame on the SCControler it was built with.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SCControlerCloseListener extends WindowAdapter {

	private final SCControler controler;

	SCControlerCloseListener(SCControler controler) {
		this.controler = controler;
	}

	public void windowClosing(WindowEvent e) {

		this.controler.closeFrame();
	}

}
