package app.xml;

import org.w3c.dom.Document;

/**
 * DOM Document that also takes setAlpha and exposes header and footer nodes.
 */
public interface XmlDocumentEx extends
  FloatSource,
  Document {
  public XmlElementEx getHeader();
  public XmlNodeEx getFooter();
}
