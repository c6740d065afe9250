/*
 * Scroll listener that reports each change in the adapter's item count and asks for more items
 * near the end of a long list; subclasses supply both reactions.
 */
package project.awsms.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import project.awsms.callbacks.ActiveCheck;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private final ActiveCheck loadingState;
    /**
     * The last item count seen; it starts at 0, so the first scroll over a non-empty list reports
     * a change.
     */
    private int previousTotal;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, ActiveCheck loadingState) {
        this.layoutManager = layoutManager;
        this.loadingState = loadingState;
        previousTotal = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (totalItemCount != previousTotal) {
            previousTotal = totalItemCount;
            onTotalChanged(totalItemCount);
        }
        // Loads only when there are at least 40 items, no load is active, and no more than five
        // items remain below the visible ones: with 50 items, 10 visible and the first at 36, 40
        // <= 41 triggers onLoadMore.
        if (totalItemCount > 39 && !loadingState.isActive() && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + 5)) {
            onLoadMore();
        }
    }

    public abstract void onTotalChanged(int total);

    public abstract void onLoadMore();
}
