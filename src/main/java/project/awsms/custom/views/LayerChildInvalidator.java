/*
 * Child invalidator that does not post a redraw; it applies the child's dimPaint to the child's
 * layer through ViewCompat.setLayerPaint.
 */
package project.awsms.custom.views;

import android.support.v4.view.ViewCompat;
import android.view.View;

class LayerChildInvalidator extends BaseChildInvalidator {
    LayerChildInvalidator() {
        super();
    }

    @Override
    public void invalidateChild(CustomSlidingPaneLayout parent, View child) {
        ViewCompat.setLayerPaint(child, ((SlidingLayoutParams) child.getLayoutParams()).dimPaint);
    }
}
