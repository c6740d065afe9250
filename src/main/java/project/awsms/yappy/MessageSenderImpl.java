/*
 * Marks, deletes and sends conversations against both the system mms-sms provider and the app's
 * NConversationProvider tables. Each send builds send_message Settings from MmsSettings, looks up
 * the thread for the recipients with ThreadLookup, and hands a Message to a Transaction.
 */
package project.awsms.yappy;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Transaction;

import java.util.ArrayList;
import java.util.List;

import project.awsms.NConversationProvider;
import project.awsms.RecipientInfo;
import project.awsms.ThreadLookup;
import project.awsms.settings2.MmsSettings;

public class MessageSenderImpl implements MessageSender {

	/**
	 * Marks a conversation as read
	 */
	@Override
	public void markThreadRead(Context context, long messageId, int threadId) {
		//SMS
		ContentValues values = new ContentValues();
		// Only rows that are still unread (read = 0) are changed in the system thread.
		values.put("read", true);

		String[] strings = new String[1];
		strings[0] = "0";

		context.getContentResolver().update(Uri.parse("content://mms-sms/conversations/" + threadId), values, "read = ?", strings);

		//nConversations
		values = new ContentValues();
		// The app's own message table stores read as 1, and only unread rows of this thread are
		// changed.
		values.put("read", 1);
		context.getContentResolver().update(NConversationProvider.messagesUri, values, "read=0 AND thread_id =" + threadId, null);

		if ("notification" != null) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears any notification posted with the thread id as its id, and any posted with id
			// -1.
			manager.cancel(threadId);
			manager.cancel(-1);
		}
	}

	/**
	 * Completely deletes a thread, including all messages
	 */
	@Override
	public void deleteThread(Context context, int threadId) {
		//Delete conversation in nConversations and normal SMS
		List<Long> mmsIds = new ArrayList<Long>();
		// The message ids of type '1' rows are gathered before the messages are deleted, because
		// they cannot be queried afterwards; they drive the deletes from the parts table.
		Cursor cursor = context.getContentResolver().query(NConversationProvider.messagesUri, null,
				"thread_id='" + threadId + "' AND type='1'", null, null);
		while (cursor.moveToNext()) {
			mmsIds.add(cursor.getLong(cursor.getColumnIndex("message_id")));
		}
		cursor.close();

		// The thread's conversation, recipients, settings and messages rows are removed from the
		// app's tables first; the system thread is deleted last.
		context.getContentResolver().delete(NConversationProvider.conversationsUri,
				"_id='" + threadId + "'", null);

		context.getContentResolver().delete(NConversationProvider.recipientsUri,
				"thread_id='" + threadId + "'", null);

		context.getContentResolver().delete(NConversationProvider.conversationSettingsUri,
				"thread_id='" + threadId + "'", null);

		context.getContentResolver().delete(NConversationProvider.messagesUri,
				"thread_id='" + threadId + "'", null);

		// One delete runs per collected id; with no type '1' rows, the loop does nothing.
		for (int i = 0; i < mmsIds.size(); i++) {
			context.getContentResolver().delete(NConversationProvider.mmsPartsUri,
					"message_id='" + mmsIds.get(i) + "'", null);
		}

		context.getContentResolver().delete(Uri.parse("content://mms-sms/conversations/" + threadId), null, null);
	}

	/**
	 * Sends a multimedia message, one per part
	 */
	@Override
	public void sendParts(Context context, String[] phoneNumbers, MMSPart[] parts, String subject, boolean isGroup, boolean deliveryReports) {
		// MMS settings are read once per call and copied into each part's transaction settings.
		MmsSettings settings1 = new MmsSettings(context);

		ArrayList<RecipientInfo> recipientInfo = new ArrayList<>();

		for (int i = 0; i < phoneNumbers.length; i++) {
			RecipientInfo info = new RecipientInfo();
			info.setPhoneNumber(phoneNumbers[i]);
			recipientInfo.add(info);
		}
		// Each part becomes its own message and transaction, so three parts send three messages;
		// the thread lookup repeats for each part.
		for (int i = 0; i < parts.length; i++) {
			long threadId = ThreadLookup.findThreadId(context, recipientInfo);
			Message sender;

			com.klinker.android.send_message.Settings settings = new com.klinker.android.send_message.Settings();
			settings.setMmsc(settings1.getMmscUrl());
			settings.setProxy(settings1.getMmsProxy());
			settings.setPort(settings1.getMmsPort());
			settings.setGroup(settings1.isGroupMessage());
			settings.setDeliveryReports(settings1.isDeliveryReports());
			settings.setStripUnicode(settings1.isStripUnicode());
			settings.setSendLongAsMms(settings1.isSendLongMms());

			Transaction transaction = new Transaction(context, settings);

			// Several numbers use the array constructor and one number uses the single-number
			// constructor; an empty number array fails at phoneNumbers[0].
			if (phoneNumbers.length > 1) {
				// Each part is sent with empty text, so only its data and content type go out.
				sender = new Message("", phoneNumbers);
			} else
				sender = new Message("", phoneNumbers[0]);

			sender.setDelay(0);
			sender.addMedia(parts[i].data, parts[i].contentType);
			// A thread id of -1 from ThreadLookup is replaced with 0 before the Transaction
			// receives it.
			if (threadId == -1)
				threadId = 0;
			transaction.sendNewMessage(sender, threadId);
		}
	}

	/**
	 * Sends a standard message
	 */
	@Override
	public void sendText(Context context, String[] phoneNumbers, String txtMsg, boolean isGroup) {
		MmsSettings settings1 = new MmsSettings(context);

		ArrayList<RecipientInfo> recipientInfo = new ArrayList<>();

		for (int i = 0; i < phoneNumbers.length; i++) {
			RecipientInfo info = new RecipientInfo();
			info.setPhoneNumber(phoneNumbers[i]);
			recipientInfo.add(info);
		}

		// Unlike sendParts, the thread is looked up once and a single Message carries the whole
		// text.
		long threadId = ThreadLookup.findThreadId(context, recipientInfo);
		Message sender;

		com.klinker.android.send_message.Settings settings = new com.klinker.android.send_message.Settings();
		settings.setMmsc(settings1.getMmscUrl());
		settings.setProxy(settings1.getMmsProxy());
		settings.setPort(settings1.getMmsPort());
		settings.setGroup(settings1.isGroupMessage());
		settings.setDeliveryReports(settings1.isDeliveryReports());
		settings.setStripUnicode(settings1.isStripUnicode());
		settings.setSendLongAsMms(settings1.isSendLongMms());

		Transaction transaction = new Transaction(context, settings);

		if (phoneNumbers.length > 1) {
			sender = new Message(txtMsg, phoneNumbers);
		} else {
			sender = new Message(txtMsg, phoneNumbers[0]);
		}

		sender.setDelay(0);
		// As in sendParts, -1 becomes 0 before sending.
		if (threadId == -1)
			threadId = 0;
		transaction.sendNewMessage(sender, threadId);
	}
}
