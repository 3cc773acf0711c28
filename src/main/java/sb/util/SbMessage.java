/*
 * A static messaging hub: text goes to each registered SbMessageableImpl and to the logger, errors
 * get their cause chain appended, and dialogs are shown through Swing. All state is static and
 * shared by every caller. showStatusBox uses an SbProgress when one is set and otherwise shows or
 * hides the progress dialog, and showMessageBox hides any status display before opening its box.
 */
package sb.util;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import sb.logger.SbLogger;

public final class SbMessage
	implements SbMessageAnswer
{
	public static final Cursor CURSOR_BUSY =
		Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static final Cursor CURSOR_DEFAULT =
		Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	static Frame frameParent;
	static ImageIcon imgIcon;

	static SbProgressDialog hrzStatusBox;
	static Vector<SbMessageableImpl> _alMessageable = new Vector<SbMessageableImpl>();
	static SbProgress hpProgress;
	static boolean bIsBusy = false;
	static Vector<Cursor> vecCursors = new Vector<Cursor>();



	//
	//
	//***************************************************************************
	//
	//
	public static ImageIcon getDialogImage()
	{
		return imgIcon;
	}

	public static void showStatusBox(boolean bShow)
	{
		try
		{
			if (bShow == false)
			{
				// When hiding, a set SbProgress is stopped; otherwise the dialog is hidden only if
				// it is visible.
				if (hpProgress != null)
				{
					hpProgress.stopProgress();
				} else if (hrzStatusBox != null
					&& hrzStatusBox.isVisible())
				{
					hrzStatusBox.hide();
				}

			} else
			{
				if (hpProgress != null)
				{
					hpProgress.startProgress();
				} else
				{
					if (hrzStatusBox == null && frameParent != null)
					{
					}

					if (hrzStatusBox != null && !hrzStatusBox.isVisible())
					{
						// The dialog is reset before being shown, so its progress starts again
						// from the beginning.
						hrzStatusBox.reset();
						hrzStatusBox.show();
					}
				}
			}

		} catch (Exception e)
		{
			println(e, "Error setting up progress bar");
		}
	}
	//
	//
	//***************************************************************************
	//
	//


	public static String debugln(Throwable e, String sMessage)
	{
		// Produces no output and only returns the message, so callers can use it inline.
		return sMessage;
	}


	public static String debugln(String sMessage)
	{
		return sMessage;
	}

	//
	//
	//***************************************************************************
	//
	//
	public static String println(String sMessage)
	{
		return println(0, sMessage);

	}
	public static String println(int iPriority, String sMessage)
	{
		// Each messageable receives the priority unchanged, while the logger always gets the
		// category "general", whatever the priority.
		Enumeration<SbMessageableImpl> enumMessageables =_alMessageable.elements();
		while (enumMessageables.hasMoreElements())
		{
			enumMessageables.nextElement().setText(iPriority, sMessage);
		}
		SbLogger.postMessage(sMessage, "general");
		return sMessage;
	}

	public static String println(Throwable e, String sMessage)
	{
		if (e != null)
		{
			// Display a debug message for now
			e.printStackTrace();

			String sErrorMessage = "";
			if (e instanceof SbException == true)
			{
				// For an SbException the whole chain is joined with no delimiter, since each cause
				// entry already ends in "\n".
				sErrorMessage = ((SbException) e).getAllMessages().toString("");
			} else
			{
				sErrorMessage = e.getMessage();
			}

			// Now print it out to whom ever wants it
			sMessage += " (" + e.toString() + ":"
				+ sErrorMessage
				+ ")";
		}

		// Errors are sent at priority 3, while println(String) uses 0.
		println(3, sMessage);

		return sMessage;
	}

	public static void showMessageBox(String sMessage)
	{
		showMessageBox(sMessage, null);
	}

	//
	//
	//***************************************************************************
	//
	//
	public static void showMessageBox(String sMessage, String sTitle)
	{
		showStatusBox(false);
		SbMessageBox.showMessageBox(null, sMessage, null, sTitle);
	}
	public static int askYesNoQuestion(String sQuestion)
	{
		return askYesNoQuestion(sQuestion, null);

	}
	public static int askYesNoQuestion(
		String sQuestion,
		Frame util_frame_parent)
	{

		// The dialog title is the company_name option followed by " Question".
		String sCompanyName =
			SbOptions.getInstance().getProperty(
				"company_name",
				"Exampleco");

		int iReturn =
			JOptionPane.showConfirmDialog(
				util_frame_parent,
				sQuestion,
				sCompanyName + " Question",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				imgIcon);

		// A JOptionPane constant such as YES_OPTION or NO_OPTION, or CLOSED_OPTION if the dialog
		// is dismissed.
		return iReturn;
	}
}
