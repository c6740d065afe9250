/*
 * Callback that receives a switch's checked state as a single boolean.
 */
package project.awsms.custom.preference;

public interface SwitchCheckedCallback {
    void onChecked(boolean isChecked);
}
