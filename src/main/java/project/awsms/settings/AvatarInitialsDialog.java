/*
 * Builds and shows the avatar initials input dialog when run. The dialog takes its night mode,
 * font and avatar text color from the settings activity. The input limit and the prefilled text
 * come from the night or day text settings, picked by whether the fragment's action bar is editing
 * night. The typed result goes to AvatarInitialsCallback.
 */
package project.awsms.settings;

import project.awsms.R;

class AvatarInitialsDialog implements Runnable {
    final DelayedOpenListener owner;
    AvatarInitialsDialog(DelayedOpenListener owner) {this.owner = owner;}
    @Override
    public void run() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(owner.fragment.getActivity()).title(R.string.avatar_initials)
                .theme(((SettingsActivity) owner.fragment.getActivity()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(owner.fragment.fontProvider.getTypeface(((SettingsActivity) owner.fragment.getActivity()).getThemeSettings().getFontIndex()),
                        owner.fragment.fontProvider.getTypeface(((SettingsActivity) owner.fragment.getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity) owner.fragment.getActivity()).getCurrentAvatarSettings().getTextColor()).positiveColor(((SettingsActivity) owner.fragment.getActivity()).getCurrentAvatarSettings().getTextColor())
                .inputMaxLengthRes(owner.fragment.actionBar.isEditingNight() ? ((SettingsActivity) owner.fragment.getActivity()).getNightTextSettings().getMaxInitialCount() : ((SettingsActivity) owner.fragment.getActivity()).getDayTextSettings().getMaxInitialCount(), R.color.material_red_500)
                .inputType(1).input(owner.fragment.getString(R.string.enter_initials),
                owner.fragment.actionBar.isEditingNight() ? ((SettingsActivity) owner.fragment.getActivity()).getNightTextSettings().formatInitials(((SettingsActivity) owner.fragment.getActivity()).getSecondarySettings().getInitials())
                : ((SettingsActivity) owner.fragment.getActivity()).getDayTextSettings().formatInitials(((SettingsActivity) owner.fragment.getActivity()).getSecondarySettings().getInitials()), new AvatarInitialsCallback(this))
                .show();
    }
}
