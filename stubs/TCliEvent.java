/*
 * Stand-in for the telephony client's monitor event: whose line, and a status text.
 */
public class TCliEvent {
    public int m_dwUserId;
    public String m_szInfo;
}
