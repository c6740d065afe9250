/*
 * Tracks the soft keyboard for one anchor view at a time. attach stores the view, popup and
 * KeyboardView and registers a KeyboardLayoutListener, which writes keyboardShown and
 * lastKeyboardHeight back into the package-private fields here.
 */
package project.awsms.conversation;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import project.awsms.custom.views.KeyboardView;

public class KeyboardPopupHelper
{

    View anchorView;
    PopupWindow popup;
    KeyboardView heightListener;
    DimensionUtils owner;
    boolean keyboardShown;
    int lastKeyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean suppressed;

    public KeyboardPopupHelper(DimensionUtils dimensionUtils)
    {
        owner = dimensionUtils;
        anchorView = null;
        popup = null;
        heightListener = null;
        layoutListener = null;
        suppressed = false;
    }

    public void attach(View view, PopupWindow popupwindow, KeyboardView keyboardview)
    {
        // Detaching first removes any listener from a previous anchor, so at most one is
        // registered.
        detach();
        anchorView = view;
        popup = popupwindow;
        heightListener = keyboardview;
        registerLayoutListener();
    }

    private void registerLayoutListener()
    {
        layoutListener = new KeyboardLayoutListener(this);
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detach()
    {
        // layoutListener and anchorView are set together in attach, so a non-null listener means
        // anchorView is non-null too.
        if(layoutListener != null)
            anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        anchorView = null;
        popup = null;
        heightListener = null;
        layoutListener = null;
    }

    /**
     * suppressed is only stored and returned here.
     */
    public void setSuppressed(boolean suppress)
    {
        suppressed = suppress;
    }

    public boolean isSuppressed()
    {
        return suppressed;
    }
}
