/*
 * Task posted by FontWeightClickListener; when run, it calls showFontWeightDialog on the
 * listener's fragment.
 */
package project.awsms.settings;

class FontWeightRunnable implements Runnable {

    final FontWeightClickListener listener;

    FontWeightRunnable(FontWeightClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showFontWeightDialog();
    }
}
