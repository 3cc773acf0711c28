/*
 * Checks that SbOptions reads key=value settings from .sbhome/sqlseries.ini under user.home,
 * returns the given default for an absent key, and gives the settings folder as a file: URL under
 * 'sbhome'.
 */
package sb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbOptionsTest
{
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();
	String _sUserHome = System.getProperty("user.home");

	@After
	public void restoreHome() throws Exception
	{
		// Restores the real home and rebuilds the instance so that the temporary settings do not
		// reach other tests.
		System.setProperty("user.home", _sUserHome);
		SbOptions.getNewInstance();
	}

	@Test
	public void settingsAreReadFromTheSbHomeIniFile() throws Exception
	{
		File home = _tmp.getRoot();
		new File(home, ".sbhome").mkdir();
		Files.writeString(new File(home, ".sbhome/sqlseries.ini").toPath(), "company_name=Acme\n");
		System.setProperty("user.home", home.getPath());

		// getNewInstance reads the file again and replaces the instance that getInstance returns.
		SbOptions options = SbOptions.getNewInstance();
		assertSame(options, SbOptions.getInstance());
		assertEquals("Acme", options.getProperty("company_name", "Exampleco"));
		assertEquals("none", options.getProperty("missing", "none"));
		assertEquals("file:" + home + "/.sbhome/", options.getProperty("sbhome", null));
		options.setProperty("missing", "set");
		assertEquals("set", SbOptions.getInstance().getProperty("missing", "none"));
	}
}
