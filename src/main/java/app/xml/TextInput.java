package app.xml;

/**
 * Adds no members to TextElement's setText, setAlpha and Element contract.
 */
public interface TextInput extends
  TextElement {
}
