/*
 * Handles the two touch targets of the avatar colour preference. The title opens the fragment's
 * avatar colour dialog. The circle opens a colour picker styled from the activity's night mode,
 * licence state, accent colour, dialog theme and font weight. A picked colour goes to
 * CustomColorPickListener, which reaches the fragment through this listener to save it.
 */
package project.awsms.settings;

import android.util.Log;

import project.awsms.ColorDialogBuilder;
import project.awsms.R;
import project.awsms.custom.preference.CircleCallbacks;

class AvatarColorListener implements CircleCallbacks {
    final AvatarSettingsFragment fragment;

    AvatarColorListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick() {
        fragment.showAvatarColorDialog();
    }

    @Override
    public void onCircleClick() {
        Log.d("Color Clicked", "");
        // Shows a color picker for the custom avatar color
        new ColorDialogBuilder(fragment.getActivity())
                .setDarkTheme(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeEnabled())
                .setPro(((SettingsActivity) fragment.getActivity()).isLicensed())
                .setAccentColor(((SettingsActivity) fragment.getActivity()).getCurrentAvatarSettings().getAccentColor())
                .setDialogTheme(((SettingsActivity) fragment.getActivity()).getDialogSettings().getDialogTheme())
                .setTitle(fragment.getString(R.string.avatar_color))
                .setTypeface(fragment.fontProvider.getTypeface(((SettingsActivity) fragment.getActivity()).getThemeSettings().getFontWeight()))
                .setListener(new CustomColorPickListener(this))
                .build()
                .show();
    }
}
