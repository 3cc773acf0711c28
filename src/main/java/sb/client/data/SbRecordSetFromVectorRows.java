/*
 * Wraps a Vector of rows as a buffered record set that borrows its columns from a parent record
 * set. The constructors take the parent's column objects by name, then either clone each row
 * against this set or keep the given row objects, as chosen by bNewCopy, which defaults to true.
 * Column lookups run over that column list, and deleteRow removes a row by position and then fires
 * a change notice.
 */
package sb.client.data;

import java.util.ArrayList;
import java.util.Vector;

import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;

public class SbRecordSetFromVectorRows
	extends SbRecordSetBuffered
{
	/**
	 * Set to "VectorRows" by setRows, so every instance reports the same ID.
	 */
	String _sID;
	ArrayList<SbRecordSetRow> _alRows;
	ArrayList<SbRecordSetColumn> _alCols;
	SbStringList _sblColNames;
	SbRecordSet _rsParent;
	boolean _bIsCopy;


	//
	//
	//*************************************************************************
	//
	//
	public SbRecordSetFromVectorRows(
		SbRecordSet rsSource,
		Vector vRows)
	{
		// The two-argument form always copies the rows.
		this(rsSource, vRows, true);
	}
	public SbRecordSetFromVectorRows(
		SbRecordSet rsSource,
		Vector vRows,
		boolean bNewCopy)
	{
		_rsParent = rsSource;
		_bIsCopy = bNewCopy;
		setRows(_rsParent, vRows);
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
		// Later rows shift down one index, but the row numbers stored in those rows are not
		// updated here.
		_alRows.remove(iRow);
		fireDataChanged(null);
	}
	public void setRows(SbRecordSet rsOriginal, Vector vRows)
	{
		try
		{
			int iRow;
			SbRecordSetRow rowTemp;
			int iRows;

			_sID = "VectorRows";
			_alCols = new ArrayList();

			// Copy the format info
			for (
				int iCol = 0;
				iCol < rsOriginal.getColumnCount();
				iCol++)
			{
				// Each column is fetched from the parent by name, so this set holds the parent's
				// own column objects, not copies.
				SbRecordSetColumn col =
					rsOriginal.getColumn(rsOriginal.getColumnName(iCol));
				_alCols.add(col);
			}

			// Copy the rows
			_alRows = new ArrayList();
			// A null Vector gives an empty record set.
			iRows = (vRows == null ? 0 : vRows.size());
			for (iRow = 0; iRow < iRows; iRow++)
			{
				rowTemp = (SbRecordSetRow) vRows.elementAt(iRow);
				if (_bIsCopy)
				{
					// Each copy is bound to this set and numbered from getVirtualMaxRow, which
					// counts the rows already added, so copies are numbered 0, 1, 2 and so on.
					rowTemp = new SbRecordSetRow(this, rowTemp);
				}
				_alRows.add(rowTemp);
			}

		} catch (Exception e)
		{
			// Errors are only logged; whatever was built before the failure stays, and a failure
			// before _alRows is assigned leaves it null.
			SbMessage.println(e, "Error setting Vector Row SbRecordSet");
		}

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
		// Search is case-sensitive, unlike getColumn, which ignores case; it returns -1 when the
		// name is absent.
		return getColumnNames().Search(sName);
	}
	public String getColumnName(int iCol)
	{
		return _alCols.get(iCol).getName();
	}
	public SbStringList getColumnNames()
	{
		// The names are built once from _alCols and kept; a later setRows does not rebuild them.
		if (_sblColNames == null)
		{
			_sblColNames = new SbStringList();
			for (int iCol = 0; iCol < _alCols.size(); iCol++)
			{
				_sblColNames.addElement(
					_alCols.get(iCol).getName());
			}
		}
		return _sblColNames;
	}

	public SbRecordSetRow getRow(int iRow)
		throws SbException
	{
		return _alRows.get(iRow);
	}

	public SbRecordSetColumn getColumn(String sColName)
		throws SbException
	{
		SbRecordSetColumn col = null;

		for (int icol = 0; icol < _alCols.size(); icol++)
		{
			col = _alCols.get(icol);
			if (col.getName().equalsIgnoreCase(sColName))
			{
				return col;
			}
		}

		// No matching name gives null, not an exception.
		return null;

	}

}
