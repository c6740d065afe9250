/*
 * Delayed task posted by ToggleInputClickListener that calls animateKeyboardToggle on the owner it
 * reaches through that listener.
 */
package project.awsms.custom.actionbar;

class ShowKeyboardRunnable implements Runnable {

    final ToggleInputClickListener clicker;

    ShowKeyboardRunnable(ToggleInputClickListener clicker) {
        this.clicker = clicker;
    }

    @Override
    public void run() {
        clicker.owner.animateKeyboardToggle();
    }
}
