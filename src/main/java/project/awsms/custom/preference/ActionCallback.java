package project.awsms.custom.preference;

/**
 * Callback with a single action.
 */
public interface ActionCallback {
    /**
     * Takes no arguments and returns nothing; implementers carry any state they need.
     */
    void perform();
}
