/*
 * Draws a circular avatar in three layers: the oval fill from ShapeDrawable's own paint in the
 * background color, an optional border ring, and centered text such as initials. The constructor
 * sets up every paint once from an AvatarDrawableBuilder, and draw() only reads them.
 */
package project.awsms.avatar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class AvatarDrawable extends ShapeDrawable {
  private final String text;
  private final int borderWidth;
  private final Paint textPaint;
  private final Paint borderPaint;
  private int size;

  public AvatarDrawable(AvatarDrawableBuilder builder) {
    super(new OvalShape());

    // A positive size fixes the intrinsic size and bounds; with 0, the bounds come from whatever
    // hosts the drawable, such as a view background.
    size = builder.size;
    if (size > 0) {
      setIntrinsicWidth(size);
      setIntrinsicHeight(size);

      setBounds(new Rect(0, 0, size, size));
    }

    this.borderWidth = builder.borderWidth;
    this.text = builder.text;

    textPaint = new Paint();
    textPaint.setColor(builder.textColor);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(builder.textSize);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTypeface(builder.typeface);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setStrokeWidth(builder.borderWidth);

    borderPaint = new Paint();
    borderPaint.setColor(builder.borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    borderPaint.setAntiAlias(true);
    borderPaint.setStrokeWidth(builder.borderWidth);

    final Paint paint = getPaint();
    paint.setAntiAlias(true);
    paint.setColor(builder.backgroundColor);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    Rect bounds = getBounds();

    if (borderWidth > 0) {
      drawBorder(canvas);
    }

    int count = canvas.save();
    canvas.translate(bounds.left, bounds.top);

    final int width = bounds.width();
    final int height = bounds.height();

    // The baseline is moved by half of ascent plus descent so the glyphs sit vertically centered;
    // for example, ascent -30 and descent 8 put the baseline at height/2 + 11.
    canvas.drawText(text, width / 2, height / 2
                - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

    canvas.restoreToCount(count);
  }

  private void drawBorder(Canvas canvas) {
    RectF rect = new RectF(getBounds());
    // A stroke straddles its path, so insetting by half the width keeps the whole ring inside the
    // bounds; with integer division, a width of 3 insets by 1.
    rect.inset(borderWidth / 2, borderWidth / 2);
    canvas.drawOval(rect, borderPaint);
  }
}
