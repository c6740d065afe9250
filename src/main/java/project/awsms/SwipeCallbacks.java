package project.awsms;

import android.view.View;

/**
 * What a SwipeDismissListener asks and tells: whether the view may be swiped off sideways, up or
 * down, and which way it went.
 */
public interface SwipeCallbacks {
    void onSwipeStart();

    boolean canDismiss(Object token);

    void onDismissRight(View view, Object token);

    void onDismissLeft(View view, Object token);

    boolean canSwipeUp();

    boolean canSwipeDown();

    void onSwipeUp();

    void onSwipeDown();
}
