package net.sf.dorvovel;

/**
 * An entry of a ZIP archive, named by its path inside the archive.
 * The work is done by <code>java.util.zip.ZipEntry</code>.
 */
public class ZipEntry extends java.util.zip.ZipEntry
{
    /**
     * Creates an entry with the given name.
     *
     * @param name the entry's path inside the archive.
     */
    public ZipEntry (String name) {
	super (name);
    }
}
