package sb.logger;

/**
 * Prints each message to standard output.
 */
public class SbLoggerListenerImplVerbose
	implements SbLoggerListenerImpl
{
	public void postMessage(String sMessage, String sCategory, Object oSource)
	{
		System.out.println(sMessage);
	}
}
