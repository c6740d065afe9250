/*
 * When run, stops the service only if the notification view is collapsed at that moment; otherwise
 * nothing happens.
 */
package project.awsms.headsup;

class StopIfInactiveRunnable implements Runnable {
    final HeadsUpService service;

    StopIfInactiveRunnable(HeadsUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.notificationView.isCollapsed()) {
            service.stopSelf();
        }
    }
}
