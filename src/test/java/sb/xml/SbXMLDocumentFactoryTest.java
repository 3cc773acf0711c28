/*
 * Parses a small XML file through SbXMLDocumentFactory and checks the lookups SbXMLDocument offers
 * by element and attribute name, and the SbException raised for a missing file.
 */
package sb.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sb.util.SbException;

public class SbXMLDocumentFactoryTest {

  @Rule
  public TemporaryFolder _tmp = new TemporaryFolder();

  @Test
  public void readsElementsTextAndAttributes() throws Exception {
    File file = _tmp.newFile("buildset.xml");
    Files.writeString(file.toPath(),
        "<buildset><package name=\"core\">Core &amp; more</package><package name=\"web\"/><note>a<b/>c</note></buildset>");
    SbXMLDocument doc = SbXMLDocumentFactory.create(file);

    assertEquals(2, doc.getElements("package").getLength());
    assertEquals("web", doc.getElements("package").item(1).getAttributes().getNamedItem("name").getNodeValue());
    // The text comes from the first matching element with entities decoded; a missing element
    // gives ''.
    assertEquals("Core & more", doc.getElementText("package"));
    assertEquals("", doc.getElementText("missing"));
    // The text on either side of the empty child element joins to 'ac'.
    assertEquals("ac", doc.getElementText("note"));
    // Attribute names match ignoring case, and a missing attribute or a missing element gives ''.
    assertEquals("core", doc.getElementAttribute("package", "NAME"));
    assertEquals("", doc.getElementAttribute("package", "kind"));
    assertEquals("", doc.getElementAttribute("missing", "name"));
  }

  @Test
  public void aMissingFileIsAnSbException() {
    try {
      SbXMLDocumentFactory.create(new File(_tmp.getRoot(), "missing.xml"));
      fail();
    } catch (SbException e) {
      assertEquals("Error reading XML file: " + new File(_tmp.getRoot(), "missing.xml"), e.getMessage());
    }
  }
}
