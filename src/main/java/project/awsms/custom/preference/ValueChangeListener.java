package project.awsms.custom.preference;

/**
 * Listens to value changes.
 */
public interface ValueChangeListener {
    /**
     * Receives a boolean flag and an int; the interface sets no range on either.
     */
    void onValueChanged(boolean sign, int value);
}
