package project.awsms.custom.preference;

/**
 * Triggered when button is clicked.
 */
public interface CheckCallback {
    /**
     * Called after checked flips and before the animation starts.
     */
    void onToggle();
}
