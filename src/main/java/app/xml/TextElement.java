package app.xml;

/**
 * DOM element that also accepts a float alpha and a text string.
 */
public interface TextElement extends
  AlphaTarget,
  XmlElementEx {
  public void setText(String value);
}
