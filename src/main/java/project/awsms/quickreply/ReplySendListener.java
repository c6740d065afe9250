/*
 * When the reply field submits text, sends it as a reply, then calls scheduleIfNoUnread on the
 * service and returns true to mark the submit as handled.
 */
package project.awsms.quickreply;

import project.awsms.custom.views.QueryListener;

class ReplySendListener implements QueryListener {
    final QuickReply quickReply;
    ReplySendListener(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    @Override
    public boolean onQuerySubmit(String query) {
        quickReply.sendReply(query);
        quickReply.scheduleIfNoUnread();
        return true;
    }
}
