package net.sf.dorvovel;

/**
 * Computes CRC32 checksum for a stream of data. The complete polynom
 * used is: 0xEDB88320.
 *
 * @see Checksum
 */
public class CRC32 implements Checksum {
    /**
     * The crc data checksum so far.
     */
    private int crc = 0;

    /**
     * The fast CRC table. Computed by the static make_crc_table
     * method.
     */
    private static int[] crc_table = make_crc_table();

    /**
     * computes the table for quickly computing the CRC32 checksum. table[i]
     * is the CRC32 of (byte)i.
     */
    private static int[] make_crc_table () {
        int crc_gen = 0xedb88320;

	/* initialization of crc table */
	int[] crc_table = new int[256];
        for (int n = 0; n < 256; n++) {
	    int c = n;
	    int k = 8;
	    // Eight right shifts, one per bit, least significant bit first. The generator is XORed in
	    // whenever a 1 is shifted out.
	    while (--k >= 0)
		if ((c & 1) != 0)
		    c = crc_gen ^ (c >>> 1);
		else
		    c = c >>> 1;
	    crc_table[n] = c;
	}
        return crc_table;
    }

    /**
     * Returns the CRC32 data checksum computed so far.
     */
    public long getValue () {
	return (long) crc & 0xffffffffL;
    }

    /**
     * Resets the CRC32 data checksum as if no update was ever called.
     */
    public void reset () { crc = 0; }

    /**
     * Adds the byte array to the data checksum.
     *
     * @param buf the buffer which contains the data
     * @param off the offset in the buffer where the data starts
     * @param len the length of the data
     */
    public void update (byte[] buf, int off, int len) {
	// The register is inverted on entry and exit. A stored 0 therefore starts the computation from
	// all ones.
	int c = ~crc;
	while (--len >= 0)
	    c = crc_table[(c ^ buf[off++]) & 0xff] ^ (c >>> 8);
	crc = ~c;
    }
}
