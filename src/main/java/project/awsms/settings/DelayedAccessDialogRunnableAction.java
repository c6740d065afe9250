/*
 * On a click of the access option, posts DelayedAccessDialogRunnable to open the access dialog
 * after the fragment's delay.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedAccessDialogRunnableAction implements ButtonClickCallback
{
    final PrivateInboxFragment fragment;

    public void onClick()
    {
        // delayMs is 50 or 200 ms and is set at the end of onCreateView.
        new Handler().postDelayed(new DelayedAccessDialogRunnable(this), fragment.delayMs);
    }

    DelayedAccessDialogRunnableAction(PrivateInboxFragment fragment)
    {
        this.fragment = fragment;
    }
}
