/*
 * Applies each frame of a color ValueAnimator to three title views of the avatar preferences
 * fragment, so all three change color together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final AvatarPreferencesFragment settingsFragment;

    ColorAnimationListener (AvatarPreferencesFragment fragment) {

        this.settingsFragment = fragment;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The animator must produce Integer values, or this cast throws. The same frame value goes
        // to every title.
        settingsFragment.avatarTextTitle.setTextColor((int) animation.getAnimatedValue());
        settingsFragment.avatarColorTitle.setTextColor((int) animation.getAnimatedValue());
        settingsFragment.borderTitle.setTextColor((int) animation.getAnimatedValue());

    }
}
