package project.awsms.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

/**
 * Two panes side by side: the first child (the conversation list) stays put and the second child
 * (the thread or contacts frame) slides over it. "Open" means the second pane is slid aside so the
 * list shows; "closed" means the second pane covers the list. closePane() shows the second pane,
 * openPane() goes back to the list and isPaneClosed() tells whether the second pane is the one
 * shown. The layout starts open, with the list in view.
 */
public class CustomSlidingPaneLayout extends ViewGroup {
    // The part of the sliding pane, in dp, that stays in view at the edge while the list shows:
    // none, the list shows alone until a conversation or the contacts open.
    private static final int DEFAULT_OVERHANG_SIZE = 0;
    // Fling speed, in dp per second, below which a release settles by position alone.
    private static final int MIN_FLING_VELOCITY = 400;

    // Layer paints keep the dim from API 17; older versions redraw the child's region instead.
    private static final ChildInvalidator CHILD_INVALIDATOR = Build.VERSION.SDK_INT >= 17
            ? new LayerChildInvalidator() : new BaseChildInvalidator();

    private int sliderFadeColor = 0xCCCCCCCC;
    private int coveredFadeColor;
    private Drawable shadowDrawableLeft;
    private final int overhangSize;
    private boolean canSlide;
    private float initialMotionX;
    private float initialMotionY;
    private boolean unableToDrag;
    private boolean firstLayout = true;
    private final Rect tmpRect = new Rect();
    private PanelListener panelListener;

    boolean locked;
    final ViewDragHelper dragHelper;
    float slideOffset;
    View slideableView;
    int slideRange;
    boolean preservedOpenState = true;
    final ArrayList<ChildUpdateRunnable> pendingChildUpdates = new ArrayList<ChildUpdateRunnable>();

    public CustomSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        this.overhangSize = (int) (DEFAULT_OVERHANG_SIZE * density + 0.5F);

        setWillNotDraw(false);

        ViewCompat.setAccessibilityDelegate(this, new SlidingPaneAccessibilityDelegate(this));
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

