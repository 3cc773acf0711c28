package net.sf.dorvovel;

/**
 * Computes Adler32 checksum for a stream of data.
 *
 * @see Checksum
 */
public class Adler32 implements Checksum
{
    /**
     * The checksum itself.
     */
    private int checksum;

    /**
     * Creates a new instance of the <code>Adler32</code> class.
     * The checksum starts off with a value of 1.
     */
    public Adler32 () {
	reset ();
    }

    /**
     * Resets the Adler32 checksum to the initial value.
     */
    public void reset () {
	// 1 means s1 = 1 and s2 = 0.
	checksum = 1;
    }

    /**
     * Updates the checksum with the bytes of the buffer.
     *
     * @param buf the data to update the checksum with.
     * @param off the offset where to update the checksum.
     * @param len the number of bytes to update the checksum with.
     */
    public void update (byte[] buf, int off, int len) {
	/* The sums are reduced modulo 65521 after each block of at most
	 * 3800 bytes so they cannot overflow. */
	int s1 = checksum & 0xffff;
	int s2 = checksum >>> 16;
	while (len > 0)
	    {
		int n = 3800;
		if (n > len)
		    n = len;
		len -= n;
		while (--n >= 0)
		    {
			s1 = s1 + (buf[off++] & 0xff);
			s2 =   s2 + s1;
		    }
		s1 %= 65521;
		s2 %= 65521;
	    }
	// High 16 bits hold s2 and low 16 bits hold s1. From the start value 1, one byte of 10 gives
	// s1 = 11, s2 = 11.
	checksum = (s2 << 16) | s1;
    }

    /**
     * Returns the Adler32 checksum.
     *
     * @return the current checksum.
     */
    public long getValue () {
	// Masks to 32 bits so that s2 values of 32768 or more still give a positive long.
	return (long) checksum & 0xffffffffL;
    }
}
