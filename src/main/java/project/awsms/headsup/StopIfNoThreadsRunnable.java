/*
 * Ends the service only when the notification view reports collapsed at run time; an open view
 * keeps it running.
 */
package project.awsms.headsup;

class StopIfNoThreadsRunnable implements Runnable {
    final HeadsUpService service;

    StopIfNoThreadsRunnable(HeadsUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.notificationView.isCollapsed()) {
            service.stopSelf();
        }
    }
}
