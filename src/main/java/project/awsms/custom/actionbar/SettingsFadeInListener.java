/*
 * Chains two runs of one stored animation on a ConversationActionBar. When the first animation
 * ends, the title is made visible and the stored animation is replayed on it. When that replay
 * ends, secondTitle is hidden.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;

 class SettingsFadeInListener implements Animation.AnimationListener {
    final ConversationActionBar owner;
    final Animation animation;

    SettingsFadeInListener( ConversationActionBar conversationActionBar, Animation animation){
        owner=conversationActionBar;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The listener is swapped before the replay, so its end runs SettingsHideListener and not
        // this method.
        this.animation.setAnimationListener(new SettingsHideListener(this));
        this.owner.title.setVisibility(View.VISIBLE);
        this.owner.title.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
