package project.awsms.headsup;

import android.view.View;

/**
 * What a HeadsUpHolder asks and tells while the card is touched. contains: may the card be swiped
 * sideways; bindView / updateView: it was swiped off to the right / left; hasItems / isEmpty: may
 * it be dragged while collapsed / expanded; dismissAt / showAt: the drag offset in px while
 * collapsed / expanded; show: a drag was released; hide: it was swiped up; clear: a touch started;
 * refresh: it was tapped.
 */
interface HeadsUpTouchCallbacks {
    boolean contains(Object object);

    void bindView(View view, Object object);

    void updateView(View view, Object object);

    boolean hasItems();

    void dismissAt(int dragOffset);

    boolean isEmpty();

    void showAt(int dragOffset);

    void show();

    void hide();

    void clear();

    void refresh();
}
