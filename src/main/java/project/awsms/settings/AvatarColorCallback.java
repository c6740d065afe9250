/*
 * Handles a pick in the avatar color list of AvatarSettingsFragment. The chosen index is written
 * to the default shared preferences under a night or day key, chosen by whether the fragment's
 * action bar is editing night, and the matching settings object gets the same index. The color
 * summary is then refreshed. Picking index 1 also opens a color dialog, and its result goes to
 * CustomAvatarColorCallback.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.ColorDialogBuilder;
import project.awsms.R;

class AvatarColorCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final AvatarSettingsFragment owner;
    AvatarColorCallback(AvatarSettingsFragment owner) {this.owner = owner;}
    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        // The key here and the settings object below both follow isEditingNight(), so the stored
        // preference and the in-memory settings stay in step. Night goes to the primary settings
        // and day to the secondary.
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit().putInt(owner.actionBar.isEditingNight() ? "my_avatar_color_option_night" : "my_avatar_color_option", which).apply();
        if(owner.actionBar.isEditingNight()) ((SettingsActivity) owner.getActivity()).getPrimarySettings().setColorOption(which);
        else ((SettingsActivity) owner.getActivity()).getSecondarySettings().setColorOption(which);
        owner.updateMyColorSummary();
        // The list dialog closes before the color dialog is built, so the two do not overlap on
        // screen.
        dialog.dismiss();
        // The second option lets the user pick a custom color
        if(which == 1) {
            new ColorDialogBuilder(owner.getActivity())
                    .setNightMode(((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode())
                    .setLicensed(((SettingsActivity) owner.getActivity()).isLicensed())
                    .setTextColor(((SettingsActivity) owner.getActivity()).getCurrentAvatarSettings().getTextColor())
                    .setColorList(project.awsms.BubbleResources.PALETTE)
                    .setTitle(owner.getString(R.string.avatar_color))
                    .setTypeface(owner.fontProvider.getTypeface(((SettingsActivity) owner.getActivity()).getThemeSettings().getFontIndex()))
                    .setListener(new CustomAvatarColorCallback(this))
                    .build().show();
        }
        // Returning true lets the list dialog accept the new selection.
        return true;
    }

}
