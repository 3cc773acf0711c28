package drabetia.message;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a message with the stack trace of its exception, until Close is pressed.
 */
public class ExceptionBox
    extends JDialog {
  JTextArea _txtDetails = new JTextArea(20, 60);
  JButton _btnClose = new JButton("Close");

  public ExceptionBox(Window owner, Exception exception, String message) {
    super(owner, "Details");
    StringWriter sw = new StringWriter();
    sw.write(message + "\n");
    // The message box starts with no exception stored.
    if (exception != null) {
      exception.printStackTrace(new PrintWriter(sw));
    }
    _txtDetails.setText(sw.toString());
    _txtDetails.setEditable(false);
    getContentPane().add(new JScrollPane(_txtDetails), BorderLayout.CENTER);
    getContentPane().add(_btnClose, BorderLayout.SOUTH);
    _btnClose.addActionListener(e -> dispose());
    pack();
    setVisible(true);
  }
}
