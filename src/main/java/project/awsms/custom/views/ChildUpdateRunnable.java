/*
 * Deferred task: if the child still belongs to the layout, it drops the child's layer and lets the
 * layout finish updating it.
 */
package project.awsms.custom.views;

import android.support.v4.view.ViewCompat;
import android.view.View;

class ChildUpdateRunnable implements Runnable {
    final CustomSlidingPaneLayout layout;
    final View child;

    ChildUpdateRunnable(CustomSlidingPaneLayout layout, View child) {
        this.layout = layout;
        this.child = child;
    }

    @Override
    public void run() {
        if(this.child.getParent() == this.layout) {
            ViewCompat.setLayerType(this.child, View.LAYER_TYPE_NONE, null);
            this.layout.finishChildUpdate(this.child);
        }

        // Removal runs even when the child was detached, so a task that has run does not stay in
        // pendingChildUpdates.
        this.layout.pendingChildUpdates.remove(this);
    }
}
