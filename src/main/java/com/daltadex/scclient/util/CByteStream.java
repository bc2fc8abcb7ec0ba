/*
 * Reads and writes primitive values and strings at a cursor in a caller-supplied byte array, in
 * big-endian order for the plain methods and little-endian for the multi-byte X-suffixed ones.
 * Each instance method calls a static offset-based helper and then advances m_pos by the value's
 * width, so reads must follow the same sequence and variants used for writing. The array never
 * grows: an access past its end throws ArrayIndexOutOfBoundsException. Strings use several layouts
 * (int or short length prefix, with or without a trailing zero byte, or zero-terminated), and the
 * reader must match the writer's layout.
 */
package com.daltadex.scclient.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CByteStream {
	public static final int SEEK_SET = 0x00;
	public static final int SEEK_CUR = 0x01;
	public static final int SEEK_END = 0x02;
	
	/**
	 * Backing array, stored exactly as passed to the constructor or Set with no copy; getData
	 * returns this same reference.
	 */
	private byte[] m_buf;
	/**
	 * Next index to read or write; seek and skip can move it outside the array, and the error only
	 * shows up on the next access.
	 */
	private int m_pos;
	
	public CByteStream() {
		m_buf = null;
		m_pos = 0;
	}
	
	public CByteStream(byte[] buf, int pos) {
		m_buf = buf;
		m_pos = pos;
	}
	
	public void Reset() {
		m_buf = null;
		m_pos = 0;
	}
	
	public void Set(byte[] buf, int pos) {
		m_buf = buf;
		m_pos = pos;
	}
	
	public void seek(int pos) {
		m_pos = pos;
	}
	
	/**
	 * Moves relative to the start, the current position or the array end, and returns the new
	 * position, or -1 if it is outside [0, length); m_pos keeps the new value even when -1 is
	 * returned. Example: with length 10, seek(-2, SEEK_END) gives 8. An unknown origin leaves
	 * m_pos unchanged and only runs the range check.
	 */
	public int seek(int offset, int origin) {
		switch (origin) {
			case SEEK_SET:
				m_pos = offset;
				break;
			case SEEK_CUR:
				m_pos += offset;
				break;
			case SEEK_END:
				m_pos = m_buf.length+offset;
				break;
		}
		if (m_pos < 0 || m_pos >= m_buf.length)
			return -1;
		else
			return m_pos;
	}
	
	public void skip(int offset) {
	    m_pos += offset;
	}
	
	public byte[] getData() {
		return m_buf;
	}	
	
	public int tell() {
		return m_pos;
	}	
	
	/**
	 * Uses a full 4-byte big-endian int (1 or 0) for each boolean; writeBooleanZ uses a single
	 * byte instead.
	 */
	public void writeBoolean(boolean b) {
		writeInt(b ? 1 : 0);
	}
	
	public void writeBooleanX(boolean b) {
		writeIntX(b ? 1 : 0);
	}
	
	public void writeBooleanZ(boolean b) {
		writeByte(b ? (byte)1 : (byte)0);
	}
	
	public void writeByte(byte b) {
		writeByte(m_buf, m_pos, b);
		m_pos += 1;
	}
	
	public void writeByteX(byte b) {
		writeByte(m_buf, m_pos, b);
		m_pos += 1;
	}
	
	public void writeChar(char c) {
		writeShort((short)c);
	}
	
	public void writeCharX(char c) {
		writeShortX((short)c);
	}
	
	public void writeShort(short s) {
		writeShort(m_buf, m_pos, s);
		m_pos += 2;
	}
	
	public void writeShortX(short s) {
		writeShortX(m_buf, m_pos, s);
		m_pos += 2;
	}
	
	public void writeInt(int i) {
		writeInt(m_buf, m_pos, i);
		m_pos += 4;
	}
	
	public void writeIntX(int i) {
		writeIntX(m_buf, m_pos, i);
		m_pos += 4;
	}
	
	public void writeLong(long l) {
		writeLong(m_buf, m_pos, l);
		m_pos += 8;
	}
	
	public void writeLongX(long l) {
		writeLongX(m_buf, m_pos, l);
		m_pos += 8;
	}
	
	public void writeFloat(float f) {
		writeFloat(m_buf, m_pos, f);
		m_pos += 4;
	}
	
	public void writeFloatX(float f) {
		writeFloatX(m_buf, m_pos, f);
		m_pos += 4;
	}
	
	public void writeDouble(double d) {
		writeDouble(m_buf, m_pos, d);	
		m_pos += 8;
	}
	
	/**
	 * Writes an int length prefix and then the bytes; null and an empty array both produce a
	 * prefix of 0, which readBytes turns back into null.
	 */
	public void writeBytes(byte[] bytes) {
		if (bytes == null) {
			writeInt(0);
			return;
		}
		int len = bytes.length;

		writeInt(len);
		System.arraycopy(bytes, 0, m_buf, m_pos, bytes.length);
		m_pos += len;		
	}
	
	public void writeBytes(byte[] bytes, int offset, int len) {
		if (len > 0) {
			System.arraycopy(bytes, offset, m_buf, m_pos, len);
			m_pos += len;		
		}
	}
	
	public void writeBytesX(byte[] bytes, int offset, int len) {
		if (len > 0) {
			System.arraycopy(bytes, offset, m_buf, m_pos, len);
			m_pos += len;		
		}
	}
		
	/**
	 * The prefix counts the trailing zero byte, so "ab" becomes int 3, 'a', 'b', 0. Each char is
	 * cast to byte, which keeps only its low 8 bits, so characters above 255 are not preserved.
	 */
	public void writeString(String s) {
		if (s == null) {
			writeInt(0);
			return;
		}
		int len = s.length();
		writeInt(len+1);
		
		for (int i=0 ; i<len ; i++) 
			writeByte((byte)s.charAt(i));
		writeByte((byte)0);
	}
	
	/**
	 * Same layout as writeString but with a 2-byte length prefix, which is the layout
	 * readStringXXX reads.
	 */
	public void writeStringXXX(String s) {
		if (s == null) {
			writeShort((short)0);
			return;
		}
		int len = s.length();
		writeShort((short)(len+1));
		
		for (int i=0 ; i<len ; i++) 
			writeByte((byte)s.charAt(i));
		writeByte((byte)0);
	}
	
	/**
	 * Int length prefix with no terminator; writeStringZ below uses a short prefix, and
	 * writeStringX writes only the bytes, so its reader must already know the length.
	 */
	public void writeStringZZ(String s) {
		if (s == null) {
			writeInt(0);
			return;
		}
		int len = s.length();
		writeInt(len);
		
		for (int i=0 ; i<len ; i++) 
			writeByte((byte)s.charAt(i));
	}
	
	public void writeStringZ(String s) {
		if (s == null) {
			writeShort((short)0);
			return;
		}
		int len = s.length();
		writeShort((short)len);
		
		for (int i=0 ; i<len ; i++) 
			writeByte((byte)s.charAt(i));
	}
	
	public void writeStringX(String s) {		
		if (s == null) {
			return;
		}
		
		int len = s.length();
		
		for (int i=0 ; i<len ; i++) 
			writeByte((byte)s.charAt(i));
	}
	
	public boolean readBoolean() {
		return readInt() != 0 ;
	}
	
	public boolean readBooleanZ() {
		return readByte() != 0;
	}
	
	public boolean readBooleanX() {
		return readIntX() != 0;
	}
	
	public byte readByte() {
		byte b = readByte(m_buf, m_pos);
		m_pos += 1;
		return b;
	}
	
	public byte readByteX() {
		byte b = readByte(m_buf, m_pos);
		m_pos += 1;
		return b;
	}
	
	public char readChar() {
		return (char)readShort();
	}
	
	public char readCharX() {
		return (char)readShortX();
	}	
	
	public short readShort() {
		short s = readShort(m_buf, m_pos);
		m_pos += 2;
		return s;
	}
	
	public short readShortX() {
		short s = readShortX(m_buf, m_pos);
		m_pos += 2;
		return s;
	}	
	
	public int readInt() {
		int i = readInt(m_buf, m_pos);
		m_pos += 4;
		return i;
	}
	
	public int readIntX() {
		int i = readIntX(m_buf, m_pos);
		m_pos += 4;
		return i;
	}	
	
	public long readLong() {
		long l = readLong(m_buf, m_pos);
		m_pos += 8;
		return l;
	}	
	
	public long readLongX() {
		long l = readLongX(m_buf, m_pos);
		m_pos += 8;
		return l;
	}	
	
	public float readFloat() {
		float f = readFloat(m_buf, m_pos);
		m_pos += 4;
		return f;		
	}
	
	public float readFloatX() {
		float f = readFloatX(m_buf, m_pos);
		m_pos += 4;
		return f;		
	}	
	
	public double readDouble() {
		double d = readDouble(m_buf, m_pos);
		m_pos += 8;
		return d;
	}	
	
	/**
	 * Mirror of writeBytes: a zero prefix yields null, never an empty array.
	 */
	public byte[] readBytes() {
		int len = readInt();
		if (len == 0) 
			return null;
		
		byte[] bytes = new byte[len];
		System.arraycopy(m_buf, m_pos, bytes, 0, len);
		m_pos += len;
		return bytes;
	}

	public void readBytes(byte[] bytes, int offset, int len) {
		System.arraycopy(m_buf, m_pos, bytes, offset, len);
		m_pos += len;
	}
	
	public void readBytesX(byte[] bytes, int offset, int len) {
		System.arraycopy(m_buf, m_pos, bytes, offset, len);
		m_pos += len;
	}

    public int readTriBytes() {
        int value = readTriBytes(m_buf, m_pos);
        m_pos += 3;
        return value;
    }
    
    /**
     * Assembles three big-endian bytes as an unsigned value from 0 to 0xFFFFFF; bytes 01 02 03
     * yield 0x010203.
     */
    public static int readTriBytes(byte[] buf, int offset) {
        int value = 0;
        value |= byteToShort(buf[offset++]);
        value <<= 8;
        value |= byteToShort(buf[offset++]);
        value <<= 8;
        value |= byteToShort(buf[offset]);
        return value;
    }
	
	/**
	 * When writeString produced the data, the length includes the terminator; a final zero byte is
	 * dropped, and otherwise all bytes are kept. The deprecated String(byte[], hibyte, offset,
	 * count) with hibyte 0 maps each byte to the char with the same unsigned value, 0 to 255.
	 */
	public String readString() {
		int len = readInt();
		if (len == 0)
			return null;
		
		byte[] bytes = new byte[len];
		
		for(int i=0; i<len; i++) {
			bytes[i] = readByte();
		}
		
		String s = null;
		
		if (bytes[len-1] == 0) {
			s = new String(bytes, 0, 0, len-1);
		}else {
			s = new String(bytes, 0, 0, len);
		}
		return s;
	}	
			
	/**
	 * Reads a little-endian int length and does no terminator handling; the bytes are decoded as
	 * GB2312 by toUnicode.
	 */
	public String readStringX() {
		int len = readIntX();
		if (len == 0)
			return null;
		
		byte[] bytes = new byte[len];
		
		for(int i=0; i<len; i++) {
			bytes[i] = readByte();
		}
		String s = toUnicode(bytes, 0, len);
		bytes = null;
		return s;
		
	}		
	
	public String readStringZ() {
		int len = readShort();
		if (len == 0)
			return null;
		
		byte[] bytes = new byte[len];
		
		for(int i=0; i<len; i++) {
			bytes[i] = readByte();
		}
		
		String s = null;
		
		if (bytes[len-1] == 0) {
			s = new String(bytes, 0, 0, len-1);
		}else {
			s = new String(bytes, 0, 0, len);
		}
		return s;
	}		
	
	/**
	 * Always drops the last byte as the terminator written by writeStringXXX, so the prefix has to
	 * count that byte.
	 */
	public String readStringXXX() {
		short len = readShort();
		if (len == 0)
			return null;
		
		byte[] bytes = new byte[len];
		
		for(short i=0; i<len; i++) {
			bytes[i] = readByte();
		}

		String s = new String(bytes, 0, 0, len-1);	
		bytes = null;
		return s;
	}
	
	public static void writeByte(byte[] buf, int offset, byte b) {
		buf[offset] = b;
	}
	
	public static void writeChar(byte[] buf, int offset, char d) {
		writeShort(buf, offset, (short)d);
	}
	
	public static void writeCharX(byte[] buf, int offset, char d) {
		writeShortX(buf, offset, (short)d);
	}	
	
	//  big-endian
	public static void writeShort(byte[] buf, int offset, short d) {
		buf[offset++] = (byte)((d >>> 8) & 0xff);
		buf[offset] = (byte)(d & 0xff);
	}
	
	//  little-endian
	public static void writeShortX(byte[] buf, int offset, short d) {
		buf[offset++] = (byte)(d & 0xff);
		buf[offset] = (byte)((d >>> 8) & 0xff);
	}	
	
	//  big-endian
	public static void writeInt(byte[] buf, int offset, int d) {
		buf[offset++] = (byte)((d >>> 24) & 0xff);
		buf[offset++] = (byte)((d >>> 16) & 0xff);
		buf[offset++] = (byte)((d >>> 8) & 0xff);
		buf[offset] = (byte)(d & 0xff);
	}
	
	//  little-endian
	public static void writeIntX(byte[] buf, int offset, int d) {
		buf[offset++] = (byte)(d & 0xff);
		buf[offset++] = (byte)((d >>> 8) & 0xff);
		buf[offset++] = (byte)((d >>> 16) & 0xff);
		buf[offset] = (byte)((d >>> 24) & 0xff);
	}	
	
	public static void writeLong(byte[] buf, int offset, long d) {
		writeInt(buf, offset, (int)(d >>> 32));
		writeInt(buf, offset+4, (int)d);
	}
	
	public static void writeLongX(byte[] buf, int offset, long d) {
		writeIntX(buf, offset, (int)d);
		writeIntX(buf, offset+4, (int)(d >>> 32));
	}	
	
	public static void writeFloat(byte[] buf, int offset, float d) {
		writeInt(buf, offset, Float.floatToIntBits(d));
	}
	
	public static void writeFloatX(byte[] buf, int offset, float d) {
		writeIntX(buf, offset, Float.floatToIntBits(d));
	}	
	
	public static void writeDouble(byte[] buf, int offset, double d) {
		writeLong(buf, offset, Double.doubleToLongBits(d));
	}
	
	public static byte readByte(byte[] buf, int offset) {
		byte b = buf[offset];
		return b;
	}
	
	public static char readChar(byte[] buf, int offset) {
		return (char)readShort(buf, offset);
	}
	
	public static char readCharX(byte[] buf, int offset) {
		return (char)readShortX(buf, offset);
	}		
	
	//  big-endian
	public static short readShort(byte[] buf, int offset) {
		short s = 0;
		s |= byteToShort(buf[offset++]);
		s <<= 8;
		s |= byteToShort(buf[offset]);
		return s;
	}
	
	//  little-endian
	public static short readShortX(byte[] buf, int offset) {
		short s = 0;
		s |= byteToShort(buf[offset++]);
		s |= (byteToShort(buf[offset]) << 8);
		return s;
	}	
	
	//  big-endian
	public static int readInt(byte[] buf, int offset) {
		int i = 0;
		i |= byteToShort(buf[offset++]);
		i <<= 8;
		i |= byteToShort(buf[offset++]);
		i <<= 8;
		i |= byteToShort(buf[offset++]);
		i <<= 8;
		i |= byteToShort(buf[offset]);
		return i;
	}
	
	//  little-endian
	public static int readIntX(byte[] buf, int offset) {
		int i = 0;
		i |= byteToShort(buf[offset++]);
		i |= (byteToShort(buf[offset++]) << 8);
		i |= (byteToShort(buf[offset++]) << 16);
		i |= (byteToShort(buf[offset]) << 24);
		return i;
	}	
	
	//  big-endian
	public static long readLong(byte[] buf, int offset) {
		long l = 0;
		long tmp = 0;
		tmp = readInt(buf, offset);
		// readInt returns a signed int; adding 2^32 to a negative value gives its unsigned 32-bit
		// value, so -1 becomes 0xFFFFFFFF and the OR cannot smear sign bits into the upper half.
		tmp = (tmp >= 0) ? tmp : (tmp + 0x100000000L);	
		l |= tmp;
		l <<= 32;
		
		tmp = readInt(buf, offset+4);
		tmp = (tmp >= 0) ? tmp : (tmp + 0x100000000L);			
		l |= tmp;
		return l;
	}
	
	//  little-endian
	public static long readLongX(byte[] buf, int offset) {
		long l = 0;
		long tmp = 0;
		tmp = readIntX(buf, offset);
		tmp = (tmp >= 0) ? tmp : (tmp + 0x100000000L);	
		l |= tmp;
		
		tmp = readIntX(buf, offset+4);
		tmp = (tmp >= 0) ? tmp : (tmp + 0x100000000L);	
		l |= (tmp << 32);
		return l;
	}	
	
	public static float readFloat(byte[] buf, int offset) {
		return Float.intBitsToFloat(readInt(buf, offset));
	}
	
	public static float readFloatX(byte[] buf, int offset) {
		return Float.intBitsToFloat(readIntX(buf, offset));
	}	
	
	public static double readDouble(byte[] buf, int offset) {
		return Double.longBitsToDouble(readLong(buf, offset));
	}
	
	/**
	 * Widens a signed byte to its unsigned value, so -1 (0xFF) becomes 255. The shift-and-or
	 * readers rely on this, because ORing a sign-extended byte would set every higher bit.
	 */
	public static short byteToShort(byte b) {
		return (b >= 0) ? (short)b : (short)((short)b+256);
	}
	
	public String readStringXX() {
		// After the helper decodes the string, m_pos is moved past its bytes and the zero
		// terminator by scanning the same bytes again.
		String s = readStringXX(m_buf, m_pos);
		while (m_buf[m_pos] != 0) m_pos++;
		m_pos++;
		return s;
	}
	
	/**
	 * Scans forward to a zero byte and decodes the bytes before it with the platform default
	 * charset; if there is no zero byte, the scan runs past the end of the array.
	 */
	public String readStringXX(byte[] buf, int offset) {
		int i = 0;
		
		while(buf[offset+i] != 0) {
			i++;
		}
		
		return new String(buf, offset, i);
	}
	
	/**
	 * Writes the low byte of each char and then a zero terminator; a char whose low byte is 0 ends
	 * the loop after it is written, and the terminator follows it.
	 */
	public void writeStringXX(String s) {
		if (s == null)
			return;
		
		byte b = (byte)-1;
		int len = s.length();		
		
		for (int i=0; i<len && b != 0; i++) {
			b = (byte)s.charAt(i);
			writeByte(b);
		}		
		writeByte((byte)0);
	}
	
	public byte[] readAllRemainBytes() {
		int len = m_buf.length - m_pos;
		byte[] b = new byte[len];
		System.arraycopy(m_buf, m_pos, b, 0, len);
		m_pos += len;
		return b;
	}
	
	
	/**
	 * Returns a copy of indices 0 to m_pos-1, which is what has been written so far when the
	 * stream is used for output; m_pos is left unchanged.
	 */
	public byte[] readAllUsedBytes() {
		int len = m_pos;
		byte[] b = new byte[len];
		System.arraycopy(m_buf, 0, b, 0, len);
		return b;
	}	
	
	final static char[] digits = {'0' , '1' , '2' , '3' , '4' , '5' ,
		 '6' , '7' , '8' , '9' , 'A' , 'B' ,
		 'C' , 'D' , 'E' , 'F' 
		};   
	
	/**
	 * Builds a hex dump of the bytes from m_pos on, each as a space and two uppercase digits (0xAB
	 * becomes " AB"). The 512 limit applies to the array index, not to the count, so from m_pos
	 * 500 at most 12 bytes appear.
	 */
	public String toString() {
		int i = 0;
		int len = m_pos;
		
		String value = "";

		while (len < m_buf.length && len < 512) {
			i = m_buf[len] & 0x0f;
			int j = (m_buf[len] & 0xf0) >> 4;
			value = value + " " + digits[j] + digits[i];
			len++;
		}
		return value;		
	}
	
	/**
	 * Decodes the range as GB2312 one char at a time and ignores any IOException. If the result is
	 * empty, each byte is mapped to the char with the same unsigned value through the deprecated
	 * String constructor with hibyte 0.
	 */
	public static String toUnicode(byte[]bytes,int offset,int len) {		
		
		StringBuffer s = new StringBuffer ();
		
		try {
		    ByteArrayInputStream bais = new ByteArrayInputStream(bytes,offset, len); 
		    InputStreamReader reader = new InputStreamReader(bais,"GB2312");
		    BufferedReader in = new BufferedReader(reader);
		    int c =0;
		    while((c = in.read())>-1){
		        s.append((char) c);
		    }	
		    in.close();  //  close resource
        } catch (IOException ex) {
        }
		
		String result = s.toString();
		if (result == null || result.equals(""))
		    result = new String(bytes,0,offset,len);
		return result;
	}	

	
}
