/*
 * Adds nothing to AlphaNode; implementers need only setAlpha beyond inherited members.
 */
package app.xml;

public interface FloatSource extends
  AlphaNode {
}
