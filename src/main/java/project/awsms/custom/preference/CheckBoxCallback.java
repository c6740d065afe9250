/*
 * Callback that receives one checked state as a boolean.
 */
package project.awsms.custom.preference;

public interface CheckBoxCallback {
    void onChecked(boolean isChecked);
}
