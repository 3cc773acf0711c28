/*
 * Holds one row's values in a map keyed by each column's name token, and reads, writes and matches
 * them through the owning record set's column metadata. Reads turn a column name or index into its
 * token through the record set. A write first compares the new value with the current one, and
 * only on a real change does it update the map, mark the row and field dirty, and notify a
 * buffered owner. hasValue and hasValues do filter matching, where a key starting with "!" negates
 * its test.
 */
package sb.client.data;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import sb.datasource.DataSourceFormatter;
import sb.util.SbException;
import sb.util.SbTestImpl;

public class SbRecordSetRow
	implements SbTestImpl
{

	/**
	 * Keys are column name tokens, not display names; setColumnValue stores a null by removing the
	 * key.
	 */
	Map<String, Object> _htRowData = new THashMap<String, Object>(5);
	SbRecordSet _recordSet;
	int _iRowNum;
	/**
	 * When false, setColumnValue still changes the value but neither marks the row dirty nor sends
	 * a notice.
	 */
	boolean _bFireDataChange = true;
	boolean _bIsDirty;
	boolean _bIsNew;
	/**
	 * Holds the names returned by getColumnName, not the name tokens used as map keys.
	 */
	Set<String> _setDirtyFields = new THashSet<String>();
	DataSourceFormatter _formatter;

	//
	//
	//*************************************************************************
	//
	//
	public SbRecordSetRow(SbRecordSet recordSet)
	{
		// Takes its number from the record set's virtual max row, so a new row is numbered after
		// the existing ones.
		this(recordSet,
			recordSet.getVirtualMaxRow());
	}

	public SbRecordSetRow(SbRecordSet recordSet, int iRowNum)
	{
		_recordSet = recordSet;
		_iRowNum = iRowNum;
		_formatter = recordSet.getFormatter();
	}

	public SbRecordSetRow(SbRecordSet recordSet, SbRecordSetRow rowSource)
	{
		this(recordSet);
		// The source's entries are copied into a new map, but the value objects are shared; dirty
		// state and row number are not copied.
		_htRowData = new THashMap<String, Object>(rowSource._htRowData);
	}

	//
	//
	//*************************************************************************
	//
	//
	public boolean isNew()
	{
		return _bIsNew;
	}

	//
	//
	//*************************************************************************
	//
	//
	public void fireDataChanged()
	{
		// Only buffered record sets receive change notices; others are skipped without an error.
		if ( _bFireDataChange && _recordSet instanceof SbRecordSetBuffered)
		{
			((SbRecordSetBuffered) _recordSet).fireDataChanged(this);
		}
	}

	//
	//
	//*************************************************************************
	//
	//
	public void setRowNumber(int iRowNum)
	{
		_iRowNum = iRowNum;
	}

	public int getRowNumber()
	{
		return _iRowNum;
	}

	//
	//
	//*************************************************************************
	//
	//
	public void addColumnValue(String sColumnName, Object value)
	{
		// Stores under the given key with no token lookup, dirty marking or notice, so callers
		// must pass the column's name token for getColumnValue to find it.
		_htRowData.put(sColumnName, value);
	}

	//
	//
	//*************************************************************************
	//
	//
	public boolean hasValue(String sColumn, Object o)
		throws SbException
	{
		// Matching rules: both null match. A String compares with the value's text ignoring case,
		// and "" matches a missing value. An IsNull value matches a missing value. Anything else
		// uses equals.
		Object oValue = getColumnValue(sColumn);

		if (o == null && oValue == null)
		{
			return true;
		}

		if (o instanceof String)
		{
			String sCompare = (String) o;

			if (oValue == null && sCompare.length() == 0)
			{
				return true;
			}

			// Matching uses the formatted text, so a stored Integer 5 matches "5" or, through
			// equalsIgnoreCase, any casing of the formatted text.
			return sCompare.equalsIgnoreCase(getString(sColumn));

		} else
		{
			if (oValue == null)
			{
				if (o instanceof IsNull)
				{
					return true;
				}
			}

			if (o != null && o.equals(oValue) == true)
			{
				// true
				return true;
			} else
			{
				// false
				return false;
			}
		}
	}

	public boolean hasValues(Hashtable htValues) throws SbException
	{
		String[] saCols = (String[]) htValues.keySet().toArray(
			new String[htValues.keySet().size()]);

		boolean bNotSwitch = false;

		for (String sCol: saCols)
		{
			Object oValue = htValues.get(sCol);
			// A key such as "!status" tests that column status does not match; an empty key makes
			// charAt throw.
			if (sCol.charAt(0) == '!')
			{
				// Not
				sCol = sCol.substring(1);
				bNotSwitch = true;
			} else
			{
				bNotSwitch = false;
			}

			// Stops at the first failure: a plain key that does not match or a "!" key that does
			// match returns false. An empty table returns true.
			if (hasValue(sCol, oValue) ==
				bNotSwitch)
			{
				// false
				return false;
			}
		}

		// true
		return true;
	}

	//
	//
	//*************************************************************************
	//
	//
	public String getString(String sColumn)
		throws SbException
	{
		String sValue = "";

		Object oValue = getColumnValue(sColumn);

		if (oValue != null)
		{
			// Uses the record set's current formatter, not the one cached in _formatter when the
			// row was built.
			if(_recordSet.getFormatter() != null)
			{
				sValue = _recordSet.getFormatter().formatValueAsString(oValue);
				
			}else
			{
				sValue = oValue.toString();
			}
		}

		// A formatter that returns null still yields "".
		if (sValue == null)
		{
			sValue = "";
		}

		return sValue;
	}

	//
	//
	//*************************************************************************
	//
	//
	public Object getColumnValue(String sColName) throws SbException
	{
		Object oValue = null;
		SbRecordSetColumn col = null;

		try
		{
			col = _recordSet.getColumn(sColName);
			if (col == null)
			{
				// This is wrapped again by the catch below, so getAllMessages shows both messages.
				throw new SbException("Column: " + sColName + " not found");
			}

			// get the token
			String sNameToken = col.getNameToken();
			oValue = _htRowData.get(sNameToken);

		} catch (Exception e)
		{
			throw new SbException
				(e,
				"There was a problem getting row value for: " + sColName);
		}

		return oValue;
	}

	/**
	 * The record set turns the index into a token; any failure, such as an index out of range, is
	 * wrapped as SbException.
	 */
	public Object getColumnValue(int iColumn)
		throws SbException
	{
		try
		{
			String sColName;
			sColName = _recordSet.getColumnNameToken(iColumn);
			return _htRowData.get(sColName);
		} catch (Exception e)
		{
			throw new SbException(e, "Error getting column by index");
		}

	}

	public String toString()
	{
		String sBuf = "";
		Iterator<String> iterKeys =
			_htRowData.keySet().iterator();

		// The keys printed are name tokens, listed in map order.
		sBuf = "Row: " + getRowNumber() + "\n";
		String sKey,
		sValue;
		Object oValue;
		while (iterKeys.hasNext())
		{
			sKey = iterKeys.next();
			oValue = _htRowData.get(sKey);
			if (oValue == null)
			{
				sValue = "";
			} else
			{
				sValue = oValue.toString();
			}

			sBuf += sKey + " = " + sValue + "     \n";
		}

		return sBuf;
	}

	public void setColumnValue(String sColumn, Object oValue)
		throws SbException
	{
		// Get the column number
		int iCol;
		// Whether the name match ignores case depends on the record set; in
		// SbRecordSetFromVectorRows it is exact.
		iCol = _recordSet.getColumnIndex(sColumn);
		if (iCol == -1)
		{
			throw new SbException("Column " + sColumn + " not found");
		}

		setColumnValue(iCol, oValue);
	}

	public void setColumnValue(int iColumn, Object value)
		throws SbException
	{
		try
		{
			String sColumnName = _recordSet.getColumnNameToken(iColumn);

			Object oCurrVal = _htRowData.get(sColumnName);

			boolean bSet = false;

			// Change detection: current "A" with new "a" counts as a change through equals, while
			// null replacing null does not.
			if (oCurrVal == null && value != null)
			{
				bSet = true;
			} else if (oCurrVal != null && value == null)
			{
				bSet = true;
			} else if (oCurrVal == null && value == null)
			{
				bSet = false;
			} else if (oCurrVal.equals(value) == false)
			{
				// Current value is not equal to new value
				bSet = true;
			}

			if (bSet)
			{
				
				if (value == null)
				{
					// Removing the key rather than storing null keeps a cleared value identical to
					// one never set, for both getColumnValue and hasValue.
					_htRowData.remove(sColumnName);
				} else
				{
					_htRowData.put(sColumnName, value);
				}

				if(_bFireDataChange)
				{
					_bIsDirty = true;
					_setDirtyFields.add(_recordSet.getColumnName(iColumn));
					fireDataChanged();
				}
			}


		} catch (Exception e)
		{
			throw new SbException
				(e, "Error setting column value");
		}
	}

}
