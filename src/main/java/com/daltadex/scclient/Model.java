/*
 * Observable base that wraps each change in a ModelEvent and hands it to observers on the Swing
 * event dispatch thread. fireEvent posts asynchronously when called from another thread, waitEvent
 * blocks until delivery, and dispatchEvent notifies on whatever thread calls it.
 */
package com.daltadex.scclient;

import java.lang.reflect.InvocationTargetException;
import java.util.Observable;

import javax.swing.SwingUtilities;

public abstract class Model extends Observable {

    protected void fireEvent(Object initiator, String field, Object value){
        ModelEvent me = new ModelEvent(initiator, field, value);
        if(SwingUtilities.isEventDispatchThread()){
            // setChanged is needed before each notify because Observable only notifies while the
            // changed flag is set and clears it afterwards.
            setChanged();
            notifyObservers(me);
        }else{
            // Off the event thread the event is queued, and this call returns before observers
            // run.
            SwingUtilities.invokeLater(new FireThread(me));
        }
    }

    protected void fireEvent(String field, Object value){
        this.fireEvent(this, field, value);
    }

    protected void fireEvent(String field){
        fireEvent(this, field, null);
    }

    protected void dispatchEvent(String field, Object value){
        ModelEvent me = new ModelEvent(this, field, value);
        setChanged();
        notifyObservers(me);
    }

    protected void waitEvent(Object initiator, String field,
            Object value) {
        ModelEvent me = new ModelEvent(initiator, field, value);
        if (SwingUtilities.isEventDispatchThread()) {
            setChanged();
            notifyObservers(me);
        } else {
            try {
                // Blocks the caller until observers have run; interruption and observer failures
                // are swallowed, so the caller gets no signal of either.
                SwingUtilities.invokeAndWait(new FireThread(me));
            } catch (InterruptedException ie) {
                /* Ignore */
            } catch (InvocationTargetException ite) {
                /* Ignore */
            }
        }

    }

    protected void waitEvent(String field, Object value) {
        waitEvent(this, field, value);
    }

    private class FireThread implements Runnable{
        private ModelEvent me;

        public FireThread(ModelEvent me){
            this.me = me;
        }

        public void run(){
            setChanged();
            try{
                // An observer's exception is printed and swallowed instead of reaching the event
                // thread, but observers after it in that pass are skipped.
                notifyObservers(me);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
