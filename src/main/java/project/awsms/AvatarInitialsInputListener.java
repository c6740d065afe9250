package project.awsms;

import android.content.ContentValues;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.n;

class AvatarInitialsInputListener implements n {
    final ConversationSettings settings;
	
	AvatarInitialsInputListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void a(f dialog, CharSequence input) {
		// Any input, including an empty one, is stored and shown as is.
		settings.avatarInitials = input.toString();
		
		ContentValues values = new ContentValues();
		values.put("conversation_avatar_initials", settings.avatarInitials);
		// Initials go on the conversations row matched by _id, not on the thread-settings row.
		settings.getContentResolver().update(NConversationProvider.conversationsUri, values, "_id = ?", new String[] { Long.toString(settings.threadId) });
		
		settings.initialsPref.setSummary(settings.avatarInitials);
	}
}
