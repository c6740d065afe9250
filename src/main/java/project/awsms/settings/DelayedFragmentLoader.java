/*
 * On a button click, waits the fragment's sizeOffset in milliseconds, then shows the avatar
 * preferences fragment through FragmentShowTask.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedFragmentLoader implements ButtonClickCallback {
    final AvatarSettingsFragment fragment;

    DelayedFragmentLoader(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new FragmentShowTask(this), fragment.sizeOffset);
    }
}
