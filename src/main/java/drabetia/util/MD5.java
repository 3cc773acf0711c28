/*
 * Hashes a string with MD5 and returns the digest as lower-case hex; any failure is rethrown as an
 * SbException.
 */
package drabetia.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import sb.util.SbException;

public class MD5 {

  /**
   * Returns the MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits.
   */
  public static String getMD5( String s ) throws SbException {
    try {
      byte[] abDigest = MessageDigest.getInstance( "MD5" ).digest( s.getBytes( StandardCharsets.UTF_8 ) );
      StringBuffer sb = new StringBuffer();
      for( int i = 0; i < abDigest.length; i++ ) {
        // Masking makes a negative byte such as -1 read as 255, so every byte gives exactly two
        // digits, here "ff".
        sb.append( String.format( "%02x", abDigest[ i ] & 0xff ) );
      }
      return sb.toString();
    }
    catch( Exception ex ) {
      throw new SbException( ex, "Error computing MD5" );
    }
  }
}
