/*
 * Builds a small DOM document through XMLUtils, serializes it to bytes and parses it back. The
 * checks show that ModifyTag overwrites a child's text rather than adding a second child, and that
 * markup characters in text survive the round trip. Missing tags, malformed XML and a null
 * document are expected to give null.
 */
package com.daltadex.scclient.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XMLUtilsTest {

	@Test
	void buildsChangesAndReadsBackTheNodeInfo() {
		Document d = XMLUtils.CreateEmptyDoc();
		XMLUtils.ModifyTag(d, "CMgr", null, null, false);
		XMLUtils.SetAttribute(d, "CMgr", "ver", "1.0");
		XMLUtils.ModifyTag(d, "CMgr", "UAID", "3", false);
		// The text holds <, > and &, which must be escaped in the bytes and restored on parsing
		// for the value to come back equal.
		XMLUtils.ModifyTag(d, "CMgr", "UN", "A <b> & c", true);
		// Setting UAID again must replace 3 with 12. The element count checked after parsing shows
		// that no second UAID was added.
		XMLUtils.ModifyTag(d, "CMgr", "UAID", "12", false);
		byte[] bytes = XMLUtils.Doc2Bytes(d);

		Document back = XMLUtils.Bytes2Doc(bytes, 0, bytes.length);
		assertEquals(12, XMLUtils.GetValueAsShort(back, "CMgr", "UAID"));
		assertEquals("A <b> & c", XMLUtils.GetValueAsString(back, "CMgr", "UN"));
		assertEquals("1.0", back.getDocumentElement().getAttribute("ver"));
		assertEquals(1, back.getElementsByTagName("UAID").getLength());
	}

	@Test
	void absentTagsAndBadTextGiveNull() {
		Document d = XMLUtils.ParseXML("<NoteWebDB><Notes>hi</Notes></NoteWebDB>");
		assertEquals("hi", XMLUtils.GetValueAsString(d, "NoteWebDB", "Notes"));
		assertNull(XMLUtils.GetValueAsString(d, "NoteWebDB", "Other"));
		// An unclosed root element is malformed, and ParseXML is expected to return null rather
		// than throw.
		assertNull(XMLUtils.ParseXML("<NoteWebDB>"));
		assertNull(XMLUtils.GetValueAsString(null, "NoteWebDB", "Notes"));
	}
}
