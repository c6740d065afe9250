/*
 * Marker interface adding no members to AlphaTarget; implementers supply setAlpha.
 */
package app.xml;

public interface AlphaNode extends
  AlphaTarget {
}
