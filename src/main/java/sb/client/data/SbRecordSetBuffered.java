package sb.client.data;

import java.util.Hashtable;
import java.util.Vector;

import sb.datasource.DataSourceFormatter;
import sb.util.SbException;

/**
 * Base of the record sets that hold their rows in memory.
 */
public abstract class SbRecordSetBuffered
	implements SbRecordSet
{
	SbRecordSetInfo _info;

	//
	//
	//*************************************************************************
	//
	//
	public abstract void deleteRow(int iRow) throws SbException;

	/**
	 * Called on every edit of a row, and with null when a row is deleted. Nothing listens yet.
	 */
	public void fireDataChanged(SbRecordSetRow row)
	{
	}

	//
	//
	//*************************************************************************
	//
	//
	public SbRecordSetInfo getInfo()
	{
		// The name starts as the ID.
		if (_info == null)
		{
			_info = new SbRecordSetInfo(getID());
		}
		return _info;
	}

	public DataSourceFormatter getFormatter()
	{
		// Values are shown with toString.
		return null;
	}

	public String getColumnNameToken(int iCol) throws SbException
	{
		return getColumn(getColumnName(iCol)).getNameToken();
	}

	//
	//
	//*************************************************************************
	//
	//
	public Vector getAllRows(Hashtable htData) throws SbException
	{
		Vector vRows = new Vector();
		for (int iRow = 0; iRow < getTotalRowCount(); iRow++)
		{
			SbRecordSetRow row = getRow(iRow);
			if (row.hasValues(htData))
			{
				vRows.addElement(row);
			}
		}
		return vRows;
	}

	public void deleteRowsAll() throws SbException
	{
		while (getTotalRowCount() > 0)
		{
			deleteRow(getTotalRowCount() - 1);
		}
	}
}
