/*
 * Stand-in for the conferencing stack's session key: protocol type and session id.
 */
public class GCC_Session_Key implements java.io.Serializable {
    public short application_protocol_type;
    public int session_id;
}
