/*
 * Starts the meeting client from an applet. init reads a fixed list of applet parameters into a
 * Hashtable. It then either redirects the browser page (setup-only mode or a download run) or
 * creates an SCControler and initializes it with that table, the local IP address and the install
 * path. Bit value 2 of ParmSCSetting also opens sendMailUrl in a new window. moveToFront and
 * destroy forward to the controller only when init created one.
 */
import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JApplet;

public class jmeetingclient implements Ijmeetingclient
{
	/**
	 * Stays null unless init took the nIsDownload == 0 path.
	 */
	SCControler		m_scController = null;
		
	public jmeetingclient()
	{
		MySystem.setProgressMaximumNumber(65);
	}
	

	public void init(JApplet applet, String sPath)
	{
		MySystem.setButtonText(null);
		ComponentFactory.setProductHome(sPath);
		
		// Every listed key is in the table, so a parameter the page omits reads as "" rather than
		// null.
		Hashtable htParamsTable = getParameterTable(applet);
	
		int nOnlySetupClient = 0;
		String strOnlySetupClient = (String)htParamsTable.get("OnlySetupClient");
		
		if(strOnlySetupClient != null){
			// An empty value makes parseInt throw NumberFormatException, which is logged, and the
			// mode stays 0.
			try{
				nOnlySetupClient = Integer.parseInt((String)htParamsTable.get("OnlySetupClient"));
			}catch(NumberFormatException e){
				 dumpMess("OnlySetupClient param is not right ="+ e.toString());
			}
		}
		
		// Setup-only mode navigates the current page to ParmHomeUrl and skips everything else; a
		// bad URL raises MalformedURLException, an IOException subclass, so the catch covers it.
		if(nOnlySetupClient == 1){
		    //this is only setup client
		    String homeUrl = (String)htParamsTable.get("ParmHomeUrl");
		    if (homeUrl != null && homeUrl.length() != 0){
			try{
			    URL u = new URL(homeUrl);
			    applet.getAppletContext().showDocument(u,"_self");
			}
			catch (java.io.IOException ex1){
			    ex1.printStackTrace();
			}
		    }
		    return;
		}
		//send pa mail.
		int nSendpamail = 0;
		String strSendMail = (String)htParamsTable.get("ParmSCSetting");
		if(strSendMail != null)  {
		    try{
			nSendpamail = Integer.parseInt((String)htParamsTable.get("ParmSCSetting"));
		    }catch(NumberFormatException e){
			 dumpMess("format sendMail is not right ="+ e.toString());
		     }	    
		}
		
			
		// Tests bit value 2: ParmSCSetting "3" gives 3&2=2 and opens the mail page, while "4"
		// gives 0 and does not. The null test always passes because absent keys are stored as "".
		if(strSendMail != null && (nSendpamail&2) != 0 ){
		    //show orion Mail.
		    String mailUrl = (String)htParamsTable.get("sendMailUrl");
			    	    
		    if (mailUrl != null && mailUrl.length() != 0){
			try{
			    URL u = new URL(mailUrl);
			    applet.getAppletContext().showDocument(u,"_new");
			}
			catch (java.io.IOException ex1){
			    ex1.printStackTrace();
			}
		    }
		}
	
		int nIsDownload = 0;
		String strIsDownload = (String) htParamsTable.get("ParmIsDownload");
		if(strIsDownload != null){
			try{
				nIsDownload = Integer.parseInt((String)htParamsTable.get("ParmIsDownload"));
			}catch(NumberFormatException e){
				 dumpMess("format number is not right ="+ e.toString());
			}
		}
		
		StringUtil.dumpMessage(getClass().getName(), "jeeting client download data not new sccontrol ===="+nIsDownload);
		
		// A value of 0, including an absent or unparsable one, starts the controller; any other
		// number sends the page to ParmSuccessUrl instead.
		if(nIsDownload == 0){
			m_scController = new SCControler();
			
			m_scController.init( false,htParamsTable, MyIP(applet), applet, sPath);
		}else{
			String successUrl = (String)htParamsTable.get("ParmSuccessUrl");			
			StringUtil.dumpMessage(getClass().getName(), "in jmeeting client show sucessURL:url ==="+successUrl);
			if (successUrl != null && successUrl.length() != 0){
				try{
					URL u = new URL(successUrl);
					applet.getAppletContext().showDocument(u,"_self");
				}
				catch (java.io.IOException ex1){
					ex1.printStackTrace();
				}
			}
		}
	}
	
