/*
 * Swipe handling for the compose root view. Every left or right swipe dismisses: it hides the root
 * view, hides both keyboards and finishes the activity. Vertical swipes are refused, and swipe
 * start does nothing.
 */
package project.awsms.quickcompose;

import android.view.View;

import project.awsms.SwipeCallbacks;

class SwipeDismissCallback implements SwipeCallbacks {
    final ComposeFragment quickfragment;

    SwipeDismissCallback(ComposeFragment quickfragment) {
        this.quickfragment = quickfragment;
    }

    @Override
    public void onSwipeStart() {
    }

    @Override
    public boolean canDismiss(Object token) {
        // Every token may be dismissed; there is no condition.
        return true;
    }

    @Override
    public void onDismissRight(View view, Object token) {
        // The keyboards of both inputs are hidden before the activity finishes, after the root
        // view is hidden.
        quickfragment.rootView.setVisibility(View.GONE);
        quickfragment.textInput.hideKeyboard();
        quickfragment.searchBar.hideKeyboard();
        quickfragment.getActivity().finish();
    }

    @Override
    public void onDismissLeft(View view, Object token) {
        quickfragment.rootView.setVisibility(View.GONE);
        quickfragment.textInput.hideKeyboard();
        quickfragment.searchBar.hideKeyboard();
        quickfragment.getActivity().finish();
    }

    @Override
    public boolean canSwipeDown() {
        // Both vertical swipe checks return false, so vertical swipes are refused.
        return false;
    }

    @Override
    public void onSwipeDown() {
    }

    @Override
    public boolean canSwipeUp() {
        return false;
    }

    @Override
    public void onSwipeUp() {
    }
}
