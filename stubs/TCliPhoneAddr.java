/*
 * Stand-in for the telephony client's phone address: the number to dial.
 */
public class TCliPhoneAddr {
    public String countryCode;
    public String areaCode;
    public String number;
    public String extension;
    public short flags;

    public void SetValues(String countryCode, String areaCode, String number, String extension, short flags) {
        this.countryCode = countryCode;
        this.areaCode = areaCode;
        this.number = number;
        this.extension = extension;
        this.flags = flags;
    }
}
