/*
 * When pressed, posts ImportDelayRunnable on a new Handler after a delay of the
 * AvatarSettingsFragment's sizeOffset in milliseconds. That runnable opens the single color
 * picker.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ClickCallback;

class ImportDelayCallback implements ClickCallback {
    final AvatarSettingsFragment owner;
    ImportDelayCallback(AvatarSettingsFragment owner) {this.owner = owner;}
    @Override
    public void onPressed() {
        new Handler().postDelayed(new ImportDelayRunnable(this), owner.sizeOffset);
    }
}
