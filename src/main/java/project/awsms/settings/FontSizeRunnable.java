/*
 * Task posted by FontSizeClickListener; when run, it calls showFontSizeDialog on the listener's
 * fragment.
 */
package project.awsms.settings;

class FontSizeRunnable implements Runnable {

    final FontSizeClickListener listener;

    FontSizeRunnable(FontSizeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showFontSizeDialog();
    }
}
