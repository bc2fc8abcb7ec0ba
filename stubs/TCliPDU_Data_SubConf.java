/*
 * Stand-in for the telephony client's sub-conference event payload (the client ignores it).
 */
public class TCliPDU_Data_SubConf {
}
