/*
 * Task posted by FontFamilyClickListener; when run, it calls showFontFamilyDialog on the
 * listener's fragment.
 */
package project.awsms.settings;

class FontFamilyRunnable implements Runnable {

    final FontFamilyClickListener listener;

    FontFamilyRunnable(FontFamilyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showFontFamilyDialog();
    }
}
