package sb.logger;

/**
 * Receives every message posted to SbLogger.
 */
public interface SbLoggerListenerImpl
{
	public void postMessage(String sMessage, String sCategory, Object oSource);
}
