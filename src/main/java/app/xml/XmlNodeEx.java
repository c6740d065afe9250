package app.xml;

/**
 * Element whose getContent yields an IntContent with integer left/top accessors.
 */
public interface XmlNodeEx extends
  XmlElementEx {
  public IntContent getContent();
}
