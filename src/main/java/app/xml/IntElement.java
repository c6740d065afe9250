package app.xml;

/**
 * Same combination as IntContent, IntSlot plus DOM Element, declaring nothing new.
 */
public interface IntElement extends
  IntSlot,
  XmlElementEx {
}
