/*
 * Applies each animated color frame to the backup and import headers of the backup settings
 * fragment, keeping both headers in step.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class TwoViewColorListener implements ValueAnimator.AnimatorUpdateListener {
    final BackupSettingsFragment fragment;

    TwoViewColorListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is cast to Integer, so the animator must emit int colors.
        fragment.backupHeader.setTextColor((Integer) animation.getAnimatedValue());
        fragment.importHeader.setTextColor((Integer) animation.getAnimatedValue());
    }
}
