/*
 * A list of strings with a single built-in cursor: setHead, isMore and getNext walk it, and
 * toString, copy and SbFile.writeFileOut all move that same cursor, so two walks over one list
 * interfere.
 */
package sb.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Handles all those string tricks that we got handy
 *
 */
public class SbStringList
{
	private List<String> v = new ArrayList<String>();
	private int iCurr = 0, iCnt;

	public SbStringList(String sValue, String sDelim)
	{
		this();
		StringTokenizer stok = new StringTokenizer(sValue, sDelim);
		String sToken;
		while (stok.hasMoreTokens())
		{
			// Tokens are trimmed and blank ones skipped, so "a, ,b" with "," gives "a" and "b".
			sToken = stok.nextToken().trim();
			if (sToken != null && sToken.length() > 0)
			{
				addElement(sToken);
			}
		}

	}

	public SbStringList()
	{
	}

	//
	//
	//*****************************************************************
	//
	//
	public void addElement(String s)
	{
		v.add(s);
		iCnt++;
	}
	public String toString(String sDelim)
	{
		String sElem = null;
		StringBuffer hsb = new StringBuffer();

		setHead();
		for (; isMore();)
		{
			sElem = getNext();
			// The delimiter follows every element, the last one included, so "a" and "b" joined
			// with "," give "a,b,".
			hsb.append(sElem + sDelim);
		}
		return new String(hsb);
	}
	public String toString()
	{
		return toString(" ");
	}

	public void copy(SbStringList sblFrom)
	{
		try
		{
			// Starts from sblFrom's current cursor, not its head, and leaves that cursor at the
			// end.
			while (sblFrom.isMore())
			{
				addElement(sblFrom.getNext());
			}
		} catch (Exception sbe)
		{
		  sbe.printStackTrace();
		}
	}

	public void setHead()
	{
		iCurr = 0;
	}
	public String getNext()
	{
		if (iCurr < v.size())
		{
			return v.get(iCurr++);
		}
		// Past the end this returns "" instead of throwing.
		return "";
	}

	public boolean isMore()
	{
		if (iCurr < v.size())
		{
			return true;
		}
		return false;
	}

	public int Search(String element)
	{
		// Exact, case-sensitive match, giving -1 when absent.
		return v.indexOf(element);
	}
	public int searchIgnoreCase(String elem)
	{
		int Max = v.size();

		for (int i = 0; i < Max; i++)
		{
			if (v.get(i).equalsIgnoreCase(elem))
			{
				return i;
			}
		}
		return -1;
	}

	public String getElementAt(int iIndex)
	{
		// Moves the cursor to iIndex, so the next getNext returns this same element again.
		iCurr = iIndex;
		return v.get(iIndex);
	}

	public String[] getArray()
	{
		if (v.size() == 0)
		{
			return new String[0];
		} else
		{
			return v.toArray(new String[v.size()]);
		}

	}
}
