/*
 * Forwards a tap on the floating button to its KeyboardActions listener's onDone, and does nothing
 * while no listener is set.
 */
package project.awsms.custom.views;

import android.view.View;

class AddClickListener implements View.OnClickListener {
    final FloatingButtonView view;

    AddClickListener(FloatingButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if(view.listener != null) {
            view.listener.onDone();
        }
    }
}
