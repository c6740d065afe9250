/*
 * Combines FloatTarget's setAlpha with the DOM Element contract, adding no members.
 */
package app.xml;

public interface FloatElement extends
  FloatTarget,
  XmlElementEx {
}
