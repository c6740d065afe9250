/*
 * Single-method contract: implementers receive a float value through setAlpha.
 */
package app.xml;

public interface AlphaTarget {
  public void setAlpha(float value);
}
