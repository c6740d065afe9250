/*
 * Callback with a single no-argument method, notified of a click without any view or state.
 */
package project.awsms.custom.preference;

public interface ButtonClickCallback {
    void onClick();
}
