package project.awsms.settings;

/**
 * Opens the custom border color grid, or else the border color mode list.
 */
class BorderColorDialogTask implements Runnable {
    final AvatarPreferencesFragment fragment;
    final boolean custom;

    BorderColorDialogTask(AvatarPreferencesFragment fragment, boolean custom) {
        this.fragment = fragment;
        this.custom = custom;
    }

    @Override
    public void run() {
        if (custom) {
            fragment.showCustomBorderColorDialog();
        } else {
            fragment.showBorderColorModeDialog();
        }
    }
}
