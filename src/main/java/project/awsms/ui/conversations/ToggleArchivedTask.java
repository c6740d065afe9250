/*
 * Runnable that ActionModeHandler starts on its own thread to flip the given threads between
 * status 1 and 0 through the conversations provider.
 */
package project.awsms.ui.conversations;

import android.content.ContentValues;

import project.awsms.NConversationProvider;

class ToggleArchivedTask implements Runnable {
    final ActionModeHandler presenter;
    final String[] threadIds;

    ToggleArchivedTask(ActionModeHandler presenter, String[] threadIds) {
        this.presenter = presenter;
        this.threadIds = threadIds;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        // The fragment's status is read on this thread when it runs. If it is 1 the task writes 0,
        // otherwise it writes 1, and the same value goes to every id.
        values.put("conversation_status", 1 == presenter.fragment.conversationStatus ? 0 : 1);

        for (int i = 0; i < this.threadIds.length; ++i) {
            presenter.fragment.getActivity()
                    .getContentResolver().update(NConversationProvider.conversationsUri,
                    values, "_id = " + this.threadIds[i], null);
        }
    }
}
