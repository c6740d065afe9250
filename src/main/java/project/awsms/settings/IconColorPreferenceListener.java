/*
 * Handles the two touch targets of the icon color preference row: the title opens the fragment's
 * icon color option dialog, and the circle opens a color picker directly. A color picked there
 * goes to CustomIconColorPickedListener, which saves it as the custom icon color.
 */
package project.awsms.settings;

import project.awsms.ColorDialogBuilder;
import project.awsms.R;
import project.awsms.custom.preference.CircleCallbacks;

class IconColorPreferenceListener implements CircleCallbacks {

    final AdvancedConversationFragment fragment;

    IconColorPreferenceListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick() {
        fragment.showIconColorDialog();
    }

    @Override
    public void onCircleClick() {
        // Unlike the option list, this path saves no icon color option, so only the custom color
        // value changes.
        new ColorDialogBuilder(fragment.getActivity())
                .setDialogTheme(((SettingsActivity) fragment.getActivity()).getMainSettings().getDialogTheme())
                .setLicensed(((SettingsActivity) fragment.getActivity()).isLicensed())
                .setAccentColor(((SettingsActivity) fragment.getActivity()).getCurrentAvatarSettings().getAccentColor())
                .setColorPalette(project.awsms.BubbleResources.PALETTE)
                .setTitle(fragment.getString(R.string.unread_icon_color))
                .setTypeface(fragment.typefaces.getTypeface(((SettingsActivity)fragment.getActivity()).getThemeSettings().getFont()))
                .setListener(new CustomIconColorPickedListener(this))
                .build().show();
    }
}
