/*
 * A LinearLayoutManager whose onMeasure sizes the RecyclerView from its items. Each item is
 * measured by a helper that borrows the item's view from the Recycler and then returns it. Item
 * sizes are summed along the orientation, while the first item's size is used across it. An
 * EXACTLY spec overrides the computed value for its axis.
 */
package project.awsms.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MeasuringLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch buffer that measureChild fills with width and height, margins included. The same
     * buffer is reused for every item.
     */
    private int[] measuredSize = new int[2];

    public MeasuringLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // Measures every item so the list can wrap its content
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        int unspecified = View.MeasureSpec.UNSPECIFIED;
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Horizontal example: three items 48 px wide with 4 px margins on each side give a width
        // of 3 × 56 = 168, and the height is taken from item 0.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i,
                    getOrientation() == HORIZONTAL ? View.MeasureSpec.makeMeasureSpec(0, unspecified) : widthSpec,
                    getOrientation() == HORIZONTAL ? heightSpec : View.MeasureSpec.makeMeasureSpec(0, unspecified),
                    measuredSize);

            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSize[0];
                if (i == 0 ) height = measuredSize[1];
            } else {
                height = height + measuredSize[1];
                if (i == 0 ) width = measuredSize[0];
            }
        }
        // Only EXACTLY replaces the content size. The fall-through into AT_MOST and UNSPECIFIED
        // does nothing, so in those modes the summed size is kept, and an empty list gives 0.
        switch(widthMode) {
            case View.MeasureSpec.EXACTLY :
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch(heightMode) {
            case View.MeasureSpec.EXACTLY :
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width , height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Padding is subtracted from the parent spec, and the item's own layout width or
            // height decides the child spec.
            view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // The view goes back to the Recycler so the later layout pass can reuse it.
            recycler.recycleView(view);
        }
    }
}
