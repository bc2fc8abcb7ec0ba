/*
 * Tracks one recording for a controller, model and view. startNBRRecord and stopNBRRecord flip
 * nbrStatus and report the change through controle.wbxSetNBRCCStatus. When recording is not
 * automatic, start also creates a NBRRecPanel if none exists, and only the host's panel is started
 * and kept on top. Telephony events enter through OnSSREvent, which dispatches on the event type
 * to handlers that set isTelConnected and refresh the panel through updateRecordDlg. stopNBRRecord
 * drops the panel, so calls that update the panel do nothing until the next start creates a new
 * one. setNbrToken splits a token into the address and timestamp returned by getCBIP and
 * getTimeStamp.
 */
import com.daltadex.scclient.NBRRecPanel;
import com.daltadex.scclient.util.StringUtil;

public class NBRManager {
	private SCModel model;
	private SCView view;
	private SCControler controle;
	private NBRRecPanel nbrPanel;
	private long nbrRecordTime;
	private int sessionID;
	private String cbIP, strNbrToken;
	private int cbTimeStamp;
	// 0: recording, 1: stopped
	private int nbrStatus = 1;

	private boolean isTelConnected = false;

	public NBRManager(SCControler controler, SCModel mode, SCView view) {
		controle = controler;
		model = mode;
		this.view = view;
	}

	public void startNBRRecord(Object objRecordInfo) {
		// The array must hold an Integer at index 6; a null argument keeps the previous sessionID.
		Object[] record_info = (Object[]) objRecordInfo;
		if (record_info != null) {
			sessionID = ((Integer) record_info[6]).intValue();
		}
		nbrStatus = 0;
		// With auto recording no panel is created, so the status setters and updateRecordDlg stay
		// no-ops.
		if (!model.getParams().getIsAutoRecording()) {
			if (nbrPanel == null) {
				nbrPanel = new NBRRecPanel(view);
			}
			if (model.isHost()) {
				// The duration comes from setNBRDurationTime and is 0 if that was never called.
				nbrPanel.startRecord(nbrRecordTime);
				StringUtil.setAlwaysOnTop(nbrPanel);
			}
		}
		controle.setTelephonyStatus();
		controle.wbxSetNBRCCStatus(0,0);
	}

	public void setNBRDurationTime(long duration) {
		dumpMess("set nbr duration time ==" + duration);
		nbrRecordTime = duration;
	}

	public void setNbrToken(MCS_User_Data mud) {
		// The bytes are decoded with the platform default charset.
		String sToken = new String(mud.data);
		strNbrToken = sToken;
		dumpMess("sToken--------:" + sToken);
		// The split is at the first colon, so "host:1234" gives cbIP "host" and cbTimeStamp 1234;
		// without a colon only strNbrToken changes and the old address and timestamp remain.
		int separatorIndex = sToken.indexOf(':');
		if (separatorIndex == -1) {
			return;
		}

		String tmpCBIP = sToken.substring(0, separatorIndex);
		String stime = sToken.substring(separatorIndex + 1, sToken.length());

		int iTime = 0;
		try {
			// A non-numeric part such as "b:7" from "a:b:7" fails to parse and stores 0, while
			// cbIP is still updated.
			iTime = Integer.parseInt(stime);
		} catch (Exception e) {
		}

		cbIP = new String(tmpCBIP);
		cbTimeStamp = iTime;

	}

	public String getNbrToken() {
		return strNbrToken;
	}

	public String getCBIP() {
		return cbIP;
	}

	public int getTimeStamp() {
		return cbTimeStamp;
	}

	public void stopNBRRecord() {
		nbrStatus = 1;
		controle.wbxSetNBRCCStatus(1,0);

		if (nbrPanel != null) {
			nbrPanel.stopRecord();
			// Clearing the panel makes the next startNBRRecord build a fresh one.
			nbrPanel = null;
		}
		sessionID = 0;
	}

	public boolean getIsNBRRecording() {
		// Any value other than 1 counts as recording, including values given to setNbrStatus.
		return nbrStatus != 1;
	}

	public int getNBRsessionID() {
		return sessionID;
	}

	public String getMMPNBRLocation() {
		// Builds four host:port pairs joined by '$', in the order NBRPrimary, NBRSecondary,
		// NBRPrimaryBU, NBRSecondaryBU.
		return model.getParams().getNBRPrimaryIP() + ":" + model.getParams().getNBRPrimaryMP() + "$" + model.getParams().getNBRSecondaryIP() + ":" + model.getParams().getNBRSecondaryMP()
				+ "$" + model.getParams().getNBRPrimaryBUIP() + ":" + model.getParams().getNBRPrimaryBUMP() + "$" + model.getParams().getNBRSecondaryBUIP() + ":" + model.getParams().getNBRSecondaryBUMP();
	}

