/*
 * Bridges the endless-scroll base class to the fragment: reaching the load point doubles the
 * backoff delay and restarts the loader, and a changed total is checked against the threshold
 * before the backoff is marked inactive.
 */
package project.awsms.ui.thread;

import android.support.v7.widget.LinearLayoutManager;

import project.awsms.callbacks.ActiveCheck;
import project.awsms.scroll.EndlessRecyclerOnScrollListener;

/**
 * Feeds paging state from the scroll position back into the fragment's backoff.
 */
class IndividualConversationScrollListener extends EndlessRecyclerOnScrollListener {

    final IndividualConversationFragment fragment;

    IndividualConversationScrollListener(IndividualConversationFragment fragment, LinearLayoutManager layoutManager, ActiveCheck activeCheck) {
        super(layoutManager, activeCheck);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // The delay is doubled before restartLoader, so the reload starts with the backoff already
        // updated.
        fragment.backoff.doubleDelay();
        fragment.restartLoader();
    }

    @Override
    public void onTotalChanged(int totalCount) {
        fragment.backoff.checkThreshold(totalCount);
        fragment.backoff.setActive(false);
    }
}
