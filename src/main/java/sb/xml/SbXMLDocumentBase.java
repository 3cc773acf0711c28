package sb.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sb.util.SbMessage;
import sb.util.SbTestImpl;

/**
 * <p>Title: SbXMLDocumentBase</p>
 * <p>Description: An XML document that refers to a sensobject</p>
 */

public abstract class SbXMLDocumentBase implements SbXMLDocument, SbTestImpl {

  Document _document;

  public Document getDocument() {
    return _document;
  }

  /**
   * returns the concatenated values of the child nodes of the first element with name 'name',
   * or an empty string if there is none or an error occurs
   * @param name element name
   * @return the text of the element
   */
  public synchronized String getElementText(String name) {
    String result = "";

    // Any failure, including a null document, is logged and gives an empty string.
    try {
      NodeList nl = getDocument().getElementsByTagName(name);

      if (nl.getLength() > 0) {
        Element e = (Element)nl.item(0);
        nl = e.getChildNodes();

        StringBuffer sb = new StringBuffer();

        // Only direct children are read, so text inside nested elements is left out.
        for (int i = 0; i < nl.getLength(); i++) {
          if (nl.item(i).getNodeValue() != null) sb.append(nl.item(i).getNodeValue());
        }

        result = sb.toString();
      }
    } catch (Exception e) {
      SbMessage.debugln("getElementText: " + e.getMessage());
    }

    return result;
  }

  public NodeList getElements(String name) {

    // Unlike getElementText, a null document throws here.
    Document d = getDocument();
    NodeList nl = d.getElementsByTagName(name);

    return nl;
  }

  public String getElementAttribute(String name, String attribute) {
      String result = "";
      NodeList nl = getElements(name);

      if (nl.getLength() > 0) {

          // The first match in document order is used; a missing attribute gives an empty string.
          Element e = (Element)nl.item(0);
          // attribute names are looked up in lower case
          result = e.getAttribute(attribute.toLowerCase());
      }

      return result;
  }

}