	public void moveToFront()
	{
		if(m_scController != null) {
			m_scController.moveToFront();
		}
	}
	
	public void stop(){}
	

	public void destroy()
	{
		if(m_scController != null) {
			m_scController.destroy();
		}
	}
	
	

	// local address used to reach the applet's document host, or null if unknown
	private String	MyIP(JApplet applet)
	{
		Socket mySocket = null;
		String	host = null;

		try {
			int port	= 80;
			
			host = applet.getDocumentBase().getHost();
			
			// getPort returns -1 when the document URL has no explicit port, so 80 is kept.
			if( applet.getDocumentBase().getPort()!= -1 ){
				port = applet.getDocumentBase().getPort();
			}
		
			// Connecting to the document host makes the system pick the outgoing interface, whose
			// address is read back. Any failure, such as an unresolved host or a refused
			// connection, ends in the catch and yields null.
			mySocket = new Socket( host, port );
			host = mySocket.getLocalAddress().getHostAddress();
			mySocket.close();
			
			// The broadcast address is treated as unknown.
			if( host.equals("255.255.255.255") ) {
				host = null;
			}
		}catch (Exception genE){
			host = null;
		}
		
		return host;
	}

	 private Hashtable getParameterTable(JApplet applet)
	{
		Hashtable table = new Hashtable();
		int nSize = params.length;
		for(int i=0;i<nSize;++i){
			 AddParam(applet,table,params[i]);
		}
		return table;
	}
	
	private void AddParam(JApplet applet,Hashtable table, String key)
	{
		String stmp = applet.getParameter(key);
		
		// Hashtable rejects null values, so absent parameters are stored as empty strings.
		if(stmp!= null){
			  table.put(key,stmp);
		}else{
			  table.put(key,"");
		}
	}
	
	/**
	 * Only names in this list reach the table; ParmSuccessUrl appears twice, and the second read
	 * overwrites its entry with the same value.
	 */
	private static String params[] = new String[]{"ParmClientVersion", "ParmWebServerAddr",
	"ParmPingServerIP", "ParmConfId","ParmConfName", "ParmMeetingKey", "ParmUserName", "ParmUserId",
	"ParmIsSecure", "ParmPrivilege", "ParmMeetingType", "ParmSiteId", "ParmSCSetting", "ParmDashBoardOrder",
	"ParmCustomerInfo",        
	"ParmInstructionsUrl",  "ParmMailHelpUrl", "ParmHomeUrl", "ParmToolHelpUrl", "ParmDesktopHelpUrl", "ParmAppHelpUrl",            "ParmSessionHelpUrl","ParmEstimated", "ParmStartMode",
	"GpcProductRoot","GpcProductVersion","ParmIsDownload","ParmSuccessUrl","ParmErrorUrl","ParmHost","ParmRole", 
	"ParmC_MAC", "ParmS_MAC", "ParmTimeStamp", "ParmUserTicket", 
	"USPhone", "InterPhone", "OneClickOption", "BrowserType", "BrowserName", "BrowserVersion",  
	"SCSettingEx", "InternalURLAPI", "GuestID", "AlertIdleTime", "AlertEndTime","MMVTicket", "MMVRandomStr", "MMVOption", "MMVServerUrl", "guestID", 
	"NBRPrimaryBUMP", "NBRPrimaryMP", "NBRSecondaryBUMP", "NBRSecondaryMP", "NBRAutoRecordingFailedMail","NBRPrimaryBUIP", "NBRPrimaryIP", "NBRSecondaryBUIP", "NBRSecondaryIP",
	 "url4LeaveMessForm", "ParmSuccessUrl", "DashboardBgColor", "WaitThreshold", "sessStartTime",
	"JoinInfo", "ACDBREDNS", "QueueID", "szFeedBackURL", "URL4REBOOT", "CloseWindowURL", "CustomerInfoForACD", "AttendeeID","OnlySetupClient","C_New_Mac", "sendMailUrl", "GDMStatus", "GDMMeetingDName", "GDMParameters", "GDMDNameList","WTitle","WID", 
        "SCSettingEx2", "TeleConfParam", "CallOutNumber", "CountryCode", "AttendeeID_Tele", "RememberFlag", "CallBackDialogInfo",
	"ParmBrandTele", "HostKey","ParmRADebugServerUrl", "SessionKey","E2EKey"};
	
	private void dumpMess(String sMess)
	{
		StringUtil.dumpMessage(getClass().getName(), sMess);
	}
}
