/*
 * Stand-in for the file-transfer engine's interface, which SCFileTransfer loads by name as
 * class FileTransfer.
 */
public interface IAtFs {
    void initAtFs(IAtFs_Sink sink);
    void config(int option, String value);
    void InformFsSessionReady(GCC_Node_Controller_SAP sap, int nodeId, String baseInfo, String encryptKey,
            int encKeySize, int asHandle, int connectType);
    void onPresenterChanged(int reserved, int nodeId);
    void InformFsSessionClosed();
    void WbxSetNBRStatus(int status, int type);
}
