/*
 * Shows a modal information dialog over the parent frame, with the caller's icon and title.
 */
package sb.util;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Modal message dialog.
 */
public final class SbMessageBox
{
	//
	//
	//***************************************************************************
	//
	//
	public static void showMessageBox(
		Frame frameParent,
		String sMessage,
		Icon icon,
		String sTitle)
	{
		// Blocks until the user closes the dialog.
		JOptionPane.showMessageDialog(
			frameParent,
			sMessage,
			sTitle,
			JOptionPane.INFORMATION_MESSAGE,
			icon);
	}
}
