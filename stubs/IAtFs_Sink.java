/*
 * Stand-in for the file-transfer engine's callback interface, implemented by SCFileTransfer.
 */
public interface IAtFs_Sink {
    UserNameID GetUserByNodeID(int nodeID);
}
