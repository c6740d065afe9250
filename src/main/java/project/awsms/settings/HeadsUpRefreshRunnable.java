/*
 * Delayed task, posted from initViews, that makes the fragment's heads-up preview resize itself to
 * its text.
 */
package project.awsms.settings;

class HeadsUpRefreshRunnable implements Runnable {
    final AdvancedHeadsUpFragment fragment;

    HeadsUpRefreshRunnable(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.headsUpView.resizeToText();
    }
}
