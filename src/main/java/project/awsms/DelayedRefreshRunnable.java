package project.awsms;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Opens the system ringtone picker for the conversation's notification sound, with the current
 * sound ticked. The pick comes back to ConversationSettings.onActivityResult as request code 5.
 */
class DelayedRefreshRunnable implements Runnable {
	final DelayedRefreshListener wrapper;

	DelayedRefreshRunnable(DelayedRefreshListener l) {
		wrapper = l;
	}

	@Override
	public void run() {
		Intent picker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		picker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		picker.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, wrapper.settings.getString(R.string.notification_sound));
		// soundCustomUri stays null when the thread has no settings row yet.
		if (wrapper.settings.soundCustomUri != null) {
			picker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(wrapper.settings.soundCustomUri));
		}
		wrapper.settings.startActivityForResult(picker, 5);
	}
}
