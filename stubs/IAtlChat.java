/*
 * Stand-in for the chat engine's interface, which SCChatDialog loads by name as class simpleChat.
 */
public interface IAtlChat {
    void initAtlChat(IAtlChat_Sink_Ex sink, int mode);
    void configChat(int option, Object value);
    void setUserType(int userType);
    java.awt.Component getPanel();
    void onCut();
    void InformChatSessionReady(GCC_Node_Controller_SAP sap, int nmid, int chatSessionOption, String multicastIP,
            String encryptKey, int keySize, int defNodeID, int connectType);
    void DisconnectFromServer(boolean isHost);
    boolean isModified();
    void saveAs();
    void WbxSetNBRStatus(int status, int type);
    void transferMessage(int peerNodeId, int type, byte[] data, int flags);
}
