/*
 * Adapts ViewDragHelper to CustomSlidingPaneLayout. It decides which child may be captured and
 * keeps that child on a horizontal track between its closed and fully open positions. On release
 * it settles the child at one end. Each move is passed to notifySlideChanged, and when dragging
 * goes idle the layout's open or closed handling runs. Right-to-left layouts mirror the position
 * math.
 */
package project.awsms.custom.views;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {
    final CustomSlidingPaneLayout layout;

    DragCallback(CustomSlidingPaneLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // A locked layout refuses every capture; otherwise only children whose SlidingLayoutParams
        // are marked slideable can be dragged.
        if(this.layout.locked) {
            return false;
        } else {
            return ((SlidingLayoutParams) child.getLayoutParams()).slideable;
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // When dragHelper.getViewDragState() reports 0, an offset of exactly 0.0 counts as closed. Any other
        // offset counts as open, and preservedOpenState records which.
        if(this.layout.dragHelper.getViewDragState() == 0) {
            if(this.layout.slideOffset == 0.0F) {
                this.layout.dispatchPanelClosed(this.layout.slideableView);
                this.layout.updateObscuredViews(this.layout.slideableView);
                this.layout.preservedOpenState = false;
            } else {
                this.layout.dispatchPanelOpened(this.layout.slideableView);
                this.layout.preservedOpenState = true;
            }

        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        this.layout.updateChildrenVisibility();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Hands the new left edge to the layout's static notifySlideChanged, then schedules a
        // redraw.
        CustomSlidingPaneLayout.notifySlideChanged(this.layout, left);
        this.layout.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // Opens fully on a fling toward the open side, or with no horizontal velocity once more
        // than halfway open; otherwise closes. Example LTR, padding 0, margin 0, slideRange 300:
        // xvel 0 with slideOffset 0.6 gives left 300, and 0.4 gives left 0.
        int left;
        SlidingLayoutParams lp = (SlidingLayoutParams) releasedChild.getLayoutParams();
        if(this.layout.isLayoutRtl()) {
            left = this.layout.getPaddingRight() + lp.rightMargin;
            if(xvel < 0.0F || xvel == 0.0F && this.layout.slideOffset > 0.5F) {
                left += this.layout.slideRange;
            }

            int childWidth = this.layout.slideableView.getWidth();
            // Turns the distance from the right edge into a left coordinate: width 1000, child
            // 700, distance 0 plus slideRange 300 gives left 0, while closed gives 300.
            left = this.layout.getWidth() - left - childWidth;
        } else {
            left = this.layout.getPaddingLeft() + lp.leftMargin;
            if(xvel > 0.0F || xvel == 0.0F && this.layout.slideOffset > 0.5F) {
                left += this.layout.slideRange;
            }
        }

        this.layout.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        this.layout.invalidate();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return this.layout.slideRange;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Limits the left edge to [rest, rest + slideRange] in LTR or [rest - slideRange, rest] in
        // RTL, where rest sits against padding and margin. Example LTR, margin 10, slideRange 300:
        // 500 becomes 310 and -20 becomes 10.
        SlidingLayoutParams lp = (SlidingLayoutParams) this.layout.slideableView.getLayoutParams();
        int newLeft;
        int overScroll;
        if(this.layout.isLayoutRtl()) {
            overScroll = this.layout.getWidth() - (this.layout.getPaddingRight() + lp.rightMargin + this.layout.slideableView.getWidth());
            newLeft = overScroll - this.layout.slideRange;
            return Math.max(Math.min(left, overScroll), newLeft);
        } else {
            overScroll = this.layout.getPaddingLeft() + lp.leftMargin;
            newLeft = overScroll + this.layout.slideRange;
            return Math.min(Math.max(left, overScroll), newLeft);
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return child.getTop();
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        // An edge drag captures the slideable view wherever the touch began.
        this.layout.dragHelper.captureChildView(this.layout.slideableView, pointerId);
    }
}
