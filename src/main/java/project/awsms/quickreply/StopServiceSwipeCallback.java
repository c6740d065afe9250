/*
 * Swipe callbacks for the quick-reply message card. Every token may be dismissed and both vertical
 * swipe checks return false. A dismiss to either side tears down the overlay and stops the
 * service.
 */
package project.awsms.quickreply;

import android.view.View;

import project.awsms.SwipeCallbacks;

class StopServiceSwipeCallback implements SwipeCallbacks {
    final QuickReply service;

    StopServiceSwipeCallback(QuickReply service) {
        this.service = service;
    }

    @Override
    public boolean canDismiss(Object token) {
        return true;
    }

    @Override
    public void onDismissRight(View view, Object token) {
        // Teardown runs in this order: hide the swiped view, remove the overlay window, hide the
        // keyboard, ask the service to stop, then detach both list adapters. onDismissLeft repeats
        // the same steps.
        view.setVisibility(View.INVISIBLE);
        service.windowManager.removeView(service.overlayLayout);
        service.replyPanel.hideKeyboard();
        service.stopSelf();
        service.conversationList.setAdapter(null);
        service.messageList.setAdapter(null);
    }

    @Override
    public void onSwipeStart() {

    }

    @Override
    public boolean canSwipeUp() {
        // Both vertical checks return false, so the vertical handlers below do nothing.
        return false;
    }

    @Override
    public boolean canSwipeDown() {
        return false;
    }

    @Override
    public void onSwipeDown() {

    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onDismissLeft(View view, Object token) {
        view.setVisibility(View.INVISIBLE);
        service.windowManager.removeView(service.overlayLayout);
        service.replyPanel.hideKeyboard();
        service.stopSelf();
        service.conversationList.setAdapter(null);
        service.messageList.setAdapter(null);
    }
}
