/*
 * On click, posts ResetDelayRunnable on a new Handler after the AvatarSettingsFragment's
 * sizeOffset in milliseconds. That runnable opens the maximum initials dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class ResetDelayCallback implements ButtonClickCallback {
    final AvatarSettingsFragment owner;
    ResetDelayCallback(AvatarSettingsFragment owner) {this.owner = owner;}
    @Override
    public void onClick() {
        new Handler().postDelayed(new ResetDelayRunnable(this), owner.sizeOffset);
    }

}
