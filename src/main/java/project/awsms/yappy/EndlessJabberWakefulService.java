package project.awsms.yappy;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.WakefulBroadcastReceiver;

import project.awsms.settings2.MmsSettings;

/**
 * Carries out an EndlessJabber request handed over by EndlessJabberReceiver. The extra "Action"
 * names the request, which goes to MessageSenderImpl: UpdateRead marks a thread read, DeleteThread
 * deletes it, SendSMS sends a text and SendMMS sends parts. The wake lock taken by the receiver is
 * released when the request is done.
 */
public class EndlessJabberWakefulService extends IntentService {

	public EndlessJabberWakefulService() {
		super("EndlessJabberWakefulService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		MessageSender sender = new MessageSenderImpl();
		String action = intent.getStringExtra("Action");

		if ("UpdateRead".equals(action)) {
			sender.markThreadRead(this, intent.getLongExtra("Time", 0), intent.getIntExtra("ConversationID", 0));
		} else if ("DeleteThread".equals(action)) {
			sender.deleteThread(this, intent.getIntExtra("ConversationID", 0));
		} else if ("SendSMS".equals(action)) {
			String[] recipients = intent.getStringArrayExtra("Recipients");
			// Send is false when the request only asks for the message to be kept, which this
			// sender cannot do.
			if (intent.getBooleanExtra("Send", true)) {
				sender.sendText(this, recipients, intent.getStringExtra("Message"), recipients.length > 1);
			}
		} else if ("SendMMS".equals(action)) {
			String[] recipients = intent.getStringArrayExtra("Recipients");
			Parcelable[] parcelables = intent.getParcelableArrayExtra("Parts");
			MMSPart[] parts = new MMSPart[parcelables.length];
			for (int i = 0; i < parcelables.length; i++) {
				parts[i] = (MMSPart) parcelables[i];
			}
			if (intent.getBooleanExtra("Send", true)) {
				sender.sendParts(this, recipients, parts, intent.getStringExtra("Subject"), recipients.length > 1,
						new MmsSettings(this).isDeliveryReports());
			}
		}

		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}
}
