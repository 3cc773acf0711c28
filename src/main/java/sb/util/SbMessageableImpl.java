package sb.util;

/**
 * Anything that shows the text SbMessage.println sends out, such as a status line.
 */
public interface SbMessageableImpl
{
	public void setText(int iPriority, String sMessage);
}
