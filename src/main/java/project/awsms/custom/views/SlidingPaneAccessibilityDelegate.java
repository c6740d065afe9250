/*
 * Accessibility delegate for CustomSlidingPaneLayout that hides dimmed children from accessibility
 * services. Default node info is built into a copy, and selected fields are copied back. Only
 * visible children that are not dimmed are then added as child nodes, and events from dimmed
 * children are dropped. Nodes and events report CustomSlidingPaneLayout's class name.
 */
package project.awsms.custom.views;

import android.graphics.Rect;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * copyNodeInfo reuses this for both bounds, so no Rect is allocated per call.
     */
    private final Rect tempRect = new Rect();
    final CustomSlidingPaneLayout layout;

    SlidingPaneAccessibilityDelegate(CustomSlidingPaneLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);
        // super.onInitializeAccessibilityNodeInfo receives superNode, not info. Only fields copied by copyNodeInfo and the
        // children added below reach info.
        super.onInitializeAccessibilityNodeInfo(host, superNode);
        this.copyNodeInfo(info, superNode);
        // The copy came from obtain, so it is recycled once its fields have been copied.
        superNode.recycle();
        info.setClassName(CustomSlidingPaneLayout.class.getName());
        // Source and parent are set on info directly, since copyNodeInfo does not carry them.
        info.setSource(host);
        ViewParent parent = ViewCompat.getParentForAccessibility(host);
        if(parent instanceof View) {
            info.setParent((View) parent);
        }

        // Only visible children that are not dimmed are passed to setImportantForAccessibility and then addChild.
        int childCount = this.layout.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = this.layout.getChildAt(i);
            if(!this.isIgnored(child) && child.getVisibility() == View.VISIBLE) {
                ViewCompat.setImportantForAccessibility(child, 1);
                info.addChild(child);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(CustomSlidingPaneLayout.class.getName());
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Returning false for a dimmed child stops its event from going further up; other children
        // get the default handling.
        return !this.isIgnored(child) ? super.onRequestSendAccessibilityEvent(host, child, event) : false;
    }

    /**
     * True exactly when the layout reports the child as dimmed.
     */
    public boolean isIgnored(View child) {
        return this.layout.isDimmed(child);
    }

    /**
     * Copies bounds, state flags, package and class names, description, actions and movement
     * granularities from other into info. Fields outside this list are not carried over.
     */
    private void copyNodeInfo(AccessibilityNodeInfoCompat info, AccessibilityNodeInfoCompat other) {
        Rect rect = this.tempRect;
        other.getBoundsInParent(rect);
        info.setBoundsInParent(rect);
        other.getBoundsInScreen(rect);
        info.setBoundsInScreen(rect);
        info.setVisibleToUser(other.isVisibleToUser());
        info.setPackageName(other.getPackageName());
        info.setClassName(other.getClassName());
        info.setContentDescription(other.getContentDescription());
        info.setEnabled(other.isEnabled());
        info.setClickable(other.isClickable());
        info.setFocusable(other.isFocusable());
        info.setFocused(other.isFocused());
        info.setAccessibilityFocused(other.isAccessibilityFocused());
        info.setSelected(other.isSelected());
        info.setLongClickable(other.isLongClickable());
        info.addAction(other.getActions());
        info.setMovementGranularities(other.getMovementGranularities());
    }
}
