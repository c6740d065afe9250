/*
 * Runs once the import row's delay has passed and opens the fragment's dialog listing saved
 * backups.
 */
package project.awsms.settings;

class ImportClickRunnable implements Runnable {
    final ImportClickCallback owner;
    ImportClickRunnable(ImportClickCallback owner) {this.owner = owner;}
    @Override
    public void run() {
        owner.owner.showImportDialog();
    }
}
