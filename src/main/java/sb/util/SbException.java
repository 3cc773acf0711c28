/*
 * A checked exception that keeps its own cause field and a numeric type, and can flatten a chain
 * of wrapped causes into a list of messages. Every constructor passes through the three-argument
 * form, and the others default the type to 0.
 */
package sb.util;

import sb.logger.SbLogger;

public class SbException extends Exception
{
	Throwable _exception;
	/**
	 * Caller-defined code, for example -1 from getRecordSet for an unknown key.
	 */
	int _iType;

	/**
	 * The field initialiser runs before the constructor body, so this is always false when that
	 * body checks it, and the debug log post does not run.
	 */
	boolean _bDebug = false;


	//
	//***********************************************
	//
	//
	public SbException()
	{
		this(null, null, 0);
	}
	public SbException(String s)
	{
		this(null, s, 0);
	}
	public SbException(String s, int iType)
	{
		this(null, s, iType);
	}
	public SbException(
		Throwable exceptionParent,
		String sMessage)
	{
		this(exceptionParent, sMessage, 0);
	}



	public SbException(
		Throwable exceptionParent,
		String sMessage,
		int iType)
	{
		// The cause is not passed to Exception, so getCause returns null; it is read through
		// getParentException or getAllMessages instead.
		super(sMessage);
		_exception = exceptionParent;
		_iType = iType;
		if (_bDebug)
		{
			SbLogger.postMessage(this.getAllMessages().toString(" --> "), "debug", this);
		}
	}

	//
	//
	//***********************************************
	//
	//
	public Throwable getParentException()
	{
		return _exception;
	}

	Throwable getException()
	{
		return _exception;
	}
	public SbStringList getAllMessages()
	{
		SbStringList hps = new SbStringList();
		Throwable exception;
		// The first entry is this exception's own message. Each cause then adds "[class]
		// message\n", and the walk follows only SbException links, so the first cause of another
		// type ends it.
		hps.addElement(super.getMessage());

		try
		{
			exception = getException();
			while (exception != null)
			{
				hps.addElement(
					"[" + exception.getClass().getName() + "] "
						+ exception.getMessage() + "\n");
				if (exception instanceof SbException == true)
				{
					exception = ((SbException) exception).getException();
				} else
				{
					exception = null;
				}
			}
		} catch (Exception e)
		{
		} // do nothing
		return hps;
	}

	
	
}
