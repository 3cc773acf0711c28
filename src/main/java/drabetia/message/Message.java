/*
 * Writes messages to standard output, adding exception details to a user message; println only
 * forwards to debugln, and the constructor creates one shared MessageBox on first use.
 */
package drabetia.message;

import sb.util.SbException;

public class Message {
  static MessageBox _mb = null;

  public Message() {
    if (_mb==null) _mb = new MessageBox(null);

  }

  public static String debugln(String s) {
    System.out.println(s);
    return s;
  }

  public static String debugln(Throwable t, String sUserMessage) {

    if (t != null) {
      t.printStackTrace();

      String sMessage = "";
      // An SbException contributes all its chained messages; for example println(e, "Failed")
      // prints "Failed (<e.toString()>:<messages>)".
      if (t instanceof SbException) {
        sMessage = ((SbException) t).getAllMessages().toString("");
      }
      else {
        sMessage = t.getMessage();
      }
      sUserMessage += " (" + t.toString() + ":" + sMessage + ")";

    }
    return debugln( sUserMessage );
  }

  public static String println(String s) {
      return debugln( s );
  }

  public static String println(Throwable t, String sUserMessage) {
      return debugln( t, sUserMessage );
  }

}
