/*
 * Delayed task posted by SearchTextWatcher that makes the search bar animate to its clear icon.
 */
package project.awsms.custom.actionbar;

class CollapseSearchRunnable implements Runnable {

    final SearchTextWatcher parent;

    CollapseSearchRunnable(SearchTextWatcher parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.search.animateToClearIcon();
    }
}
