package project.awsms.settings;

/**
 * Holds only the delay object and reaches the fragment through parent.fragment.
 */
class DayStartPickerRunnable implements Runnable {

    final DayStartPickerDelay parent;

    DayStartPickerRunnable(DayStartPickerDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showApnDialog();
    }
}
