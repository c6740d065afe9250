/*
 * Grows a HeadsUpView card from startHeight by heightDelta as interpolated time runs from 0 to 1,
 * requesting layout on each frame. The last frame uses the owner's current expandedHeight rather
 * than the sum, so the card ends at that height even if it changed meanwhile, and then the reply
 * box is focused.
 */
package project.awsms.headsup;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation
{
    final HeadsUpView owner;
    final int startHeight;
    final int heightDelta;

    ExpandAnimation(HeadsUpView headsUpView,
                            int startHeight, int heightDelta)
    {
        owner = headsUpView;
        this.startHeight = startHeight;
        this.heightDelta = heightDelta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation t)
    {
        // calculate the new height
        int newHeight = (interpolatedTime == 1) ? owner.expandedHeight
                : startHeight + (int) (heightDelta * interpolatedTime);

        // set our height appropriately
        owner.card.getLayoutParams().height = newHeight;

        // update our layout
        owner.card.requestLayout();

        if(interpolatedTime == 1)
            owner.focusComposeBox();
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
