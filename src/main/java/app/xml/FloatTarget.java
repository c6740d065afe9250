/*
 * Member-free subtype of AlphaNode, so its whole contract is setAlpha.
 */
package app.xml;

public interface FloatTarget extends
  AlphaNode {
}
