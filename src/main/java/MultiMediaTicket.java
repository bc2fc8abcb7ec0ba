/**
 * Plain holder of multimedia ticket fields; the session server port defaults to 80 and its address
 * to empty.
 */
class MultiMediaTicket {
	public byte[] ticket = null;
	public byte[] randomNum = null;
	public int encryption = 0;
	public int codecType = 0;
	public int mode = 0;
	public int meetingKey = 0;
	public int siteID = 0;
	public int sessionServerPort = 80;
	public String sessionServerAddress = "";
}
