package net.sf.dorvovel;

/**
 * Common type of the data checksum classes.
 */
public interface Checksum {
}
