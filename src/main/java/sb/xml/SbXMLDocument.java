package sb.xml;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * <p>Title: SbXMLDocument</p>
 * <p>Description: An XML document that refers to a sensobject </p>
 */

public interface SbXMLDocument {

  /**
   * returns the Document
   * @return Document
   */
  public Document getDocument();

  /**
   * returns the concatenated values of all child nodes of the first element with the name
   * @param name String
   * @return String
   */
  public String getElementText(String name);

  /**
   * return a NodeList with all elements with the name
   * @param name String
   * @return NodeList
   */
  public NodeList getElements(String name);

  /**
   * returns the value of an attribute from the first node of this name found.
   * @param name String
   * @param attribute String
   * @return String
   */
  public String getElementAttribute(String name, String attribute);

}
