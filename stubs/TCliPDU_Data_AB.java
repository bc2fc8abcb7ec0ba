/*
 * Stand-in for the telephony client's AB event payload (the client ignores it).
 */
public class TCliPDU_Data_AB {
}
