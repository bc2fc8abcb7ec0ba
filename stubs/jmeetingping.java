import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/*
 * Stand-in for the pre-join ping: asks the meeting server stand-in (ConferenceServer, at the
 * ping server's address, port 1270) where the conference is and whether it must be created.
 */
public class jmeetingping {
    private final String pingServerIP;
    private final String confName;
    private final boolean isHost;
    private String cbAddr;
    private String cgAddr;
    private String topCbAddr;
    private String mmpLocation;
    private boolean create;

    public jmeetingping(String pingServerIP, String confName, int confID, String meetingKey, int siteID, int userID,
            int estimatedTime, byte ssl, boolean isHost) {
        this.pingServerIP = pingServerIP;
        this.confName = confName;
        this.isHost = isHost;
    }

    /** 0 when the conference can be created or joined; 5 (ask again) when it is not there yet or the server is not reached. */
    public int ping() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(pingServerIP, 1270), 2000);
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.writeObject(new Object[] { "ping", confName, isHost });
            out.flush();
            Object[] r = (Object[]) new ObjectInputStream(s.getInputStream()).readObject();
            cbAddr = (String) r[1];
            cgAddr = (String) r[2];
            topCbAddr = (String) r[3];
            mmpLocation = (String) r[4];
            create = ((Boolean) r[5]).booleanValue();
            return ((Integer) r[0]).intValue();
        } catch (Exception e) {
            log.trace("ping " + pingServerIP + ": " + e);
            return 5;
        }
    }

    public String getCBAddr() {
        return cbAddr;
    }

    public String getCGAddr() {
        return cgAddr;
    }

    public String getTopCBAddr() {
        return topCbAddr;
    }

    public String getMMPLocationID(int confID) {
        return mmpLocation;
    }

    public boolean getCreate() {
        return create;
    }
}
