package com.daltadex.scclient;

import java.util.Observable;
import java.util.Observer;

/**
 * Base for views that send user commands to observers as ViewEvent objects and receive ModelEvent
 * objects from the models they observe.
 */
public abstract class View extends Observable implements Observer{

	public void fireEvent ( String event_command ){
		fireEvent( event_command, null );
	}

	public void fireEvent ( String event_command, Object t){
		// Observable ignores notifyObservers unless it is marked changed, so this call must come
		// first.
		this.setChanged();
		notifyObservers( new ViewEvent( this, event_command, t ) );
	}

	/**
	* when a model is changed, it notifyObservers.
	*/
	public void update( Observable m, Object event ) {
		// Any other argument type is ignored.
		if ( event instanceof ModelEvent ) {
			modelEvent( (ModelEvent)event );
		}
	}

	/**
	* handle model's event
	*/
	protected abstract void modelEvent( ModelEvent event );

	/** 
	* clean up the view
	*/ 
	protected abstract void cleanUp();

	protected abstract java.awt.Component getMainComponent();
	protected abstract int getAssistCustID();
	protected abstract boolean isHost();

	protected abstract SCUserInfo getUserInfo( int ID );
	protected abstract SCUserInfo getBindUserInfo( int ID, int nodeType ); 
	protected abstract void onVoipEvent( int id, int action, Object obj );
}
