/*
 * Runs after the delay and opens color chooser type 1. It is seeded with the night set's FAB color
 * when the action bar is editing night, and with the day set's otherwise.
 */
package project.awsms.settings;

class DelayedBarRefreshTask implements Runnable {
    final DelayedBarRefreshCallback owner;
    DelayedBarRefreshTask(DelayedBarRefreshCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.settings.showColorChooser(1, owner.settings.actionBar.isEditingNight() ? ((SettingsActivity) owner.settings.getActivity()).getNightAvatarSettings().getFabColor() : ((SettingsActivity) owner.settings.getActivity()).getDayAvatarSettings().getFabColor());
    }
}
