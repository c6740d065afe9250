/*
 * Handles a pick in the secure message list by storing the privacy choice for this thread and
 * showing the picked item as the summary.
 */
package project.awsms;

import android.content.ContentValues;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class PrivacyOptionListener implements MaterialDialog.ListCallbackSingleChoice {
	final ConversationSettings settings;
	
	PrivacyOptionListener(ConversationSettings s) {
		settings = s;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View itemView, int which,
			CharSequence text) {
		String[] values = settings.getResources().getStringArray(R.array.contact_secure_message_array);
		
		// Item 0 means default and is stored as -1; item 2 is stored as 1, which the summary
		// lookup turns back into item 2.
		settings.privacyIndex= which - 1;
		
		ContentValues values1 = new ContentValues();
		values1.put("privacy", settings.privacyIndex);
		settings.getContentResolver().update(NConversationProvider.conversationSettingsUri, values1, "thread_id = ?", new String[] { Long.toString(settings.threadId) });
		
		settings.securePref.setSummary(values[settings.privacyIndex+1]);
		
		// Returning true accepts the selection.
		return true;
	}
}
