/*
 * Turns a long press on the floating button into the listener's onCancel when a listener is set,
 * and always reports the press as handled.
 */
package project.awsms.custom.views;

import android.view.View;

class AddLongClickListener implements View.OnLongClickListener {
    final FloatingButtonView view;

    AddLongClickListener(FloatingButtonView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View view1) {
        if(view.listener != null) {
            view.listener.onCancel();
        }

        return true;
    }
}
