/*
 * Delayed task queued by ClearViewsAnimationListener that strips all child views from the action
 * bar's status bar.
 */
package project.awsms.custom.actionbar;

class ClearViewsRunnable implements Runnable {

    final ClearViewsAnimationListener parent;

    ClearViewsRunnable(ClearViewsAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.actionBar.statusBar.removeAllViews();
    }
}
