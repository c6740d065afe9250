package project.awsms;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Determines whether black or white text will show up better when displayed over the given
     * color.
     *
     * @param color the background color
     * @return {@link Color#BLACK} or {@link Color#WHITE} as appropriate
     */
    public static int contrastingTextColor(int color) {
        final double red = Color.red(color);
        final double green = Color.green(color);
        final double blue = Color.blue(color);
        // Luma on a 0 to 255 scale. Pure red (255, 0, 0) gives 76.2, so the text is white; grey
        // 200 gives 200, so the text is black.
        final double luminance = .587d * green + .299d * red + .114d * blue;
        // Exactly 186 still gives white.
        return luminance > 186 ? Color.BLACK : Color.WHITE;
    }

    /**
     * Brings the color the given fraction of the way toward white, keeping its alpha.
     *
     * @param color the color to lighten
     * @param ratio a fraction where 0 will keep the color the same and 1 turns it white
     */
    public static int lighten(int color, float ratio) {
        final float factor = ratio;
        // ratio 0.5 with red 100 gives 255 × (0.5 + 100 × 0.5 / 255) = 177.5, truncated to 177.
        // ratio 0 keeps 100 and ratio 1 gives 255.
        final int r = (int) (255 * (factor + Color.red(color) * (1f - factor) / 255));
        final int g = (int) (255 * (factor + Color.green(color) * (1f - factor) / 255));
        final int b = (int) (255 * (factor + Color.blue(color) * (1f - factor) / 255));
        final int a = Color.alpha(color);
        return Color.argb(a, r, g, b);
    }

    /**
     * Scales the red, green and blue components of the color, keeping its alpha.
     *
     * @param color the color to darken
     * @param scale a factor where 1 will keep the color the same and 0 turns it black
     */
    public static int darken(int color, float scale) {
        final int a = Color.alpha(color);
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);
        // Math.max clamps negative scales to 0; scales above 1 are not clamped. scale 0.5 on 200
        // gives 100.
        return Color.argb(a, Math.max((int) (r * scale), 0), Math.max((int) (g * scale), 0), Math.max((int) (b * scale), 0));
    }

    public static int[] rgbComponents(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * Accepts whatever Color.parseColor accepts, such as #RRGGBB, #AARRGGBB or a colour name.
     */
    public static boolean isValidColor(String color) {
        boolean result = true;
        try {
            Color.parseColor(color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            result = false;
        }
        return result;
    }
}
