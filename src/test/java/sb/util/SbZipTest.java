/*
 * Builds archives with SbZip from files in a temporary folder and unpacks them with
 * SbUtilities.unzipFile. The tests check entry names and contents, renaming, lower-casing, the
 * number of open file descriptors, a failing close, an entry whose name climbs out of the target,
 * and the question asked before a file is replaced. The descriptor count comes from
 * UnixOperatingSystemMXBean, so that cast needs a Unix-like JVM.
 */
package sb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class SbZipTest
{
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/**
	 * Creates any missing parent folders first, then writes the text and returns the written path.
	 */
	Path write(String sPath, String sText) throws Exception
	{
		Path path = _tmp.getRoot().toPath().resolve(sPath);
		Files.createDirectories(path.getParent());
		return Files.writeString(path, sText);
	}

	void unzip(File zip, File dir, boolean bAsk) throws Exception
	{
		SbUtilities.unzipFile(new FileInputStream(zip), dir.getPath(), bAsk);
	}

	@Test
	public void extractsTheTreeThatWasZipped() throws Exception
	{
		Path one = write("in/One.txt", "1");
		write("in/data/a.txt", "A");
		write("in/data/sub/b.txt", "B");
		File zip = new File(_tmp.getRoot(), "out.zip");
		// 'path|name' stores a file under the given name, and a directory is added with all the
		// files below it under its own name as a prefix, as in data/sub/b.txt.
		new SbZip(zip.getPath(), new String[] { one + "|renamed.txt", one.getParent() + "/data" }, false);

		File dir = _tmp.newFolder("out");
		try (ZipFile zipFile = new ZipFile(zip))
		{
			assertNotNull(zipFile.getEntry("renamed.txt"));
			assertNotNull(zipFile.getEntry("data/sub/b.txt"));
		}
		unzip(zip, dir, false);
		assertEquals("1", Files.readString(dir.toPath().resolve("renamed.txt")));
		assertEquals("A", Files.readString(dir.toPath().resolve("data/a.txt")));
		assertEquals("B", Files.readString(dir.toPath().resolve("data/sub/b.txt")));

		// With the last flag true the entry is expected to unpack as one.txt, the lower-cased form
		// of One.txt.
		new SbZip(zip.getPath(), new String[] { one.toString() }, true);
		unzip(zip, dir, false);
		assertTrue(new File(dir, "one.txt").exists());
	}

	@Test
	public void closesEachFileItAddsAndReportsAFailedClose() throws Exception
	{
		for (int i = 0; i < 20; i++)
		{
			write("many/" + i + ".txt", "x");
		}
		var os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		// Adding 20 files may leave fewer than 10 extra descriptors open, which holds only if each
		// input file is closed after it is copied.
		long lOpen = os.getOpenFileDescriptorCount();
		new SbZip(new File(_tmp.getRoot(), "many.zip").getPath(), new String[] { _tmp.getRoot() + "/many" }, false);
		assertTrue(os.getOpenFileDescriptorCount() < lOpen + 10);
		try
		{
			// An empty archive is written only by the close, which fails on a full device.
			new SbZip("/dev/full", new String[0], false);
			fail();
		} catch (SbException e)
		{
			assertEquals("Error while building ZIP file", e.getMessage());
		}
	}

	@Test
	public void refusesAnEntryOutsideTheTarget() throws Exception
	{
		File zip = new File(_tmp.getRoot(), "evil.zip");
		try (ZipOutputStream zOut = new ZipOutputStream(new FileOutputStream(zip)))
		{
			// Resolved against the target folder, '../' points into the temporary root one level
			// above it.
			zOut.putNextEntry(new ZipEntry("../evil.txt"));
			zOut.write("x".getBytes());
		}
		try
		{
			unzip(zip, _tmp.newFolder("out"), false);
			fail();
		} catch (SbException e)
		{
			assertTrue(e.getMessage().contains("Entry is outside the target directory: ../evil.txt"));
		}
		// The rejection has to happen before anything is written beside the target.
		assertFalse(new File(_tmp.getRoot(), "evil.txt").exists());
	}

	@Test(timeout = 20000)
	public void replacesAnExistingFileOnlyOnYes() throws Exception
	{
		File zip = new File(_tmp.getRoot(), "new.zip");
		new SbZip(zip.getPath(), new String[] { write("new/a.txt", "new").toString() }, false);
		Path old = write("out/a.txt", "old");

		// Answering No keeps the old file, and the question names that file.
		var answer = DialogHelper.answerLater(JOptionPane.NO_OPTION);
		unzip(zip, old.getParent().toFile(), true);
		assertTrue(answer.get().contains("The file 'a.txt' exists."));
		assertEquals("old", Files.readString(old));

		// This future is not read; its answer only lets the second unzip replace the file.
		DialogHelper.answerLater(JOptionPane.YES_OPTION);
		unzip(zip, old.getParent().toFile(), true);
		assertEquals("new", Files.readString(old));
	}
}
