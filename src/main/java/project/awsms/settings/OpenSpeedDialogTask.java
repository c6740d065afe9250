/*
 * Delayed task posted by SpeedPreferenceAction; it opens the open-speed choice dialog through
 * showSpeedDialog.
 */
package project.awsms.settings;

class OpenSpeedDialogTask implements Runnable  {
    final SpeedPreferenceAction opener;
    OpenSpeedDialogTask(SpeedPreferenceAction opener) {
        this.opener = opener;
    }

    @Override
    public void run() {
        opener.outer.showSpeedDialog();
    }
}
