/*
 * Properties loaded from a file if it exists; a missing or unreadable file leaves the set empty
 * and is only reported as a message.
 */
package sb.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class SbProperties extends Properties
{
	String sFileName;

	public SbProperties()
	{
	}
	public SbProperties(File fp)
	{
		load(fp);
	}
	public void load(File fp)
	{
		try
		{
			// The path is recorded first so the error message below can name it.
			this.sFileName = fp.getAbsolutePath();
			if (fp.exists())
			{
				try (FileInputStream ts = new FileInputStream(fp))
				{
					super.load(ts);
				}
			} else
			{
				SbMessage.println("Property file '" + fp.getCanonicalPath());
			}
		} catch (Exception e)
		{
			SbMessage.debugln(e,
				"Exception while reading in properties from file: "
					+ sFileName);
		}
	}

}
