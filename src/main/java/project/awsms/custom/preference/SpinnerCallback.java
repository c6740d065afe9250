/*
 * Receives the selected spinner position, an index into the array given to setSpinnerValues.
 */
package project.awsms.custom.preference;

public interface SpinnerCallback {
    void onSelected(int position);
}
