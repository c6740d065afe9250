/*
 * On each animation frame, applies the animator's current value as the text colour of the six
 * section headers in the heads-up fragment, so they change together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class TextColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	
	final HeadsUpSettingsFragment fragment;
	
	TextColorAnimationListener(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onAnimationUpdate(ValueAnimator animator) {
		// The cast requires the animator to produce Integer values, such as ARGB colours; any
		// other value type throws ClassCastException here.
		fragment.headsUpHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.themeHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.lockHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.positionHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.actionsHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.advancedHeader.setTextColor((Integer) animator.getAnimatedValue());
    }
}
