/*
 * Handles a tap in the LED color list. It stores the choice for this thread in the conversation
 * settings table, updates the LED preference summary from the color names and closes the dialog.
 */
package project.awsms;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;

class LedColorPickerListener implements AdapterView.OnItemClickListener {
    final ConversationSettings settings;
	final MaterialDialog dialog;
	
	LedColorPickerListener(ConversationSettings s, MaterialDialog d) {
		settings = s;
		dialog = d;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		settings.ledColorIndex = position;
		
		// The first list entry is the default, stored as -1
		ContentValues values = new ContentValues();
		values.put("led_color", settings.ledColorIndex - 1);
		settings.getContentResolver().update(NConversationProvider.conversationSettingsUri, values, "thread_id = ?", new String[] { Long.toString(settings.threadId) });
		
		String[] values1 = settings.getResources().getStringArray(R.array.contact_led_array);
		
		// The summary uses the raw position, which lines up with the array items; for example,
		// position 2 stores 1 and shows item 2.
		settings.ledPref.setSummary(values1[settings.ledColorIndex]);
		
		dialog.dismiss();
	}
}
