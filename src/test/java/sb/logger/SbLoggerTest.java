/*
 * Checks that SbMessage.println reaches every SbLogger listener in the general category. It also
 * checks that Message.println prints an exception's whole chain to standard output.
 */
package sb.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import drabetia.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sb.util.SbException;
import sb.util.SbMessage;

public class SbLoggerTest
{
	PrintStream _psOut = System.out;
	ByteArrayOutputStream _baOut = new ByteArrayOutputStream();
	/**
	 * A three-level chain, outer over inner over an IOException, whose messages both printers must
	 * include.
	 */
	SbException _exChain = new SbException(
		new SbException(new IOException("disk full"), "inner"), "outer");

	@Before
	public void captureOut()
	{
		// Standard output is captured for each test and restored afterwards, since the verbose
		// listener and Message print to it.
		System.setOut(new PrintStream(_baOut, true));
	}

	@After
	public void restoreOut()
	{
		System.setOut(_psOut);
	}

	@Test
	public void messagesReachEveryListener()
	{
		List<String> posted = new ArrayList<String>();
		SbLogger.addLogListener((sMessage, sCategory, oSource) -> posted.add(sCategory + ": " + sMessage));
		SbLogger.addLogListener(new SbLoggerListenerImplVerbose());

		SbMessage.println("hello");
		SbMessage.println(_exChain, "failed");
		assertEquals("general: hello", posted.get(0));
		// The exception text follows the message in parentheses: first the class and message, then
		// each cause as "[class] message" on a line of its own.
		assertEquals("general: failed (sb.util.SbException: outer:outer[sb.util.SbException] inner\n"
			+ "[java.io.IOException] disk full\n)", posted.get(1));
		assertTrue(_baOut.toString().startsWith("hello\nfailed (sb.util.SbException: outer"));
	}

	@Test
	public void messagePrintsTheWholeChain()
	{
		Message.println(_exChain, "Error");
		assertEquals("Error (sb.util.SbException: outer:outer[sb.util.SbException] inner\n"
			+ "[java.io.IOException] disk full\n)\n", _baOut.toString());
	}
}
