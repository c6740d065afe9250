/*
 * Detaches both circles that animateThemeColor added. The status bar circle is removed from
 * statusBar and the main circle from themeView, after both backgrounds hold the final colors.
 */
package project.awsms.custom.actionbar;

class RemoveCirclesRunnable implements Runnable {
    final ThemeAnimationListener listener;

    RemoveCirclesRunnable(ThemeAnimationListener themeAnimationListener) {
        listener = themeAnimationListener;
    }

    @Override
    public void run() {
        this.listener.owner.statusBar.removeView(this.listener.circle);
        this.listener.owner.themeView.removeView(this.listener.overlay);
    }
}
