package project.awsms.custom.views;

import android.graphics.Rect;
import android.support.v4.view.a.g;
import android.support.v4.view.a_2;
import android.support.v4.view.bv;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility delegate for CustomSlidingPaneLayout that leaves out children the layout reports
 * as dimmed.
 */
class SlidingPaneAccessibilityDelegate extends a_2 {
    private final Rect tempRect = new Rect();
    final CustomSlidingPaneLayout layout;

    SlidingPaneAccessibilityDelegate(CustomSlidingPaneLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void a(View host, g info) {
        g superNode = g.a(info);
        // super.a receives superNode, not info. Only fields copied by copyNodeInfo and the
        // children added below reach info.
        super.a(host, superNode);
        this.copyNodeInfo(info, superNode);
        superNode.t();
        // Reported class name is always CustomSlidingPaneLayout.
        info.b(CustomSlidingPaneLayout.class.getName());
        info.a(host);
        ViewParent parent = bv.i(host);
        if(parent instanceof View) {
            info.c((View) parent);
        }

        // Only visible children that are not dimmed are passed to bv.c and then info.b.
        int childCount = this.layout.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = this.layout.getChildAt(i);
            if(!this.isIgnored(child) && child.getVisibility() == View.VISIBLE) {
                bv.c(child, 1);
                info.b(child);
            }
        }
    }

    @Override
    public void d(View host, AccessibilityEvent event) {
        super.d(host, event);
        // Set after the super call so this class name replaces any set there.
        event.setClassName(CustomSlidingPaneLayout.class.getName());
    }

    @Override
    public boolean a(ViewGroup host, View child, AccessibilityEvent event) {
        // Events from ignored children return false without reaching the superclass.
        return !this.isIgnored(child) ? super.a(host, child, event) : false;
    }

    /**
     * A child counts as ignored exactly when layout.isDimmed reports it dimmed.
     */
    public boolean isIgnored(View child) {
        return this.layout.isDimmed(child);
    }

    private void copyNodeInfo(g info, g other) {
        // One Rect per delegate is reused for both calls rather than allocated each time.
        Rect rect = this.tempRect;
        other.a(rect);
        info.b(rect);
        other.c(rect);
        info.d(rect);
        info.c(other.h());
        info.a(other.p());
        info.b(other.q());
        info.c(other.s());
        info.h(other.m());
        info.f(other.k());
        info.a(other.f());
        info.b(other.g());
        info.d(other.i());
        info.e(other.j());
        info.g(other.l());
        info.a(other.b());
        info.b(other.c());
    }
}
