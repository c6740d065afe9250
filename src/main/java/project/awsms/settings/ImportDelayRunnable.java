/*
 * Runs once the delayed press fires and calls showSingleColorPicker() on the
 * AvatarSettingsFragment.
 */
package project.awsms.settings;

class ImportDelayRunnable implements Runnable {
    final ImportDelayCallback owner;
    ImportDelayRunnable(ImportDelayCallback owner) {this.owner = owner;}

    @Override
    public void run() {
        owner.owner.showSingleColorPicker();
    }
}
