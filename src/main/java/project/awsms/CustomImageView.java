/*
 * Image view that clips its drawing to a rounded rectangle covering its full bounds.
 */
package project.awsms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public float radius = 18f;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRadius(float newRadius) {
        this.radius = newRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before super.onDraw, so the image is cut at the corners. radius is in
        // pixels (18 by default), and setRadius takes effect from the next draw.
        Path path = new Path();

        float rectLeft = 0;
        float rectRight = getWidth();
        float rectTop = 0;
        float rectBottom = getHeight();

        RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);

        path.addRoundRect(rect, radius, radius, Path.Direction.CW);

        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
