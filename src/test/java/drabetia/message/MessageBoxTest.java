/*
 * Drives a MessageBox from a helper thread while the test thread waits in setVisible. The helper
 * waits for the box, clicks Details, reads the ExceptionBox text, then closes both dialogs.
 */
package drabetia.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.Test;

import sb.util.DialogHelper;
import sb.util.SbException;

public class MessageBoxTest {

  @Test(timeout = 20000)
  public void detailsOpensAnExceptionBoxWithTheStoredExceptionAndMessage() throws Exception {
    MessageBox mb = new MessageBox(null);
    mb._exception = new SbException("disk full");
    mb._message = "Could not save";

    // supplyAsync runs the script on a pool thread, because the test thread is blocked in
    // setVisible; its clicks are queued on the event thread with invokeLater.
    CompletableFuture<String> details = CompletableFuture.supplyAsync(() -> {
      DialogHelper.waitFor(d -> d == mb);
      SwingUtilities.invokeLater(mb._btnDetails::doClick);
      ExceptionBox box = (ExceptionBox) DialogHelper.waitFor(d -> d instanceof ExceptionBox);
      String sText = box._txtDetails.getText();
      SwingUtilities.invokeLater(box._btnClose::doClick);
      SwingUtilities.invokeLater(mb._btnOK::doClick);
      return sText;
    });
    // Modal: returns once OK has closed it.
    mb.setVisible(true);

    String sText = details.get();
    assertTrue(sText, sText.startsWith("Could not save\nsb.util.SbException: disk full\n\tat "));
    assertFalse(mb.isShowing());
  }
}
