/*
 * Animates the SMS, MMS and APN section titles of the settings fragment together: each animator
 * frame applies the current animated color to all three titles.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class SmsMmsTextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final SmsMmsSettingsFragment fragment;

	SmsMmsTextColorAnimatorListener(SmsMmsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

		// The cast needs the animator to produce Integer values; any other value type throws
		// ClassCastException here.
		fragment.smsTitle
				.setTextColor((Integer) animation.getAnimatedValue());
		fragment.mmsTitle
				.setTextColor((Integer) animation.getAnimatedValue());
		fragment.apnTitle
				.setTextColor((Integer) animation.getAnimatedValue());

	}
	
};
