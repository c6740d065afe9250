/*
 * Stops the service if the notification view is collapsed when this runs, and leaves it running
 * otherwise.
 */
package project.awsms.headsup;

class StopIfQuietRunnable implements Runnable {
    final HeadsUpService service;

    StopIfQuietRunnable(HeadsUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.notificationView.isCollapsed()) {
            service.stopSelf();
        }
    }
}
