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
		assertEquals(0x01002000, CByteStream.readInt(b, 1));
	}
}
