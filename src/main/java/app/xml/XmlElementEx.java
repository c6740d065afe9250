package app.xml;

import org.w3c.dom.Element;

/**
 * Extends the DOM Element interface without adding members; common base for these types.
 */
public interface XmlElementEx extends
  Element {
}
