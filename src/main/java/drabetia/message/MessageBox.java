/*
 * A modal dialog built on MessageBox_GUI whose details button opens an ExceptionBox with the
 * stored exception and message.
 */
package drabetia.message;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class MessageBox
    extends MessageBox_GUI {
  Exception _exception = null;
  String _message = null;
  public MessageBox(Frame frame) {
    super(frame);
    this.pack();
    this.setModal(true);
  }

  void _btnDetails_actionPerformed(ActionEvent e) {
    new ExceptionBox(this, _exception, _message);
  }
}
