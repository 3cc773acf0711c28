package drabetia.message;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * The message box's dialog: a Details button, whose action subclasses fill in, and an OK button
 * that closes it.
 */
public class MessageBox_GUI
    extends JDialog {
  JButton _btnDetails = new JButton("Details");
  JButton _btnOK = new JButton("OK");

  public MessageBox_GUI(Frame frame) {
    super(frame);
    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(_btnDetails);
    getContentPane().add(_btnOK);
    _btnDetails.addActionListener(e -> _btnDetails_actionPerformed(e));
    _btnOK.addActionListener(e -> dispose());
  }

  void _btnDetails_actionPerformed(ActionEvent e) {
  }
}
