/*
 * Click callback for the notifications row. It keeps only the MainSettingsFragment given at
 * construction and makes a new NotificationSettingsFragment on every call.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

/**
 * Schedules a NotificationSettingsFragment through MainSettingsFragment.scheduleFragment.
 */
class OpenNotificationsAction implements Callback {
    final MainSettingsFragment outer;
    OpenNotificationsAction(MainSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void call() {
        MainSettingsFragment.scheduleFragment(outer, new NotificationSettingsFragment());
    }
}
