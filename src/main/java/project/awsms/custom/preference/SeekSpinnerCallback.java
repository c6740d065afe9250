/*
 * Callback for SeekBarSpinnerPreferenceView with two separate events: seek bar progress, and
 * spinner selection by index into the options array.
 */
package project.awsms.custom.preference;

public interface SeekSpinnerCallback {
    void onProgress(int progress);
    void onSpinnerSelected(int position);
}
