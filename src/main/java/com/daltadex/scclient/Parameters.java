/*
 * Builds a snapshot of session settings from a Hashtable of string values and answers yes/no
 * questions about it. The Hashtable constructor reads each key once: numeric keys go through
 * getIntParam or getLongParam, which fall back to 0, and several text keys go through
 * StringUtil.decodeAscii. Most boolean queries test single bits of four int words: settingEx,
 * settingEx2, scSetting and oneClickOption. Several queries chain into one another, so
 * isInboundSession and isE2EMeeting affect phone-call and recording answers. Setters,
 * setAutoNBRFlag and resetParamSettingEx2 change those words after construction, and every query
 * reads the current values.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.StringUtil;

import java.net.URLDecoder;
import java.util.Hashtable;

public class Parameters {

    // security
    private String user_ticket;

    /**
     * Filled from the "C_New_Mac" key, not from a key named after the field.
     */
    private String C_SSL_Mac;// SSL support
    private String cMac;
    private String sMac;
    private String timeStamp;

    // version
    // ========================================
    private String clientVersion;

    // URLs
    // ========================================
    private String webServerAddress;
    private String pingServerIP;
    private String dashboardBgColor;
    private String mailHelpURL;
    private String homeURL;
    private String toolHelpURL;
    private String desktopHelpURL;
    private String asHelpURL;
    private String sessionHelpURL;
    private String instructionsURL;
    private String leaveMessForm;
    /**
     * The Hashtable constructor does not read this field, so it stays null until
     * setRecorderLocation is called, and toString prints that value.
     */
    private String recorderLocation;// PlayBack Parameter
    private String URL4REBOOT;
    private String CloseWindowURL;
    private String szFeedBackURL;
    private String breDNS;
    private String internalURLAPI;

    // UserInfo
    // ========================================
    private String userName;
    private String confName;
    private String meetingKey;
    /**
     * The int identifiers below are 0 when their key is absent or does not parse, because
     * getIntParam falls back to 0.
     */
    private int userID;
    private int siteID;
    private int confID;
    private int guestID;
    private int attendeeID;
    private int startModel;
    private String usPhone;
    private String interPhone;
    private String customerInfo;
    /**
     * Holds the raw value. getHostRole reports 3 as 0, but toString prints the raw number.
     */
    private int hostRole;
    private int role;
    private String sessStartTime;
    private String joinInfo;

    // Permission
    // ========================================
    private boolean supportSSL;
    /**
     * Parsed with getLongParam, so a hex value may use up to 63 bits, unlike the int words parsed
     * with getIntParam.
     */
    private long privilege;
    /**
     * Bit word read by getIsLocalNBR (bit 19) and by the isOutboundAuto queries (bits 4, 6, 8 and
     * 10).
     */
    private int scSetting;
    /**
     * Bit word behind most settings queries: bit 1 inbound, 6, 7 idle alert, 8 auto end, 13
     * licence, 15 and 16 VoIP, 18 entry form, 19 and 20 recording, 23, 24, 25, 27 and 31.
     */
    private int settingEx;
    /**
     * Bit word for telephony and viewing: bits 0 to 6 phone options, 10 and 11 co-browsing, 14 and
     * 15 telephony gate, 16 to 19 outbound auto options, 20 and 21 E2E test.
     */
    private int settingEx2;

    // Browser
    // ========================================
    private int browserType;
    private String browserName;
    private String browserVer;

    // Other
    // ========================================
    private String dashboardOrder;
    private int estimatedTime;
    /**
     * Only bits 0, 1 and 3 are tested, by isRequireApprove, isFromOneClickURL and
     * isHostRequireApprove.
     */
    private int oneClickOption;
    private String MMVTicket;
    private String MMVRandomStr;
    private String MMVOption;
    private String MMVServerUrl;
    private String queueID;
    private String waitThreshold;
    private String customerInfoForACD;
    private String gDMStatus;
    private String gDMMeetingDName;
    private String gDMParameters;
    private String gDMNameList;
    private String wTitle;
    private int wID;
    
    private String nbrPrimaryBUIP;
    private String nbrPrimaryIP;
    private String nbrSecondaryBUIP;
    private String nbrSecondaryIP;
    private String nbrPrimaryBUMP;
    private String nbrPrimaryMP;
    private String nbrSecondaryBUMP;
    private String nbrSecondaryMP;
    private String nbrAutoRecordingFailedMail;

    // Alert
    private int alertIdleTime;
    private int alertEndTime;

    /**
     * Written by isLicFlag, which recomputes it from bit 13, and by setLicFlag. toString prints
     * the last value written.
     */
    private boolean licFlag;

    /**
     * callBackRememberFlag treats only the exact value 1 as true.
     */
    private int rememberFlag ;
    private String callOutNumber;
    private String teleConfParam;
    private String parmBrandTele;
    private int attendeeID_tele;
    private boolean teleNeedNotPress1;
    private String countryCode;
    private String callBackDialogInfo;

    private String hostKey;
    private String debugURL;

    /**
     * Returned by getEnablePhoneCall only for an inbound entry-form session whose host role equals
     * SCKey.SC_CUSTOMER. It starts false and is changed through resetEnablePhoneCall.
     */
    private boolean resetEnablePhoneCall;
    /**
     * Keeps the TeleConfParam text as received, before decodeAscii runs on teleConfParam.
     */
    private String teleConfParamForNewmac;
    private String e2eKey;
    private String sessionKey;
    private boolean isSupportNBR;
    private boolean isAutoRecording;    
    private boolean nbrExceedForUser;
    private boolean nbrExceedForSite;
	private boolean enableSysInfo;
    
    public String getDebugURL() {
		return debugURL;
	}

	public void setDebugURL(String debugURL) {
		this.debugURL = debugURL;
	}

	/**
	 * Leaves every field at its Java default: null strings, 0 numbers, false booleans. The
	 * bit-flag queries therefore read zero words until the setters fill them.
	 */
	public Parameters() {
    }

    /**
     * A key that is absent gives null for a string field and 0 for a numeric field. Each failed
     * numeric parse writes a log line through dumpMess and does not throw.
     */
    public Parameters(Hashtable recvMsg) {
        int isSecure = 0;
        // Every value is cast to String, so a non-String value under any of these keys throws
        // ClassCastException out of the constructor.
        this.clientVersion = (String) recvMsg.get("ParmClientVersion");
        this.webServerAddress = (String) recvMsg.get("ParmWebServerAddr");
        this.pingServerIP = (String) recvMsg.get("ParmPingServerIP");
        // getIntParam accepts decimal text or a lowercase "0x" hex prefix. For example, "0x1F"
        // stores 31.
        this.confID = getIntParam((String) recvMsg.get("ParmConfId"));
        this.confName = (String) recvMsg.get("ParmConfName");
        
        this.waitThreshold = (String) recvMsg.get("WaitThreshold");
        this.sessStartTime = (String) recvMsg.get("sessStartTime");
        this.joinInfo = (String) recvMsg.get("JoinInfo");
        this.szFeedBackURL = (String) recvMsg.get("szFeedBackURL");
        
        this.meetingKey = (String) recvMsg.get("ParmMeetingKey");
        this.userName = (String) recvMsg.get("ParmUserName");
        // The null check keeps decodeAscii from ever receiving a missing value. The same guard is
        // used for every decoded field below.
        if (userName != null)
            this.userName = StringUtil.decodeAscii(userName);
        this.userID = getIntParam((String) recvMsg.get("ParmUserId"));
        isSecure = getIntParam((String) recvMsg.get("ParmIsSecure"));
        // Any non-zero number, including a negative one, means true. A missing or unparseable
        // "ParmIsSecure" gives 0 and therefore false.
        this.supportSSL = isSecure == 0 ? false : true;
        // The privilege word is parsed as a long, so "0x100000000" keeps bit 32. getIntParam would
        // reject that value and store 0.
        this.privilege = getLongParam((String) recvMsg.get("ParmPrivilege"));
        this.siteID = getIntParam((String) recvMsg.get("ParmSiteId"));
        this.scSetting = getIntParam((String) recvMsg.get("ParmSCSetting"));
        this.dashboardOrder = (String) recvMsg.get("ParmDashBoardOrder");
        this.customerInfo = (String) recvMsg.get("ParmCustomerInfo");
        this.browserType = getIntParam((String) recvMsg.get("BrowserType"));
        this.browserName = (String) recvMsg.get("BrowserName");
        this.browserVer = (String) recvMsg.get("BrowserVersion");
        this.instructionsURL = (String) recvMsg.get("ParmInstructionsUrl");
        this.mailHelpURL = (String) recvMsg.get("ParmMailHelpUrl");
        this.homeURL = (String) recvMsg.get("ParmHomeUrl");
        this.toolHelpURL = (String) recvMsg.get("ParmToolHelpUrl");
        this.desktopHelpURL = (String) recvMsg.get("ParmDesktopHelpUrl");
        this.asHelpURL = (String) recvMsg.get("ParmAppHelpUrl");
        this.sessionHelpURL = (String) recvMsg.get("ParmSessionHelpUrl");
        this.estimatedTime = getIntParam((String) recvMsg.get("ParmEstimated"));
        this.startModel = getIntParam((String) recvMsg.get("ParmStartMode"));
        this.hostRole = getIntParam((String) recvMsg.get("ParmHost"));
        this.role = getIntParam((String) recvMsg.get("ParmRole"));
        this.timeStamp= (String) recvMsg.get("ParmTimeStamp");
        this.cMac = (String) recvMsg.get("ParmC_MAC");
        this.sMac = (String) recvMsg.get("ParmS_MAC");
        this.user_ticket = (String) recvMsg.get("ParmUserTicket");       
        this.URL4REBOOT = (String) recvMsg.get("URL4REBOOT");
        this.CloseWindowURL = (String) recvMsg.get("CloseWindowURL");
        this.usPhone = (String) recvMsg.get("USPhone");
        this.interPhone = (String) recvMsg.get("InterPhone");
        this.oneClickOption = getIntParam((String) recvMsg.get("OneClickOption"));
        this.settingEx = getIntParam((String) recvMsg.get("SCSettingEx"));
        this.settingEx2 = getIntParam((String) recvMsg.get("SCSettingEx2"));
        this.internalURLAPI = (String) recvMsg.get("InternalURLAPI");
        this.guestID = getIntParam((String) recvMsg.get("GuestID"));
        this.attendeeID = getIntParam((String) recvMsg.get("AttendeeID"));

        // customerInfo is decoded here, after all the plain reads, so getCustomerInfo returns the
        // decoded text.
        if (this.customerInfo != null)
            this.customerInfo = StringUtil.decodeAscii(this.customerInfo);

        if (this.usPhone != null) {
            this.usPhone = StringUtil.decodeAscii(this.usPhone);
            // The phone text is decoded twice: first decodeAscii, then the one-argument
            // URLDecoder.decode, which uses the platform default charset and turns '+' into a
            // space. A malformed percent escape makes decode throw IllegalArgumentException, and
            // nothing here catches it.
            usPhone = URLDecoder.decode(usPhone);
        }

        if (this.interPhone != null) {
            this.interPhone = StringUtil.decodeAscii(this.interPhone);
            interPhone = URLDecoder.decode(interPhone);
        }

        this.alertIdleTime = getIntParam((String) recvMsg.get("AlertIdleTime"));
        this.alertEndTime = getIntParam((String) recvMsg.get("AlertEndTime"));

        // Interactive mms
        this.MMVTicket = (String) recvMsg.get("MMVTicket");
        this.MMVRandomStr = (String) recvMsg.get("MMVRandomStr");
        this.MMVOption = (String) recvMsg.get("MMVOption");
        this.MMVServerUrl = (String) recvMsg.get("MMVServerUrl");
 
        //for autoRecording
        this.nbrPrimaryBUIP = (String) recvMsg.get("NBRPrimaryBUIP");
        // The NBR IP values are stored as received. Only the MP values and the failed-mail text
        // below go through decodeAscii.
        this.nbrPrimaryIP = (String) recvMsg.get("NBRPrimaryIP");
        this.nbrSecondaryBUIP = (String) recvMsg.get("NBRSecondaryBUIP");
        this.nbrSecondaryIP = (String) recvMsg.get("NBRSecondaryIP");
        
        this.nbrPrimaryBUMP = (String) recvMsg.get("NBRPrimaryBUMP");
        if (this.nbrPrimaryBUMP != null)
            this.nbrPrimaryBUMP = StringUtil.decodeAscii(this.nbrPrimaryBUMP);
        this.nbrPrimaryMP = (String) recvMsg.get("NBRPrimaryMP");
        if (this.nbrPrimaryMP != null)
            this.nbrPrimaryMP = StringUtil.decodeAscii(this.nbrPrimaryMP);
        this.nbrSecondaryBUMP = (String) recvMsg.get("NBRSecondaryBUMP");
        if (this.nbrSecondaryBUMP != null)
            this.nbrSecondaryBUMP = StringUtil.decodeAscii(this.nbrSecondaryBUMP);
        this.nbrSecondaryMP = (String) recvMsg.get("NBRSecondaryMP");
        if (this.nbrSecondaryMP != null)
            this.nbrSecondaryMP = StringUtil.decodeAscii(this.nbrSecondaryMP);
        
        this.nbrAutoRecordingFailedMail = (String) recvMsg.get("NBRAutoRecordingFailedMail");
        if (this.nbrAutoRecordingFailedMail != null)
            this.nbrAutoRecordingFailedMail = StringUtil.decodeAscii(this.nbrAutoRecordingFailedMail);
        
        this.dashboardBgColor = (String) recvMsg.get("DashboardBgColor");
        this.leaveMessForm = (String) recvMsg.get("url4LeaveMessForm");

        //ACD
        this.breDNS = (String) recvMsg.get("ACDBREDNS");
        this.queueID = (String) recvMsg.get("QueueID");
        
        this.customerInfoForACD = (String) recvMsg.get("CustomerInfoForACD");
        if (this.customerInfoForACD != null)
            this.customerInfoForACD = StringUtil.decodeAscii(this.customerInfoForACD);

        // The GDM strings are stored without decoding. gDMNameList comes from the "GDMDNameList"
        // key.
        this.C_SSL_Mac = (String) recvMsg.get("C_New_Mac");
        this.gDMStatus = (String) recvMsg.get("GDMStatus");
        this.gDMMeetingDName = (String) recvMsg.get("GDMMeetingDName");
        this.gDMParameters = (String) recvMsg.get("GDMParameters");
        this.gDMNameList = (String) recvMsg.get("GDMDNameList");
        
        this.wTitle = (String) recvMsg.get("WTitle");
        if (this.wTitle != null)
            this.wTitle = StringUtil.decodeAscii(this.wTitle);
        // Only the window title is decoded. The window id goes through getIntParam and is 0 when
        // absent.
        this.wID = getIntParam((String) recvMsg.get("WID"));
        
        //TELEPHONY
        this.teleConfParam = (String) recvMsg.get("TeleConfParam");
        // This copy must be taken before the decode on the next lines, so teleConfParamForNewmac
        // keeps the raw text while teleConfParam gets the decoded one.
        this.teleConfParamForNewmac = this.teleConfParam;
        if(this.teleConfParam!=null){
        	this.teleConfParam = StringUtil.decodeAscii(this.teleConfParam);
        }
        this.callOutNumber = (String) recvMsg.get("CallOutNumber");
        if(this.callOutNumber!=null){
        	this.callOutNumber = StringUtil.decodeAscii(this.callOutNumber);
        }
        this.countryCode = (String) recvMsg.get("CountryCode");
        // Kept apart from attendeeID, which comes from the "AttendeeID" key.
        this.attendeeID_tele = getIntParam((String) recvMsg.get("AttendeeID_Tele"));
        
        
        this.callBackDialogInfo = (String) recvMsg.get("CallBackDialogInfo");
        if(this.callBackDialogInfo!=null){
        	this.callBackDialogInfo = StringUtil.decodeAscii(this.callBackDialogInfo);
        }
        
        // A missing value gives 0, so callBackRememberFlag is false unless the message sends
        // exactly 1.
        this.rememberFlag = getIntParam((String) recvMsg.get("RememberFlag"));
        this.parmBrandTele = (String) recvMsg.get("ParmBrandTele");
        
        if(parmBrandTele!=null){
        	parmBrandTele = StringUtil.decodeAscii(parmBrandTele);
        }
        
        this.hostKey = (String) recvMsg.get("HostKey");
        // debugURL comes from "ParmRADebugServerUrl". setDebugURL can replace it later.
        this.debugURL = (String) recvMsg.get("ParmRADebugServerUrl");
        this.sessionKey = (String) recvMsg.get("SessionKey");
        this.e2eKey = (String) recvMsg.get("E2EKey");
    }
    
    /**
     * Tests bit 11 of settingEx2, value 2048. isCoBrowsingControl below tests bit 10, value 1024,
     * and neither test depends on the other.
     */
    public boolean isCoBrowsingView() {
    	return (settingEx2 & (1 << 11)) != 0;
    }
    
    public boolean isCoBrowsingControl() {
    	return (settingEx2 & (1 << 10)) != 0;
    }

    public int getAlertEndTime() {
        return alertEndTime;
    }

    public int getAlertIdleTime() {
        return alertIdleTime;
    }

    public String getAsHelpURL() {
        return asHelpURL;
    }

    public int getAttendeeID() {
        return attendeeID;
    }

    public String getAutoRecordingFailedMail() {
        return nbrAutoRecordingFailedMail;
    }


    public String getBreDNS() {
        return breDNS;
    }

    public String getBrowserName() {
        return browserName;
    }

    public int getBrowserType() {
        return browserType;
    }

    public String getBrowserVer() {
        return browserVer;
    }

    public String getC_SSL_Mac() {
        return C_SSL_Mac;
    }
    
    public String getClientVersion() {
        return clientVersion;
    }

    public String getCloseWindowURL() {
        return CloseWindowURL;
    }

    public String getCMac() {
        return cMac;
    }

    public int getConfID() {
        return confID;
    }

    public String getConfName() {
        return confName;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public String getCustomerInfoForACD() {
        return customerInfoForACD;
    }

    public String getDashboardBgColor() {
        return dashboardBgColor;
    }

    public String getDashboardOrder() {
        return dashboardOrder;
    }

    public String getDesktopHelpURL() {
        return desktopHelpURL;
    }
    
    /**
     * Computed from bit 23 of settingEx, value 0x800000, each time it is called.
     */
    public boolean getEnableSysInfo() {
    	return (settingEx & (1 << 23)) != 0;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public int getGuestID() {
        return guestID;
    }

    public String getHomeURL() {
        return homeURL;
    }

    /**
     * Values other than 3 are returned unchanged. getEnablePhoneCall compares this mapped value,
     * so a stored 3 is compared as 0.
     */
    public int getHostRole() {
        if (hostRole == 3)
            // Role 3 is reported as host role 0.
            return 0;
        return hostRole;
    }

    public String getInstructionsURL() {
        return instructionsURL;
    }

    public String getInternalURLAPI() {
        return internalURLAPI;
    }

    public String getInterPhone() {
        return interPhone;
    }

    /**
     * Returns 0 for null, empty or non-numeric input, and logs the exception instead of throwing.
     * A "0x" prefix selects base 16, so "0x1F" gives 31 and "42" gives 42. Only a lowercase "0x"
     * counts as the prefix, so "0X1F" fails and gives 0. A hex value takes all 32 bits, so
     * "0x80000000" sets bit 31 (a negative int).
     */
    private int getIntParam(String intString) {
        int intParam = 0;
        try {
            if (intString.startsWith("0x")) {
                String txt = intString.substring(2);
                intParam = Integer.parseUnsignedInt(txt, 16);
            } else
                intParam = Integer.parseInt(intString);
        } catch (Exception e) {
            dumpMess("getIntParam Exception:" + e);
        }
        return intParam;
    }
    
    /**
     * Needs both getIsSupportNBR (bit 19 set and not an E2E meeting) and bit 20 of settingEx. For
     * example, settingEx 0x180000 gives true unless isE2EMeeting holds.
     */
    public boolean getIsAutoRecording() {
        return getIsSupportNBR() && (settingEx & (1 << 20)) != 0;
    }

    /**
     * Sets bits 19 and 20 only when bit 18 is set. For example, 0x40000 becomes 0x1C0000. Without
     * bit 18 the word is left unchanged. Recording can still read false afterwards, because
     * getIsSupportNBR returns false for E2E meetings.
     */
    public void setAutoNBRFlag(){
        if (isFromEntryForm()){
        	settingEx = settingEx | (1 << 19);
        	settingEx = settingEx | (1 << 20); 
        }
    }
    
    /**
     * Reads bit 19 of scSetting, not of settingEx, and only after getIsSupportNBR has passed.
     */
    public boolean getIsLocalNBR() {
    	return getIsSupportNBR() && (scSetting & (1 << 19)) != 0;
    }
    
   /**
    * The E2E check runs first, so an E2E meeting disables NBR whatever bit 19 of settingEx holds.
    * getIsAutoRecording and getIsLocalNBR inherit this through their calls here.
    */
   public boolean getIsSupportNBR() {
	   if(this.isE2EMeeting()) return false;
	   return (settingEx & (1 << 19)) != 0;
   }

    public String getJoinInfo() {
        return joinInfo;
    }

    public String getLeaveMessForm() {
        return leaveMessForm;
    }

    public String getMailHelpURL() {
        return mailHelpURL;
    }

    public String getMeetingKey() {
        return meetingKey;
    }

    public String getMMVOption() {
        return MMVOption;
    }

    public String getMMVRandomStr() {
        return MMVRandomStr;
    }

    public String getMMVServerUrl() {
        return MMVServerUrl;
    }

    public String getMMVTicket() {
        return MMVTicket;
    }

    /**
     * Bit 24 of settingEx for the site, and bit 25 in getNBRExceedForUser below. Neither test
     * checks getIsSupportNBR.
     */
    public boolean getNBRExceedForSite() {
    	return (settingEx & (1 << 24)) != 0;
    }

    public boolean getNBRExceedForUser() {
    	return (settingEx & (1 << 25)) != 0;
    }

    public String getNBRPrimaryBUIP() {
        return nbrPrimaryBUIP;
    }

    public String getNBRPrimaryBUMP() {
        return nbrPrimaryBUMP;
    }

    public String getNBRPrimaryIP() {
        return nbrPrimaryIP;
    }

    public String getNBRPrimaryMP() {
        return nbrPrimaryMP;
    }

    public String getNBRSecondaryBUIP() {
        return nbrSecondaryBUIP;
    }

    public String getNBRSecondaryBUMP() {
        return nbrSecondaryBUMP;
    }

    /**
     * Bit 27 of settingEx, value 0x8000000.
     */
    public boolean getNotifyUser(){
    	return (settingEx & (1 << 27)) != 0;
    }
    
    public String getNBRSecondaryIP() {
        return nbrSecondaryIP;
    }

    public String getNBRSecondaryMP() {
        return nbrSecondaryMP;
    }

    public int getOneClickOption() {
        return oneClickOption;
    }

    public String getPingServerIP() {
        return pingServerIP;
    }

    public long getPrivilege() {
        return privilege;
    }

    public String getQueueID() {
        return queueID;
    }

    public String getRecorderLocation() {
        return recorderLocation;
    }

    public int getRole() {
        return role;
    }

    public int getScSetting() {
        return scSetting;
    }

    public String getSessionHelpURL() {
        return sessionHelpURL;
    }

    public String getSessStartTime() {
        return sessStartTime;
    }

    public int getSettingEx() {
        return settingEx;
    }

    public int getSiteID() {
        return siteID;
    }

    public String getSMac() {
        return sMac;
    }

    public int getStartModel() {
        return startModel;
    }

    public String getSzFeedBackURL() {
        return szFeedBackURL;
    }
    public String getTimeStamp() {
        return timeStamp;
    }
    

    public String getToolHelpURL() {
        return toolHelpURL;
    }


    public String getURL4REBOOT() {
        return URL4REBOOT;
    }

    public String getUser_ticket() {
        return user_ticket;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
    public String getUsPhone() {
        return usPhone;
    }

    public String getWaitThreshold() {
        return waitThreshold;
    }

    public String getWebServerAddress() {
        return webServerAddress;
    }

    /**
     * Shifts by the static ENABLE_AUTO_END, currently 8, so this tests value 256. isIdleAlert uses
     * ENABLE_IDLE_ALERT in the same way.
     */
    public boolean isAutoEnd() {
        return (settingEx & (1 << ENABLE_AUTO_END)) != 0;
    }

    /**
     * Bit 18 of settingEx. It gates setAutoNBRFlag and the override path in getEnablePhoneCall.
     */
    public boolean isFromEntryForm(){
        return (settingEx & (1 << 18)) != 0 ;
    }
    /**
     * Needs bit 1 and at least one of bits 0 and 3. For example, 3 gives true, 10 gives true, and
     * 9 gives false because bit 1 is clear.
     */
    public boolean isFromOneClickURL() {
        return ((oneClickOption & 1) != 0 || (oneClickOption & 8) != 0)
                && ((oneClickOption & 2) != 0);
    }

    public boolean isHostRequireApprove() {
        return (oneClickOption & 8) != 0;
    }

    public boolean isIdleAlert() {
        return (settingEx & (1 << ENABLE_IDLE_ALERT)) != 0;
    }

    /**
     * Bit 1 of settingEx, value 2. It gates resetParamSettingEx2, getCallBackEntryForm and
     * getEnablePhoneCall, and it blocks isE2EMeeting.
     */
    public boolean isInboundSession() {
        return (settingEx & 2) != 0;
    }

    /**
     * Overwrites the licFlag field on every call, so a value stored by setLicFlag lasts only until
     * the next isLicFlag call.
     */
    public boolean isLicFlag() {
        licFlag = (settingEx & (1 << 13)) != 0;
        return licFlag;
    }

    public boolean isRequireApprove() {
        return (oneClickOption & 1) != 0;
    }

    /**
     * Bit 6 of settingEx, value 64.
     */
    public boolean isSelectCSR() {
        return (settingEx & (1 << 6)) != 0;
    }

    public boolean isSupportSSL() {
        return supportSSL;
    }

    public void setAlertEndTime(int alertEndTime) {
        this.alertEndTime = alertEndTime;
    }

    

    public void setAlertIdleTime(int alertIdleTime) {
        this.alertIdleTime = alertIdleTime;
    }

    public void setAsHelpURL(String asHelpURL) {
        this.asHelpURL = asHelpURL;
    }
    
    public void setAttendeeID(int attendeeID) {
        this.attendeeID = attendeeID;
    }
    
    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }
    
    public void setBrowserType(int browserType) {
        this.browserType = browserType;
    }


    public void setBrowserVer(String browserVer) {
        this.browserVer = browserVer;
    }

    
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
    
    public void setCMac(String cMac) {
        this.cMac = cMac;
    }

    public void setConfID(int confID) {
        this.confID = confID;
    }

    
    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setDashboardOrder(String dashboardOrder) {
        this.dashboardOrder = dashboardOrder;
    }



    public void setDesktopHelpURL(String desktopHelpURL) {
        this.desktopHelpURL = desktopHelpURL;
    }

   



    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

 

    public void setGuestID(int guestID) {
        this.guestID = guestID;
    }

   
    public void setHomeURL(String homeURL) {
        this.homeURL = homeURL;
    }

    
    /**
     * Stores the raw role. A stored 3 still reads back as 0 from getHostRole.
     */
    public void setHostRole(int hostRole) {
        this.hostRole = hostRole;
    }

    public void setInstructionsURL(String instructionsURL) {
        this.instructionsURL = instructionsURL;
    }

    public void setInternalURLAPI(String internalURLAPI) {
        this.internalURLAPI = internalURLAPI;
    }
    

    public void setInterPhone(String interPhone) {
        this.interPhone = interPhone;
    }

    public void setLeaveMessForm(String leaveMessForm) {
        this.leaveMessForm = leaveMessForm;
    }


    /**
     * Only toString reads the field directly. isLicFlag ignores this value and recomputes it from
     * settingEx.
     */
    public void setLicFlag(boolean licFlag) {
        this.licFlag = licFlag;
    }

    public void setMailHelpURL(String mailHelpURL) {
        this.mailHelpURL = mailHelpURL;
    }

    public void setMeetingKey(String meetingKey) {
        this.meetingKey = meetingKey;
    }


    /**
     * Replacing this word changes isRequireApprove, isHostRequireApprove and isFromOneClickURL at
     * once.
     */
    public void setOneClickOption(int oneClickOption) {
        this.oneClickOption = oneClickOption;
    }

    public void setPingServerIP(String pingServerIP) {
        this.pingServerIP = pingServerIP;
    }

   
    public void setPrivilege(long privilege) {
        this.privilege = privilege;
    }

    public void setRecorderLocation(String recorderLocation) {
        this.recorderLocation = recorderLocation;
    }

   
    public void setRole(int role) {
        this.role = role;
    }

    

    public void setScSetting(int scSetting) {
        this.scSetting = scSetting;
    }

    public void setSessionHelpURL(String sessionHelpURL) {
        this.sessionHelpURL = sessionHelpURL;
    }

    /**
     * Replaces the whole word, so every settingEx query, including isInboundSession and the NBR
     * checks, changes with it. Any bits set by setAutoNBRFlag are lost unless the new value
     * includes them.
     */
    public void setSettingEx(int settingEx) {
        this.settingEx = settingEx;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public void setSMac(String sMac) {
        this.sMac = sMac;
    }


    public void setStartModel(int startModel) {
        this.startModel = startModel;
    }

    public void setSupportSSL(boolean supportSSL) {
        this.supportSSL = supportSSL;
    }

    public void setSzFeedBackURL(String szFeedBackURL) {
        this.szFeedBackURL = szFeedBackURL;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToolHelpURL(String toolHelpURL) {
        this.toolHelpURL = toolHelpURL;
    }


    public void setUser_ticket(String user_ticket) {
        this.user_ticket = user_ticket;
    }
    

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
   
    public void setUsPhone(String usPhone) {
        this.usPhone = usPhone;
    }



    public void setWebServerAddress(String webServerAddress) {
        this.webServerAddress = webServerAddress;
    }

    
    /**
     * Prints only some of the fields, one "name = value" per line. hostRole is printed raw, and
     * licFlag is printed as last stored, not recomputed.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n");
        buffer.append("clientVersion = ");
        buffer.append(clientVersion);
        buffer.append("\n");
        buffer.append("webServerAddress = ");
        buffer.append(webServerAddress);
        buffer.append("\n");
        buffer.append("pingServerIP = ");
        buffer.append(pingServerIP);
        buffer.append("\n");
        buffer.append("confID = ");
        buffer.append(confID);
        buffer.append("\n");
        buffer.append("confName = ");
        buffer.append(confName);
        buffer.append("\n");
        buffer.append("meetingKey = ");
        buffer.append(meetingKey);
        buffer.append("\n");
        buffer.append("userName = ");
        buffer.append(userName);
        buffer.append("\n");
        buffer.append("supportSSL = ");
        buffer.append(supportSSL);
        buffer.append("\n");
        buffer.append("privilege = ");
        buffer.append(privilege);
        buffer.append("\n");
        buffer.append("siteID = ");
        buffer.append(siteID);
        buffer.append("\n");
        buffer.append("scSetting = ");
        buffer.append(scSetting);
        buffer.append("\n");
        buffer.append("dashboardOrder = ");
        buffer.append(dashboardOrder);
        buffer.append("\n");
        buffer.append("recorderLocation = ");
        buffer.append(recorderLocation);
        buffer.append("\n");
        buffer.append("customerInfo = ");
        buffer.append(customerInfo);
        buffer.append("\n");
        buffer.append("hostRole = ");
        buffer.append(hostRole);
        buffer.append("\n");
        buffer.append("instructionsURL = ");
        buffer.append(instructionsURL);
        buffer.append("\n");
        buffer.append("mailHelpURL = ");
        buffer.append(mailHelpURL);
        buffer.append("\n");
        buffer.append("homeURL = ");
        buffer.append(homeURL);
        buffer.append("\n");
        buffer.append("toolHelpURL = ");
        buffer.append(toolHelpURL);
        buffer.append("\n");
        buffer.append("desktopHelpURL = ");
        buffer.append(desktopHelpURL);
        buffer.append("\n");
        buffer.append("asHelpURL = ");
        buffer.append(asHelpURL);
        buffer.append("\n");
        buffer.append("sessionHelpURL = ");
        buffer.append(sessionHelpURL);
        buffer.append("\n");
        buffer.append("startModel = ");
        buffer.append(startModel);
        buffer.append("\n");
        buffer.append("estimatedTime = ");
        buffer.append(estimatedTime);
        buffer.append("\n");
        buffer.append("userID = ");
        buffer.append(userID);
        buffer.append("\n");
        buffer.append("browserType = ");
        buffer.append(browserType);
        buffer.append("\n");
        buffer.append("OneClickOption = ");
        buffer.append(oneClickOption);
        buffer.append("\n");
        buffer.append("guestID = ");
        buffer.append(guestID);
        buffer.append("\n");
        buffer.append("licFlag = ");
        buffer.append(licFlag);
        buffer.append("\n");
        return buffer.toString();
    }

    /**
     * These shift amounts are static and non-final, so a change to either one affects isAutoEnd or
     * isIdleAlert for every instance.
     */
    private static int ENABLE_AUTO_END=8;

    private static int ENABLE_IDLE_ALERT=7;

	/**
	 * 1 << 31 is Integer.MIN_VALUE, so this is true exactly when settingEx is negative.
	 * getIntParam produces that for hex text such as "0x80000000".
	 */
	public boolean getEnableNotes() {
		return (settingEx & (1 << 31)) != 0;
	}    
	
	public String getGDMMeetingDName() {
		return gDMMeetingDName;
	}

	public void setGDMMeetingDName(String meetingDName) {
		gDMMeetingDName = meetingDName;
	}

	public String getGDMParameters() {
		return gDMParameters;
	}

	public void setGDMParameters(String parameters) {
		gDMParameters = parameters;
	}

	public String getGDMNameList() {
		return gDMNameList;
	}

	public void setGDMNameList(String nameList) {
		gDMNameList = nameList;
	}
	
	public String getWTitle() {
		return wTitle;
	}

	public void setWTitle(String title) {
		wTitle = title;
	}

	public int getWID() {
		return wID;
	}

	public void setWID(int id) {
		wID = id;
	}

	public String getGDMStatus() {
		return gDMStatus;
	}

	public void setGDMStatus(String status) {
		gDMStatus = status;
	}
	
	/**
	 * For other sessions, telephony must be enabled and at least one call mode must be allowed.
	 * For example, settingEx2 0x4001 gives true, and 0xC001 gives false because bit 15 blocks
	 * telephony.
	 */
	public boolean getEnablePhoneCall() {
		// Inbound host from the entry form uses the value set through resetEnablePhoneCall.
		if(isInboundSession() 
				&& isFromEntryForm() && getHostRole()==SCKey.SC_CUSTOMER){
			return resetEnablePhoneCall;
		}
		
		if (enableWebExTelphony() &&
				(getCallInToll() || getCallInTollFree() || getCallBack()))
			return true;
		return false;
	}
	
	/**
	 * The value takes effect only on the inbound entry-form path of getEnablePhoneCall. Other
	 * sessions ignore it.
	 */
	public void resetEnablePhoneCall(boolean reset){
		resetEnablePhoneCall = reset;
	}
	
	/**
	 * These getters each read one low bit of settingEx2: bit 0 toll, 1 toll-free, 2 global call, 3
	 * callback, 4 global callback, 5 telephony domain.
	 */
	public boolean getCallInToll() {
		return(settingEx2&1) != 0;
	}
	public boolean getCallInTollFree() {
		return (settingEx2&((1)<< 1)) != 0;
	}
	public boolean getAllowGlobalCall() {
		return (settingEx2&((1)<< 2)) != 0;
	}
	public boolean getCallBack() {
		return (settingEx2&((1)<< 3)) != 0;
	}
	public boolean getGlobalCallBack() {
		return (settingEx2&((1)<< 4)) != 0;
	}	
	public boolean getTelephonyDomain() {
		return (settingEx2&((1)<< 5)) != 0;
	}
	
	/**
	 * True only when bit 14 (0x4000) is set and bit 15 (0x8000) is clear. A word with both bits
	 * set reads false.
	 */
	public boolean enableWebExTelphony(){
		return (settingEx2&((1)<< 14)) != 0 && (settingEx2&((1)<< 15)) == 0;
	}
	
	/**
	 * Bit 6 of settingEx2 counts only for inbound sessions. Otherwise the result is false whatever
	 * the bit holds.
	 */
	public boolean getCallBackEntryForm() {
		return isInboundSession() && (settingEx2&((1)<< 6)) != 0;
	}	
	
	/**
	 * Replaces settingEx2 only for inbound sessions and prints the new value to standard output.
	 * Otherwise the call does nothing. setSettingEx2 writes without that check.
	 */
	public void resetParamSettingEx2(int newSettingEx2) {
		if(this.isInboundSession()){
			System.out.println("in parameters " +
					"resetParamSettingEx2 " +
					" newSettingEx2=" +
					""+newSettingEx2);
			this.settingEx2=newSettingEx2;
		}
	}

	public String getTeleConfParam() {
		return teleConfParam;
	}

	public String getCallOutNumber() {
		return callOutNumber;
	}

	public String getCallBackDialogInfo() {
		return callBackDialogInfo;
	}
	
	/**
	 * Values such as 2 or -1 read as false, because only 1 matches.
	 */
	public boolean callBackRememberFlag(){
		return (this.rememberFlag==1);
	}
	
	public String getParmBrandTele(){
		return this.parmBrandTele;
	}
	
	/**
	 * Follows the same rules as getIntParam: null or bad text gives 0 and is logged, and only a
	 * lowercase "0x" selects hex.
	 */
	private long getLongParam(String longString) {
		long longParam = 0;
	    try {
	        if (longString.startsWith("0x")) {
	            String txt = longString.substring(2);
	            // The hex digits are parsed as a signed long, so "0x7FFFFFFFFFFFFFFF" is the
	            // largest value accepted. "0xFFFFFFFFFFFFFFFF" fails and gives 0, whereas
	            // getIntParam's unsigned parse accepts a full 32-bit value.
	            longParam = Long.parseLong(txt, 16);
	        } else
	            longParam = Long.parseLong(longString);
	    } catch (Exception e) {
	        dumpMess("getLongParam Exception:" + e);
	    }
	    return longParam;
	}
	
	/**
	 * Passes the runtime class name, which for a subclass is the subclass name, together with the
	 * message to StringUtil.dumpMessage.
	 */
	private void dumpMess(String message){
		StringUtil.dumpMessage(this.getClass().getName(),message);
	}

	public int getSettingEx2() {
		return settingEx2;
	}
	
	/**
	 * Unlike resetParamSettingEx2, this writes the word for any session, inbound or not.
	 */
	public void setSettingEx2(int settingEx2) {
		this.settingEx2 = settingEx2;
	}

	public void setTeleConfParam(String teleConfParam) {
		this.teleConfParam = teleConfParam;
	}

	public void setCallOutNumber(String callOutNumber) {
		this.callOutNumber = callOutNumber;
	}
	
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getAttendeeID_tele() {
		return attendeeID_tele;
	}

	public void setAttendeeID_tele(int attendeeID_tele) {
		this.attendeeID_tele = attendeeID_tele;
	}

	public boolean getTeleNeedNotPress1() {
		return teleNeedNotPress1;
	}

	public void setTeleNeedNotPress1(boolean teleNeedNotPress1) {
		this.teleNeedNotPress1 = teleNeedNotPress1;
	}
	
	/**
	 * Returns true whatever the parameters hold.
	 */
	public boolean IsTeleBrandable(){
		return true;
	}
	
	public String getHostKey() {
		return hostKey;
	}

	public void setHostKey(String hostKey) {
		this.hostKey = hostKey;
	}
	
	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * With settingEx 0x18000 the complement has both bits clear, so the result is true. If either
	 * bit is missing, the result is false.
	 */
	public boolean getEnableVoip(){
		// Both bit 15 and bit 16 of settingEx must be set.
		int tempSetting = ~getSettingEx();
		return (tempSetting & (1<<15)) == 0 && (tempSetting & (1<<16)) == 0;
	}
	
	public String getTeleConfParamForNewmac() {
		return teleConfParamForNewmac;
	}
	
	public String getE2Ekey(){
		return e2eKey;
	}
	
	/**
	 * True only for sessions that are not inbound, with bit 20 of settingEx2 clear and bit 21 set.
	 * For example, settingEx2 0x200000 on an outbound session gives true and so turns off all NBR
	 * queries.
	 */
	public boolean isE2EMeeting() {
		return  	!(this.isInboundSession()) && 
		((settingEx2&(1<<20))==0) && 
		((settingEx2&(1<<21))!=0);
	}

	/**
	 * Each outbound auto query needs one settingEx2 bit and one scSetting bit: AS view 16 and 4,
	 * DS view 17 and 8, AS control 18 and 6, DS control 19 and 10. None of them checks
	 * isInboundSession.
	 */
	public boolean isOutboundAutoASView() {
		return (settingEx2 & (1 << 16)) != 0 && 
		(scSetting & ( 1 << 4)) != 0;
	}

	public boolean isOutboundAutoDSView() {
		return (settingEx2 & (1 << 17)) != 0 && 
		(scSetting & ( 1 << 8)) != 0;
	}

	public boolean isOutboundAutoASCtrl() {
		return (settingEx2 & (1 << 18)) != 0 && 
		(scSetting & ( 1 << 6)) != 0;
	}

	public boolean isOutboundAutoDSCtrl() {
		return (settingEx2 & (1 << 19)) != 0 && 
		(scSetting & ( 1 << 10)) != 0;
	}
}
