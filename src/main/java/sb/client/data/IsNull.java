package sb.client.data;

/**
 * A filter value for SbRecordSetRow.hasValues that matches a missing value.
 */
public class IsNull
{
}
