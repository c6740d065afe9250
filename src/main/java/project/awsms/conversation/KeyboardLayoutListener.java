/*
 * Estimates the soft keyboard height on every global layout pass from the gap between the root
 * view's height and the visible window frame. It then updates KeyboardPopupHelper's state and
 * notifies its KeyboardView.
 */
package project.awsms.conversation;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{

    final KeyboardPopupHelper owner;

    KeyboardLayoutListener(KeyboardPopupHelper keyboardpopuphelper)
    {
        owner = keyboardpopuphelper;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect localRect = new Rect();
        owner.anchorView.getWindowVisibleDisplayFrame(localRect);
        int i;
        int j;
        i = owner.anchorView.getRootView().getHeight() - localRect.bottom;
        // j is how much the height shrank since the last pass; a drop of more than 50 pixels, such
        // as 820 to 0 when the keyboard closes, dismisses the popup.
        j = owner.lastKeyboardHeight - i;
        if(j > 50 && owner.popup != null)
            owner.popup.dismiss();
        owner.lastKeyboardHeight = i;
        // Gaps of 100 or less count as no keyboard.
        if(i > 100)
        {
            owner.keyboardShown = true;
            if(owner.heightListener != null)
                try
                {
                    // The bottom bar height from DimensionUtils is subtracted; if this throws
                    // NullPointerException, the raw height is passed instead.
                    owner.heightListener.setHolderHeight(i - owner.owner.getBottomBarHeight());
                }
                catch(NullPointerException nullpointerexception)
                {
                    owner.heightListener.setHolderHeight(i);
                }
        } else
        {
            owner.keyboardShown = false;
        }
    }
}
