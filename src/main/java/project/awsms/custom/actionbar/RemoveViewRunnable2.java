package project.awsms.custom.actionbar;

/**
 * Removes the view held by the parent listener from themeView after the parent's 100 ms delay.
 */
class RemoveViewRunnable2 implements Runnable {

    final SetBackgroundThenRemoveListener parent;

    RemoveViewRunnable2(SetBackgroundThenRemoveListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.actionBar.themeView.removeView(parent.view);
    }
}
