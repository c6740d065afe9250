/*
 * Copies the single-color checkbox of AvatarSettingsFragment into storage when it is toggled. The
 * night or day text settings are chosen by whether the action bar is editing night. Only when
 * their value differs from the checkbox is the new value written under the matching preference key
 * and set on those settings.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class SingleColorToggleCallback implements CheckCallback {
    final AvatarSettingsFragment owner;
    SingleColorToggleCallback(AvatarSettingsFragment owner) {this.owner = owner;}
    @Override
    public void onToggle() {
        if(owner.actionBar.isEditingNight()) {
            // This comparison skips the write when a toggle leaves the stored value unchanged, so
            // the preference and the text settings stay in step.
            if (((SettingsActivity) owner.getActivity()).getNightTextSettings().getUseSingleColor() != owner.useSingleColorPref.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit().putBoolean("avatar_use_single_color_night", owner.useSingleColorPref.isChecked()).apply();
                ((SettingsActivity) owner.getActivity()).getNightTextSettings().setUseSingleColor(owner.useSingleColorPref.isChecked());
            }
        }
        else {
            if (((SettingsActivity) owner.getActivity()).getDayTextSettings().getUseSingleColor() != owner.useSingleColorPref.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit().putBoolean("avatar_use_single_color", owner.useSingleColorPref.isChecked()).apply();
                ((SettingsActivity) owner.getActivity()).getDayTextSettings().setUseSingleColor(owner.useSingleColorPref.isChecked());
            }
        }
    }
}
