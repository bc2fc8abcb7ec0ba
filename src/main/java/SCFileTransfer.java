import com.daltadex.scclient.SCUserInfo;

import java.util.HashMap;

import javax.swing.JFrame;

public class SCFileTransfer implements IAtFs_Sink {
    private IAtFs fs;

    private SCView view;
    private int sessionID;
    private HashMap userMap = new HashMap();

    public SCFileTransfer(SCView view) {
	try {
	    fs = (IAtFs) Class.forName(
		    "FileTransfer").newInstance();
	} catch (Exception e) {
	    e.printStackTrace();
	    // On failure both fs and view stay null.
	    return;
	}
	this.view = view;
	fs.initAtFs(this);
	String ip = ARMUtil.get_local_ip();
	if (ip == null) {
	    ip = "0.0.0.0";
	}
	fs.config(2, new String(ip));
    }

    public boolean ExistFileTransferSession() {
	return sessionID != 0;
    }

    public String GetLocaleString() {
	return "";
    }

    public JFrame GetMainFrame() {
	return null;
    }

    /**
     * A cached entry has its presenter flag refreshed from view.isHost() before it is returned.
     */
    public UserNameID GetMyself() {
	int myNodeID = view.getUserNodeID();
	UserNameID myself = null;
	myself = (UserNameID) userMap.get(new Integer(myNodeID));
	if (myself != null) {

	    myself.isPresenter = view.isHost();
	    return myself;
	} else {
	    SCUserInfo userInfo = view.getUserInfo(myNodeID);
	    myself = new UserNameID(myNodeID, userInfo.getUserName(), 0);
	    myself.isPresenter = view.isHost();
	    userMap.put(new Integer(myNodeID), myself);
	    return myself;
	}
    }

    public int GetRosterOption() {

	int rosterOption = 0;

	rosterOption |= 1;
	rosterOption |= 2;

	return rosterOption;

    }

    /**
     * Ids of 0 or below give null; otherwise a user is a presenter when the type is 1 or 2,
     * recomputed on each call.
     */
    public UserNameID GetUserByNodeID(int nodeID) {
	UserNameID user = null;
	if (nodeID <= 0) {
	    return null;
	}
	user = (UserNameID) userMap.get(new Integer(nodeID));
	SCUserInfo userInfo = view.getUserInfo(nodeID);
	if (user != null) {
	    user.isPresenter = userInfo.getUserType() == 1 ||
		    userInfo.getUserType() == 2;
	    return user;
	} else {
	    user = new UserNameID(nodeID, userInfo.getUserName(), 0);
	    user.isPresenter = (userInfo.getUserType() == 1) ||
		    (userInfo.getUserType() == 2);
	    userMap.put(new Integer(nodeID), user);
	    return user;
	}
    }

    public void informFsSessionReady(GCC_Node_Controller_SAP gccSap,
	    int anNodeID, String baseInfo,
	    String encryptKey, int encKeySize,
	    int asHandle, int connectType) {
	sessionID = asHandle;
	fs.InformFsSessionReady(gccSap, anNodeID, baseInfo, encryptKey, encKeySize,
		asHandle, connectType);
    }

    public void onPresenterChanged(int nodeID) {
	fs.onPresenterChanged(0, nodeID);
    }

    public int getSessionHandle() {
	return sessionID;
    }

    public void closeSession() {
	sessionID = 0;
	fs.InformFsSessionClosed();
    }

    public boolean canClose() {
	return true;
    }
    public void wbxSetNBRCCStatus(int status, int nbrType) {
	if (fs != null) {
	    fs.WbxSetNBRStatus(status, nbrType);
	}

    }
}
