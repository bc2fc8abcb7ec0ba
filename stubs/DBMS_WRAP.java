import java.awt.Component;

/*
 * Stand-in for the client framework's bus adapter that lets a Swing component receive
 * setEnabled, setVisible and Close messages.
 */
public class DBMS_WRAP implements DBM_SINK {
    private Component component;

    public DBMS_WRAP(Component component) {
        this.component = component;
    }

    public DBMS_WRAP(javax.swing.JButton button, Object reserved) {
        this((Component) button);
    }

    public Object processMessage(DBM msg) {
        if (component == null)
            return null;
        String subject = msg.getSubject();
        if (subject.equals("setEnabled"))
            component.setEnabled(msg.getParameterBoolean("enabled"));
        else if (subject.equals("setVisible"))
            component.setVisible(msg.getParameterBoolean("visible"));
        else if (subject.equals("Close")) {
            component = null;
            DB.currentDB().unregister(null, this);
        }
        return null;
    }
}
