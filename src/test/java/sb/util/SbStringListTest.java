/*
 * Covers how SbStringList splits, joins and searches text, and the read cursor that copy takes
 * over from its source.
 */
package sb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SbStringListTest
{
	@Test
	public void splitsJoinsAndSearches()
	{
		// Tokens are trimmed and the blank token between commas is dropped, which leaves three.
		SbStringList sl = new SbStringList("a, ,B,c", ",");
		assertArrayEquals(new String[] { "a", "B", "c" }, sl.getArray());
		assertEquals("a;B;c;", sl.toString(";"));
		assertEquals(-1, sl.Search("b"));
		assertEquals(1, sl.searchIgnoreCase("b"));
		assertEquals(0, new SbStringList().getArray().length);
	}

	@Test
	public void theCursorIsShared()
	{
		SbStringList sl = new SbStringList("a,b,c", ",");
		assertEquals("b", sl.getElementAt(1));
		assertEquals("b", sl.getNext());
		SbStringList slCopy = new SbStringList();
		slCopy.copy(sl);
		// getNext has already reached 'b', so the copy prints only the remaining 'c', and the
		// source's next call finds nothing left.
		assertEquals("c ", slCopy.toString());
		assertEquals("", sl.getNext());
	}
}
