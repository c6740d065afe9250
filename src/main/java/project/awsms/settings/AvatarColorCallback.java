package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.ColorDialogBuilder;
import project.awsms.R;

/**
 * Handles a pick in the avatar color list. Night and day picks go to separate preference keys and
 * separate settings objects.
 */
class AvatarColorCallback implements com.afollestad.materialdialogs.q {
    final AvatarSettingsFragment owner;
    AvatarColorCallback(AvatarSettingsFragment owner) {this.owner = owner;}
    @Override
    public boolean a(com.afollestad.materialdialogs.f dialog, View view, int which, CharSequence text) {
        // The key is chosen by the mode being edited, so night and day keep independent options.
        PreferenceManager.getDefaultSharedPreferences(owner.d()).edit().putInt(owner.actionBar.isEditingNight() ? "my_avatar_color_option_night" : "my_avatar_color_option", which).apply();
        if(owner.actionBar.isEditingNight()) ((SettingsActivity) owner.d()).getPrimarySettings().setColorOption(which);
        else ((SettingsActivity) owner.d()).getSecondarySettings().setColorOption(which);
        // The option is saved and colors refreshed before any picker opens, so option 1 is already
        // stored when the custom picker appears.
        owner.refreshColors();
        dialog.dismiss();
        // The second option lets the user pick a custom color
        if(which == 1) {
            new ColorDialogBuilder(owner.d())
                    .setNightMode(((SettingsActivity) owner.d()).getMainSettings().isNightMode())
                    .setLicensed(((SettingsActivity) owner.d()).isLicensed())
                    .setTextColor(((SettingsActivity) owner.d()).getCurrentAvatarSettings().getTextColor())
                    .setColorList(((SettingsActivity) owner.d()).getColorSettings().getColorList())
                    .setTitle(owner.a(R.string.avatar_color))
                    .setTypeface(owner.fontProvider.getTypeface(((SettingsActivity) owner.d()).getThemeSettings().getFontIndex()))
                    .setListener(new CustomAvatarColorCallback(this))
                    .build().show();
        }
        return true;
    }

}
