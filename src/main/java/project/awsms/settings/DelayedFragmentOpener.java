/*
 * On a button click, schedules a FragmentSwapRunnable that swaps in a new BubbleSettingsFragment
 * after parent.animDuration milliseconds. It does this through a Handler bound to the calling
 * thread's looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedFragmentOpener implements ButtonClickCallback {

    final MessageBubbleSettingsFragment parent;

    DelayedFragmentOpener(MessageBubbleSettingsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        BubbleSettingsFragment fragment = new BubbleSettingsFragment();
        Handler handler = new Handler();
        Runnable r = new FragmentSwapRunnable(this, fragment);
        handler.postDelayed(r, parent.animDuration);
    }
}
