package sb.client.data;

/**
 * Describes a record set: the name it is added to a database and written under.
 */
public class SbRecordSetInfo
{
	String _sName;

	public SbRecordSetInfo(String sName)
	{
		_sName = sName;
	}

	public String getName()
	{
		return _sName;
	}
	public void setName(String sName)
	{
		_sName = sName;
	}
}
