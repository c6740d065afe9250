/*
 * Ends the title swap that SettingsFadeInListener started. Once the replayed animation on the
 * title finishes, the host's secondTitle is set to GONE, so it no longer takes layout space.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;

class SettingsHideListener implements Animation.AnimationListener {
    final SettingsFadeInListener listener;

    SettingsHideListener(SettingsFadeInListener settingsFadeInListener){
        listener = settingsFadeInListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.listener.owner.secondTitle.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
