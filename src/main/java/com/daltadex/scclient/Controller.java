/*
 * Relays events in both directions. As an Observer, update sends ModelEvent and ViewEvent
 * arguments to the abstract handlers and ignores any other object. As an Observable, fireEvent
 * notifies its own observers with a ViewEvent.
 */
package com.daltadex.scclient;

import java.util.Observable;
import java.util.Observer;

public abstract class Controller extends Observable implements Observer {

	public Controller() {
	}

	protected void fireEvent(String eventType, String msg) {
		this.setChanged();
		this.notifyObservers(new ViewEvent(this, eventType, msg));
	}

	public void update(Observable observed, Object obj) {
		if (obj instanceof ModelEvent)
			modelEvent((ModelEvent) obj);
		else if (obj instanceof ViewEvent)
			viewEvent((ViewEvent) obj);
	}

	public abstract void modelEvent(ModelEvent e);

	public abstract void viewEvent(ViewEvent e);
}
