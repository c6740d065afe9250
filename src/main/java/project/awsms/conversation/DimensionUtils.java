package project.awsms.conversation;

import android.content.Context;

/**
 * Screen measurements read once from the context's resources: density, screen width, and the
 * status and navigation bar heights.
 */
public class DimensionUtils {

    private float density;
    private int screenWidth;
    private int statusBarHeight;
    private int bottomBarHeight;

    public DimensionUtils(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Platform dimension lookups. A height stays 0 if the resource is missing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        bottomBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5, so 23.
     */
    public int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public float getDensity() {
        return density;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Height of the navigation bar, which the keyboard height measured from the visible frame
     * includes.
     */
    public int getBottomBarHeight() {
        return bottomBarHeight;
    }

    /**
     * The given percent of the screen width, e.g. 40 on a 1080 px screen gives 432.
     */
    public int getPercentageWidth(float percentage) {
        return (int) (screenWidth * percentage / 100);
    }

    /**
     * Largest media size in a bubble, the 240 x 180 dp the thumbnails use.
     */
    public int getMaxWidth() {
        return dpToPx(240);
    }

    public int getMaxHeight() {
        return dpToPx(180);
    }

    /**
     * Same as dpToPx.
     */
    public int toPixels(float dp) {
        return dpToPx(dp);
    }
}
