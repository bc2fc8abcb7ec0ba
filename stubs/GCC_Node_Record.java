/*
 * Stand-in for the conferencing stack's roster entry: one node of the conference.
 */
public class GCC_Node_Record implements java.io.Serializable {
    public int node_id;
    public int user_id;
    public String node_name;
    public int enroll_flag;
    public byte[] node_info;
    public int node_info_length;
}
