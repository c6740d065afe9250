/*
 * Skips the shown thread by removing it from the data source without telling the listener. It then
 * shows the next thread or, when none remain, asks the listener to close.
 */
package project.awsms.headsup;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final HeadsUpView headsUp;

    SkipClickListener(HeadsUpView headsUp) {
        this.headsUp = headsUp;
    }

    @Override
    public void onClick(View view) {
        headsUp.dataSource.removeThread(headsUp.threadId);

        if (headsUp.dataSource.count() > 0) {
            headsUp.reloadData();
            headsUp.refreshViews();
            headsUp.updateForwardVisibility();
            headsUp.scheduleLayoutUpdate();
        } else if (headsUp.listener != null) {
            headsUp.listener.onClosed();
        }
    }
}
