/*
 * Round-trips text through SbFile in a temporary folder: writing ends every line with a newline,
 * reading splits the text back into lines, and reading a missing file raises SbException naming
 * the path.
 */
package sb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbFileTest
{
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void writesAndReadsLines() throws Exception
	{
		File file = new File(_tmp.getRoot(), "f.txt");
		SbFile sbFile = new SbFile(file.getPath());
		sbFile.setFileContents("a\nb");
		sbFile.writeFileOut();
		assertEquals("a\nb\n", Files.readString(file.toPath()));
		// Reading gives one element per line, so joining with '|' puts the separator after each,
		// 'b' included.
		assertEquals("a|b|", new SbFile(file.getPath()).getFileContents().toString("|"));
		try
		{
			new SbFile(file + "x").getFileContents();
			fail();
		} catch (SbException e)
		{
			assertEquals("Error while reading in file: " + file + "x", e.getMessage());
		}
	}
}
