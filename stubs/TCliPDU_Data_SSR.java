/*
 * Stand-in for the telephony client's recording (server-side recording) request and event.
 */
public class TCliPDU_Data_SSR {
    public int m_dwEventType;
    public int m_dwRef1;
    public int m_dwRef2;
    public int m_dwRef3;
    public byte[] m_lpAdditionalData;
    public int m_dwAdditionalDataLen;
}
