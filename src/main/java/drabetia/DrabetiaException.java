package drabetia;

import sb.util.SbException;

/**
 * Error of the drabetia programs; Message.println prints its whole chain.
 */
public class DrabetiaException extends SbException {

  public DrabetiaException( String sMessage ) {
    super( sMessage );
  }

  public DrabetiaException( Exception exceptionParent, String sMessage ) {
    super( exceptionParent, sMessage );
  }
}
