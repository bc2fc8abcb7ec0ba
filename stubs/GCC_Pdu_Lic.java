/*
 * Stand-in for the conferencing stack's decoded licence message.
 */
public class GCC_Pdu_Lic {
    public short reason;
    public int conference_id;
    public GCC_Session_Key session_key = new GCC_Session_Key();
    public int time_left;
}
