/*
 * Checks MD5.getMD5 against the well-known digest of the quick brown fox pangram.
 */
package drabetia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

  @Test
  public void givesTheHexDigestOfTheText() throws Exception {
    assertEquals( "9e107d9d372bb6826bd81d3542a419d6", MD5.getMD5( "The quick brown fox jumps over the lazy dog" ) );
  }
}
