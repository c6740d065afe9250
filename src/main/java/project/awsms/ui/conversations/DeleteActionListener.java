/*
 * Handles the done and cancel keys of the fragment's plus button. Done either reloads the main
 * list after a short delay or, in delete mode with conversations selected, asks for confirmation
 * and leaves the answer to ConfirmDialogCallback. Cancel opens the private inbox only when its
 * access mode is MODE_NONE.
 */
package project.awsms.ui.conversations;

import android.os.Build;
import android.os.Handler;

import com.afollestad.materialdialogs.Theme;

import project.awsms.R;
import project.awsms.custom.views.KeyboardActions;
import project.awsms.settings2.AccessSettings;

class DeleteActionListener implements KeyboardActions {
    final ConversationsFragment fragment;

    DeleteActionListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        if (!fragment.plusButton.isDeleteMode()) {
            int timeDelay;
            // API 21 and above get a 150 ms delay and older versions get 50 ms; for example,
            // SDK_INT 21 gives 150. The new Handler posts to the calling thread's looper.
            if (Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
                timeDelay = 150;
            } else {
                timeDelay = 50;
            }
            new Handler().postDelayed(new ScrollToTopRunnable(this), timeDelay);
        } else {
            // In delete mode with nothing selected, done has no effect. The dialog follows the
            // night-mode setting and uses the accent color for both buttons and the same typeface
            // for both texts.
            if (fragment.selectMode) {
                Theme theme = fragment.appSettings.getTheme().isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;
                new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())
                        .theme(theme).title(R.string.delete_conversations)
                        .positiveColor(fragment.appSettings.getColorScheme().getAccentColor())
                        .negativeColor(fragment.appSettings.getColorScheme().getAccentColor())
                        .positiveText(R.string.yes).negativeText(R.string.no)
                        .typeface(fragment.appSettings.getFontProvider().getTypeface(fragment.appSettings.getFontSettings().getFontWeight()),
                                fragment.appSettings.getFontProvider().getTypeface(fragment.appSettings.getFontSettings().getFontWeight()))
                        .callback(new ConfirmDialogCallback(this)).show();
            }
        }
    }

    @Override
    public void onCancel() {
        if (fragment.appSettings.getAccessSettings().getAccessPrivateMessageBox() == AccessSettings.MODE_NONE) {
            fragment.showPrivateInbox();
        }
    }
}
