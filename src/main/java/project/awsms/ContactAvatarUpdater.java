/*
 * Syncs each shown contact's avatar settings with the recipient rows stored for this thread. It
 * schedules an avatar reload for each contact whose photo choice, initials or color changed. It
 * touches views only by posting to them.
 */
package project.awsms;

import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

class ContactAvatarUpdater implements Runnable {
	final ConversationSettings settings;
	
	ContactAvatarUpdater(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void run() {
		// With no contacts there is nothing to match, so the query is skipped.
		if(settings.contacts.size() > 0) {
			Cursor cursor = settings.getContentResolver().query(NConversationProvider.recipientsUri, null, "thread_id=" + Long.toString(settings.threadId), null, null);
			
			while(cursor.moveToNext()) {
				for(int i = 0; i<settings.contacts.size(); i++) {
					// PhoneNumberUtils.compare matches numbers loosely, so differently formatted
					// forms of one number still pair a row with its contact.
					if(!(PhoneNumberUtils.compare(cursor.getString(cursor.getColumnIndex("phone_number")), settings.contacts.get(i).getPhoneNumber()))) {
						continue;
					}
					
					boolean refreshAvatar = false;
					
					if(!(settings.contacts.get(i).getPhotoSelect() == cursor.getInt(cursor.getColumnIndex("photo_select")))) {
						settings.contacts.get(i).setPhotoSelect(cursor.getInt(cursor.getColumnIndex("photo_select")));
						refreshAvatar = true;
					}
					
					if(!(settings.contacts.get(i).getInitials().equals(cursor.getString(cursor.getColumnIndex("avatar_initials"))))) {
						settings.contacts.get(i).setInitials(cursor.getString(cursor.getColumnIndex("avatar_initials")));
						refreshAvatar = true;
					}
					
					if(!(settings.contacts.get(i).getAvatarColor() == cursor.getInt(cursor.getColumnIndex("avatar_color")))) {
						settings.contacts.get(i).setAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
						refreshAvatar = true;
					}
					
					// One reload is posted per matched row however many fields changed, and
					// posting hands the reload to the avatar view's thread.
					if(refreshAvatar) {
						settings.contactViews.get(i).getAvatarView().post(new AvatarRefreshRunnable(this, i));
					}
				}
			}
			
			cursor.close();
		}
	}
}
