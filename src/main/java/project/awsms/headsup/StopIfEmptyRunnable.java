/*
 * Stops the service only if the notification view is collapsed when this runs; otherwise the
 * service keeps running.
 */
package project.awsms.headsup;

class StopIfEmptyRunnable implements Runnable {
    final HeadsUpService service;

    StopIfEmptyRunnable(HeadsUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.notificationView.isCollapsed()) {
            service.stopSelf();
        }
    }
}
