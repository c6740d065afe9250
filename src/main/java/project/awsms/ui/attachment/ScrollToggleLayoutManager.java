package project.awsms.ui.attachment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Layout manager whose scrolling can be switched on and off
 */

public class ScrollToggleLayoutManager extends GridLayoutManager {

    /**
     * Starts false, so nothing scrolls until setCanScroll(true) is called.
     */
    private boolean canScroll = false;

    public ScrollToggleLayoutManager(Context context, int columns) {
        super(context, columns);

    }

    /**
     * The super logic only runs if canScroll is set to true, otherwise no scroll is consumed
     */
    @Override
    public int scrollVerticallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {

        Log.d("Can Scroll",canScroll ? "True" : "False");
        if(canScroll){
            return super.scrollVerticallyBy(delta, recycler, state);
        } else {
            return 0;
        }

    }

    /**
     * Only the next call to scrollVerticallyBy sees the change; no layout pass is requested here.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;

    }
}
