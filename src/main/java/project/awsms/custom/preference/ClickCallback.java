/*
 * A one-method callback with no arguments and no result, for reporting a press.
 */
package project.awsms.custom.preference;

public interface ClickCallback {
    void onPressed();
}
