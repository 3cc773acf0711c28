/*
 * Declares a record set as an identified table: it has named columns, each with a name token, rows
 * reached by index, a filtered lookup of rows, and deletion of all rows.
 */
package sb.client.data;

import java.util.Hashtable;
import java.util.Vector;

import sb.datasource.DataSourceFormatter;
import sb.util.SbException;

/**
 * A named table of rows whose values are keyed by column.
 */
public interface SbRecordSet
{
	public String getID();
	public SbRecordSetInfo getInfo();
	public DataSourceFormatter getFormatter();

	//
	//
	//*************************************************************************
	//
	//
	public int getColumnCount();
	public String getColumnName(int iCol);
	public String getColumnNameToken(int iCol) throws SbException;
	/**
	 * SbRecordSetByRow answers -1 for a name it does not know.
	 */
	public int getColumnIndex(String sName);
	public SbRecordSetColumn getColumn(String sColName) throws SbException;

	//
	//
	//*************************************************************************
	//
	//
	public int getTotalRowCount();
	public int getVirtualMaxRow();
	public SbRecordSetRow getRow(int iRow) throws SbException;
	/**
	 * SbRecordSetBuffered's version scans every row and keeps each one whose hasValues accepts
	 * htData.
	 */
	public Vector getAllRows(Hashtable htData) throws SbException;
	public void deleteRowsAll() throws SbException;
}
