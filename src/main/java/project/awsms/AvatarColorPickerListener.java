/*
 * Handles a tap in the avatar color picker. It records the picked position as the conversation's
 * avatar color, repaints the preference circle in the current avatar style, saves the color to the
 * conversation's row and closes the dialog.
 */
package project.awsms;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;

class AvatarColorPickerListener implements AdapterView.OnItemClickListener {
    final ConversationSettings settings;
	final MaterialDialog dialog;
	
	AvatarColorPickerListener(ConversationSettings s, MaterialDialog d) {
		settings = s;
		dialog = d;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		settings.avatarColor = position;
		
		settings.avatarColorPref.setCircleColor(settings.getAvatarStyle().getColor(settings.avatarColor));
		
		ContentValues values = new ContentValues();
		// The stored value is one above the list position, so position 0 is saved as 1.
		values.put("conversation_avatar_color", settings.avatarColor + 1);
		settings.getContentResolver().update(NConversationProvider.conversationsUri, values, "_id = ?", new String[] { Long.toString(settings.threadId) });
		
		dialog.dismiss();
	}
}
