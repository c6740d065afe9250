package project.awsms.headsup;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of a heads-up card. A sideways swipe past half the card's width (or a fling)
 * slides the card off and reports the side; a vertical drag resizes the card, and an upward swipe
 * of a collapsed card sends it away; a touch that does not move is a tap. The start of a swipe or
 * drag is reported once, when the touch has moved past the touch slop. Every decision is asked
 * of, and reported to, the HeadsUpTouchCallbacks.
 */
class HeadsUpHolder implements View.OnTouchListener {
    private final View view;
    private final Object token;
    private final HeadsUpTouchCallbacks actions;

    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private float downX;
    private float downY;
    private boolean swipingSideways;
    private boolean swipingUp;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    HeadsUpHolder(View view, Object token, HeadsUpTouchCallbacks actions) {
        this.view = view;
        this.token = token;
        this.actions = actions;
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
                return true;

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;

                if (!swipingSideways && !swipingUp && !dragging) {
                    if (Math.abs(deltaX) > slop && Math.abs(deltaX) > Math.abs(deltaY)) {
                        swipingSideways = actions.contains(token);
                    } else if (Math.abs(deltaY) > slop && Math.abs(deltaY) > Math.abs(deltaX)) {
                        if (actions.hasItems()) {
                            // collapsed: up sends the card away, down pulls it open
                            swipingUp = deltaY < 0;
                            dragging = deltaY > 0;
                        } else if (actions.isEmpty()) {
                            dragging = true;
                        }
                    }
                    if (swipingSideways || swipingUp || dragging) {
                        actions.clear();
                    }
                }

                if (swipingSideways) {
                    view.setTranslationX(deltaX);
                    int width = view.getWidth();
                    view.setAlpha(width > 0 ? Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / width)) : 1f);
                } else if (swipingUp) {
                    view.setTranslationY(Math.min(0f, deltaY));
                } else if (dragging) {
                    if (actions.hasItems()) {
                        actions.dismissAt((int) deltaY);
                    } else {
                        actions.showAt((int) deltaY);
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;

                if (swipingSideways) {
                    boolean fling = Math.abs(velocityX) >= minFlingVelocity && Math.abs(velocityY) < Math.abs(velocityX)
                            && (velocityX < 0) == (deltaX < 0);
                    if (Math.abs(deltaX) > view.getWidth() / 2 || fling) {
                        slideOff(deltaX > 0);
                    } else {
                        view.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                    }
                } else if (swipingUp) {
                    boolean fling = -velocityY >= minFlingVelocity && Math.abs(velocityX) < Math.abs(velocityY);
                    view.setTranslationY(0);
                    if (-deltaY > view.getHeight() / 3 || fling) {
                        actions.hide();
                    }
                } else if (dragging) {
                    actions.show();
                } else {
                    actions.refresh();
                }
                reset();
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    return false;
                }
                if (swipingSideways) {
                    view.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                } else if (swipingUp) {
                    view.setTranslationY(0);
                } else if (dragging) {
                    actions.show();
                }
                reset();
                return false;
        }
        return false;
    }

    private void slideOff(boolean right) {
        int distance = view.getWidth() > 0 ? view.getWidth() : 1;
        view.animate().translationX(right ? distance : -distance).alpha(0).setDuration(animationTime)
                .withEndAction(new SwipedOffRunnable(this, right));
    }

    // Reports the side the card left by, once it is off.
    final void onSwipedOff(boolean right) {
        if (right) {
            actions.bindView(view, token);
        } else {
            actions.updateView(view, token);
        }
    }

    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        swipingSideways = false;
        swipingUp = false;
        dragging = false;
    }
}
