package net.sf.dorvovel;

import java.io.OutputStream;

/**
 * Writes a ZIP archive entry by entry, deflating the data.
 * The work is done by <code>java.util.zip.ZipOutputStream</code>.
 */
public class ZipOutputStream extends java.util.zip.ZipOutputStream
{
    /**
     * Creates a ZIP output stream writing to the given stream.
     *
     * @param out the destination of the archive.
     */
    public ZipOutputStream (OutputStream out) {
	super (out);
    }
}
