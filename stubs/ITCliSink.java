/*
 * Stand-in for the telephony client's callback interface, implemented by PhoneManager.
 */
public interface ITCliSink {
    int InitializeConfirm(int nStatus);
    int OnMonitorEventIndication(TCliEvent event);
    int OnRosterChanged(int updateType, TCliApeRecord record);
    int OnCallInNumberChanged(String number);
    int OnSubConfChanged(String confInfo);
    int OnSubConfEvent(TCliPDU_Data_SubConf subConf);
    int OnSSMEvent(int eventType, int p1, int p2, int p3, int p4, byte[] data);
    int OnSSREvent(TCliPDU_Data_SSR pdu);
    int OnABEvent(TCliPDU_Data_AB ab);
}
