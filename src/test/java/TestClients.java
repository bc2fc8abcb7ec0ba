import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import com.daltadex.scclient.util.StringUtil;

/**
 * Starts the meeting server stand-in and clients from the example launch files, as the README does;
 * its extension End ends after each test what it started: its servers, its clients and their
 * dialogs.
 */
class TestClients {
    /**
     * The client's home directory, given to every client started here.
     */
    static final String HOME = new File("target").getAbsolutePath();
    /**
     * One server per address; a second call for the same address returns the running one instead
     * of binding port 1270 again.
     */
    private static final Map<String, ConferenceServer> servers = new HashMap<String, ConferenceServer>();
    /** How each client started by the running test is destroyed. */
    private static final List<Runnable> clients = new ArrayList<Runnable>();
    /**
     * Counts conference names handed out by this JVM.
     */
    private static int conferences;

    /** The meeting server on 127.0.0.1:1270 (participant limit 3), for the running test. */
    static ConferenceServer server() throws IOException {
        return server("127.0.0.1", 3);
    }

    /** A meeting server on an address of this machine, port 1270, for the running test. */
    static synchronized ConferenceServer server(String address, int limit) throws IOException {
        if (!servers.containsKey(address))
            servers.put(address, new ConferenceServer(address, 1270, limit).start());
        return servers.get(address);
    }

    /**
     * Starts the meeting server that clients still pinging an address wait for, and waits until each
     * has joined, so that they can be ended.
     */
    static void serveLate(String address, SCControler... waiting) throws IOException {
        server(address, 3);
        // A client that pinged for long may show the timeout question; it is answered Yes each
        // time it shows while waiting.
        String timeout = StringUtil.getKeyString("error.timeout");
        for (SCControler c : waiting)
            waitFor("the conference at " + address, () -> {
                if (dialogWith(timeout) != null)
                    press(dialogWith(timeout), "Yes");
                // A nonzero host node ID means this client has joined.
                return model(c).getHostNodeID() != 0;
            });
    }

    /** The extension of the test classes (a class of its own, so that ClientProcess runs without JUnit). */
    static class End implements AfterEachCallback {
        public void afterEach(ExtensionContext context) throws Exception {
            end();
        }
    }

