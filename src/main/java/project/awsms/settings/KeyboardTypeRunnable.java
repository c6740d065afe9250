/*
 * Task posted by KeyboardTypeClickListener; when run, it calls showKeyboardTypeDialog on the
 * listener's fragment.
 */
package project.awsms.settings;

class KeyboardTypeRunnable implements Runnable {

    final KeyboardTypeClickListener listener;

    KeyboardTypeRunnable(KeyboardTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showKeyboardTypeDialog();
    }
}
