/*
 * Handles a pick in the vibration list by storing the choice for this thread in the conversation
 * settings table and updating the vibrate preference summary.
 */
package project.awsms;

import android.content.ContentValues;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class VibrationPatternListener implements MaterialDialog.ListCallbackSingleChoice {
	final ConversationSettings settings;
	
	VibrationPatternListener(ConversationSettings s) {
		settings = s;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View itemView, int which,
			CharSequence text) {
		String[] values = settings.getResources().getStringArray(R.array.vibration_pattern_array);
		
		// Item 0 is the default and is kept as -1, so item 1 is stored as 0.
		settings.vibrationIndex = which - 1;
		
		ContentValues values1 = new ContentValues();
		values1.put("vibration", settings.vibrationIndex);
		settings.getContentResolver().update(NConversationProvider.conversationSettingsUri, values1, "thread_id = ?", new String[] { Long.toString(settings.threadId) });
		
		
		// The summary is read from the vibrate options array, offset back by one to the picked
		// list item.
		settings.vibratePref.setSummary(settings.getStringArrayItem(R.array.contacts_vibrate_options, settings.vibrationIndex+1));
		
		return true;
	}
}
