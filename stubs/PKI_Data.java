/*
 * Stand-in for the conferencing stack's end-to-end encryption key data.
 */
public class PKI_Data implements java.io.Serializable {
    public int user_certificate_format;
    public int conf_key_length;
    public MCS_User_Data mpw;
}
