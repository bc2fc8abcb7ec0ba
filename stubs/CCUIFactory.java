/*
 * Stand-in for the factory of the audio (multimedia VoIP) component.
 */
public class CCUIFactory {
    public static void createMMVoipComponent() {
    }
}
