package sb.client.data;

import sb.util.SbException;

/**
 * Writes a record set as the SbRecordSet element that SbRecordSetByRow reads back.
 */
public class SbRecordSetToXML
{
	//
	//
	//*************************************************************************
	//
	//
	public static String toXML(SbRecordSet recordSet)
		throws SbException
	{
		// Written under the info name, since every vector record set has the ID "VectorRows".
		StringBuffer sb = new StringBuffer();
		sb.append("<SbRecordSet id=\"" + escape(recordSet.getInfo().getName()) + "\">\n");

		for (int iCol = 0; iCol < recordSet.getColumnCount(); iCol++)
		{
			sb.append("<SbRecordSetColumn name=\""
				+ escape(recordSet.getColumnName(iCol)) + "\"/>\n");
		}

		for (int iRow = 0; iRow < recordSet.getTotalRowCount(); iRow++)
		{
			SbRecordSetRow row = recordSet.getRow(iRow);
			sb.append("<SbRecordSetRow");
			for (int iCol = 0; iCol < recordSet.getColumnCount(); iCol++)
			{
				// A missing value gets no attribute, so it stays missing.
				Object oValue = row.getColumnValue(iCol);
				if (oValue != null)
				{
					sb.append(" " + recordSet.getColumnNameToken(iCol) + "=\""
						+ escape(oValue.toString()) + "\"");
				}
			}
			sb.append("/>\n");
		}

		sb.append("</SbRecordSet>");
		return sb.toString();
	}

	/**
	 * Escapes text for an attribute value. Tabs and line breaks are escaped too, since a parser
	 * turns them into spaces otherwise.
	 */
	static String escape(String sText)
	{
		StringBuffer sb = new StringBuffer();
		for (char c: sText.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				case '\t': sb.append("&#9;"); break;
				case '\n': sb.append("&#10;"); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
