/*
 * Bridges heads-up view events to the service. It switches the overlay window between full and top
 * layout params and wakes the screen on swipe. On a tap it saves a draft and opens the
 * conversation; it also marks threads read and sends replies. Layout restores and service stops
 * are posted through Handlers with delays of 20 to 300 ms. Each no-argument Handler binds to the
 * calling thread's Looper, so these callbacks must arrive on a thread that has one.
 */
package project.awsms.headsup;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import project.awsms.MainActivity;
import project.awsms.NConversationProvider;

class HeadsUpActions implements HeadsUpCallback {
    final HeadsUpService service;

    HeadsUpActions(HeadsUpService service) {
        this.service = service;
    }

    @Override
    public void onExpanded() {
        Log.d("Action: ", "Expanded");

        // The window takes fullLayoutParams here and is switched back to topLayoutParams only by
        // RestoreLayoutRunnable after onMinimized.
        service.windowManager.updateViewLayout(service.rootLayout, service.fullLayoutParams);
    }

    @Override
    public void onMinimized() {
        Log.d("Action: ", "Minimized");

        // The return to topLayoutParams is delayed 20 ms instead of being done inside this
        // callback.
        new Handler().postDelayed(new RestoreLayoutRunnable(this), 20);
    }

    @Override
    public void onSwipeStart() {
        Log.d("Action: ", "Swipe Start");

        service.windowManager.updateViewLayout(service.rootLayout, service.fullLayoutParams);

        if (service.isDeviceLocked()) {
            service.wakeScreen();
        }
    }

    @Override
    public void onAction(int actionId) {
        Log.d("Action: ", "Do Action");
        // Hides the overlay, lets the service handle the action id, then stops the service in the
        // same call.
        service.rootLayout.setVisibility(View.GONE);
        service.handleNotificationAction(actionId);
        service.stopSelf();
    }

    @Override
    public void onTapped(int actionId) {
        // Sent as thread_id when several conversations are pending and the card is not expanded.
        long noThread = -1L;

        Log.d("Tapped", "Tapped");

        if (service.notificationView.isExpanded()) {
            Log.d("can shrink: ", "true");
        } else {
            Log.d("can shrink: ", "false");
        }

        Log.d("thread: ", service.notificationView.getThreadId() + "");

        if (service.notificationView.hasText()) {
            Log.d("has text: ", "true");
        } else {
            Log.d("has text: ", "false");
        }

        // save the typed text as a draft
        if (service.notificationView.isExpanded() && service.notificationView.getThreadId() != -1 && service.notificationView.hasText()) {
            // A draft is written only when the card is expanded, a real thread (not -1) is shown
            // and the reply box has text; the conversation row is matched by _id.
            ContentValues values = new ContentValues();
            values.put("draft", service.notificationView.getText());
            service.getContentResolver().update(NConversationProvider.conversationsUri,
                    values, "_id=" + Long.toString(service.notificationView.getThreadId()), null);
        }

        service.threadIntent = new Intent(service, MainActivity.class);

        // With more than one conversation, thread_id is the shown thread only when expanded,
        // otherwise -1. With one conversation the thread id always goes along with has_text, plus
        // quick_text when text was typed.
        if (service.threadList.getConversations().size() > 1) {
            service.threadIntent.putExtra("thread_id", service.notificationView.isExpanded() ? service.notificationView.getThreadId() : noThread);
        } else {
            service.threadIntent.putExtra("thread_id", service.notificationView.getThreadId());
            service.threadIntent.putExtra("has_text", service.notificationView.hasText());
            if (service.notificationView.hasText()) {
                service.threadIntent.putExtra("quick_text", service.notificationView.getText());
            }
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);

        // Adds the back stack
        stackBuilder.addParentStack(MainActivity.class);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(service.threadIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras with this intent's.
        service.threadPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // A cancelled pending intent is only logged; the service still stops 250 ms later
            // through StopAfterTapRunnable.
            service.threadPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new StopAfterTapRunnable(this), 250L);
    }

    @Override
    public void onDismissThread(long threadId) {
        service.markThreadRead(threadId);
    }

    @Override
    public boolean onReply(long threadId, String[] addresses, String message) {
        service.markThreadRead(threadId);
        // Returns true on every call, so the view always clears its input and moves on after this.
        service.sendReply(addresses, threadId, message);

        return true;
    }

    @Override
    public void onClosed() {
        new Handler().postDelayed(new StopAfterDismissRunnable(this), 300L);
    }
}
