/*
 * Stand-in for the factory of the audio (multimedia VoIP) component: it puts the component on
 * the bus under the audio destination and VoipUI, once.
 */
public class CCUIFactory {
    static MMVoipComponent component;

    public static synchronized void createMMVoipComponent() {
        if (component != null && DB.currentDB().isRegistered(CCInterfaceAdapter.AUDIO))
            return;
        component = new MMVoipComponent();
        DB.currentDB().register(CCInterfaceAdapter.AUDIO, component);
        DB.currentDB().register("VoipUI", component);
    }

    /** Takes the component off the bus, as unloading its native module does. */
    static synchronized void unload() {
        if (component == null)
            return;
        DB.currentDB().unregister(null, component);
        component = null;
    }
}
