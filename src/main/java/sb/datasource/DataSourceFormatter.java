package sb.datasource;

/**
 * Turns a record set's values into display text.
 */
public interface DataSourceFormatter
{
	public String formatValueAsString(Object oValue);
}
