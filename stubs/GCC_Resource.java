/*
 * Stand-in for the conferencing stack's keyed resource (a conference or session parameter).
 */
public class GCC_Resource implements java.io.Serializable {
    public static class Key implements java.io.Serializable {
        public int rsc_type;
        public String rsc_id;
        public byte[] s_mac;
        public long timestamp;
    }

    public Key rsc_key = new Key();
    public MCS_User_Data parameter;
    public int dw_value;
    public int user_GID;
    public int lic_flags;
    public int channel_id;
    public int token_id;
    public int start_record;
}
