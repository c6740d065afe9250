package app.xml;

/**
 * Joins IntSlot's integer left/top accessors with the DOM Element contract.
 */
public interface IntContent extends
  IntSlot,
  XmlElementEx {
}
