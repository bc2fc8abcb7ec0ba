/*
 * Checks the StringUtil helpers against fixed examples: splitting with and without trimming,
 * meeting-key formatting, literal replacement, key strings with an optional placeholder argument,
 * hex decoding, and MD5 digests as uppercase hex.
 */
package com.daltadex.scclient.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	@Test
	void splitSkipsBlankPiecesOnlyWhenTrimming() {
		// Without trimming, the blank middle piece is kept. With trimming it is dropped, and a
		// trailing separator adds no empty piece.
		assertEquals(Arrays.asList("a", " ", "b"), StringUtil.split("a; ;b", ";", false));
		assertEquals(Arrays.asList("a", "b"), StringUtil.split("a; ;b;", ";", true));
		assertNull(StringUtil.split(null, ";", true));
	}

	@Test
	void formatMeetingKeyPadsToNineDigits() {
		// 1234567 is left-padded with zeros to nine digits, 001234567, then split into groups of
		// three.
		assertEquals("001 234 567", StringUtil.formatMeetingKey(1234567));
		assertEquals("123 456 789", StringUtil.formatMeetingKey(123456789));
	}

	@Test
	void replaceAllDoesNotRematchItsReplacement() {
		// Scanning resumes after each inserted "ab", so the "a" it contains is not replaced again,
		// giving "abab" and not an endless loop. An empty search string leaves the text unchanged.
		assertEquals("abab", StringUtil.replaceAll("aa", "a", "ab"));
		assertEquals("a.b", StringUtil.replaceAll("a.b", "", "x"));
		// Only the first match changes, so the "https" at the end stays.
		assertEquals("http://x/https", StringUtil.replaceFirst("https://x/https", "https", "http"));
	}

	@Test
	void keyStringSubstitutesOnlyWhereTheTextHasAPlaceholder() {
		assertEquals("The licence will expire in 5 minutes.", StringUtil.getKeyString("lm.warning", "5"));
		assertEquals(StringUtil.getKeyString("dialog.title1"), StringUtil.getKeyString("dialog.title1", "5"));
	}

	@Test
	void decodeReadsHexPairs() {
		// "0a" is 10 and "FF" is 255, which a signed byte holds as -1. Both letter cases are
		// accepted.
		assertArrayEquals(new byte[] { 10, -1 }, StringUtil.decode("0aFF"));
	}

	@Test
	void hashesGiveUppercaseHex() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", StringUtil.getMd5("abc"));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", StringUtil.md5Hash("abc"));
		assertEquals("", StringUtil.md5Hash("  "), "blank input has no hash");
	}
}
