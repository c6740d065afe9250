/*
 * Keeps the toolbar menu icon in step with the navigation drawer, but only on the main list and
 * outside select mode. hasPendingAction is true after the drawer has opened and false after it has
 * closed.
 */
package project.awsms.ui.conversations;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable;

class DrawerToggleListener implements DrawerLayout.DrawerListener {
    final ConversationsFragment fragment;

    DrawerToggleListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerSlide(View view, float v) {
        if (!fragment.selectMode && fragment.conversationStatus == 0) {
            // While hasPendingAction is false, a slide of 0.5 gives an offset of 0.5; while it is
            // true, 0.5 gives 1.5, so closing from fully open runs the offset from 1 up to 2.
            fragment.toolbar.getMaterialMenu().setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW,
                    fragment.hasPendingAction ? 2 - v : v);
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        fragment.hasPendingAction = true;
    }

    @Override
    public void onDrawerClosed(View view) {
        fragment.hasPendingAction = false;
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }
}
