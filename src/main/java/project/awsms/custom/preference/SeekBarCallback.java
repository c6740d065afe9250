/*
 * Receives each progress value from a SeekBarPreferenceView's seek bar, whether set by the user or
 * in code.
 */
package project.awsms.custom.preference;

public interface SeekBarCallback {
    void onProgress(int progress);
}
