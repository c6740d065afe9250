package project.awsms.headsup;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the heads-up's threads whenever the app's conversations change.
 */
class ThreadChangeObserver extends ContentObserver {
    final HeadsUpService service;

    ThreadChangeObserver(HeadsUpService service) {
        super(new Handler());
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.refreshThreads();
    }
}
