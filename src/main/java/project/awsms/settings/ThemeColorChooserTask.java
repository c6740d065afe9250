/*
 * Runnable that opens the settings screen's color chooser, seeded with the current avatar theme
 * color, and reaches the settings through its DelayedRefreshCallback owner.
 */
package project.awsms.settings;

class ThemeColorChooserTask implements Runnable {
    final DelayedRefreshCallback owner;
    ThemeColorChooserTask(DelayedRefreshCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        // The night or day set is chosen when this runs, not when the task is built, so it follows
        // the edit mode at that moment.
        owner.settings.showColorChooser(0, owner.settings.actionBar.isEditingNight() ? ((SettingsActivity) owner.settings.getActivity()).getNightAvatarSettings().getThemeColor() : ((SettingsActivity) owner.settings.getActivity()).getDayAvatarSettings().getThemeColor());
    }
}
