/*
 * Forwards a tap on the circle to onCircleClick only when a callback is registered and the circle
 * view has a background drawable; otherwise the tap is ignored.
 */
package project.awsms.custom.preference;

import android.view.View;

/**
 * Listens to circle clicks.
 */
class CircleIconClickListener implements View.OnClickListener {

    final CircleColorPreference owner;

    CircleIconClickListener(CircleColorPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.callbacks != null && owner.circleView.getBackground() != null) {
            owner.callbacks.onCircleClick();
        }
    }
}
