/*
 * Forwards every list scroll event to the owner's optional scroll listener. When the owner also
 * has a direction listener, successive scroll positions become scroll-up or scroll-down calls.
 * Direction is judged from the first visible item's index and its top offset, both kept between
 * calls.
 */
package project.awsms;

import android.view.View;
import android.widget.AbsListView;

class CustomListScrollListener implements AbsListView.OnScrollListener
{
    final CustomListView owner;

    /**
     * Starts at item 0 with top 0, so a first event at the top of the list reports no direction;
     * the values only advance while a direction listener is set.
     */
    private int lastFirstVisibleItem = 0;
    private int lastTop = 0;

    CustomListScrollListener(CustomListView customListView)
    {
        owner = customListView;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState)
    {
        if(owner.scrollListener != null)
        {
            owner.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if(owner.scrollListener != null)
        {
            owner.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if(owner.detectScrollListener != null)
        {
            updateScrollDirection(view, firstVisibleItem);
        }
    }

    private void updateScrollDirection(final AbsListView view, final int firstVisibleItem)
    {
        int top = 0;
        View firstChild = view.getChildAt(0);
        if(firstChild != null)
        {
            top = firstChild.getTop();
        }
        // With the same first item, a larger top means the content moved down, which is reported
        // as up: top -40 then -20 calls onScrollUp, and equal tops call nothing.
        if(firstVisibleItem == lastFirstVisibleItem)
        {
            if(top > lastTop)
            {
                owner.detectScrollListener.onScrollUp();
            } else if(top < lastTop)
            {
                owner.detectScrollListener.onScrollDown();
            }
        }
        else
        {
            if(firstVisibleItem < lastFirstVisibleItem)
            {
                owner.detectScrollListener.onScrollUp();
            }
            else
            {
                owner.detectScrollListener.onScrollDown();
            }
        }
        lastTop = top;
        lastFirstVisibleItem = firstVisibleItem;
    }
}
