/*
 * Animation that moves an image view's layout width and height from start to target values in a
 * straight line over its duration. It sets layout params and requests layout on each frame instead
 * of scaling the drawing.
 */
package project.awsms.attachment;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import project.awsms.CustomImageView;

class ResizeAnimation extends Animation {

    final AttachmentView attachment;

    final int targetHeight;
    final int startHeight;
    final int targetWidth;
    final int startWidth;
    final CustomImageView view;

    ResizeAnimation(AttachmentView attachment, int targetHeight, int startHeight, int targetWidth, int startWidth, CustomImageView view) {
        super();
        this.attachment = attachment;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
        this.targetWidth = targetWidth;
        this.startWidth = startWidth;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the last frame the exact targets are set, so float rounding cannot leave the view a
        // pixel short.
        if(interpolatedTime == 1) {
            view.getLayoutParams().height = targetHeight;
            view.getLayoutParams().width = targetWidth;
            view.requestLayout();
            return;
        }

        // For example, a start of 400, a target of 200 and time 0.25 give 400 + (-200 * 0.25) =
        // 350.
        float newHeight = startHeight + (targetHeight - startHeight) * interpolatedTime;
        Log.d("height", "" + newHeight);
        float newWidth = startWidth + (targetWidth - startWidth) * interpolatedTime;

        view.getLayoutParams().height = (int) newHeight;
        view.getLayoutParams().width = (int) newWidth;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
