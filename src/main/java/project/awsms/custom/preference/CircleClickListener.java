/*
 * Forwards a click on the view it is attached to to the preference's callbacks, and does nothing
 * while callbacks is null.
 */
package project.awsms.custom.preference;

import android.view.View;

class CircleClickListener implements View.OnClickListener {
    final CircleColorButtonPreference preference;

    CircleClickListener(CircleColorButtonPreference circleColorPreference2) {
        preference = circleColorPreference2;
    }

    public void onClick(View v) {
        if (preference.callbacks != null) {
            preference.callbacks.onPressed();
        }
    }
}
