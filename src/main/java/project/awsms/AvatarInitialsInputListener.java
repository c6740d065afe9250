/*
 * Takes the text entered in the initials dialog and keeps it on the settings screen. It writes the
 * text to the conversation's row in the conversations table and shows it as the initials
 * preference summary.
 */
package project.awsms;

import android.content.ContentValues;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class AvatarInitialsInputListener implements MaterialDialog.InputCallback {
    final ConversationSettings settings;
	
	AvatarInitialsInputListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		settings.avatarInitials = input.toString();
		
		ContentValues values = new ContentValues();
		values.put("conversation_avatar_initials", settings.avatarInitials);
		// The row is matched by its _id equal to the thread id, and the input is stored as typed.
		settings.getContentResolver().update(NConversationProvider.conversationsUri, values, "_id = ?", new String[] { Long.toString(settings.threadId) });
		
		settings.initialsPref.setSummary(settings.avatarInitials);
	}
}
