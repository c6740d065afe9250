/*
 * Layout parameters for CustomSlidingPaneLayout children. They add a weight read from XML, plus
 * the slideable and dimming flags and the paint used by the drag and invalidation helpers.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SlidingLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Holds one attribute id; weight is read from index 0 of the styled attributes.
     */
    private static final int[] ATTRS = { 16843137 };
    public float weight = 0.0F;
    boolean slideable;
    boolean dimWhenOffset;
    Paint dimPaint;

    public SlidingLayoutParams() {
        // Both dimensions are -1, ViewGroup.LayoutParams.MATCH_PARENT.
        super(-1, -1);
    }

    public SlidingLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        this.weight = typedArray.getFloat(0, 0.0F);
        // recycle returns the TypedArray for reuse, so it must not be read afterwards.
        typedArray.recycle();
    }

    public SlidingLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public SlidingLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
