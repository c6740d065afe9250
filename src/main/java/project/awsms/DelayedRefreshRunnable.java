package project.awsms;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

class DelayedRefreshRunnable implements Runnable {
	final DelayedRefreshListener wrapper;
	
	DelayedRefreshRunnable(DelayedRefreshListener l) {
		wrapper = l;
	}
	
	@Override
	public void run() {
		// Opens the system notification-sound picker on the conversation's current sound. The
		// choice comes back to ConversationSettings.onActivityResult as request code 5.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, wrapper.settings.getString(R.string.notification_sound));
		if (wrapper.settings.soundCustomUri != null) {
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(wrapper.settings.soundCustomUri));
		}
		wrapper.settings.startActivityForResult(intent, 5);
	}
}
