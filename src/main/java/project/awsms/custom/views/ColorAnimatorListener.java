/*
 * Applies each interpolated color from a ValueAnimator to the recipient's name text, so the name
 * fades between colors.
 */
package project.awsms.custom.views;

import android.animation.ValueAnimator;

class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    final RecipientView recipientView;

    ColorAnimatorListener(RecipientView recipientView) {
        this.recipientView = recipientView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        recipientView.nameView.setTextColor((int) animation.getAnimatedValue());
    }
}
