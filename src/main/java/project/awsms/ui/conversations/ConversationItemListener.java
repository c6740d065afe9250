/*
 * Callbacks from the conversation list for row taps, long taps and recipient loading.
 */
package project.awsms.ui.conversations;

import android.view.View;

public interface ConversationItemListener {
    public void loadContacts(long id);

    public void onItemClick(View view, int position, long id);

    public boolean onItemLongClick(View view, int position, long id);
}
