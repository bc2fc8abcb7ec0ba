import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/*
 * Stand-in for the client framework's in-process message bus: sinks register under names;
 * a posted message reaches the sinks of all its destinations later, in the order of posting,
 * on the Swing thread; a sent message is handled at once and returns the sink's answer.
 */
public class DB {
    private static final DB current = new DB();

    private final Map<String, List<DBM_SINK>> sinks = new LinkedHashMap<String, List<DBM_SINK>>();
    private int pendingDiscardable;

    public static DB currentDB() {
        return current;
    }

    public synchronized void register(String name, DBM_SINK sink) {
        List<DBM_SINK> list = sinks.get(name);
        if (list == null) {
            list = new ArrayList<DBM_SINK>();
            sinks.put(name, list);
        }
        if (!list.contains(sink))
            list.add(sink);
    }

    /** A null name removes the sink from every name. */
    public synchronized void unregister(String name, DBM_SINK sink) {
        for (Iterator<Map.Entry<String, List<DBM_SINK>>> it = sinks.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, List<DBM_SINK>> e = it.next();
            if (name == null || name.equals(e.getKey())) {
                e.getValue().remove(sink);
                if (e.getValue().isEmpty())
                    it.remove();
            }
        }
    }

    public synchronized boolean isRegistered(String name) {
        return sinks.containsKey(name);
    }

    private synchronized List<DBM_SINK> receivers(DBM m) {
        List<DBM_SINK> out = new ArrayList<DBM_SINK>();
        for (String d : m.getDestinations()) {
            List<DBM_SINK> list = sinks.get(d);
            if (list != null)
                for (DBM_SINK s : list)
                    if (!out.contains(s))
                        out.add(s);
        }
        return out;
    }

    public void postMessage(final DBM m) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                sendMessage(m);
            }
        });
    }

    /** Like postMessage, but dropped while an earlier discardable message is still waiting. */
    public void postDiscardableMessage(final DBM m) {
        synchronized (this) {
            if (pendingDiscardable > 0)
                return;
            pendingDiscardable++;
        }
        m.discardable = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronized (DB.this) {
                    pendingDiscardable--;
                }
                sendMessage(m);
            }
        });
    }

    /** Delivers at once and returns the last non-null answer of the receivers. */
    public Object sendMessage(DBM m) {
        Object answer = null;
        for (DBM_SINK s : receivers(m)) {
            Object r = s.processMessage(m);
            if (r != null)
                answer = r;
        }
        return answer;
    }
}
