/*
 * Callback with a proceed check, a selected-string event and a finish event.
 */
package project.awsms.callback;

public interface ActionCallback {
    boolean canProceed();

    void onSelected(String selectedObject);

    void onFinish();
}
