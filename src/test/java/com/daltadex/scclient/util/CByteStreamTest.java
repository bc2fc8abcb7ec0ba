/*
 * Writes values into a byte array through one CByteStream and reads them back through a second
 * stream over the same array. The tests check the byte order of each method and the running
 * position. Methods with an X suffix are expected to be little-endian and the others big-endian,
 * and strings, null included, must read back unchanged.
 */
package com.daltadex.scclient.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CByteStreamTest {

	@Test
	void roundTripsBigAndLittleEndianValuesAndStrings() {
		byte[] b = new byte[64];
		CByteStream w = new CByteStream(b, 0);
		w.writeByte((byte) 33);
		w.writeInt(0x01002000);
		w.writeIntX(7);
		w.writeShort((short) -2);
		w.writeString("node");
		w.writeString(null);
		// The total is 1 byte, two 4-byte ints and a 2-byte short, then the strings. "node" takes
		// a 4-byte prefix and 5 more bytes, and null takes only the 4-byte prefix.
		assertEquals(1 + 4 + 4 + 2 + 4 + 5 + 4, w.tell());
		assertEquals(0x01, b[1], "writeInt is big-endian");
		assertEquals(7, b[5], "writeIntX is little-endian");

		CByteStream r = new CByteStream(b, 0);
		assertEquals(33, r.readByte());
		assertEquals(0x01002000, r.readInt());
		assertEquals(7, r.readIntX());
		assertEquals(-2, r.readShort());
		assertEquals("node", r.readString());
		assertNull(r.readString());
		// The static readInt reads at an absolute offset without moving any stream, and offset 1
		// skips the leading byte.
		assertEquals(0x01002000, CByteStream.readInt(b, 1));
	}

	@Test
	void littleEndianLongsNamesAndUsedBytesReadBackAsWritten() {
		byte[] b = new byte[32];
		CByteStream w = new CByteStream(b, 0);
		w.writeLongX(0x0102030405060708L);
		assertEquals(8, w.readAllUsedBytes().length);
		assertEquals(0x08, b[0], "writeLongX is little-endian");
		assertEquals(0x0102030405060708L, new CByteStream(b, 0).readLongX());

		// The UTF-8 bytes end in a zero byte. readStringXX is expected to stop there and return
		// the text without it, leaving the position just after it, where 42 was placed.
		byte[] name = "Zoë\0".getBytes(java.nio.charset.StandardCharsets.UTF_8);
		System.arraycopy(name, 0, b, 8, name.length);
		b[8 + name.length] = 42;
		CByteStream r = new CByteStream(b, 8);
		assertEquals(new String(name, 0, name.length - 1), r.readStringXX());
		assertEquals(42, r.readByte(), "the byte after the name");
		// A stream positioned at the array's end counts the whole array as used, so
		// readAllUsedBytes gives all 32 bytes. After the single 8-byte write above, it gave 8.
		assertEquals(b.length, new CByteStream(b, b.length).readAllUsedBytes().length, "a full buffer");
	}
}
