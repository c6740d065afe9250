/*
 * Two no-argument callbacks, one named for completing and one for cancelling.
 */
package project.awsms.custom.views;

public interface KeyboardActions {
    public void onDone();
    public void onCancel();
}
