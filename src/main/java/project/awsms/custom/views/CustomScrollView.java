/*
 * A ScrollView whose own height never exceeds maxHeight, so content taller than the limit scrolls
 * inside it. The limit is in pixels. It comes from the first attribute of
 * StyleAttributes.CustomScrollView, or defaults to 100 dp. setMaxHeight takes pixels and
 * setMaxHeightDPValue takes dp.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import project.awsms.StyleAttributes;

public class CustomScrollView extends ScrollView {

    public int maxHeight;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleAttributes.CustomScrollView);

        // When the attribute is missing, the 100 dp default becomes 300 px on a density-3 screen.
        maxHeight = attributeArray.getDimensionPixelSize(0, dpToPx(100));
        attributeArray.recycle();
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleAttributes.CustomScrollView);
        maxHeight = attributeArray.getDimensionPixelSize(0, dpToPx(100));
        attributeArray.recycle();
    }

    public CustomScrollView(Context context) {
        super(context);
        maxHeight = dpToPx(100);
    }

    public void setMaxHeight(int max){
        maxHeight = max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        // The height is always capped at maxHeight, whatever the parent offers.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST);

        // AT_MOST lets the view be shorter than maxHeight when its content is shorter; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    private int dpToPx(int dp){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setMaxHeightDPValue(int max){
        maxHeight = dpToPx(max);
    }
}
