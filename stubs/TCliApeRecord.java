/*
 * Stand-in for the telephony client's roster record: one phone attendee.
 */
public class TCliApeRecord {
    public int m_dwUserId;
    public int m_dwNodeId;
    public String m_strUserName;
    public boolean m_bCanSpeak;
    public int m_nReq;
}
