/*
 * When a thread is picked, asks MainActivity to show it. It then posts a ReturnToThreadRunnable on
 * the calling thread's looper, which closes the drawer after the font helper's delay. The activity
 * must be a MainActivity.
 */
package project.awsms.ui.conversations;

import android.os.Handler;

import project.awsms.MainActivity;
import project.awsms.conversation.ThreadSelectListener;
import project.awsms.ui.thread.ThreadRecipients;

class ThreadSelectedHandler implements ThreadSelectListener {
    final ConversationsFragment fragment;

    ThreadSelectedHandler(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ThreadRecipients threadRecipients) {
        ((MainActivity) fragment.getActivity()).showThreadWithItem(threadRecipients, true, true);
        new Handler()
                .postDelayed(new ReturnToThreadRunnable(this),
                        fragment.appSettings.getFontHelper().getDelayMillis());
    }
}
