/*
 * Asks the input method manager to show the soft keyboard for the reply box with SHOW_IMPLICIT;
 * HeadsUpView.focusComposeBox posts this task 100 ms after requesting focus.
 */
package project.awsms.headsup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable
{
    final HeadsUpView owner;

    ShowKeyboardTask(HeadsUpView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        InputMethodManager imm = (InputMethodManager) owner.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.smsMessage,
                          InputMethodManager.SHOW_IMPLICIT);
    }
}
