/*
 * Stand-in for the conferencing stack's user data buffer.
 */
public class MCS_User_Data implements java.io.Serializable {
    public byte[] data;
    public int length;
    public int offset;
}
