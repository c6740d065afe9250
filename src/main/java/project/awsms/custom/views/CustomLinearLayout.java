/*
 * A LinearLayout whose measured height is limited to maxHeight, in pixels. The limit comes from
 * the first attribute of StyleAttributes.CustomScrollView, or defaults to 150 dp. setMaxHeight
 * takes pixels and setMaxHeightDPValue takes dp. Both only store the value, so the new limit
 * applies on the next measure pass.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import project.awsms.StyleAttributes;

public class CustomLinearLayout extends LinearLayout {

    public int maxHeight;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleAttributes.CustomScrollView);

        // Reads index 0 of the styled array. When the attribute is absent, 150 dp converted to
        // pixels is used, which is 300 px on a density-2 screen.
        maxHeight = attributeArray.getDimensionPixelSize(0, dpToPx(150));
        attributeArray.recycle();
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleAttributes.CustomScrollView);
        maxHeight = attributeArray.getDimensionPixelSize(0, dpToPx(150));
        attributeArray.recycle();
    }

    public CustomLinearLayout(Context context) {
        super(context);
        maxHeight = dpToPx(150);
    }

    public void setMaxHeight(int max){
        maxHeight = max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec;

        // The height is always capped at maxHeight, whatever the parent offers.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * Scales by the display density and truncates, so 150 dp at density 1.5 gives 225 px.
     */
    private int dpToPx(int dp){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setMaxHeightDPValue(int max){
        maxHeight = dpToPx(max);
    }
}
