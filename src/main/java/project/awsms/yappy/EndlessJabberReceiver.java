/*
 * Forwards broadcasts with the extend action, extras included, to EndlessJabberWakefulService
 * under a wake lock that is held until that service releases it; other actions are ignored.
 */
package project.awsms.yappy;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class EndlessJabberReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.mariussoft.endlessjabber.action.extend")) {
			Intent service = new Intent(context, EndlessJabberWakefulService.class);
			service.putExtras(intent.getExtras());
			startWakefulService(context, service);
		}
	}
}