	public void setVoIPStatus(String status) {
		if (nbrPanel != null) {
			dumpMess("setVoip status *******==" + status);
			nbrPanel.setVoIPStatus(status);
		}
	}

	public void setTelephonyStatus(String status) {
		if (nbrPanel != null) {
			dumpMess("setTelephony status *******==" + status);
			nbrPanel.setTelephonyStatus(status);
		}
	}

	private void dumpMess(String strMess) {
		StringUtil.dumpMessage(getClass().getName(), strMess);
	}

	public int getNbrStatus() {
		return nbrStatus;
	}

	public void setNbrStatus(int status) {
		nbrStatus = status;
	}

	public int OnSSREvent(TCliPDU_Data_SSR ssrPdu) {
		int evtType = ssrPdu.m_dwEventType;
		dumpMess("evtType is:" + evtType);
		int message = 0;
		// Unlisted event types are ignored, and the method returns 0 in every case.
		switch (evtType) {
		case 13:
			onTelephonyDisconnect(ssrPdu);
			break;
		case 11:
			onTelephonyConnect(ssrPdu);
			break;
		case 5:
			onTelephonyRecordStarted(ssrPdu);
			break;
		case 8:
			onTelephonyStop(ssrPdu);
			break;
		default:
			break;
		}
		return 0;
	}

	private void onTelephonyRecordStarted(TCliPDU_Data_SSR ssrPdu) {
		dumpMess("onTelephonyRecordStarted ssrPdu.m_dwRef3=" + ssrPdu.m_dwRef3);
		// A reference value of 0 or 1 counts as connected; any other value counts as disconnected.
		if (ssrPdu.m_dwRef3 == 0
				|| ssrPdu.m_dwRef3 == 1) {
			isTelConnected = true;
		} else {
			isTelConnected = false;
		}
		updateRecordDlg();
	}

	private void onTelephonyStop(TCliPDU_Data_SSR ssrPdu) {
		isTelConnected = false;
		updateRecordDlg();
	}

	private void onTelephonyConnect(TCliPDU_Data_SSR ssrPdu) {
		dumpMess("start ssrPdu.m_dwRef3 is:" + ssrPdu.m_dwRef3);
		// A value of 1 is rewritten to 0 in the PDU itself, so the caller sees 0 afterwards and
		// both values mark the line as connected.
		if (ssrPdu.m_dwRef3 == 1) {
			ssrPdu.m_dwRef3 = 0;
		}
		isTelConnected = (ssrPdu.m_dwRef3 == 0);
		dumpMess("isTelConnected is:" + isTelConnected);
		updateRecordDlg();
	}

	private void onTelephonyDisconnect(TCliPDU_Data_SSR ssrPdu) {
		dumpMess("now enter onTelephonyDisconnect......");
		isTelConnected = false;

		// The high 16 bits hold the result and the low 16 bits hold the error; for example,
		// 0x00010005 gives nResult 1 and nError 5.
		short nResult = (short) (ssrPdu.m_dwRef3 >> 16);
		short nError = (short) (ssrPdu.m_dwRef3 & 0x0000FFFF);
		int sParam = 0;
		boolean bFlg = controle.getPhoneManager().isEnrolled();
		dumpMess("now enter onTelephonyDisconnect......nResult===" + nResult + ",nError==" + nError);
		// isTelConnected is already cleared, but the panel is refreshed only while recording, and
		// for result 0 only when the error is also 0.
		switch (nResult) {
		case 1:
		case 2:
			if (getIsNBRRecording()) {
				updateRecordDlg();
			}
			break;
		case 0:
			if (nError == 0 && getIsNBRRecording()) {
				updateRecordDlg();

			}

			break;
		default:
			break;
		}
	}

	public int SSRRequest(TCliPDU_Data_SSR ssrPDU) {
		return controle.getPhoneManager().SSRRequest(ssrPDU);
	}

	public boolean isTelephonyConnected() {
		return isTelConnected;
	}

	public void updateRecordDlg() {
		// The refresh needs both a phone manager and a live panel.
		if (controle.getPhoneManager() != null && nbrPanel != null) {
			if (isTelConnected) {
				nbrPanel.setTelephonyStatus("Connected");
			} else {
				nbrPanel.setTelephonyStatus("Disconnected");
			}
			nbrPanel.updateStatus();
		}
	}

}
