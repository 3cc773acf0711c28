/*
 * Exercises the static helpers in SbUtilities: a table of command-line options, splitting text
 * into fields, loose conversion of numbers, booleans and dates, substring replacement and resource
 * loading.
 */
package sb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class SbUtilitiesTest
{
	@Test
	public void optionsAreKeyValueArgumentsWithKeysIgnoringCase()
	{
		// Each argument splits at its first '=', so '-Infile=a=b' stores 'a=b'; keys are matched
		// ignoring case.
		SbUtilities.addOptions(new String[] { "-Infile=a=b", "-noequals", "-empty=" });
		assertEquals("a=b", SbUtilities.getOption("-INFILE"));
		assertEquals("a=b", SbUtilities.getOption("default", "-infile"));
		// An argument without '=' stores no value. An empty value counts as absent, so the
		// two-argument form, which takes the default first, returns that default.
		assertNull(SbUtilities.getOption("-noequals"));
		assertEquals("default", SbUtilities.getOption("default", "-empty"));
		assertEquals("default", SbUtilities.getOption("default", "-outfile"));
		// A key that differs only in case replaces the earlier value.
		SbUtilities.addOption("-INFILE", "c");
		assertEquals("c", SbUtilities.getOption("-infile"));
	}

	@Test
	public void getTokenCountsFieldsFromOne()
	{
		// Fields are numbered from 1 and '|' is the default separator; an empty field, a field
		// past the end and null text each give ''.
		assertEquals("b", SbUtilities.getToken("a|b|c", 2));
		assertEquals("c", SbUtilities.getToken("a|b|c", 3));
		assertEquals("", SbUtilities.getToken("a||c", 2));
		assertEquals("", SbUtilities.getToken("a|b", 3));
		assertEquals("", SbUtilities.getToken(null, 1));
		assertEquals("b", SbUtilities.getToken("a,b", 2, ","));
	}

	@Test
	public void numbersAndBooleansConvertLoosely()
	{
		// Text is rounded half up, so 2.5 gives 3 and -2.5 gives -2. A double is truncated, so 2.9
		// gives 2. Text that does not parse gives 0.
		assertEquals(3, SbUtilities.getInt("2.5"));
		assertEquals(-2, SbUtilities.getInt("-2.5"));
		assertEquals(2, SbUtilities.getInt(2.9));
		assertEquals(1, SbUtilities.getInt(Boolean.TRUE));
		assertEquals(0, SbUtilities.getInt("abc"));
		assertEquals(Integer.valueOf(0), SbUtilities.getIntegerObject(null));

		assertEquals(1.5, SbUtilities.getDouble("1.5"), 0);
		assertEquals(0.0, SbUtilities.getDoubleObject(""), 0);
		try
		{
			// getInt turns bad text into 0, but getDouble lets the NumberFormatException through.
			SbUtilities.getDouble("x");
			fail();
		} catch (NumberFormatException e)
		{
		}

		assertTrue(SbUtilities.getBoolean("true"));
		assertFalse(SbUtilities.getBoolean("false"));
		// Numeric text counts as a boolean: '2' is true and '0.4' is false.
		assertTrue(SbUtilities.getBoolean("2"));
		assertFalse(SbUtilities.getBooleanObject("0.4"));
	}

	@Test
	public void datesParseAndFormat()
	{
		// Dates are read month first, so '11-01-2002' is 1 November 2002, and getStringValue
		// writes a form that reads back to the same date.
		Date date = SbUtilities.getDate("11-01-2002");
		assertEquals(new GregorianCalendar(2002, Calendar.NOVEMBER, 1).getTime(), date);
		assertEquals(date, SbUtilities.getDate(SbUtilities.getStringValue(date)));
		assertNull(SbUtilities.getDate(""));
		assertEquals("12", SbUtilities.getStringValue(12));
		assertEquals("", SbUtilities.getStringValue(null));
		assertEquals(new Date().toString().substring(0, 10), SbUtilities.getDateStamp().substring(0, 10));
	}

	@Test
	public void textHelpers()
	{
		// Replaced text is not searched again, so each 'a' becomes 'aa' only once.
		assertEquals("aaXaa", SbUtilities.replaceSubString("aXa", "a", "aa"));
		assertEquals("a-b-c", SbUtilities.replaceSubString("a, b, c", ", ", "-"));
		assertEquals("fallback", SbUtilities.ifNullOrEmpty("fallback", null));
		assertEquals("fallback", SbUtilities.ifNullOrEmpty("fallback", ""));
		assertEquals("text", SbUtilities.ifNullOrEmpty("fallback", "text"));
	}

	@Test
	public void resourcesAreReadBesideSbImageAnchorOrFromAClassLoader() throws Exception
	{
		assertEquals("sample text\n",
			new String(SbUtilities.getResourceAsStream("sample.txt").readAllBytes()));
		// The three-argument form reads through the given class loader under the prefix and
		// returns the contents as a string.
		assertEquals("sample text\n", SbUtilities.getResource("sample.txt",
			"sb/sqlseries/resources/", getClass().getClassLoader()));
		try
		{
			SbUtilities.getResourceAsStream("missing.txt");
			fail();
		} catch (SbException e)
		{
			// The chain of messages names the resources path that was looked up.
			assertTrue(e.getAllMessages().toString().contains("resources/missing.txt not found."));
		}
	}
}
