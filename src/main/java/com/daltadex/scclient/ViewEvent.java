/*
 * Carrier of a view command: the sending object, the command string and an optional argument that
 * fireEvent may set to null; it has no setters.
 */
package com.daltadex.scclient;

public class ViewEvent {  
    private Object initiator = null;
    private String arg1 = "";
    private Object arg2 = "";

    public ViewEvent ( Object o, String s, Object t ) {
        this.initiator = o;
        this.arg1 = s;
        this.arg2 = t;
    }

    public Object getInitiator(){
        return this.initiator;
    }
    
    public String getArg1(){
        return this.arg1;
    }
    
    public Object getArg2(){
        return this.arg2;
    }
}
