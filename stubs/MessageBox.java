/*
 * Stand-in for the client framework's modal message box (declared by MMVoIPMgr, never used).
 */
public class MessageBox {
}
