/*
 * Reads the notifications checkbox and keeps 1 for checked or 0 for unchecked on the settings
 * screen. It writes that value as notifications_select into this thread's row of the conversation
 * settings table.
 */
package project.awsms;

import android.content.ContentValues;

class NotificationsToggleRunnable implements Runnable {
	final NotificationsToggleListener wrapper;
	
	NotificationsToggleRunnable(NotificationsToggleListener n) {
		wrapper = n;
	}
	@Override
	public void run() {
		if(wrapper.settings.notificationPref.isChecked()) {
			wrapper.settings.notificationsSelect = 1;
		} else {
			wrapper.settings.notificationsSelect = 0;
		}
		
		ContentValues values = new ContentValues();
		values.put("notifications_select", wrapper.settings.notificationsSelect);
		wrapper.settings.getContentResolver().update(NConversationProvider.conversationSettingsUri, values, "thread_id = ?", new String[] { Long.toString(wrapper.settings.threadId) });
	}
}
