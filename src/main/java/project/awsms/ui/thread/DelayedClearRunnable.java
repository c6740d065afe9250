package project.awsms.ui.thread;

import android.content.Intent;

/**
 * Runs after the picker's gallery tile was tapped: closes the attachment popup and lets the user
 * choose pictures from the gallery. The result comes back to onActivityResult as request 0, one
 * URI in the data or several in its ClipData.
 */
class DelayedClearRunnable implements Runnable {
    final ComposeViewListener listener;

    DelayedClearRunnable(ComposeViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        IndividualConversationFragment fragment = listener.conversation;
        // The fragment may have been detached during the delay.
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.attachmentPopup != null && fragment.attachmentPopup.isShowing()) {
            fragment.attachmentPopup.dismiss();
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fragment.startActivityForResult(Intent.createChooser(intent, null), 0);
    }
}
