/*
 * Collects avatar settings through chained setters and passes itself to the AvatarDrawable
 * constructor, which copies the values into its paints and fields.
 */
package project.awsms.avatar;

import android.graphics.Typeface;

public class AvatarDrawableBuilder {
  String text = "";
  int backgroundColor = -1;
  int borderColor = -1;
  int textSize = -1;
  /**
   * textColor has no initializer, so it stays 0 unless set.
   */
  int textColor;
  /**
   * A border width of 0 makes AvatarDrawable skip the border, and a size of 0 leaves its bounds to
   * the host view.
   */
  int borderWidth = 0;
  Typeface typeface = Typeface.DEFAULT;
  int size = 0;

  public AvatarDrawableBuilder setBackgroundColor(int color) {
    backgroundColor = color;
    return this;
  }

  public AvatarDrawableBuilder setTextColor(int color) {
    textColor = color;
    return this;
  }

  public AvatarDrawableBuilder setText(String text) {
    this.text = text;
    return this;
  }

  public AvatarDrawableBuilder setBorderColor(int color) {
    this.borderColor = color;
    return this;
  }

  public AvatarDrawableBuilder setBorderWidth(int width) {
    borderWidth = width;
    return this;
  }

  public AvatarDrawableBuilder setTextSize(int size) {
    textSize = size;
    return this;
  }

  public AvatarDrawableBuilder setTypeface(Typeface typeface) {
    this.typeface = typeface;
    return this;
  }

  public AvatarDrawableBuilder setSize(int size) {
    this.size = size;
    return this;
  }

  public AvatarDrawable build() {
    return new AvatarDrawable(this);
  }
}
