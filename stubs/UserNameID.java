/*
 * Stand-in for the engines' roster identity: a node id and a user name.
 */
public class UserNameID {
    public int nodeID;
    public String userName;
    public boolean isPresenter;
    public int userType;

    public UserNameID(int nodeID, String userName, int userType) {
        this.nodeID = nodeID;
        this.userName = userName;
        this.userType = userType;
    }
}
