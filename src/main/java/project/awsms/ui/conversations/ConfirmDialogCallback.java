package project.awsms.ui.conversations;

import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.DeleteConversationsTask;

/**
 * Answer to the delete confirmation: "yes" deletes the selected conversations off the UI thread
 * and leaves select mode; "no" changes nothing.
 */
class ConfirmDialogCallback extends MaterialDialog.ButtonCallback {
    final DeleteActionListener listener;

    ConfirmDialogCallback(DeleteActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        new DeleteConversationsTask(listener.fragment.getActivity(), listener.fragment.selectedIds)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        listener.fragment.exitSelectMode();
    }
}
