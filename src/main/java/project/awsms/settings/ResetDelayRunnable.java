/*
 * Runs once the delayed click fires and calls showMaxInitialsDialog() on the
 * AvatarSettingsFragment.
 */
package project.awsms.settings;

class ResetDelayRunnable implements Runnable {
    final ResetDelayCallback owner;
    ResetDelayRunnable(ResetDelayCallback owner) {this.owner = owner;}

    @Override
    public void run() {
        owner.owner.showMaxInitialsDialog();
    }
}
