/*
 * Reacts to taps on messages in the conversation list. Each handler first moves the adapter's
 * cursor to the tapped position and reads that row: a tap shows the contact dialog for the sender,
 * an action resends when the row's status is 8, and the two long-press handlers build an options
 * dialog whose choice is handled by MessageOptionsCallback or PartOptionsCallback. Because the
 * adapter's cursor is read directly, every handler repositions it before reading.
 */
package project.awsms.ui.thread;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import project.awsms.MessagePart;
import project.awsms.R;
import project.awsms.RecipientInfo;
import project.awsms.ResendMessageTask;
import project.awsms.avatar.ContactDialogs;

class ConversationMessageListener implements project.awsms.adapters.MessageItemListener {

    final IndividualConversationFragment fragment;

    ConversationMessageListener(IndividualConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int messagePosition, long messageId) {
        Cursor data = fragment.messageAdapter.getCursor();
        data.moveToPosition(messagePosition);
        // The row's address column is matched against the recipients; with exactly one recipient
        // findRecipientByNumber returns that recipient whatever the address, and with no match
        // nothing is shown.
        RecipientInfo match = fragment.conversation.findRecipientByNumber(data.getString(data.getColumnIndex("address")));
        if (match != null) {
            // A one-element list, so the dialog shows only the matched recipient rather than the
            // whole conversation.
            List<RecipientInfo> recipients = new ArrayList<RecipientInfo>();
            recipients.add(match);
            ContactDialogs.showRecipientDialog(fragment.getActivityContext(), fragment.conversation.getThreadId(), recipients, fragment.appSettings.getTypefaces().getTypeface(fragment.appSettings.getFontSettings().getFontName()));
        }
    }

    @Override
    public void onItemAction(View view, int messagePosition, long messageId) {
        Cursor data = fragment.messageAdapter.getCursor();
        data.moveToPosition(messagePosition);
        // Only rows whose message_status column equals 8 are resent; any other status makes the
        // action a no-op.
        if (data.getInt(data.getColumnIndex("message_status")) == 8) {
            // The resend runs on AsyncTask's shared thread pool with messageId as its only
            // parameter.
            new ResendMessageTask(fragment.getActivityContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageId);
        }
    }

    @Override
    public boolean onItemLongAction(View view, int messagePosition, long messageId) {

        Cursor data = fragment.messageAdapter.getCursor();
        data.moveToPosition(messagePosition);

        final MaterialDialog dialog = new MaterialDialog.Builder(fragment.getActivityContext()).title(R.string.messsage_options)
                .theme(fragment.appSettings.getThemeSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                .typeface(fragment.appSettings.getTypefaces().getTypeface(fragment.appSettings.getFontSettings().getFontName()), fragment.appSettings.getTypefaces().getTypeface(fragment.appSettings.getFontSettings().getFontName()))
                .items(R.array.sms_options)
                .itemsCallback(new MessageOptionsCallback(this, messagePosition, data, messageId))
                .build();
        // Showing waits 200 ms; a no-argument Handler posts to the looper of the calling thread.
        new Handler().postDelayed(new ShowMessageOptionsRunnable(this, dialog), 200);
        return false;
    }

    @Override
    public boolean onItemLongClick(View view, int position, long messageId, long partId) {
        Cursor data = fragment.messageAdapter.getCursor();
        data.moveToPosition(position);

        final MessagePart part = fragment.messageAdapter.findPart(messageId, partId);
        final MaterialDialog dialog = new MaterialDialog.Builder(fragment.getActivityContext()).title(R.string.messsage_options)
                .theme(fragment.appSettings.getThemeSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                .typeface(fragment.appSettings.getTypefaces().getTypeface(fragment.appSettings.getFontSettings().getFontName()), fragment.appSettings.getTypefaces().getTypeface(fragment.appSettings.getFontSettings().getFontName()))
                .items(part.getType() == 0 ? R.array.sms_options : R.array.mms_options)
                .itemsCallback(new PartOptionsCallback(this, position, part, messageId, partId))
                .build();
        new Handler().postDelayed(new ShowPartOptionsRunnable(this, dialog), 200);
        return false;
    }
}
