/*
 * On a button click, posts a RefreshRunnable that shows the fragment's reset dialog after
 * fragment.delayMs milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedRefreshListener implements ButtonClickCallback {
    final BackupSettingsFragment fragment;

    DelayedRefreshListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        // A Handler built with no arguments uses the calling thread's Looper, which for a click is
        // the main thread.
        new Handler().postDelayed(new RefreshRunnable(this), fragment.delayMs);
    }
}
