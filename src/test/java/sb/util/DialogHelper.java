package sb.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the dialogs that tests open, reads them and closes them. A modal dialog blocks the thread
 * that shows it, so the answer is given from another thread.
 */
public class DialogHelper
{
	/**
	 * Waits up to ten seconds for a shown dialog that the test accepts.
	 */
	public static Dialog waitFor(Predicate<Dialog> test)
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w: Window.getWindows())
			{
				if (w instanceof Dialog && w.isShowing() && test.test((Dialog) w))
				{
					return (Dialog) w;
				}
			}
			pause();
		}
		throw new AssertionError("No dialog was shown");
	}

	static void pause()
	{
		try
		{
			Thread.sleep(50);
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Answers the next option pane shown with the value, which closes it. The future gives the
	 * dialog's title and message as "title: message".
	 */
	public static CompletableFuture<String> answerLater(Object oValue)
	{
		return CompletableFuture.supplyAsync(() -> {
			// The pane resets its value when its shown event is handled, which comes before the
			// dialog gets the focus, so the answer is given only once the dialog has the focus.
			Dialog d = waitFor(w -> w.isFocused() && find(w, JOptionPane.class) != null);
			JOptionPane pane = find(d, JOptionPane.class);
			String sShown = d.getTitle() + ": " + pane.getMessage();
			SwingUtilities.invokeLater(() -> pane.setValue(oValue));
			while (d.isShowing())
			{
				pause();
			}
			return sShown;
		});
	}

	/**
	 * The first component of the type inside the container, or null.
	 */
	public static <T> T find(Container c, Class<T> type)
	{
		for (Component child: c.getComponents())
		{
			if (type.isInstance(child))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T found = find((Container) child, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
