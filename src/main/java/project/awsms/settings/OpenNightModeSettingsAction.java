/*
 * Each call builds a fresh NightModeSettingsFragment at click time, with no delay in this class.
 * The only state kept is outer, fixed at construction.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

/**
 * Schedules a NightModeSettingsFragment through MainSettingsFragment.scheduleFragment.
 */
class OpenNightModeSettingsAction implements Callback {
    final MainSettingsFragment outer;
    OpenNightModeSettingsAction(MainSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void call() {
        MainSettingsFragment.scheduleFragment(outer, new NightModeSettingsFragment());
    }
}
