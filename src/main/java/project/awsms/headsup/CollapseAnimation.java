/*
 * Animates a HeadsUpView card from its current height down to collapsedHeight, removing distance
 * linearly as interpolated time runs from 0 to 1 and requesting layout on each frame. On the last
 * frame it sets exactly collapsedHeight, switches the owner to its preview state, hides the
 * keyboard and calls onMinimized on the listener if one is set.
 */
package project.awsms.headsup;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation
{
    final HeadsUpView owner;
    final int distance;

    CollapseAnimation(HeadsUpView headsUpView,
                              int deltaHeight)
    {
        owner = headsUpView;
        distance = deltaHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // calculate the new height
        int newHeight = (int) (distance * interpolatedTime);

        // set our height appropriately
        owner.card.getLayoutParams().height = (interpolatedTime == 1) ? owner.collapsedHeight
                : owner.collapsedHeight + (distance - newHeight);

        if(interpolatedTime == 1)
        {
            owner.showPreviewState();
            owner.hideKeyboard();

            if(owner.listener != null)
                owner.listener.onMinimized();
        }

        // update our layout
        owner.card.requestLayout();
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
