/*
 * An event record with an id, a timestamp and six string parameters; its fields are set only by
 * the constructors. toString turns it into an <event> XML element, with every parameter wrapped in
 * CDATA. sendEventLog wraps one event in <events>, URL-encodes it onto a query built from the
 * Parameters API URL and opens that URL. Each response line is logged through StringUtil, and IO
 * errors are only printed, so the caller never sees a failure.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

public class SCEventLog {
	private long eventId;
	private long when;
	private String p1;
	private String p2;
	private String p3;
	private String p4;
	private String p5;
	private String p6;

	/**
	 * These two shared presets both use event id 1000 and time 0, and they differ only in p2, "1"
	 * versus "0".
	 */
	public static final SCEventLog eventNotAvailable = new SCEventLog(1000, 0, "0", "1");

	public static final SCEventLog eventAvailable = new SCEventLog(1000, 0, "0", "0");

	public SCEventLog(long eventId, long when, String p1, String p2, String p3,
			String p4, String p5, String p6) {
		this.eventId = eventId;
		this.when = when;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;
		this.p5 = p5;
		this.p6 = p6;
	}
	
	public SCEventLog(long eventId, long when) {
		// The shorter constructors fill every parameter they omit with an empty string, so
		// toString prints empty CDATA sections for them rather than "null".
		this(eventId, when, "", "", "", "", "", "");
	}

	public SCEventLog(long eventId, long when, String p1) {
		this(eventId, when, p1, "", "", "", "", "");
	}
	
	public SCEventLog(long eventId, long when, String p1, String p2) {
		this(eventId, when, p1, p2, "", "", "", "");
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<event>");
		sb.append("<eventid>").append(eventId).append("</eventid>");
		sb.append("<when>").append(when).append("</when>");
		sb.append("<p1><![CDATA[").append(p1).append("]]></p1>");
		sb.append("<p2><![CDATA[").append(p2).append("]]></p2>");
		sb.append("<p3><![CDATA[").append(p3).append("]]></p3>");
		sb.append("<p4><![CDATA[").append(p4).append("]]></p4>");
		sb.append("<p5><![CDATA[").append(p5).append("]]></p5>");
		sb.append("<p6><![CDATA[").append(p6).append("]]></p6>");
		sb.append("</event>");
		
		return sb.toString();
	}
	
	public static void sendEventLog(Parameters parameters, SCEventLog event) {
		String url = new StringBuffer()
			.append(parameters.getInternalURLAPI())
			.append("&AT=LG")
			.append("&CONFID=")
			.append(parameters.getConfID())
			.append("&LG=").toString();
		// When SSL is not supported, only the first "https" in the URL is turned into "http".
		if (!parameters.isSupportSSL()) {
			url = StringUtil.replaceFirst(url, "https", "http");
		}
		String data;
		
		data = new StringBuffer()
			.append("<events>").append(event)
			.append("</events>")
			.toString();
		
		StringUtil.dumpMessage(SCEventLog.class.getSimpleName(), "send eventlog");			
		StringUtil.dumpMessage(SCEventLog.class.getSimpleName(), url + data);
		
		try {
			// The XML is appended to the query string URL-encoded, right after LG=.
			URL u = new URL(url + URLEncoder.encode(data, "UTF-8"));
			BufferedReader in = new BufferedReader(
					new InputStreamReader(u.openStream()));
			String inputLine;

			// The response is read to the end and only logged; nothing from it reaches the caller.
			while ((inputLine = in.readLine()) != null) 
				StringUtil.dumpMessage(SCEventLog.class.getSimpleName(), inputLine);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}	
}
