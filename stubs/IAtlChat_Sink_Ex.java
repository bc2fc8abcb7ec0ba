/*
 * Stand-in for the chat engine's callback interface, implemented by SCChatDialog.
 */
public interface IAtlChat_Sink_Ex {
    UserNameID GetMyself();
    UserNameID GetUserByNodeID(int nodeID);
    void onReceiveMessage(int chatType);
}
