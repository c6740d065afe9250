/*
 * Runs once the backup row's delay has passed and opens the fragment's backup name dialog.
 */
package project.awsms.settings;

class BackupClickRunnable implements Runnable {
    final BackupClickCallback owner;
    BackupClickRunnable(BackupClickCallback owner) {this.owner = owner;}
    @Override
    public void run() {
        owner.owner.showBackupNameDialog();
    }
}
