package sb.client.data;

/**
 * A column of a record set. Rows store the column's values under its name token, the name in
 * lower case.
 */
public class SbRecordSetColumn
{
	String _sName;

	public SbRecordSetColumn(String sName)
	{
		_sName = sName;
	}

	public String getName()
	{
		return _sName;
	}
	public String getNameToken()
	{
		return _sName.toLowerCase();
	}
}
