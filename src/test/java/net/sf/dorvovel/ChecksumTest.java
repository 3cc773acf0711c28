/*
 * Checks this package's Adler32 and CRC32 against the standard check values for "123456789". It
 * also compares them with java.util.zip on 20000 bytes fed in two updates.
 */
package net.sf.dorvovel;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ChecksumTest
{
    static final byte[] CHECK = "123456789".getBytes ();

    /** Large enough for several of Adler32's blocks, with sums past 32767. */
    static byte[] big () {
	byte[] ab = new byte [20000];
	Arrays.fill (ab, (byte) 0xff);
	return ab;
    }

    @Test
    public void adler32GivesTheStandardValues () {
	Adler32 adler = new Adler32 ();
	adler.update (CHECK, 0, CHECK.length);
	assertEquals (0x091E01DEL, adler.getValue ());

	adler.reset ();
	// Adler32 starts with its low sum at 1 and its high sum at 0, so a fresh value is 1.
	assertEquals (1L, adler.getValue ());
	// Splitting the input at 15000 checks that the state carries over correctly between update
	// calls.
	adler.update (big (), 0, 15000);
	adler.update (big (), 15000, 5000);
	java.util.zip.Adler32 expected = new java.util.zip.Adler32 ();
	expected.update (big ());
	assertEquals (expected.getValue (), adler.getValue ());
    }

    @Test
    public void crc32GivesTheStandardValues () {
	CRC32 crc = new CRC32 ();
	crc.update (CHECK, 0, CHECK.length);
	assertEquals (0xCBF43926L, crc.getValue ());

	crc.reset ();
	assertEquals (0L, crc.getValue ());
	crc.update (big (), 0, 15000);
	crc.update (big (), 15000, 5000);
	java.util.zip.CRC32 expected = new java.util.zip.CRC32 ();
	expected.update (big ());
	assertEquals (expected.getValue (), crc.getValue ());
    }
}
