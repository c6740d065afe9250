/*
 * Moves each given thread into status 3, or back to 0 when the fragment already shows status 3,
 * making one provider update per id.
 */
package project.awsms.ui.conversations;

import android.content.ContentValues;

import project.awsms.NConversationProvider;

class StatusThreeUpdater implements Runnable {
    final ConversationsFragment fragment;
    final String[] threadIds;

    StatusThreeUpdater(ConversationsFragment fragment, String[] threadIds) {
        this.fragment = fragment;
        this.threadIds = threadIds;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        // The status is read when the task runs, not when it is built. While status 3 is shown it
        // writes 0; while 0, 1 or 2 is shown it writes 3. An empty array makes no updates.
        values.put("conversation_status", 3 == fragment.conversationStatus ? 0 : 3);

        for (int i = 0; i < this.threadIds.length; ++i) {
            fragment.getActivity().getContentResolver()
                    .update(NConversationProvider.conversationsUri,
                    values, "_id = " + this.threadIds[i], null);
        }
    }
}
