package app.xml;

/**
 * Paired setters and getters for two integer values, left and top.
 */
public interface IntSlot {
  public void setLeft(int value);
  public void setTop(int value);
  public int getLeft();
  public int getTop();
}
