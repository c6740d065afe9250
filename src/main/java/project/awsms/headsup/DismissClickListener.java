/*
 * Handles the dismiss button: it reports the shown thread to the listener's onDismissThread and
 * drops that thread from the data source. It then shows the next thread, or closes the heads-up
 * when none remain.
 */
package project.awsms.headsup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final HeadsUpView headsUp;

    DismissClickListener(HeadsUpView headsUp) {
        this.headsUp = headsUp;
    }

    @Override
    public void onClick(View view) {
        // Without a listener nothing happens, so the thread also stays in the data source.
        if (headsUp.listener != null) {
            headsUp.listener.onDismissThread(headsUp.threadId);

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
}
