package project.awsms.custom.views;

import android.support.v4.view.ViewCompat;
import android.view.View;

class BaseChildInvalidator implements ChildInvalidator {
    BaseChildInvalidator() {
    }

    @Override
    public void invalidateChild(CustomSlidingPaneLayout parent, View child) {
        // Passes the parent and the child's left, top, right and bottom edges to ViewCompat.postInvalidateOnAnimation.
        ViewCompat.postInvalidateOnAnimation(parent, child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }
}
