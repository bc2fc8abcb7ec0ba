/*
 * Stand-in for the sharing engine's callback interface, implemented by SCAppShare.
 */
public interface atas_Sink {
    void OnASCallback(int messageID, Object messageContent);
}
