/*
 * Builds an in-memory record set from a DOM element at construction time, then serves rows and
 * columns from two lists. Columns are read first, because filling each row walks the column list
 * and looks up that column's lower-case token as an attribute. Deleting a row removes it from the
 * list and signals the change with a null row.
 */
package sb.client.data;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sb.util.SbException;

/**
 * Record set read from one SbRecordSet element: its SbRecordSetColumn children name the columns
 * in order, and each SbRecordSetRow child carries one attribute, named by the column's token, for
 * each value it has.
 */
public class SbRecordSetByRow
	extends SbRecordSetBuffered
{
	String _sID;
	ArrayList<SbRecordSetRow> _alRows = new ArrayList<SbRecordSetRow>();
	ArrayList<SbRecordSetColumn> _alCols = new ArrayList<SbRecordSetColumn>();


	//
	//
	//*************************************************************************
	//
	//
	public SbRecordSetByRow(Element eleRecordSet)
	{
		_sID = eleRecordSet.getAttribute("id");

		// getElementsByTagName matches descendants at any depth in document order, so column order
		// follows the document.
		NodeList nlCols = eleRecordSet.getElementsByTagName("SbRecordSetColumn");
		for (int iCol = 0; iCol < nlCols.getLength(); iCol++)
		{
			_alCols.add(new SbRecordSetColumn(
				((Element) nlCols.item(iCol)).getAttribute("name")));
		}

		// This must follow the column loop, since each row is filled by iterating _alCols.
		NodeList nlRows = eleRecordSet.getElementsByTagName("SbRecordSetRow");
		for (int iRow = 0; iRow < nlRows.getLength(); iRow++)
		{
			Element eleRow = (Element) nlRows.item(iRow);
			SbRecordSetRow row = new SbRecordSetRow(this);
			for (SbRecordSetColumn col: _alCols)
			{
				// An absent attribute leaves the value missing.
				if (eleRow.hasAttribute(col.getNameToken()))
				{
					// For example, a column named "Name" is read from, and stored under, the
					// attribute "name".
					row.addColumnValue(col.getNameToken(),
						eleRow.getAttribute(col.getNameToken()));
				}
			}
			_alRows.add(row);
		}
	}


	//
	//
	//*************************************************************************
	//
	//
	public String getID()
	{
		return _sID;
	}
	public void deleteRow(int iRow) throws SbException
	{
		// Later rows shift down one index, and an out-of-range index throws
		// IndexOutOfBoundsException.
		_alRows.remove(iRow);
		fireDataChanged(null);
	}


	//
	//
	//*************************************************************************
	//
	//
	public int getTotalRowCount()
	{
		return _alRows.size();
	}
	/**
	 * All rows are already in memory, so the virtual maximum is the total.
	 */
	public int getVirtualMaxRow()
	{
		return getTotalRowCount();
	}
	public int getColumnCount()
	{
		return _alCols.size();
	}
	public int getColumnIndex(String sName)
	{
		// Exact, case-sensitive match, as in SbRecordSetFromVectorRows; -1 when absent.
		for (int iCol = 0; iCol < _alCols.size(); iCol++)
		{
			if (_alCols.get(iCol).getName().equals(sName))
			{
				return iCol;
			}
		}
		return -1;
	}
	public String getColumnName(int iCol)
	{
		return _alCols.get(iCol).getName();
	}

	public SbRecordSetRow getRow(int iRow)
		throws SbException
	{
		return _alRows.get(iRow);
	}

	public SbRecordSetColumn getColumn(String sColName)
		throws SbException
	{
		for (SbRecordSetColumn col: _alCols)
		{
			// Unlike getColumnIndex, this ignores case, and it returns null when no column
			// matches.
			if (col.getName().equalsIgnoreCase(sColName))
			{
				return col;
			}
		}
		return null;
	}

}
