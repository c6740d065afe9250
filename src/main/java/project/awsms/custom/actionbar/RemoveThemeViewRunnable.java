/*
 * When run, removes the view held by the given SetBackgroundThenRemoveListener from its action
 * bar's themeView container.
 */
package project.awsms.custom.actionbar;

class RemoveThemeViewRunnable implements Runnable {

    final SetBackgroundThenRemoveListener parent;

    RemoveThemeViewRunnable(SetBackgroundThenRemoveListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.actionBar.themeView.removeView(parent.view);
    }
}
