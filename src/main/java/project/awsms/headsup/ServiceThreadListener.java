/*
 * Relays thread list events to the service's heads-up view and logs each one.
 */
package project.awsms.headsup;

import android.util.Log;

/**
 * Additions and updates refresh the view; a removal can end the service.
 */
class ServiceThreadListener implements ThreadListener {
    final HeadsUpService service;

    ServiceThreadListener(HeadsUpService service) {
        this.service = service;
    }

    @Override
    public void onThreadAdded(long threadId) {
        Log.d("Thread Added: ", threadId + "");
        // Added threads go through the same onThreadUpdated call as updates.
        service.notificationView.onThreadUpdated(threadId);
    }

    @Override
    public void onThreadUpdated(long threadId) {
        Log.d("Thread Updated: ", threadId + "");
        service.notificationView.onThreadUpdated(threadId);
    }

    @Override
    public void onThreadRemoved(long threadId) {
        Log.d("Thread Removed: ", threadId + "");
        // With more than one conversation the view is refreshed; with one or none the service
        // stops instead.
        if (service.threadList.getConversations().size() > 1) {
            service.notificationView.onThreadUpdated(threadId);
        } else {
            service.stopSelf();
        }
    }
}
