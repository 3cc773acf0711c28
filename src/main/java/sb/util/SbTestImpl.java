package sb.util;

/**
 * Marker interface for the classes of this library that can be tested on their own.
 */
public interface SbTestImpl
{
}