    /**
     * Ends what the test started: its servers first, so that no client is told of another's end,
     * then its clients on the event thread, as closing the applet's frame does, and every dialog
     * they leave.
     */
    static void end() throws IOException {
        // The lists are copied under the lock and the clients destroyed outside it, since onEdt
        // waits on the event thread and code there calling a synchronized method of this class
        // would otherwise deadlock.
        List<Runnable> started;
        synchronized (TestClients.class) {
            for (ConferenceServer s : servers.values())
                s.close();
            servers.clear();
            started = new ArrayList<Runnable>(clients);
            clients.clear();
        }
        for (Runnable destroy : started)
            try {
                onEdt(() -> {
                    destroy.run();
                    return true;
                });
            } catch (RuntimeException | AssertionError e) {
                // a client that never reached the conference (destroy fails there), or one the test ended
            }
        // Answers that were under way can still open a dialog: close them until nothing opens for a while.
        long begin = System.currentTimeMillis(), quiet = begin;
        // Stops after 500 ms in which nothing was closed, or after 10 s at most.
        while (System.currentTimeMillis() - quiet < 500 && System.currentTimeMillis() - begin < 10000) {
            boolean closed = false;
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t instanceof SCControler.ShowMessageThread) {
                    ((SCControler.ShowMessageThread) t).setClose(true);
                    closed = true;
                }
            closed |= onEdt(() -> {
                boolean any = false;
                for (Window w : Window.getWindows())
                    if (w.isDisplayable()) {
                        w.dispose();
                        any = true;
                    }
                return any;
            });
            if (closed)
                quiet = System.currentTimeMillis();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // On interruption, windows still open are left as they are.
                return;
            }
        }
    }

    /** A fresh conference name for one test. */
    static synchronized String conference() {
        // The process ID keeps names apart between JVMs sharing a server, such as VoipTest's
        // client processes: "test-4321-1", "test-4321-2".
        return "test-" + ProcessHandle.current().pid() + "-" + (++conferences);
    }

    /** An example launch file with some entries changed, signed. */
    static Properties launch(String example, String... overrides) throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/params/" + example + ".properties")) {
            p.load(in);
        }
        // Overrides come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        // They are applied before signing, so the signature covers them.
        for (int i = 0; i < overrides.length; i += 2)
            p.setProperty(overrides[i], overrides[i + 1]);
        return WebServer.sign(p);
    }

    /** Starts a client as SCControler.main does. */
    static SCControler start(Properties launch) {
        SCControler c = new SCControler();
        synchronized (TestClients.class) {
            // Registered before init, so a client whose init fails is still destroyed by End.
            clients.add(c::destroy);
        }
        c.init(true, new Hashtable<Object, Object>(launch), "127.0.0.1", null, HOME);
        return c;
    }

    /** The loader applet's host with a launch file, its client not started yet. */
    static AppletHost host(Properties launch) {
        AppletHost host = new AppletHost(launch);
        synchronized (TestClients.class) {
            // Registered before the client starts, for the same reason as in start.
            clients.add(host.client::destroy);
        }
        return host;
    }

    /** Starts a client inside the loader applet's host, as AppletHost does. */
    static SCControler join(Properties launch) {
        AppletHost host = host(launch);
        host.client.init(host.applet, HOME);
        return field(host.client, "m_scController");
    }

    static SCModel model(SCControler c) {
        return field(c, "model");
    }

    static SCView view(SCControler c) {
        return field(c, "view");
    }

    /**
     * Looks the field up through superclasses, so fields declared in a parent class are found; an
     * AssertionError when no class declares it.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Class<?> k = o.getClass();
            while (true)
                try {
                    Field f = k.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(o);
                } catch (NoSuchFieldException e) {
                    k = k.getSuperclass();
                    if (k == null)
                        throw e;
                }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls every 50 ms, running the condition on the event thread, for up to 20 s; on timeout all
     * thread stacks go to stderr before the test fails.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                Thread.getAllStackTraces().forEach((t, st) -> {
                    System.err.println("THREAD " + t);
                    for (StackTraceElement e : st)
                        System.err.println("    " + e);
                });
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                fail(e);
            }
        }
    }

    static boolean onEdt(BooleanSupplier condition) {
        // invokeAndWait throws when called from the event thread, so there the condition runs
        // directly.
        if (SwingUtilities.isEventDispatchThread())
            return condition.getAsBoolean();
        boolean[] r = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(() -> r[0] = condition.getAsBoolean());
        } catch (Exception e) {
            // An AssertionError thrown by the condition arrives wrapped in
            // InvocationTargetException and is rethrown here as an AssertionError.
            throw new AssertionError(e);
        }
        return r[0];
    }

    /** All components below c. */
    static List<Component> all(Component c) {
        // Depth first with c itself first, so findFirst picks the first match in that order.
        List<Component> out = new ArrayList<Component>();
        out.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                out.addAll(all(child));
        return out;
    }

    static String text(Component c) {
        if (c instanceof JLabel)
            return ((JLabel) c).getText();
        if (c instanceof AbstractButton)
            return ((AbstractButton) c).getText();
        if (c instanceof JTextComponent)
            return ((JTextComponent) c).getText();
        return null;
    }

    /** A showing dialog with a title or text containing the given words, or null. */
    static JDialog dialogWith(String words) {
        List<JDialog> found = dialogsWith(words);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The showing dialogs with a title or text containing the given words. */
    static List<JDialog> dialogsWith(String words) {
        List<JDialog> found = new ArrayList<JDialog>();
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && (((JDialog) w).getTitle().contains(words)
                    || all(w).stream().anyMatch(c -> text(c) != null && text(c).contains(words))))
                found.add((JDialog) w);
        return found;
    }

    /** The dashboard button with the given text, or null. */
    static AbstractButton button(SCView view, String label) {
        return (AbstractButton) all(view.getViewContent()).stream()
                .filter(c -> c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()))
                .findFirst().orElse(null);
    }

    /** Opens the Audio button's menu of a dashboard and picks an item, as a user does. */
    static void audioMenu(SCControler c, String item) {
        onEdt(() -> {
            AbstractButton audio = button(view(c), "Audio");
            // Press and release are dispatched synchronously on the event thread, so the menu is
            // open before the windows are scanned.
            for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED })
                audio.dispatchEvent(new java.awt.event.MouseEvent(audio, id, System.currentTimeMillis(), 0, 5, 5, 1, false));
            return true;
        });
        for (Window w : Window.getWindows())
            if (w.isShowing())
                for (Component x : all(w))
                    if (x instanceof javax.swing.JMenuItem && x.isShowing() && item.equals(text(x).trim())) {
                        onEdt(() -> {
                            ((javax.swing.JMenuItem) x).doClick();
                            // Closes the menu so that the next call starts with none open.
                            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
                            return true;
                        });
                        return;
                    }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Presses the button with the given text in a window, as a user does: not at the instant it
     * shows (SCOptionPane clears a dialog's answer when the dialog's shown event is handled).
     */
    static void press(Window w, String label) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        onEdt(() -> {
            for (Component c : all(w))
                if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText().trim())) {
                    ((AbstractButton) c).doClick();
                    return true;
                }
            throw new AssertionError("no button " + label);
        });
    }
}
