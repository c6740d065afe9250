/*
 * Receives each progress value from PersistentSeekBarPreferenceView's seek bar, after saveProgress
 * has run.
 */
package project.awsms.custom.preference;

public interface PersistentSeekBarCallback {
    void onProgress(int progress);
}
