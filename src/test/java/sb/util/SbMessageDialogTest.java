/*
 * Answers modal dialogs through DialogHelper, then checks the text each dialog showed and the
 * value it returned; also checks window centring. Tests that move user.home restore it afterwards
 * and rebuild SbOptions so that later tests read the real settings.
 */
package sb.util;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbMessageDialogTest
{
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();
	String _sUserHome = System.getProperty("user.home");

	@After
	public void restoreHome() throws Exception
	{
		System.setProperty("user.home", _sUserHome);
		SbOptions.getNewInstance();
	}

	@Test(timeout = 20000)
	public void showsAMessageBox() throws Exception
	{
		CompletableFuture<String> answer = DialogHelper.answerLater(JOptionPane.OK_OPTION);
		// With title 'Nodes' and message 'Saved', the dialog text is expected as 'Nodes: Saved'.
		SbMessage.showMessageBox("Saved", "Nodes");
		assertEquals("Nodes: Saved", answer.get());
	}

	@Test(timeout = 20000)
	public void asksAYesNoQuestionTitledWithTheCompanyName() throws Exception
	{
		// A fresh temporary home has no settings file, so the question title falls back to the
		// default company name 'Exampleco'.
		System.setProperty("user.home", _tmp.getRoot().getPath());
		SbOptions.getNewInstance();
		CompletableFuture<String> answer = DialogHelper.answerLater(JOptionPane.YES_OPTION);
		assertEquals(JOptionPane.YES_OPTION, SbMessage.askYesNoQuestion("Go on?"));
		assertEquals("Exampleco Question: Go on?", answer.get());

		// The next question uses the changed property without SbOptions being rebuilt.
		SbOptions.getInstance().setProperty("company_name", "Acme");
		answer = DialogHelper.answerLater(JOptionPane.NO_OPTION);
		assertEquals(JOptionPane.NO_OPTION, SbMessage.askYesNoQuestion("Go on?"));
		assertEquals("Acme Question: Go on?", answer.get());
	}

	@Test
	public void centresAWindowOnTheScreen()
	{
		JFrame frame = new JFrame();
		frame.setSize(300, 100);
		SbUtilities.centerWindow(frame);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// A 300 by 100 frame is centred when its top-left corner sits half its width and half its
		// height from the screen centre.
		assertEquals(screen.width / 2 - 150, frame.getX());
		assertEquals(screen.height / 2 - 50, frame.getY());
		frame.dispose();
	}
}