        this.dragHelper = ViewDragHelper.create(this, 0.5F, new DragCallback(this));
        this.dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
    }

    /**
     * Color drawn over the sliding pane while it is slid aside. 0 leaves it undimmed.
     */
    public void setSliderFadeColor(int color) {
        this.sliderFadeColor = color;
    }

    /**
     * Color for the pane the slider covers. 0 leaves it undimmed.
     */
    public void setCoveredFadeColor(int color) {
        this.coveredFadeColor = color;
    }

    public void setPanelSlideListener(PanelListener listener) {
        this.panelListener = listener;
    }

    /**
     * The shadow drawn along the left edge of the sliding pane.
     */
    public void setShadowResourceLeft(int resId) {
        this.shadowDrawableLeft = ContextCompat.getDrawable(getContext(), resId);
    }

    void dispatchPanelSlide(View panel) {
        if (this.panelListener != null) {
            this.panelListener.onPanelSlide(panel, this.slideOffset);
        }
    }

    void dispatchPanelOpened(View panel) {
        if (this.panelListener != null) {
            this.panelListener.onPanelOpened(panel);
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    void dispatchPanelClosed(View panel) {
        if (this.panelListener != null) {
            this.panelListener.onPanelClosed(panel);
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Hides the children that an opaque sliding pane covers whole, and shows the others again.
     */
    void updateObscuredViews(View panel) {
        final boolean isLayoutRtl = isLayoutRtl();
        final int startBound = isLayoutRtl ? (getWidth() - getPaddingRight()) : getPaddingLeft();
        final int endBound = isLayoutRtl ? getPaddingLeft() : (getWidth() - getPaddingRight());
        final int topBound = getPaddingTop();
        final int bottomBound = getHeight() - getPaddingBottom();
        final int left;
        final int right;
        final int top;
        final int bottom;
        if (panel != null && isOpaque(panel)) {
            left = panel.getLeft();
            right = panel.getRight();
            top = panel.getTop();
            bottom = panel.getBottom();
        } else {
            left = right = top = bottom = 0;
        }

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            final View child = getChildAt(i);

            if (child == panel) {
                // There are still more children above the panel but they won't be affected.
                break;
            } else if (child.getVisibility() == View.GONE) {
                continue;
            }

            final int clampedChildLeft = Math.max((isLayoutRtl ? endBound : startBound), child.getLeft());
            final int clampedChildTop = Math.max(topBound, child.getTop());
            final int clampedChildRight = Math.min((isLayoutRtl ? startBound : endBound), child.getRight());
            final int clampedChildBottom = Math.min(bottomBound, child.getBottom());
            final int visibility;
            if (clampedChildLeft >= left && clampedChildTop >= top
                    && clampedChildRight <= right && clampedChildBottom <= bottom) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
            child.setVisibility(visibility);
        }
    }

    /**
     * Makes every hidden child visible again before a drag or slide uncovers it.
     */
    void updateChildrenVisibility() {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.INVISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    private static boolean isOpaque(View v) {
        if (v.isOpaque()) {
            return true;
        }

        // View#isOpaque didn't take all valid opaque scrollbar modes into account before API 18.
        if (Build.VERSION.SDK_INT >= 18) {
            return false;
        }

        final Drawable bg = v.getBackground();
        if (bg != null) {
            return bg.getOpacity() == android.graphics.PixelFormat.OPAQUE;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.firstLayout = true;

        for (int i = 0, count = this.pendingChildUpdates.size(); i < count; i++) {
            final ChildUpdateRunnable update = this.pendingChildUpdates.get(i);
            update.run();
        }
        this.pendingChildUpdates.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            if (isInEditMode()) {
                // Don't crash the layout editor. Consume all of the space if specified
                // or pick a magic number from thin air otherwise.
                if (widthMode == MeasureSpec.AT_MOST) {
                    widthMode = MeasureSpec.EXACTLY;
                } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                    widthMode = MeasureSpec.EXACTLY;
                    widthSize = 300;
                }
            } else {
                throw new IllegalStateException("Width must have an exact value or MATCH_PARENT");
            }
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            if (isInEditMode()) {
                heightMode = MeasureSpec.AT_MOST;
                heightSize = 300;
            } else {
                throw new IllegalStateException("Height must not be UNSPECIFIED");
            }
        }

        int layoutHeight = 0;
        int maxLayoutHeight = -1;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                layoutHeight = maxLayoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
                break;
            case MeasureSpec.AT_MOST:
                maxLayoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
                break;
        }

        float weightSum = 0;
        boolean canSlide = false;
        final int widthAvailable = widthSize - getPaddingLeft() - getPaddingRight();
        int widthRemaining = widthAvailable;
        final int childCount = getChildCount();

        // We'll find the current one below.
        this.slideableView = null;

        // First pass. Measure based on child LayoutParams width/height.
        // Weight will incur a second pass.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final SlidingLayoutParams lp = (SlidingLayoutParams) child.getLayoutParams();

            if (child.getVisibility() == View.GONE) {
                lp.dimWhenOffset = false;
                continue;
            }

            if (lp.weight > 0) {
                weightSum += lp.weight;

                // If we have no width, weight is the only contributor to the final size.
                // Measure this view on the weight pass only.
                if (lp.width == 0) continue;
            }

            int childWidthSpec;
            final int horizontalMargin = lp.leftMargin + lp.rightMargin;
            if (lp.width == LayoutParams.WRAP_CONTENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthAvailable - horizontalMargin, MeasureSpec.AT_MOST);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthAvailable - horizontalMargin, MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthSpec, childHeightSpec(lp, maxLayoutHeight));
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            if (heightMode == MeasureSpec.AT_MOST && childHeight > layoutHeight) {
                layoutHeight = Math.min(childHeight, maxLayoutHeight);
            }

            widthRemaining -= childWidth;
            canSlide |= lp.slideable = widthRemaining < 0;
            if (lp.slideable) {
                this.slideableView = child;
            }
        }

        // Resolve weight and make sure non-sliding panels are smaller than the full screen.
        if (canSlide || weightSum > 0) {
            final int fixedPanelWidthLimit = widthAvailable - this.overhangSize;

            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                final SlidingLayoutParams lp = (SlidingLayoutParams) child.getLayoutParams();

                final boolean skippedFirstPass = lp.width == 0 && lp.weight > 0;
                final int measuredWidth = skippedFirstPass ? 0 : child.getMeasuredWidth();
                if (canSlide && child != this.slideableView) {
                    if (lp.width < 0 && (measuredWidth > fixedPanelWidthLimit || lp.weight > 0)) {
                        // Fixed panels in a sliding configuration should
                        // be clamped to the fixed panel limit.
                        final int childHeightSpec = skippedFirstPass ? childHeightSpec(lp, maxLayoutHeight)
                                : MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
                        final int childWidthSpec = MeasureSpec.makeMeasureSpec(fixedPanelWidthLimit, MeasureSpec.EXACTLY);
                        child.measure(childWidthSpec, childHeightSpec);
                    }
                } else if (lp.weight > 0) {
                    final int childHeightSpec = lp.width == 0 ? childHeightSpec(lp, maxLayoutHeight)
                            : MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);

                    if (canSlide) {
                        // Consume available space
                        final int horizontalMargin = lp.leftMargin + lp.rightMargin;
                        final int newWidth = widthAvailable - horizontalMargin;
                        final int childWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
                        if (measuredWidth != newWidth) {
                            child.measure(childWidthSpec, childHeightSpec);
                        }
                    } else {
                        // Distribute the extra width proportionally similar to LinearLayout
                        final int widthToDistribute = Math.max(0, widthRemaining);
                        final int addedWidth = (int) (lp.weight * widthToDistribute / weightSum);
                        final int childWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth + addedWidth, MeasureSpec.EXACTLY);
                        child.measure(childWidthSpec, childHeightSpec);
                    }
                }
            }
        }

        final int measuredWidth = widthSize;
        final int measuredHeight = layoutHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(measuredWidth, measuredHeight);
        this.canSlide = canSlide;

        if (this.dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE && !canSlide) {
            // Cancel scrolling in progress, it's no longer relevant.
            this.dragHelper.abort();
        }
    }

    private static int childHeightSpec(SlidingLayoutParams lp, int maxLayoutHeight) {
        if (lp.height == LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(maxLayoutHeight, MeasureSpec.AT_MOST);
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(maxLayoutHeight, MeasureSpec.EXACTLY);
        } else {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final boolean isLayoutRtl = isLayoutRtl();
        if (isLayoutRtl) {
            this.dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
        } else {
            this.dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }
        final int width = r - l;
        final int paddingStart = isLayoutRtl ? getPaddingRight() : getPaddingLeft();
        final int paddingEnd = isLayoutRtl ? getPaddingLeft() : getPaddingRight();
        final int paddingTop = getPaddingTop();

        final int childCount = getChildCount();
        int xStart = paddingStart;
        int nextXStart = xStart;

        if (this.firstLayout) {
            this.slideOffset = this.canSlide && this.preservedOpenState ? 1.F : 0.F;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            final SlidingLayoutParams lp = (SlidingLayoutParams) child.getLayoutParams();

            final int childWidth = child.getMeasuredWidth();

            if (lp.slideable) {
                final int margin = lp.leftMargin + lp.rightMargin;
                final int range = Math.min(nextXStart, width - paddingEnd - this.overhangSize) - xStart - margin;
                this.slideRange = range;
                final int lpMargin = isLayoutRtl ? lp.rightMargin : lp.leftMargin;
                lp.dimWhenOffset = xStart + lpMargin + range + childWidth / 2 > width - paddingEnd;
                final int pos = (int) (range * this.slideOffset);
                xStart += pos + lpMargin;
                this.slideOffset = (float) pos / this.slideRange;
            } else {
                xStart = nextXStart;
            }

            final int childRight;
            final int childLeft;
            if (isLayoutRtl) {
                childRight = width - xStart;
                childLeft = childRight - childWidth;
            } else {
                childLeft = xStart;
                childRight = childLeft + childWidth;
            }

            final int childBottom = paddingTop + child.getMeasuredHeight();
            child.layout(childLeft, paddingTop, childRight, childBottom);

            nextXStart += child.getWidth();
        }

        if (this.firstLayout) {
            if (this.canSlide) {
                if (((SlidingLayoutParams) this.slideableView.getLayoutParams()).dimWhenOffset) {
                    dimChildView(this.slideableView, this.slideOffset, this.sliderFadeColor);
                }
            } else {
                // Reset the dim level of all children; it's irrelevant when nothing moves.
                for (int i = 0; i < childCount; i++) {
                    dimChildView(getChildAt(i), 0, this.sliderFadeColor);
                }
            }
            updateObscuredViews(this.slideableView);
        }

        this.firstLayout = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recalculate sliding panes and their details
        if (w != oldw) {
            this.firstLayout = true;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus given while the views are first built (before the first layout) leaves the list
        // in view.
        if (!isInTouchMode() && !this.canSlide && !this.firstLayout) {
            this.preservedOpenState = child == this.slideableView;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        // Preserve the open state based on the last view that was touched.
        if (!this.canSlide && action == MotionEvent.ACTION_DOWN && getChildCount() > 1) {
            // After the first things will be slideable.
            final View secondChild = getChildAt(1);
            if (secondChild != null) {
                this.preservedOpenState = !this.dragHelper.isViewUnder(secondChild, (int) ev.getX(), (int) ev.getY());
            }
        }

        if (!this.canSlide || (this.unableToDrag && action != MotionEvent.ACTION_DOWN)) {
            this.dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.dragHelper.cancel();
            return false;
        }

        boolean interceptTap = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.unableToDrag = false;
                final float x = ev.getX();
                final float y = ev.getY();
                this.initialMotionX = x;
                this.initialMotionY = y;

                if (this.dragHelper.isViewUnder(this.slideableView, (int) x, (int) y) && isDimmed(this.slideableView)) {
                    interceptTap = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float y = ev.getY();
                final float adx = Math.abs(x - this.initialMotionX);
                final float ady = Math.abs(y - this.initialMotionY);
                final int slop = this.dragHelper.getTouchSlop();
                if (adx > slop && ady > adx) {
                    this.dragHelper.cancel();
                    this.unableToDrag = true;
                    return false;
                }
            }
        }

        final boolean interceptForDrag = this.dragHelper.shouldInterceptTouchEvent(ev);

        return interceptForDrag || interceptTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.canSlide) {
            return super.onTouchEvent(ev);
        }

        this.dragHelper.processTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.initialMotionX = ev.getX();
                this.initialMotionY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isDimmed(this.slideableView)) {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    final float dx = x - this.initialMotionX;
                    final float dy = y - this.initialMotionY;
                    final int slop = this.dragHelper.getTouchSlop();
                    if (dx * dx + dy * dy < slop * slop
                            && this.dragHelper.isViewUnder(this.slideableView, (int) x, (int) y)) {
                        // Taps close a dimmed open pane.
                        closePane(0);
                        break;
                    }
                }
                break;
            }
        }

        return true;
    }

    private boolean closePane(int initialVelocity) {
        if (this.firstLayout || smoothSlideTo(0.F, initialVelocity)) {
            this.preservedOpenState = false;
            return true;
        }
        return false;
    }

    private boolean openPane(int initialVelocity) {
        if (this.firstLayout || smoothSlideTo(1.F, initialVelocity)) {
            this.preservedOpenState = true;
            return true;
        }
        return false;
    }

    /**
     * Slides the second pane aside so the list shows. Returns true if it moves (or will on the
     * first layout), false when the list already shows or nothing can slide.
     */
    public boolean openPane() {
        return openPane(0);
    }

    /**
     * Slides the second pane over the list. Before the first layout it just sets where the pane
     * will be.
     */
    public boolean closePane() {
        return closePane(0);
    }

    /**
     * True while the second pane is in view over the list, that is, not fully slid aside. False
     * when nothing can slide (both panes fit, or before the first measure).
     */
    public boolean isPaneClosed() {
        return this.canSlide && this.slideOffset != 1.F;
    }

    /**
     * Static entry for DragCallback: a drag moved the sliding pane's left edge to newLeft.
     */
    static void notifySlideChanged(CustomSlidingPaneLayout layout, int newLeft) {
        layout.onPanelDragged(newLeft);
    }

    private void onPanelDragged(int newLeft) {
        if (this.slideableView == null) {
            // This can happen if we're aborting motion during layout because everything now fits.
            this.slideOffset = 0;
            return;
        }
        final boolean isLayoutRtl = isLayoutRtl();
        final SlidingLayoutParams lp = (SlidingLayoutParams) this.slideableView.getLayoutParams();

        int childWidth = this.slideableView.getWidth();
        final int newStart = isLayoutRtl ? getWidth() - newLeft - childWidth : newLeft;

        final int paddingStart = isLayoutRtl ? getPaddingRight() : getPaddingLeft();
        final int lpMargin = isLayoutRtl ? lp.rightMargin : lp.leftMargin;
        final int startBound = paddingStart + lpMargin;

        this.slideOffset = (float) (newStart - startBound) / this.slideRange;

        if (lp.dimWhenOffset) {
            dimChildView(this.slideableView, this.slideOffset, this.sliderFadeColor);
        }
        dispatchPanelSlide(this.slideableView);
    }

    private void dimChildView(View v, float mag, int fadeColor) {
        final SlidingLayoutParams lp = (SlidingLayoutParams) v.getLayoutParams();

        if (mag > 0 && fadeColor != 0) {
            final int baseAlpha = (fadeColor & 0xff000000) >>> 24;
            int imag = (int) (baseAlpha * mag);
            int color = imag << 24 | (fadeColor & 0xffffff);
            if (lp.dimPaint == null) {
                lp.dimPaint = new Paint();
            }
            lp.dimPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER));
            if (v.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                v.setLayerType(View.LAYER_TYPE_HARDWARE, lp.dimPaint);
            }
            finishChildUpdate(v);
        } else if (v.getLayerType() != View.LAYER_TYPE_NONE) {
            if (lp.dimPaint != null) {
                lp.dimPaint.setColorFilter(null);
            }
            final ChildUpdateRunnable update = new ChildUpdateRunnable(this, v);
            this.pendingChildUpdates.add(update);
            ViewCompat.postOnAnimation(this, update);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final SlidingLayoutParams lp = (SlidingLayoutParams) child.getLayoutParams();
        boolean result;
        final int save = canvas.save();

        if (this.canSlide && !lp.slideable && this.slideableView != null) {
            // Clip against the slider; no sense drawing what will immediately be covered.
            canvas.getClipBounds(this.tmpRect);
            if (isLayoutRtl()) {
                this.tmpRect.left = Math.max(this.tmpRect.left, this.slideableView.getRight());
            } else {
                this.tmpRect.right = Math.min(this.tmpRect.right, this.slideableView.getLeft());
            }
            canvas.clipRect(this.tmpRect);
        }

        result = super.drawChild(canvas, child, drawingTime);

        canvas.restoreToCount(save);

        return result;
    }

    /**
     * Redraws one child after its dim changed, or after its layer was reset.
     */
    void finishChildUpdate(View child) {
        CHILD_INVALIDATOR.invalidateChild(this, child);
    }

    /**
     * Smoothly animate the sliding pane to the given offset, 0 covering the list and 1 beside it.
     */
    private boolean smoothSlideTo(float slideOffset, int velocity) {
        if (!this.canSlide) {
            // Nothing to do.
            return false;
        }

        final boolean isLayoutRtl = isLayoutRtl();
        final SlidingLayoutParams lp = (SlidingLayoutParams) this.slideableView.getLayoutParams();

        int x;
        if (isLayoutRtl) {
            int startBound = getPaddingRight() + lp.rightMargin;
            int childWidth = this.slideableView.getWidth();
            x = (int) (getWidth() - (startBound + slideOffset * this.slideRange + childWidth));
        } else {
            int startBound = getPaddingLeft() + lp.leftMargin;
            x = (int) (startBound + slideOffset * this.slideRange);
        }

        if (this.dragHelper.smoothSlideViewTo(this.slideableView, x, this.slideableView.getTop())) {
            updateChildrenVisibility();
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (this.dragHelper.continueSettling(true)) {
            if (!this.canSlide) {
                this.dragHelper.abort();
                return;
            }

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        final View shadowView = getChildCount() > 1 ? getChildAt(1) : null;
        if (shadowView == null || this.shadowDrawableLeft == null || isLayoutRtl() || (this.canSlide && this.slideOffset == 1.F)) {
            // No shadow to draw; the left-edge shadow is not drawn in RTL, nor while the pane is aside.
            return;
        }

        final int top = shadowView.getTop();
        final int bottom = shadowView.getBottom();

        final int shadowWidth = this.shadowDrawableLeft.getIntrinsicWidth();
        final int right = shadowView.getLeft();
        final int left = right - shadowWidth;

        this.shadowDrawableLeft.setBounds(left, top, right, bottom);
        this.shadowDrawableLeft.draw(c);
    }

    /**
     * A child is dimmed while the pane is slid aside, if it is the one the slider fade applies to.
     */
    boolean isDimmed(View child) {
        if (child == null) {
            return false;
        }
        final SlidingLayoutParams lp = (SlidingLayoutParams) child.getLayoutParams();
        return this.canSlide && lp.dimWhenOffset && this.slideOffset > 0;
    }

    public boolean isLayoutRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new SlidingLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new SlidingLayoutParams((MarginLayoutParams) p)
                : new SlidingLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof SlidingLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SlidingLayoutParams(getContext(), attrs);
    }
}
