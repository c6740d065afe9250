/*
 * Handles one touch gesture at a time from ACTION_DOWN to ACTION_UP or ACTION_CANCEL. Down records
 * the start point and obtains a velocity tracker. Each move first locks the gesture to sideways or
 * vertical once it passes the touch slop, then drags the view. Up chooses between sliding the view
 * off, reporting a vertical swipe, or animating it back. The tracker and the two direction flags
 * carry over between events, and reset clears them after up or cancel. A sideways dismissal
 * reaches the callbacks only after the slide-off animation ends, when SwipeEndRunnable calls
 * onSwipedOff.
 */
package project.awsms;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that lets a view be swiped away. A sideways swipe past half the view's width, or
 * a fling, slides the view off and reports the side; an upward or downward swipe past a third of
 * its height, when the callbacks allow it, reports that direction. A shorter swipe puts the view
 * back.
 */
public class SwipeDismissListener implements View.OnTouchListener {
    private final View view;
    private final Object token;
    private final SwipeCallbacks callbacks;

    /**
     * Touch slop in pixels: how far a finger must move before a swipe direction is chosen.
     */
    private final int slop;
    /**
     * Sixteen times the platform minimum, in pixels per second, so only a fast flick counts as a
     * fling.
     */
    private final int minFlingVelocity;
    /**
     * Caps the velocities that computeCurrentVelocity reports.
     */
    private final int maxFlingVelocity;
    /**
     * The platform short animation duration in milliseconds, used for every slide-off and every
     * return.
     */
    private final long animationTime;

    private float downX;
    private float downY;
    /**
     * At most one of the two flags is set per gesture; once set, the direction stays locked until
     * reset.
     */
    private boolean swipingSideways;
    private boolean swipingVertically;
    /**
     * Non-null only from ACTION_DOWN until the gesture ends; move, up and cancel events without it
     * are ignored.
     */
    private VelocityTracker velocityTracker;

    public SwipeDismissListener(View view, Object token, SwipeCallbacks callbacks) {
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        slop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Returning true claims the gesture, so its later events reach this listener.
                return true;

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;

                // The direction is chosen only once. With slop 8, a move of deltaX 12 and deltaY 5
                // goes sideways if canDismiss allows it. A vertical swipe asks canSwipeUp when
                // deltaY is negative and canSwipeDown otherwise; if the callback refuses, later
                // moves can still qualify.
                if (!swipingSideways && !swipingVertically) {
                    if (Math.abs(deltaX) > slop && Math.abs(deltaX) > Math.abs(deltaY) && callbacks.canDismiss(token)) {
                        swipingSideways = true;
                        callbacks.onSwipeStart();
                    } else if (Math.abs(deltaY) > slop && Math.abs(deltaY) > Math.abs(deltaX)
                            && (deltaY < 0 ? callbacks.canSwipeUp() : callbacks.canSwipeDown())) {
                        swipingVertically = true;
                        callbacks.onSwipeStart();
                    }
                }

                if (swipingSideways) {
                    view.setTranslationX(deltaX);
                    int width = view.getWidth();
                    // Fades to fully transparent at half the width. With width 400 and deltaX 100,
                    // alpha is 1 - 200/400 = 0.5; from 200 on it stays 0. A zero width keeps alpha
                    // 1 and avoids dividing by zero.
                    view.setAlpha(width > 0 ? Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / width)) : 1f);
                    return true;
                } else if (swipingVertically) {
                    view.setTranslationY(deltaY);
                    return true;
                }
                // No direction has been chosen yet, so the move is left unconsumed.
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                // Units of 1000 give pixels per second.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;

                if (swipingSideways) {
                    // A fling must be at least minFlingVelocity, mostly horizontal, and in the
                    // same direction as the drag, so a flick back toward the start does not
                    // dismiss.
                    boolean fling = Math.abs(velocityX) >= minFlingVelocity && Math.abs(velocityY) < Math.abs(velocityX)
                            && (velocityX < 0) == (deltaX < 0);
                    // Integer division: with width 400, a drag of 201 pixels dismisses and one of
                    // 200 does not.
                    if (Math.abs(deltaX) > view.getWidth() / 2 || fling) {
                        boolean right = deltaX > 0;
                        // At least 1, so a view with zero width still animates off and the end
                        // action still fires.
                        int distance = view.getWidth() > 0 ? view.getWidth() : 1;
                        view.animate().translationX(right ? distance : -distance).alpha(0).setDuration(animationTime)
                                .withEndAction(new SwipeEndRunnable(this, right));
                    } else {
                        // A short swipe slides the view back and restores its opacity.
                        view.animate().translationX(0).alpha(1).setDuration(animationTime);
                    }
                } else if (swipingVertically) {
                    boolean fling = Math.abs(velocityY) >= minFlingVelocity && Math.abs(velocityX) < Math.abs(velocityY)
                            && (velocityY < 0) == (deltaY < 0);
                    // The view always springs back vertically. The direction is reported only past
                    // a third of the height, for example beyond 100 pixels for height 300, or on a
                    // matching fling.
                    view.animate().translationY(0).setDuration(animationTime);
                    if (Math.abs(deltaY) > view.getHeight() / 3 || fling) {
                        if (deltaY < 0) {
                            callbacks.onSwipeUp();
                        } else {
                            callbacks.onSwipeDown();
                        }
                    }
                }
                // Read before reset clears the flags.
                boolean handled = swipingSideways || swipingVertically;
                reset();
                return handled;
            }

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    return false;
                }
                // Cancel restores both axes and alpha and never reports a dismissal.
                view.animate().translationX(0).translationY(0).alpha(1).setDuration(animationTime);
                reset();
                return false;
        }
        return false;
    }

    // Reports the side the view left by, once it is off.
    final void onSwipedOff(boolean right) {
        if (right) {
            callbacks.onDismissRight(view, token);
        } else {
            callbacks.onDismissLeft(view, token);
        }
    }

    /**
     * Recycles the tracker and clears the direction flags so the next ACTION_DOWN starts fresh.
     */
    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        swipingSideways = false;
        swipingVertically = false;
    }
}
