/*
 * Delayed task posted by SearchTextWatcher that makes the search bar animate to its keyboard icon.
 */
package project.awsms.custom.actionbar;

class ExpandSearchRunnable implements Runnable {

    final SearchTextWatcher parent;

    ExpandSearchRunnable(SearchTextWatcher parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.search.animateToKeyboardIcon();
    }
}
