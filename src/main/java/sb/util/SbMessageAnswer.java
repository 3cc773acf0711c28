package sb.util;

/**
 * Marker interface for classes that put questions to the user and hand back the answer.
 */
public interface SbMessageAnswer
{
}
