/*
 * Click callback for the font family row: it posts a FontFamilyRunnable on a new Handler after the
 * fragment's delay in milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class FontFamilyClickListener implements ButtonClickCallback {

    final AdvancedSettingsFragment fragment;

    FontFamilyClickListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new FontFamilyRunnable(this), fragment.delay);
    }
}
