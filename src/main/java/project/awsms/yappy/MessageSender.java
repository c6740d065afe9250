package project.awsms.yappy;

import android.content.Context;

/**
 * Messaging operations keyed by thread id. sendParts sends one separate message per part, not one
 * message holding every part.
 */
public interface MessageSender {

	/**
	 * Marks a conversation as read
	 */
	public void markThreadRead(Context context, long messageId, int threadId);

	/**
	 * Completely deletes a thread, including all messages
	 */
	public void deleteThread(Context context, int threadId);

	/**
	 * Sends a standard message
	 */
	public void sendText(final Context context, final String phoneNumbers[], String txtMsg, boolean isGroup);

	/**
	 * Sends a multimedia message, one per part
	 */
	public void sendParts(final Context context, final String phoneNumbers[], final MMSPart parts[], final String subject, final boolean isGroup, final boolean deliveryReports);
}
