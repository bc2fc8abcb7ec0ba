/*
 * Builds Parameters from a hashtable of string pairs and checks what the getters are expected to
 * return. Names arrive as Base64 of UTF-8 text, and numbers may be hex or decimal. Absent or
 * unparsable entries give null or 0, and feature flags come from bits of SCSettingEx and
 * OneClickOption.
 */
package com.daltadex.scclient;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class ParametersTest {

	/**
	 * Takes alternating names and values. An odd count throws ArrayIndexOutOfBoundsException at
	 * kv[i + 1].
	 */
	private static Parameters of(String... kv) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			t.put(kv[i], kv[i + 1]);
		return new Parameters(t);
	}

	@Test
	void decodesBase64NamesAndParsesNumbers() {
		String name = Base64.getEncoder().encodeToString("Zoë Smith".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		Parameters p = of("ParmUserName", name, "ParmConfId", "0x1F", "ParmUserId", "42", "ParmHost", "3");
		assertEquals("Zoë Smith", p.getUserName());
		assertEquals(31, p.getConfID());
		assertEquals(42, p.getUserID());
		assertEquals(0, p.getHostRole(), "role 3 is reported as a customer");
	}

	@Test
	void missingOrMalformedEntriesGiveDefaults() {
		// Uppercase 0X is expected not to parse as hex, unlike 0x1F in the first test, so the
		// conference ID falls back to 0.
		Parameters p = of("ParmConfId", "0X1F", "ParmUserId", "abc");
		assertNull(p.getUserName());
		assertEquals(0, p.getConfID());
		assertEquals(0, p.getUserID());
		assertFalse(p.isSupportSSL());
	}

	@Test
	void settingBitsSwitchFeatures() {
		// -2145910782 is 0x80180002 as an unsigned 32-bit value, so bits 31, 20, 19 and 1 are set.
		// OneClickOption 10 has the 2 bit that 8 lacks.
		Parameters p = of("SCSettingEx", "-2145910782", "OneClickOption", "10");
		assertTrue(p.getEnableNotes());
		assertTrue(p.isInboundSession());
		assertTrue(p.getIsSupportNBR());
		assertTrue(p.isFromOneClickURL());
		assertFalse(of("SCSettingEx", "0x00100000").getIsAutoRecording(), "auto-recording needs NBR support");
		assertFalse(of("OneClickOption", "8").isFromOneClickURL());
		assertTrue(of("SCSettingEx", "0x80000000").getEnableNotes(), "hex with bit 31 keeps it");
	}
}
