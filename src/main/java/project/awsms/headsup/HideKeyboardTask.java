/*
 * Asks the input method manager to hide the soft keyboard for the reply box's window;
 * HeadsUpView.hideKeyboard posts this task 100 ms after clearing focus.
 */
package project.awsms.headsup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable
{
    final HeadsUpView owner;

    HideKeyboardTask(HeadsUpView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        InputMethodManager imm = (InputMethodManager) owner.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.smsMessage.getWindowToken(), 0);
    }
}
