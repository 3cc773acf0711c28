/*
 * Runs SbRecordSetDatabase over a small XML database. It covers a write and reload round trip with
 * escaped text and a subset, the filters of getAllRows, the errors for unknown names, and the box
 * shown for an empty file.
 */
package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sb.util.DialogHelper;
import sb.util.SbException;

public class SbRecordSetDatabaseTest
{
	/**
	 * Column Label is stored under the token label in rows. Row n2 has no owner attribute, so its
	 * owner is missing. The label of n1 uses all five predefined entities.
	 */
	static final String XML = "<SbDatabase name=\"test\">\n"
		+ "<SbRecordSet id=\"node\">\n"
		+ "<SbRecordSetColumn name=\"node_id\"/>\n"
		+ "<SbRecordSetColumn name=\"Label\"/>\n"
		+ "<SbRecordSetColumn name=\"owner\"/>\n"
		+ "<SbRecordSetRow node_id=\"n1\" label=\"Go &amp; &lt;see&gt; &quot;it&quot; &apos;now&apos;\" owner=\"ann\"/>\n"
		+ "<SbRecordSetRow node_id=\"n2\" label=\"Stop\"/>\n"
		+ "<SbRecordSetRow node_id=\"n3\" label=\"stop\" owner=\"bob\"/>\n"
		+ "</SbRecordSet>\n"
		+ "</SbDatabase>\n";

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	File write(String sXML) throws Exception
	{
		File file = _tmp.newFile();
		Files.writeString(file.toPath(), sXML);
		return file;
	}

	@Test
	public void writesWhatItLoadsAndReloadsTheSame() throws Exception
	{
		File file = write(XML);
		SbRecordSetDatabase db = new SbRecordSetDatabase(file);
		SbRecordSetRow row = db.getRecordSet("node").getRow(0);
		assertEquals("Go & <see> \"it\" 'now'", row.getString("label"));

		// The tab and newline must survive the round trip; escape writes them as character
		// references.
		row.setColumnValue("owner", "Cy\tand\nDee");
		assertTrue(row._bIsDirty);
		Vector vRows = new Vector();
		vRows.add(db.getRecordSet("node").getRow(2));
		// A one-row subset numbers its row from 0; once renamed, it is written as a second record
		// set.
		SbRecordSet rsSubset = new SbRecordSetFromVectorRows(db.getRecordSet("node"), vRows);
		rsSubset.getInfo().setName("subset");
		assertEquals(0, rsSubset.getRow(0).getRowNumber());
		db.addRecordSet(rsSubset);
		db.writeDatabase(file.getPath());

		// Writing keeps the previous file beside it with the suffix _Old.
		assertEquals(XML, Files.readString(new File(file + "_Old").toPath()));
		SbRecordSetDatabase dbReloaded = new SbRecordSetDatabase(file);
		assertEquals(db.getXML(), dbReloaded.getXML());
		SbRecordSet rsNode = dbReloaded.getRecordSet("node");
		// The column name keeps its case; only the row attribute is lower-cased.
		assertEquals("Label", rsNode.getColumnName(1));
		assertEquals("Cy\tand\nDee", rsNode.getRow(0).getString("owner"));
		assertEquals("Go & <see> \"it\" 'now'", rsNode.getRow(0).getString("label"));
		// A missing attribute reloads as null, not as an empty string.
		assertNull(rsNode.getRow(1).getColumnValue("owner"));
		assertEquals("n3", dbReloaded.getRecordSet("subset").getRow(0).getString("node_id"));
	}

	/**
	 * Builds a filter from key and value pairs and returns the node_ids of the matching rows,
	 * separated by spaces.
	 */
	String ids(SbRecordSetDatabase db, Object... keysAndValues) throws Exception
	{
		Hashtable ht = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			ht.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		String sIds = "";
		for (Object row: db.getAllRows("node", ht))
		{
			sIds += ((SbRecordSetRow) row).getString("node_id") + " ";
		}
		return sIds.trim();
	}

	@Test
	public void getAllRowsKeepsTheRowsThatMatchEveryEntry() throws Exception
	{
		SbRecordSetDatabase db = new SbRecordSetDatabase(write(XML));
		assertEquals("n1 n2 n3", ids(db));
		// Keys and string values match ignoring case, so LABEL=STOP keeps both Stop and stop.
		assertEquals("n2 n3", ids(db, "LABEL", "STOP"));
		// A key starting with ! negates its entry, keeping the rows whose label is not stop.
		assertEquals("n1", ids(db, "!label", "stop"));
		// An IsNull value, or an empty string, matches a missing value.
		assertEquals("n2", ids(db, "owner", new IsNull()));
		assertEquals("n2", ids(db, "owner", ""));
		assertEquals("n3", ids(db, "label", "stop", "!owner", new IsNull()));
		db.getRecordSet("node").getRow(1).setColumnValue("owner", 7);
		// A non-string value is compared by its text, so the Integer 7 matches "7".
		assertEquals("n2", ids(db, "owner", "7"));
	}

	@Test
	public void anUnknownRecordSetIsAnErrorOfTypeMinusOne() throws Exception
	{
		SbRecordSetDatabase db = new SbRecordSetDatabase(write(XML));
		try
		{
			db.getRecordSet("nodes");
			fail();
		} catch (SbException e)
		{
			Field fieldType = SbException.class.getDeclaredField("_iType");
			fieldType.setAccessible(true);
			assertEquals(-1, fieldType.getInt(e));
		}
		try
		{
			db.getRecordSet("node").getRow(0).getString("size");
			fail();
		} catch (SbException e)
		{
			assertTrue(e.getAllMessages().toString().contains("Column: size not found"));
		}
	}

	@Test(timeout = 20000)
	public void aFileWithNoRecordSetsShowsAMessageBox() throws Exception
	{
		// The answer is set up before the constructor runs, because the constructor blocks while
		// its message box is open.
		var answer = DialogHelper.answerLater(JOptionPane.OK_OPTION);
		new SbRecordSetDatabase(write("<SbDatabase name=\"empty\"/>"));
		assertEquals("null: No recordsets in meta data XML", answer.get());
	}
}
