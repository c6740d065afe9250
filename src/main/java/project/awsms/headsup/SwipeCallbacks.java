/*
 * Turns swipe gestures into heads-up view changes. Drags resize the card between collapsedHeight
 * and expandedHeight, and show toggles expansion after a drag. hide slides the view out, and clear
 * prepares for a new swipe. lastHeight holds the card height at drag start; it is captured on the
 * first drag event and reset to -1 by show, so each gesture measures its offsets from one fixed
 * base.
 */
package project.awsms.headsup;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class SwipeCallbacks implements HeadsUpTouchCallbacks {
    final HeadsUpView headsUp;

    SwipeCallbacks(HeadsUpView headsUp) {
        this.headsUp = headsUp;
    }

    @Override
    public boolean contains(Object object) {
        // contains, hasItems and isEmpty just report the view's shown, collapsed and expanded
        // flags.
        return headsUp.shown;
    }

    @Override
    public void bindView(View view, Object object) {
        // bindView and updateView pass the view's wakeScreen and soundEnabled values to onAction
        // as action ids.
        if (headsUp.listener != null)
            headsUp.listener.onAction(headsUp.wakeScreen);
    }

    @Override
    public void updateView(View view, Object object) {
        if (headsUp.listener != null)
            headsUp.listener.onAction(headsUp.soundEnabled);
    }

    @Override
    public boolean hasItems() {
        return headsUp.collapsed;
    }

    @Override
    public void dismissAt(int dragOffset) {
        int dragHeight;

        // Any drag marks the view as not shown, so the next show call toggles expansion.
        headsUp.shown = false;

        if (headsUp.lastHeight == -1)
            headsUp.lastHeight = headsUp.card.getLayoutParams().height;

        // Clamp example: base 300, collapsed 200, expanded 500; offset -150 gives 200, +100 gives
        // 400, +300 gives 500.
        dragHeight = headsUp.lastHeight + dragOffset;

        if (dragHeight <= headsUp.expandedHeight) {
            headsUp.setHeightFromDrag(headsUp.card, dragHeight <= headsUp.collapsedHeight ? headsUp.collapsedHeight : dragHeight);
        } else if (dragHeight > headsUp.expandedHeight) {
            headsUp.setHeightFromDrag(headsUp.card, headsUp.expandedHeight);
        }
    }

    @Override
    public boolean isEmpty() {
        return headsUp.expanded;
    }

    @Override
    public void showAt(int dragOffset) {
        int dragHeight;

        headsUp.shown = false;

        if (headsUp.lastHeight == -1)
            headsUp.lastHeight = headsUp.card.getLayoutParams().height;

        dragHeight = headsUp.lastHeight + dragOffset;

        // Same clamp as dismissAt; the strict comparisons give the same height at both bounds.
        if (dragHeight < headsUp.expandedHeight) {
            headsUp.setHeightFromDrag(headsUp.card, dragHeight < headsUp.collapsedHeight ? headsUp.collapsedHeight : dragHeight);
        } else if (dragHeight >= headsUp.expandedHeight) {
            headsUp.setHeightFromDrag(headsUp.card, headsUp.expandedHeight);
        }
    }

    @Override
    public void show() {
        // show clears the initialized flag that clear sets, and resets lastHeight so the next drag
        // starts from the card's current height.
        headsUp.initialized = false;

        if (!headsUp.shown) {
            headsUp.toggleExpansion();
        }

        headsUp.shown = true;
        headsUp.lastHeight = -1;
    }

    @Override
    public void hide() {
        Animation exitAnimation;

        headsUp.rootView.setVisibility(View.INVISIBLE);
        exitAnimation = AnimationUtils.loadAnimation(headsUp.context, R.anim.heads_up_slide_up);
        exitAnimation.setAnimationListener(new SlideUpAnimationListener(this));
        headsUp.rootView.startAnimation(exitAnimation);
    }

    @Override
    public void clear() {
        // notify the listener
        if (headsUp.listener != null) {
            headsUp.listener.onSwipeStart();
        }

        headsUp.initialized = true;

        // reset the data
        if (!headsUp.useFixedText && !headsUp.isPreview && headsUp.threadId != headsUp.dataSource.firstThreadId()) {
            // Reloads only when the shown thread is no longer first in the data source, and never
            // in fixed-text or preview mode.
            headsUp.reloadData();
        }

        // recalculate the expanded height after a short delay
        new Handler().postDelayed(new MaxHeightCalculator(this), 60);
    }

    @Override
    public void refresh() {
        if (headsUp.listener != null) {
            // refresh reports a tap with the view's showExtras value as the action id.
            headsUp.listener.onTapped(headsUp.showExtras);
        }
    }
}
