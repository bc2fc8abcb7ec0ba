/*
 * Gathers host details and sends them as tagged binary frames to a local server. main picks a
 * native library by os.name and loads it from the directory given in args[0]. It reads uptime,
 * privilege, memory and CPU values through the native methods, and reads partition rows natively
 * on Mac or by parsing df output on Linux and Solaris. It then prints everything, opens one socket
 * to localhost port 9741, writes each value as its own type-tagged frame built with CByteStream,
 * and ends with a BYE frame. Partition data travels as a flat String array with five slots per
 * partition: name, capacity, used, type, mount point.
 */
package com.daltadex.scclient.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class SystemInfoJni {
		/**
		 * Message type that ends the stream; it is written last with a zero length field and no
		 * payload.
		 */
		private static final byte BYE = 0x30;
		
		/**
		 * Type bytes 0x10 to 0x19 tag the host-wide values, each sent once per run.
		 */
		private static final byte CPU_NUM = 0x10;
		private static final byte ROOT_USER = 0x11;//root privilege
		private static final byte START_TIME = 0x12;//system start time
		private static final byte LAN = 0x13;//system language 
		private static final byte PHYSICAL_MEM = 0x14;
		private static final byte VIRTUAL_NUM = 0x15;
		private static final byte CPU_SPEED = 0x16;
		private static final byte CPU_ARCH = 0x17;
		private static final byte CPU_ID = 0x18;
		private static final byte PART_NUM = 0x19;
		
		/**
		 * Type bytes 0x20 to 0x24 tag the per-partition fields; for each partition the five are
		 * sent in this order, after the PART_NUM frame.
		 */
		private static final byte PART_VALUE_NAME = 0x20;
		private static final byte PART_VALUE_CAPACITY = 0x21;
		private static final byte PART_VALUE_USED = 0x22;
		private static final byte PART_VALUE_TYPE = 0x23;
		private static final byte PART_VALUE_MOUNTNAME = 0x24;
    public static void main(String[] args)
    {

    	 CByteStream byteStream = null;
      String osName = System.getProperty("os.name");
      // The Linux library is the default, so any os.name not containing SunOS or Mac also loads
      // it.
      String libName = "linux_systeminfo_lib.so";
      if (osName.indexOf("SunOS") != -1)
      {
    	  libName = "solaris_systeminfo_lib.so";
      }
      else if(osName.indexOf("Mac") != -1)
      {
    	  libName = "mac_systeminfo_lib.dll";
      }
      // args[0] must name the library directory; with no argument this throws
      // ArrayIndexOutOfBoundsException before anything else runs.
      String libPath = args[0] + File.separator + libName;

  

      try{
      // A failed load only prints a message; execution goes on and the first native call below
      // then throws UnsatisfiedLinkError.
      System.load(libPath);
      }catch(UnsatisfiedLinkError ue)
      {
    	  System.err.println("Cannot load library: " + "UnsatisfiedLinkError \n ");
      }


      Locale locale = Locale.US;
      // Locale.US keeps English day and month names matching the native boot-time string
      // regardless of the host locale.
      SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", locale);
      Calendar nowCalendar = Calendar.getInstance();
      Date nowDate = nowCalendar.getTime();

      Date startDate = null;
      String startTimeStr = startTime();
      System.out.println("boot time string is:" + startTimeStr);
      try{
    	  startDate = formatter.parse(startTimeStr);
    	  System.out.println("boot date:" + startDate.toString());
      }catch(Exception e)
      {

    	  // Second attempt adds a trailing time zone name; if that also fails, boot time is taken
    	  // as now, which yields an uptime of 0 Hr 0 Min.
    	  formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy z", locale);
          try{
        	  startDate = formatter.parse(startTimeStr);
        	  System.out.println("boot date1:" + startDate.toString());
          }catch(Exception e1)
          {
        	  e1.printStackTrace();
        	  startDate = nowDate;
          }

      }

      long startTime = 0;
      long nowTime = 0;

      nowTime = nowDate.getTime();
      startTime = startDate.getTime();
      long timeInterval = nowTime - startTime;
      String ntime = "";
      // A boot time at or after the current time, including the fallback case, reports zero
      // uptime.
      if(timeInterval > 0)
      {
    	  String hours ,minutes;
    	  // Whole hours, then leftover minutes; e.g. 90,061,000 ms gives 25 hours with a 61,000 ms
    	  // remainder, i.e. 1 minute, so ntime is "25 Hr 1 Min".
    	  hours = timeInterval / (1000 * 60 * 60)+ "";
    	  minutes = timeInterval % (1000 * 60 * 60) / (60 * 1000) + "";

    	  ntime = hours + " Hr " + minutes + " Min";
      }
      else{
    	  ntime = "0 Hr 0 Min";
      }

     boolean isRoot =  isRootUser();
     String physicalMem = physicalMem();
     String vertualMem = vertualMem();
     String numberofcpus = cpuNumbers();
     String cpuSpeed = cpuSpeed();
     String cpuArch = cpuArch();
     String cpuIdentifier = cpuIdentifier();
     int partitionNum = 0;
     String[] partValues = null;
     // Partition source depends on the OS: native calls on Mac, df parsing on Linux and Solaris;
     // on any other OS partValues stays null and partitionNum stays 0.
     if(osName.indexOf("Mac") != -1){
    	 partitionNum = partitionNumbers();
         partValues = getPartitionValues();
     }
     else if(osName.indexOf("Linux") != -1)
     {
    	 Vector v = getLinuxInfo();
    	 partitionNum = v.size();
    	 // Flattens each row into five consecutive slots, so partition i occupies indices 5*i to
    	 // 5*i+4, the layout the send loop reads.
    	 partValues = new String[5*partitionNum];
    	 String[] tmp = null;
    	 for(int i = 0; i < partitionNum; i++)
    	 {
    		 tmp = (String[])v.get(i);
    		 // A null row leaves its five slots null.
    		 if(tmp != null)
    		 {
    			 for(int j = 0; j < 5; j++)
    			 {
    				 partValues[5*i + j] = tmp[j];
    			 }
    		 }
    	 }

     }
     else if(osName.indexOf("SunOS") != -1)
     {
    	 Vector v = getSolarisInfo();
    	 partitionNum = v.size();
    	 partValues = new String[5*partitionNum];
    	 String[] tmp = null;
    	 for(int i = 0; i < partitionNum; i++)
    	 {
    		 tmp = (String[])v.get(i);
    		 if(tmp != null)
    		 {
    			 for(int j = 0; j < 5; j++)
    			 {
    				 partValues[5*i + j] = tmp[j];
    			 }
    		 }
    	 }
     }
     String partitionNumber = partitionNum + "";
     String systemlang = null;
     // The JVM property is preferred; the native getLang is asked only when the property is
     // absent.
     systemlang = System.getProperty("user.language");
     if(systemlang == null)
    	 systemlang = getLang();
     // On Mac the native virtual memory value is replaced by a single space, so the VIRTUAL_NUM
     // frame carries a one-character value.
     if(osName.indexOf("Mac") != -1)
         vertualMem = " ";

     System.out.println("system lang :" + systemlang);
     System.out.println("boot time :" + ntime);
     System.out.println("is root:" + isRoot);
     System.out.println("physical Mem:" + physicalMem);
     System.out.println("vertrual mem:" + vertualMem);
     System.out.println("cpu numbers:" + numberofcpus);
     System.out.println("cpu speed:" + cpuSpeed);
     System.out.println("cpu arch:" + cpuArch);
     System.out.println("cpu identify:" + cpuIdentifier);
     System.out.println("partition number:" + partitionNumber);
     if(partValues != null)
     {
    	 System.out.println("partvalues len:" + partValues.length);
         for(int i = 0; i < partValues.length; i++)
         {
        	 System.out.println("part value:" + partValues[i]);
         }
     }

     int offset = 0;



     //Create a socket to connect to the server
	try {
	// One connection carries every frame; any exception from here on prints the error and exits
	// the JVM with status 0.
	Socket connectSocket = new Socket("localhost", 9741);


	//Send message to the server
	InputStream isSocket = connectSocket.getInputStream();
	OutputStream osSocket = connectSocket.getOutputStream();
	// Each frame is a type byte, an int length field and the string; the buffer is sized
	// 1+4+length+10 and the length field holds length+10, so for "4" CPUs the buffer is 16 bytes
	// and the length field is 11.
	byte[] sendBytesCpu = new byte[1+4+numberofcpus.length()+10];
	 byteStream = new CByteStream(sendBytesCpu, offset);
	 byteStream.writeByte(CPU_NUM);
	 byteStream.writeInt(numberofcpus.length()+10);
	 byteStream.writeString(numberofcpus);
     osSocket.write(sendBytesCpu,0,sendBytesCpu.length);
	 osSocket.flush();

 	 byte[] sendBytesStartTime = new byte[1+4+ntime.length()+10];
 	 byteStream = new CByteStream(sendBytesStartTime, offset);
 	 byteStream.writeByte(START_TIME);
 	 byteStream.writeInt(ntime.length()+10);
 	 byteStream.writeString(ntime);
	 osSocket.write(sendBytesStartTime,0,sendBytesStartTime.length);
	 osSocket.flush();

	 // The root flag frame uses a fixed 4-byte payload size and a length field of 4 instead of the
	 // string-based sizing.
	 byte[] sendBytesCheckRoot = new byte[1+4+4];
	 byteStream = new CByteStream(sendBytesCheckRoot, offset);
	 byteStream.writeByte(ROOT_USER);
	 byteStream.writeInt(4);
	 byteStream.writeBoolean(isRoot);
     osSocket.write(sendBytesCheckRoot,0,sendBytesCheckRoot.length);
	 osSocket.flush();


 	 byte[] sendBytesLang = new byte[1+4+systemlang.length()+10];
 	 byteStream = new CByteStream(sendBytesLang, offset);
 	 byteStream.writeByte(LAN);
	 byteStream.writeInt(systemlang.length()+10);
	 byteStream.writeString(systemlang);
	 osSocket.write(sendBytesLang,0,sendBytesLang.length);
	 osSocket.flush();

	 byte[] sendBytesPhyMem = new byte[1+4+physicalMem.length()+10];
	 byteStream = new CByteStream(sendBytesPhyMem, offset);
	 byteStream.writeByte(PHYSICAL_MEM);
	 byteStream.writeInt(physicalMem.length()+10);
	 byteStream.writeString(physicalMem);
	 osSocket.write(sendBytesPhyMem,0,sendBytesPhyMem.length);
	 osSocket.flush();

	 byte[] sendBytesVerMem = new byte[1+4+vertualMem.length()+10];
 	 byteStream = new CByteStream(sendBytesVerMem, offset);
 	 byteStream.writeByte(VIRTUAL_NUM);
	 byteStream.writeInt(vertualMem.length()+10);
	 byteStream.writeString(vertualMem);
	 osSocket.write(sendBytesVerMem,0,sendBytesVerMem.length);
	 osSocket.flush();

	 byte[] sendBytesCpuSpeed = new byte[1+4+cpuSpeed.length()+10];
 	 byteStream = new CByteStream(sendBytesCpuSpeed, offset);
 	 byteStream.writeByte(CPU_SPEED);
	 byteStream.writeInt(cpuSpeed.length()+10);
	 byteStream.writeString(cpuSpeed);
	 osSocket.write(sendBytesCpuSpeed,0,sendBytesCpuSpeed.length);
	 osSocket.flush();

	 byte[] sendBytesCpuArch = new byte[1+4+cpuArch.length()+10];
	 byteStream = new CByteStream(sendBytesCpuArch, offset);
	 byteStream.writeByte(CPU_ARCH);
	 byteStream.writeInt(cpuArch.length()+10);
	 byteStream.writeString(cpuArch);
	 osSocket.write(sendBytesCpuArch,0,sendBytesCpuArch.length);
	 osSocket.flush();

	 byte[] sendBytesCpuIdentify = new byte[1+4+cpuIdentifier.length()+10];
	 byteStream = new CByteStream(sendBytesCpuIdentify, offset);
	 byteStream.writeByte(CPU_ID);
	 byteStream.writeInt(cpuIdentifier.length()+10);
	 byteStream.writeString(cpuIdentifier);
	 osSocket.write(sendBytesCpuIdentify,0,sendBytesCpuIdentify.length);
	 osSocket.flush();


	 byte[] sendBytesPartitionNumber = new byte[1+4+partitionNumber.length()+10];
	 byteStream = new CByteStream(sendBytesPartitionNumber, offset);
	 byteStream.writeByte(PART_NUM);
	 byteStream.writeInt(partitionNumber.length()+10);
	 byteStream.writeString(partitionNumber);
	 osSocket.write(sendBytesPartitionNumber,0,sendBytesPartitionNumber.length);
	 osSocket.flush();

	 // Sends five frames per partition in slot order; capacity and used get a " MB" suffix,
	 // matching the kilobyte-to-megabyte conversion done when the rows were built.
	 if(partValues != null)
	 {
		 String value = "";
		 String value1 = "";
		 // Iterates partitionNum, not partValues.length, so on Mac the native count must agree
		 // with an array holding five entries per partition or indexing runs past its end.
		 for(int i = 0; i < partitionNum; i++)
		 {

			 value = partValues[i*5];
			 byte[] sendBytesPartValueName = new byte[1+4+value.length()+10];
			 byteStream = new CByteStream(sendBytesPartValueName, offset);
			 byteStream.writeByte(PART_VALUE_NAME);
			 byteStream.writeInt(value.length()+10);
			 byteStream.writeString(value);
			 osSocket.write(sendBytesPartValueName,0,sendBytesPartValueName.length);
			 osSocket.flush();

			 value = partValues[i*5 + 1] + " MB";  //capacity
			 byte[] sendBytesPartValueCapacity = new byte[1+4+value.length()+10];
			 byteStream = new CByteStream(sendBytesPartValueCapacity, offset);
			 byteStream.writeByte(PART_VALUE_CAPACITY);
			 byteStream.writeInt(value.length()+10);
			 byteStream.writeString(value);
			 osSocket.write(sendBytesPartValueCapacity,0,sendBytesPartValueCapacity.length);
			 osSocket.flush();

			 value = partValues[i*5 + 2] + " MB";   //used value
			 byte[] sendBytesPartValueUsed= new byte[1+4+value.length()+10];
			 byteStream = new CByteStream(sendBytesPartValueUsed, offset);
			 byteStream.writeByte(PART_VALUE_USED);
			 byteStream.writeInt(value.length()+10);
			 byteStream.writeString(value);
			 osSocket.write(sendBytesPartValueUsed,0,sendBytesPartValueUsed.length);
			 osSocket.flush();


			 value = partValues[i*5 + 3];  //type
			 byte[] sendBytesPartValueType = new byte[1+4+value.length()+10];
			 byteStream = new CByteStream(sendBytesPartValueType, offset);
			 byteStream.writeByte(PART_VALUE_TYPE);
			 byteStream.writeInt(value.length()+10);
			 byteStream.writeString(value);
			 osSocket.write(sendBytesPartValueType,0,sendBytesPartValueType.length);
			 osSocket.flush();


			 value = partValues[i*5 + 4];   //mount point
			 byte[] sendBytesPartValueMount = new byte[1+4+value.length()+10];
			 byteStream = new CByteStream(sendBytesPartValueMount, offset);
			 byteStream.writeByte(PART_VALUE_MOUNTNAME);
			 byteStream.writeInt(value.length()+10);
			 byteStream.writeString(value);
			 osSocket.write(sendBytesPartValueMount,0,sendBytesPartValueMount.length);
			 osSocket.flush();
		 }
	 }

	 // The BYE frame is a type byte plus a zero length with no payload, marking the end of the
	 // sequence.
	 byte[] sendBytesBye = new byte[1+4];
	 byteStream = new CByteStream(sendBytesBye, offset);
	 byteStream.writeByte(BYE);
	 byteStream.writeInt(0);
	 osSocket.write(sendBytesBye,0,sendBytesBye.length);
	 osSocket.flush();


	isSocket.close();

	//Close the socket
	osSocket.close();
	connectSocket.close();

	}
	catch (Exception e)
	{

	System.out.println("Error:" + e);
	System.exit(0);
	}
    }


    /**
     * Runs df -T and returns one String[5] per device line in the name, capacity, used, type,
     * mount layout. Columns are read by position: device, type, total KB, used KB, two skipped
     * columns, then the mount point. On IOException it prints the trace and returns the rows
     * gathered so far.
     */
    public static Vector getLinuxInfo()
    {
    	String exec = "df -T";
    	Vector v = new Vector();

    	try{
    		BufferedReader str = null;
    		Process p;
    		p = Runtime.getRuntime().exec(exec);
    		// Read output of the process
	        str = new BufferedReader(new InputStreamReader(
	                p.getInputStream()));

	        // The first readLine consumes the df header so the loop starts at data rows.
	        String line = str.readLine();
	        String token = "";
	        while ((line = str.readLine()) != null)
	        {
	        	System.out.println("linux===" + line);
	        	String[] sToken = new String[5];
	        	StringTokenizer token1 = new StringTokenizer(line);
	        	token = token1.nextToken();
	        	// Only rows whose first column contains dev/ are kept, so entries such as tmpfs,
	        	// whose source has no device path, are dropped.
	        	if (token.indexOf("dev/") < 0)
	            {
	        		//not the normal line;
	                continue;
	            }
	        	String tmpstr = token;
	            // Keeps the text after the last slash, e.g. /dev/sda1 becomes sda1.
	            int str_Index = tmpstr.indexOf("/");
	            while (str_Index != -1)
	            {
	                tmpstr = tmpstr.substring(str_Index + 1);
	                str_Index = tmpstr.indexOf("/");
	            }
	            sToken[0] = new String(tmpstr);
	            token = token1.nextToken();
	            sToken[3] = new String (token );
	            token = token1.nextToken();
	            // Kilobyte counts become whole megabytes by integer division, e.g. 20,480,000 KB
	            // gives 20000; a non-numeric column raises NumberFormatException, which propagates
	            // to the caller.
	            sToken[1] = new String (String.valueOf(Long.parseLong(token)/1024));
	            token = token1.nextToken();
	            sToken[2] = new String (String.valueOf(Long.parseLong(token)/1024));
	            // Skips the available and use-percent columns to reach the mount point.
	            token = token1.nextToken();
	            token = token1.nextToken();
	            token = token1.nextToken();
	            sToken[4] = new String (token );
	            v.add(sToken);

	        }
    	}catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    	return v;
    }

    /**
     * Builds the same five-slot rows from df -k, which has no type column, then runs df -n to get
     * mount-point/type pairs and copies each type into slot 3 of the row with the equal mount
     * point. A row with no matching df -n line keeps a null type.
     */
    public static Vector getSolarisInfo()
    {
    	String exec = "df -k";
    	Vector vecInfo = new Vector();
    	Vector vecName = new Vector();
    	Process p;
    	BufferedReader str = null;
    	try{
    	       p = Runtime.getRuntime().exec(exec);
    	        // Read output of the process
    	        str = new BufferedReader(new InputStreamReader(
    	                p.getInputStream()));

    	        String line = str.readLine();
    	        String token = "";
    	        while ((line = str.readLine()) != null)
    	        {
    	        	System.out.println("Solaris===" + line);
    	        	String sToken[] = new String[5];
    	        	StringTokenizer token1 = new StringTokenizer(line);
    	        	token = token1.nextToken();
    	        	if (token.indexOf("dev/") < 0)
    	            {
    	        		//not the normal line;
    	                continue;
    	            }
    	        	String tmpstr = token;
    	            int str_Index = tmpstr.indexOf("/");
    	            while (str_Index != -1)
    	            {
    	                tmpstr = tmpstr.substring(str_Index + 1);
    	                str_Index = tmpstr.indexOf("/");
    	            }
    	            sToken[0] = new String(tmpstr);

    	            token = token1.nextToken();
    	            // df -k columns here are device, total KB, used KB, available, capacity
    	            // percent, mount point; the two in between are skipped.
    	            sToken[1] = new String (String.valueOf(Long.parseLong(token)/1024));
    	            token = token1.nextToken();
    	            sToken[2] = new String (String.valueOf(Long.parseLong(token)/1024));
    	            token = token1.nextToken();
    	            token = token1.nextToken();
    	            token = token1.nextToken();
    	            sToken[4] = new String (token );
    	            vecInfo.add(sToken);
    	        }

    	        String exec2 = "df -n";
    	        Process p2 = Runtime.getRuntime().exec(exec2);
    	        BufferedReader brName = new BufferedReader(new InputStreamReader(
    	                p2.getInputStream()));
    	        // Each df -n line is read as mount point, a separator token skipped by
    	        // nextElement, then the type; no header line is skipped here.
    	        while((line = brName.readLine()) != null)
    	        {
    	        	String sToken[] = new String[2];
    	        	StringTokenizer stoken = new StringTokenizer(line);
    	        	token = stoken.nextToken();
    	        	sToken[0] = new String(token);
    	        	stoken.nextElement();
    	        	token = stoken.nextToken();
    	        	sToken[1] = new String(token);
    	        	vecName.add(sToken);
    	        }

    	        // fill in the file system type by matching mount points
    	        int len1 = vecInfo.size();
    	        int len2 = vecName.size();
    	        for(int i = 0; i < len1; i++)
    	        {
    	        	String[] strTemp1 = (String[])vecInfo.get(i);

    	        	for(int j = 0; j < len2; j++)
    	        	{
    	        		String[] strTemp2 = (String[])vecName.get(j);

    	        		// Matches on the mount point in slot 4; the break keeps the first matching
    	        		// df -n line.
    	        		if(strTemp1[4].equals(strTemp2[0]))
    	        		{
    	        			strTemp1[3] = strTemp2[1];
    	        			break;
    	        		}
    	        	}
    	        }
    	}catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    	return vecInfo;
    }
    /**
     * Native methods are resolved from the library loaded in main; calling any of them before a
     * successful load throws UnsatisfiedLinkError.
     */
    public native static boolean isRootUser();
    public native static String startTime();
    public native static String getLang();

    public native static String physicalMem();
    public native static String vertualMem();
    public native static String cpuNumbers();
    public native static String cpuSpeed();
    public native static String cpuArch();
    public native static String cpuIdentifier();
    public native static int partitionNumbers();
    public native static String[] getPartitionValues();
}
