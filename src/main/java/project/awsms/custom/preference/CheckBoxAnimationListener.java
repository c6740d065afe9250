/*
 * Animation listener for NewCustomCheckBox that runs when an animation ends. It hides the box
 * image that no longer matches the checked state: the false image when checked, the true image
 * when unchecked.
 */
package project.awsms.custom.preference;

import android.view.View;
import android.view.animation.Animation;

class CheckBoxAnimationListener implements Animation.AnimationListener {

    final NewCustomCheckBox owner;

    CheckBoxAnimationListener(NewCustomCheckBox owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The checked flag is read when the animation finishes, not when it starts, so the state
        // at the end decides which image is hidden.
        if(owner.checked)
            owner.falseCheckBox.setVisibility(View.INVISIBLE);
        else
            owner.trueCheckBox.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
