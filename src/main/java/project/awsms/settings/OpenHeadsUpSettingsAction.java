/*
 * Each call creates a fresh HeadsUpSettingsFragment. The callback keeps no screen between calls,
 * only the main settings fragment passed in.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

/**
 * Schedules a HeadsUpSettingsFragment through MainSettingsFragment.scheduleFragment.
 */
class OpenHeadsUpSettingsAction implements Callback {
    final MainSettingsFragment outer;
    OpenHeadsUpSettingsAction(MainSettingsFragment outer) {
        this.outer = outer;
    }
    @Override
    public void call() {
        MainSettingsFragment.scheduleFragment(outer, new HeadsUpSettingsFragment());
    }
}
