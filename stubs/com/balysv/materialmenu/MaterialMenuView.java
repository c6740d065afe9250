/*
 * Draws the icon as plain lines in one fixed pose per state; unlike the library's view, which
 * animates, animateState switches at once, the pressed variant adds no press effect, and
 * setTransformationOffset snaps to one end of the transition instead of drawing in-between frames.
 */
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the material-menu library's view (not served by any registry): draws the burger,
 * arrow or X icon in one colour, and the burger-to-arrow transition by an offset of 0 to 2.
 */
public class MaterialMenuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialMenuDrawable.IconState state = MaterialMenuDrawable.IconState.BURGER;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public MaterialMenuDrawable.IconState getState() {
        return state;
    }

    public void animateState(MaterialMenuDrawable.IconState state) {
        this.state = state;
        invalidate();
    }

    public void animatePressedState(MaterialMenuDrawable.IconState state) {
        animateState(state);
    }

    /** Offsets below 1 show the transition's first state, from 1 on its second. */
    public void setTransformationOffset(MaterialMenuDrawable.AnimationState animation, float offset) {
        animateState(offset < 1 ? animation.from : animation.to);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) / 3, cx = w / 2, cy = h / 2;
        switch (state) {
            case X:
                canvas.drawLine(cx - s, cy - s, cx + s, cy + s, paint);
                canvas.drawLine(cx - s, cy + s, cx + s, cy - s, paint);
                break;
            case ARROW:
                canvas.drawLine(cx - s, cy, cx + s, cy, paint);
                canvas.drawLine(cx - s, cy, cx, cy - s, paint);
                canvas.drawLine(cx - s, cy, cx, cy + s, paint);
                break;
            default:
                for (int i = -1; i <= 1; i++) {
                    canvas.drawLine(cx - s, cy + i * s * 0.7f, cx + s, cy + i * s * 0.7f, paint);
                }
        }
    }
}
