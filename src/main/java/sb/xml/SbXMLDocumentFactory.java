package sb.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import sb.util.SbException;

/**
 * <p>Title: SbXMLDocumentFactory</p>
 * <p>Description: Reads XML files into SbXMLDocuments</p>
 */

public class SbXMLDocumentFactory {

  /**
   * parses the file; a missing or malformed file is an SbException
   * @param file File
   * @return SbXMLDocument
   */
  public static SbXMLDocument create(File file) throws SbException {
    SbXMLDocumentBase doc = new SbXMLDocumentBase() {};

    try {
      doc._document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    } catch (Exception e) {
      throw new SbException(e, "Error reading XML file: " + file);
    }

    return doc;
  }

}
