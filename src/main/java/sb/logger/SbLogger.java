/*
 * Sends log messages to a static, process-wide list of listeners. The shorter postMessage
 * overloads fill in the category "general" and a null source, then pass the message on.
 */
package sb.logger;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Process-wide log: each message is handed to every listener added, in the order they were added.
 */
public final class SbLogger
{
	/**
	 * Static, so every caller in the process shares the same listeners.
	 */
	static Vector<SbLoggerListenerImpl> _vecListeners = new Vector<SbLoggerListenerImpl>();

	//
	//
	//***************************************************************************
	//
	//
	public static void addLogListener(SbLoggerListenerImpl listener)
	{
		_vecListeners.addElement(listener);
	}

	//
	//
	//***************************************************************************
	//
	//
	public static void postMessage(String sMessage)
	{
		postMessage(sMessage, "general");
	}

	public static void postMessage(String sMessage, String sCategory)
	{
		postMessage(sMessage, sCategory, null);
	}

	public static void postMessage(String sMessage, String sCategory, Object oSource)
	{
		Enumeration<SbLoggerListenerImpl> enumListeners = _vecListeners.elements();
		while (enumListeners.hasMoreElements())
		{
			// An exception from a listener goes up to the caller, and the listeners after it do
			// not get that message.
			enumListeners.nextElement().postMessage(sMessage, sCategory, oSource);
		}
	}
}
