/*
 * Immutable record of one Model change: the initiating object, the field name identifying the
 * change, and the new value, which may be null.
 */
package com.daltadex.scclient;

public class ModelEvent{
    private Object initiator = null;
    private String field = "";
    private Object value = "";

    public ModelEvent(Object initiator, String field, Object value){
        this.initiator = initiator;
        this.field = field;
        this.value = value;
    }

    public Object getInitiator(){
        return initiator;
    }

    public String getField(){
        return field;
    }

    public Object getValue(){
        return value;
    }
}
