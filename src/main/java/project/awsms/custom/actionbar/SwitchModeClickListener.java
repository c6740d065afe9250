/*
 * Toggles whether the night or day settings are being edited. It notifies the callbacks, updates
 * the strip label to match, and spins the switch icon once with rotate_forward_360.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class SwitchModeClickListener implements View.OnClickListener {
    final ActionBarView owner;

    SwitchModeClickListener(ActionBarView actionBarView) {
        owner = actionBarView;
    }

    @Override
    public void onClick(View v) {
        // Flipped before the callback, so onSwitchModeClicked already sees the new value through
        // isEditingNight.
        this.owner.editingNight = !this.owner.editingNight;

        if (this.owner.callbacks != null) {
            this.owner.callbacks.onSwitchModeClicked();
        }

        if (this.owner.editingNight) {
            this.owner.nightDayText.setText(this.owner.context.getString(R.string.editing_night_settings));
        } else {
            this.owner.nightDayText.setText(this.owner.context.getString(R.string.editing_day_settings));
        }

        Animation a = AnimationUtils.loadAnimation(this.owner.context, R.anim.rotate_forward_360);
        this.owner.switchModeButton.startAnimation(a);
    }
}
