/*
 * Refreshes the color preview from the avatar settings now in effect. The action bar gets the
 * theme and system bar colors plus a text color that contrasts with the theme color. Then the
 * theme preview, the task description and the accent color animation are updated.
 */
package project.awsms.settings;

class SettingsRefreshRunnable implements Runnable {
    final ColorSettingsFragment settings;

    SettingsRefreshRunnable(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public void run() {
        settings.actionBar.setThemeColor(((SettingsActivity) settings.getActivity()).getCurrentAvatarSettings().getThemeColor());
        settings.actionBar.setStatusBarColor(((SettingsActivity) settings.getActivity()).getCurrentAvatarSettings().getSystemBarColor());
        settings.actionBar.setTextColor(project.awsms.ColorUtils.contrastingTextColor(((SettingsActivity) settings.getActivity()).getCurrentAvatarSettings().getThemeColor()));
        settings.refreshThemePreview();
        ((SettingsActivity) settings.getActivity()).applyTaskDescription();
        settings.animateAccentColor();
    }
}
