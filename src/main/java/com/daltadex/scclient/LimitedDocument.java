/*
 * PlainDocument that caps total length and filters inserted characters. insertString filters
 * first, then trims to the remaining capacity with a beep, so typed and pasted text obey the same
 * rules.
 */
package com.daltadex.scclient;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument
{
	private int maxCharacters;
        /**
         * By default carriage returns and line feeds are excluded, which keeps the text to one
         * line until setFilter changes it.
         */
        private String m_filter = "\r\n";
        private boolean m_bExclude = true;

	public LimitedDocument(int maxChars)
	{
		super();
		maxCharacters = maxChars;
	}

	public LimitedDocument(int maxChars,String filter, boolean bexcluded)
	{
		this(maxChars);
		setFilter(filter, bexcluded);
	}

	public void setFilter(String filter, boolean bexcluded)
	{
		m_filter = filter; //null means not to filter any character
		m_bExclude = bexcluded;
	}

	/**
	 * With exclude true, characters in the filter are removed; with exclude false, only they are
	 * kept. The backward loop keeps deletions from shifting characters not yet visited.
	 */
	private String getFilteredStr(String str)
	{
		//does not filter
		if (m_filter == null || m_filter.length()==0)
		{
			return str;
		}

		StringBuffer strBuf = new StringBuffer(str);
		char ch;
		for (int i = strBuf.length()-1; i>=0; i--)
		{
			ch = strBuf.charAt(i);

			if (m_filter.indexOf(ch) >= 0)
			{
				if (m_bExclude == true)
				{
					strBuf.deleteCharAt(i);
				}
			}
			else
			{
				if (m_bExclude == false)
				{
					strBuf.deleteCharAt(i);
				}
			}
		}

		return strBuf.toString();
	}

	public void insertString(
		int offset,
		String str,
		AttributeSet attr)
		throws BadLocationException
	{
		str = getFilteredStr(str);
		if (getLength() + str.length() > maxCharacters)
		{
			Toolkit.getDefaultToolkit().beep();
			// Example: limit 2000, 1995 present, 10-character paste gives delta 5, so only the
			// first 5 characters go in; at full capacity nothing is inserted.
			int delta = maxCharacters - getLength();
			if (delta > 0)
			{
				str = str.substring(0, delta);
			}
			else
			{
				str = "";
			}
		}
		if(str.length() > 0)
		{
		super.insertString(offset, str, attr);
		}
	}

	public void insertString(int offset, int length)
		throws BadLocationException
	{
		super.getText(offset, length);
	}
}
