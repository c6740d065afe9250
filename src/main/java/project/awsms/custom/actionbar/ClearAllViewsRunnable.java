/*
 * Delayed task queued by ClearAllViewsAnimationListener that removes every child view from the
 * action bar's status bar.
 */
package project.awsms.custom.actionbar;

class ClearAllViewsRunnable implements Runnable {

    final ClearAllViewsAnimationListener parent;

    ClearAllViewsRunnable(ClearAllViewsAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.actionBar.statusBar.removeAllViews();
    }
}
