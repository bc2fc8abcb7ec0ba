import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the client framework's bus message: destinations, a subject and named parameters.
 */
public class DBM {
    private static int nextId = 1;

    private final int id;
    private final List<String> destinations = new ArrayList<String>();
    private final String subject;
    private final Map<String, Object> parameters = new HashMap<String, Object>();
    boolean discardable;

    public DBM(String destination, String subject) {
        synchronized (DBM.class) {
            id = nextId++;
        }
        destinations.add(destination);
        this.subject = subject;
    }

    public DBM addDestination(String name) {
        destinations.add(name);
        return this;
    }

    public DBM addParameter(String name, Object value) {
        parameters.put(name, value);
        return this;
    }

    List<String> getDestinations() {
        return destinations;
    }

    public String getSubject() {
        return subject;
    }

    public int getID() {
        return id;
    }

    public boolean isDiscardable() {
        return discardable;
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public int getParameterInt(String name) {
        return ((Number) parameters.get(name)).intValue();
    }

    public boolean getParameterBoolean(String name) {
        return ((Boolean) parameters.get(name)).booleanValue();
    }

    public String toString() {
        return "DBM#" + id + " " + destinations + " " + subject + " " + parameters;
    }
}
