/*
 * Ends an InstalledAppView check toggle: when the shrink animation finishes, it hides
 * falseCheckedView if the owner is checked and trueCheckedView otherwise. Because the flag is read
 * at the end, the hidden box reflects any change made while the animation ran.
 */
package project.awsms.custom.preference;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the old check box once the animation ends.
 */
class CheckViewHideListener implements Animation.AnimationListener {

    final InstalledAppView owner;

    CheckViewHideListener(InstalledAppView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.checked) {
            owner.falseCheckedView.setVisibility(View.INVISIBLE);
        } else {
            owner.trueCheckedView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
