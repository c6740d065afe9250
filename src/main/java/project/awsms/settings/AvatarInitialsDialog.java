package project.awsms.settings;

import project.awsms.R;

/**
 * Opens the avatar initials input dialog. Its style follows the current night mode, the theme font
 * and the avatar text color.
 */
class AvatarInitialsDialog implements Runnable {
    final DelayedOpenListener owner;
    AvatarInitialsDialog(DelayedOpenListener owner) {this.owner = owner;}
    @Override
    public void run() {
        // The field is prefilled with the stored initials, formatted by the night or day text
        // settings depending on which mode the action bar is editing. The entry goes to
        // AvatarInitialsCallback.
        new com.afollestad.materialdialogs.k(owner.fragment.d()).a(R.string.avatar_initials)
                .a(((SettingsActivity) owner.fragment.d()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT)
                .a(owner.fragment.fontProvider.getTypeface(((SettingsActivity) owner.fragment.d()).getThemeSettings().getFontIndex()),
                        owner.fragment.fontProvider.getTypeface(((SettingsActivity) owner.fragment.d()).getThemeSettings().getFontIndex()))
                .j(((SettingsActivity) owner.fragment.d()).getCurrentAvatarSettings().getTextColor()).e(((SettingsActivity) owner.fragment.d()).getCurrentAvatarSettings().getTextColor())
                .b(owner.fragment.actionBar.isEditingNight() ? ((SettingsActivity) owner.fragment.d()).getNightTextSettings().getColor() : ((SettingsActivity) owner.fragment.d()).getDayTextSettings().getColor(), R.color.material_red_500)
                .k(1).a(owner.fragment.a(R.string.enter_initials),
                owner.fragment.actionBar.isEditingNight() ? ((SettingsActivity) owner.fragment.d()).getNightTextSettings().formatInitials(((SettingsActivity) owner.fragment.d()).getSecondarySettings().getInitials())
                : ((SettingsActivity) owner.fragment.d()).getDayTextSettings().formatInitials(((SettingsActivity) owner.fragment.d()).getSecondarySettings().getInitials()), new AvatarInitialsCallback(this))
                .h();
    }
}
