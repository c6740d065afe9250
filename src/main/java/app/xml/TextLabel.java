package app.xml;

/**
 * Another member-free TextElement subtype, with the same contract as TextInput.
 */
public interface TextLabel extends
  TextElement {
}
