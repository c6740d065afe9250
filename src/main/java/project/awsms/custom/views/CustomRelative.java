/*
 * A RelativeLayout that shrinks the height its parent offers down to maxHeight when the offer is
 * larger, and keeps the parent's measure mode. The limit is in pixels. It comes from the first
 * attribute of StyleAttributes.CustomScrollView, or defaults to 180 dp. setMaxHeightDPValue
 * converts dp to pixels before storing it.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import project.awsms.StyleAttributes;

public class CustomRelative extends RelativeLayout {

    public int maxHeight;

    public CustomRelative(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleAttributes.CustomScrollView);

        maxHeight = attributeArray.getDimensionPixelSize(0, dpToPx(180));
        attributeArray.recycle();
    }

    public CustomRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleAttributes.CustomScrollView);
        maxHeight = attributeArray.getDimensionPixelSize(0, dpToPx(180));
        attributeArray.recycle();
    }

    public CustomRelative(Context context) {
        super(context);
        maxHeight = dpToPx(180);
    }

    public void setMaxHeight(int max){
        maxHeight = max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Shrinks the offered height to maxHeight, keeping the parent's mode.
        if (maxHeight > 0 && maxHeight < heightSize) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    private int dpToPx(int dp){
        // Truncates the density-scaled value; for example, 180 dp at density 2 gives 360 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setMaxHeightDPValue(int max){
        maxHeight = dpToPx(max);
    }
}
