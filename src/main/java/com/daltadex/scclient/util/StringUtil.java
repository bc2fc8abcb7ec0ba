/*
 * Static helpers for splitting and literal substitution in strings, hex decoding, SHA-256 and MD5
 * digests as uppercase hex, digit grouping of keys and codes, and lookup of localized messages.
 * initResource, the only instance method, fills the shared static bundle that both getKeyString
 * overloads read, so it must run first; until then a lookup throws NullPointerException, since
 * only MissingResourceException is caught. dumpMessage forwards to the SCLog given to setSCLog and
 * does nothing while none is set.
 */
package com.daltadex.scclient.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class StringUtil {

	/**
	 * Shared by every caller; initResource replaces it with an SCResourceBundle when the named
	 * bundle cannot be found.
	 */
	private static ResourceBundle messages;
	private static String m_jchome = null;

	
	private static SCLog log = null;

	/**
	 * split string by pattern
	 * @param curString   string will be split
	 * @param pattern     pattern string
	 * @param trim        whether to skip blank substrings
	 */
	public static Vector split( String curString, String pattern, boolean trim) {

		// A null input gives null rather than an empty Vector.
		if( curString == null) return null;

		Vector result = new Vector();

		int start = 0;
		int end = 0;
		String realStr = curString;
		while( true) {

			// start stays 0; progress comes from cutting realStr past each match at the end of the
			// loop, so every search begins at the unprocessed remainder.
			end = realStr.indexOf( pattern, start);

			if( end < 0) break;

			if( trim == true) {

				// Blankness only decides whether a piece is kept; the added piece keeps its
				// spaces, e.g. "a, ,b" split on "," with trim true gives "a" and "b", and with
				// trim false gives "a", " " and "b".
				String temp = realStr.substring( start, end).trim();

				if( !temp.equals("")) {

				    result.add( realStr.substring( start, end) );

				}//if

			} else {//if

				result.add( realStr.substring( start, end) );
			    
			}//else if
			
			realStr = realStr.substring( end + pattern.length(), realStr.length());

		}//while


		// The text after the last separator follows the same rule, so with trim false an input
		// ending in the separator yields a trailing empty string.
		if( trim == true) {

			if( !realStr.trim().equals("")) {

				result.add( realStr);

			}//if

		} else {//if

			result.add( realStr);

		}//else if

		return result;

	}//split
	
	
	public static void setAlwaysOnTop(Object object)
	{
		
		Class  cls = object.getClass();		
		
		Class partypes[] = new Class[1]; 
		partypes[0] = Boolean.TYPE; 
		
		Method meth;

		Object arglist[] = new Object[1]; 
		arglist[0] = new Boolean(true); 
		try {				
			// Looks up a public setAlwaysOnTop(boolean) by reflection and calls it with true, so
			// any object that has such a method works; a lookup or call failure is only printed.
			meth = cls.getMethod("setAlwaysOnTop", partypes); 
			meth.invoke(object, arglist);			
		} catch (SecurityException e) {
			System.out.println("SecurityException ="+e);				
		} catch (IllegalArgumentException e1) {
			System.out.println("IllegalArgumentException ="+e1);
		} catch (NoSuchMethodException e2) {
			System.out.println("IllegalAccessException ="+e2);
		} catch (IllegalAccessException e3) {
			System.out.println("IllegalAccessException ="+e3);
		} catch (InvocationTargetException e4) {
			System.out.println("InvocationTargetException ="+e4);
		}		
	}
	/**
	 * Writes two uppercase hex digits per byte, padding values below 16, e.g. 0x0A becomes "0A".
	 */
	private final static String bytesToHexString(byte[] bytes) {
		 StringBuffer sb = new StringBuffer(bytes.length);
		 for (int i = 0; i < bytes.length; i++) {
		        String hex = Integer.toHexString(0xFF & bytes[i]);
		        if (hex.length() < 2) {
		            sb.append(0);
		        }
		        sb.append(hex.toUpperCase());
		 }
		 return sb.toString();
	}

	public static String sha2(String code)
	{
		if (code == null)
			return null;
		String result = null;
		MessageDigest digest = null;
		try
		{
			digest = java.security.MessageDigest.getInstance("SHA-256");
			
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently between platforms; the result is 64 hex characters.
			digest.update(code.getBytes());
			byte[] encVal = digest.digest();
			result = bytesToHexString(encVal);
		}
		catch(NoSuchAlgorithmException e)
		{
			result = null;		
		}
		
		return result;
	}
	public static String formatMeetingKey( long meetingKey) {
		
		String meetkey = ""+meetingKey;
		
		// Keys below 10^8 are padded to nine digits by adding 10^9 and dropping the leading '1',
		// e.g. 1234567 becomes 1001234567, then "001234567", then "001 234 567"; larger keys keep
		// their own digits.
		if( meetingKey < Math.pow( 10, 8)) {

			long temp = (long)(meetingKey + Math.pow( 10, 9));
			meetkey = (temp+"").substring( 1);

		}//if
		
		return splitTo3Groups(meetkey);
	}
	
	public static String formatAccessCode(String accessCode)
	{
		return splitTo3Groups(accessCode);
	}

	private static String splitTo3Groups(String accessCode)
	{
		String formatString = accessCode;
		// Strings of seven or more characters get a space after the third and sixth; the rest
		// stays in the last group, e.g. "12345678901" becomes "123 456 78901". Null or shorter
		// input is returned unchanged.
		if(accessCode!=null && accessCode.length()>=7){
			StringBuffer buffer = new StringBuffer();
    		buffer.append(accessCode.substring(0, 3)).append(" ");
    		buffer.append(accessCode.substring(3, 6)).append(" ");
    		buffer.append(accessCode.substring(6));
    		formatString = buffer.toString();
    	}  
		return formatString;	
	}

	/**
	 * convert UTF-8 string to unicode string
	 */
	public static String utf8ToUnicode( byte[] data) {
		
		String info = "";

		try {
			
			info = new String( data, "UTF-8");
			
		}catch( UnsupportedEncodingException e) {
			
			// On failure the message is logged and "" is returned.
			dumpMessage("{StringUtil}", "utf8ToUnicode:UnsupportedEncodingException");
			
		}//try
		
		return info;
		
	}//utf8ToUnicode
    

	/**
	 * convert unicode string to UTF-8 string
	 */
	public static byte[] unicodeToUtf8( String info) {
		
		byte[] data = null;
		
		try{
			
			data = info.getBytes( "UTF-8");
			
		}catch( UnsupportedEncodingException e) {
			
			dumpMessage("{StringUtil}", "unicodeToUtf8:UnsupportedEncodingException");
			
		}//try
		
		return data;
		
	}//unicodeToUtf8
    
	public static byte[] unicodeToUtf8( byte[] data ) {
		byte[] result = null;		
		try{			
			// The bytes are first read in the platform default charset and then re-encoded as
			// UTF-8.
			String tmp = new String(data);
			result = tmp.getBytes( "UTF-8");			
		}catch( UnsupportedEncodingException e) {
			
			dumpMessage("{StringUtil}", "unicodeToUtf8:UnsupportedEncodingException");
			
		}//try
		
		return result;
	}

	


	/**
	 * Loads the message resource bundle for the given locale.
	 */
	public void initResource( String jchome, Locale loc) {
		
		m_jchome = jchome;

		try {
			
			
				// Writes the static bundle, so calling this on any instance changes lookups for
				// all callers.
				messages = ResourceBundle.getBundle( "com/daltadex/scclient/res/systemKey", loc, getClass().getClassLoader());
				dumpMessage(getClass().getName(), "--------get properties OK---------------");
			
			
		} catch ( MissingResourceException e ) {
			e.printStackTrace();
			messages = new SCResourceBundle();
		}

	}

	public static String getKeyString( String key) {
		
		String msg = "";
		
		try {
		
			// A missing key yields "" instead of an exception.
			msg = messages.getString( key);
			
		} catch( MissingResourceException e) {
			
		} 
		

		return msg;
	}

	/**
	 * Gets key string.
	 * @param pattern the pattern
	 * @param replace the replace
	 * @return the key string
	 */
	public static String getKeyString(String pattern, String replace) {
		String msg = "";
		try {

			msg = messages.getString(pattern);
			String pat = "%key%";
			// Only the first %key% in the message is substituted; a message without one is kept.
			int index = msg.indexOf(pat);
			if (index < 0)
				return msg;
			StringBuffer buffer = new StringBuffer();
			// Add each piece (string|subst) of the new string to buffer
			buffer.append(msg.substring(0, index));
			// Example: the message "Joined %key% meeting" with replace "3" gives "Joined 3
			// meeting"; a null replace is appended as the text "null".
			buffer.append(replace);
			buffer.append(msg.substring(index + pat.length()));
			msg = buffer.toString();

		} catch (MissingResourceException e) {
			msg = "";
		}
		return msg;
	}
	
	
	public static void setSCLog(SCLog log){
		StringUtil.log = log;
	}

	public static void dumpMessage(String className, String message){
		if(log!=null){
			log.log(className, message);
		}
	}


	
	
	public static void setLogToFile(String logFilePath) {
			
	}

	public static String getMd5(String strSrc) {
		
		char HEXCHAR[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		
		char cs[];
		int i = 0;
		String result;
		try {
			byte[] bytes = strSrc.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			bytes = md.digest();
			int j = bytes.length;
			cs = new char[j * 2];
			i = 0;
			for (int k = 0; k < j; k++) {
				byte b = bytes[k];
				// The byte is sign-extended to int before the shift, and the mask keeps only its
				// high nibble, e.g. b = -1 gives 0xF. Any exception, including a null input, makes
				// the method return null.
				cs[i++] = HEXCHAR[b >>> 4 & 0xf];
				cs[i++] = HEXCHAR[b & 0xf];
			}

			result = new String(cs);
		} catch (Exception exception) {
			return null;
		}
		return result;
	}

	public static ArrayList decodeColor(String param) {
		int i = 0;
		int j = 0;

		ArrayList v = new ArrayList();
		if (param == null || param.length() == 0) {
			return v;
		}
		j = param.length();
		do {
			if (i >= j) {
				break;
			}
			int ic = 0;
			// Takes two hex digits per entry, e.g. "FF8000" gives 255, 128 and 0; an odd-length
			// string throws StringIndexOutOfBoundsException on its last digit, and non-hex text
			// throws NumberFormatException.
			ic = Integer.parseInt(param.substring(i, i + 2), 16);
			v.add(new Integer(ic));
			i += 2;
		} while (true);
		return v;
	}
	
	
	
	public static String decodeAscii(String pEncodedString) {
		String lDecodedString = null;
		try {
			int lLen = pEncodedString.length();
			byte lEncodedBytes[] = pEncodedString.getBytes();
			// The whole string's bytes go to TrueBase64.decode and the result is read as UTF-8; an
			// IOException makes the method return null.
			byte lDecodedBytes[] = TrueBase64.decode(lEncodedBytes, 0, lLen);
			
			lDecodedString = new String(lDecodedBytes, "UTF-8");
		}
		catch (IOException e) {
			return lDecodedString;
		}
		return lDecodedString;    
	}

	
	public static byte[] decode(String source) {
		byte[] result = new byte[source.length() / 2];
		// Lowercasing lets 'A'-'F' decode like 'a'-'f'; characters below 'a' are taken as digits
		// counted from '0' (48), e.g. "1f" gives (1 << 4) + 15 = 31.
		source = source.toLowerCase();
		int byteIndex = 0;
		char c1 = 0, c2 = 0;

		for (int i = 0; i < source.length(); i += 2) {
			c1 = source.charAt(i);
			c2 = source.charAt(i + 1);
			byteIndex = i / 2;
			if (c1 < 'a')
				result[byteIndex] = (byte) ((c1 - 48) << 4);
			else
				result[byteIndex] = (byte) (((c1 - 97) + 10) << 4);
			// The compound += narrows back to byte, so "ff" gives -16 + 15 = -1, the byte 0xFF; an
			// odd-length input throws at charAt(i + 1).
			if (c2 < 'a')
				result[byteIndex] += (byte) (c2 - 48);
			else
				result[byteIndex] += (byte) ((c2 - 97) + 10);
		}

		return result;
	}
	public static String replaceAll(String str, String pattern, String replacement) {
		String result = str;
		if (pattern == null || pattern.length() == 0 || replacement == null
				|| result == null) {
			return result;
		}

		// search resumes after each inserted replacement
		int from = 0;
		while (result.indexOf(pattern, from) != -1) {
			int leftStart, leftEnd, rightStart;
			leftStart = 0;
			leftEnd = result.indexOf(pattern, from);
			rightStart = leftEnd + pattern.length();

			String left, right;
			left = result.substring(leftStart, leftEnd);
			right = result.substring(rightStart);

			result = left + replacement + right;
			// Resuming after the inserted text keeps a replacement that contains the pattern from
			// matching again, e.g. "aa" with "a" to "ba" gives "baa", then from 2 "baba", then
			// stops.
			from = leftEnd + replacement.length();
		}

		return result;
	}
	public static String replaceFirst(String str, String pattern, String replacement) {
		String result = str;
		if (pattern == null || pattern.length() == 0 || replacement == null
				|| result == null) {
			return result;
		}

		// The pattern is matched literally, not as a regular expression as in String.replaceFirst.
		if (result.indexOf(pattern) != -1) {
			int leftStart, leftEnd, rightStart;
			leftStart = 0;
			leftEnd = result.indexOf(pattern);
			rightStart = leftEnd + pattern.length();

			String left, right;
			left = result.substring(leftStart, leftEnd);
			right = result.substring(rightStart);

			result = left + replacement + right;
		}
		
		return result;
	}
	public static String md5Hash(String arg){	
		return hash(arg, "MD5");	
	}	
	private static String hash(String source, String hashAlg){	
		byte[] digest = byteHash(source, hashAlg);	
		// A blank source or a failed digest gives "" rather than null.
		if(digest == null){	
			return "";	
		}	
		return byte2hex(digest);	
	}	
	public static byte[] byteHash(String source, String hashAlg){	
		byte[] digest = null;	
		byte[] buffer = null;		
		// Blank or whitespace-only strings are not hashed and give null, and any exception, such
		// as an unknown algorithm name, is swallowed with the same result; the source is read as
		// UTF-8, so unlike getMd5, which uses the default charset and hashes blank strings too,
		// md5Hash matches it only for ASCII text that is not blank.
		if(isEmpty(source)){	
			return digest;	
		}		
		try {	
			buffer = source.getBytes("UTF-8");	
			MessageDigest complete = MessageDigest.getInstance(hashAlg);	
			digest = complete.digest(buffer);	
		} catch(Exception ex){	
		}	
		return digest;	
	}	
	public static String byte2hex(byte[] b){		
		String hs="",stmp="";		
		for(int n=0;n<b.length;n++){	
			stmp = Integer.toHexString(b[n]&0XFF);	
			if(stmp.length()==1) {	
				hs = hs +"0"+ stmp;	
			} else {	
				hs = hs + stmp;	
			}	
		}		
		return hs.toUpperCase();	
	}	
	public static boolean isEmpty(String value){	
		// Whitespace-only text also counts as empty.
		if (value == null || value.trim().length() == 0){	
			return true;	
		}	
		return false;	
	}	
	
}
