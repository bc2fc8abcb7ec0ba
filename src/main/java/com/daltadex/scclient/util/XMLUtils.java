package com.daltadex.scclient.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Small DOM helper: documents of one root with tagged children, built, changed, written to bytes
 * and read back.
 */
public class XMLUtils {

	/**
	 * Returns null when no document builder can be made, so callers must check before use.
	 */
	public static Document CreateEmptyDoc() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			return null;
		}
	}

	private static Element find(Document d, String tag) {
		if (d == null)
			return null;
		NodeList list = d.getElementsByTagName(tag);
		// Finds the first element with this tag anywhere in the document, in document order, not
		// only among the root's children.
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/**
	 * Sets the text of child tag under parentTag, creating either as needed; a null tag creates
	 * only parentTag, as the root when the document has none. Text marked as free text is kept in
	 * a CDATA section.
	 */
	public static void ModifyTag(Document d, String parentTag, String tag, String value, boolean freeText) {
		Element parent = find(d, parentTag);
		if (parent == null) {
			parent = d.createElement(parentTag);
			// A document holds a single root element, so any later parent tag is nested under the
			// existing root.
			if (d.getDocumentElement() == null)
				d.appendChild(parent);
			else
				d.getDocumentElement().appendChild(parent);
		}
		if (tag == null)
			return;
		Element child = null;
		// Only direct children are searched here, unlike find(). A same-named element deeper down
		// is not reused.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(tag)) {
				child = (Element) n;
				break;
			}
		if (child == null) {
			child = d.createElement(tag);
			parent.appendChild(child);
		}
		// All old content is removed, so the value replaces the previous text instead of adding to
		// it. A null value leaves the tag empty.
		while (child.getFirstChild() != null)
			child.removeChild(child.getFirstChild());
		if (value != null)
			child.appendChild(freeText ? d.createCDATASection(value) : d.createTextNode(value));
	}

	public static void SetAttribute(Document d, String tag, String attr, String value) {
		Element e = find(d, tag);
		// A missing tag is ignored silently, and no element is created.
		if (e != null)
			e.setAttribute(attr, value);
	}

	/** The document as UTF-8 bytes, or null when it cannot be written. */
	public static byte[] Doc2Bytes(Document d) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// No XML declaration is written. The bytes are UTF-8.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			t.transform(new DOMSource(d), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/** The document in len bytes of b from off, or null when they are not XML. */
	public static Document Bytes2Doc(byte[] b, int off, int len) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(b, off, len));
		} catch (Exception e) {
			return null;
		}
	}

	/** The document in s, or null when it is not XML. */
	public static Document ParseXML(String s) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(s)));
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of the first tag under the first parent, or null when either is absent. */
	public static String GetValueAsString(Document d, String parent, String tag) {
		Element p = find(d, parent);
		if (p == null)
			return null;
		NodeList list = p.getElementsByTagName(tag);
		// getElementsByTagName searches at any depth. getTextContent joins the text of all
		// descendants.
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}

	/** The value of the tag as a short, or 0 when it is absent or not a number. */
	public static short GetValueAsShort(Document d, String parent, String tag) {
		try {
			// Absent, non-numeric or out-of-range text (for example "40000") all give 0, the same
			// as a real "0".
			return Short.parseShort(GetValueAsString(d, parent, tag).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
