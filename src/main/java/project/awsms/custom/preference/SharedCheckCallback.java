package project.awsms.custom.preference;

/**
 * Callback for switching check boxes on and off.
 */
public interface SharedCheckCallback {
    /**
     * Called after the new value is saved and before the animation starts.
     */
    void onToggle();
}
