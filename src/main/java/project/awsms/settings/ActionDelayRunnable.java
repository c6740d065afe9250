/*
 * Delayed task that opens the action dialog for side 2, the swipe-right action, only when isPro()
 * holds.
 */
package project.awsms.settings;

class ActionDelayRunnable implements Runnable {

    final AnimatedDelayCallback outer;

    ActionDelayRunnable(AnimatedDelayCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (((SettingsActivity) outer.outer.getActivity()).isPro())
            outer.outer.showActionDialog(2);
    }
}
