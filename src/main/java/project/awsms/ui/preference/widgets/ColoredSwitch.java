/*
 * Tints a SwitchCompat's thumb and track from a caller-supplied theme color and a dark/light flag.
 * Either setter stores its value and then rebuilds both tint lists from both fields, so the two
 * can be called in any order and the last call shows both settings. Each list maps the disabled
 * state, the checked state and every other state to a color. The unchecked and disabled colors
 * come from light or dark color resources.
 */
package project.awsms.ui.preference.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import project.awsms.R;

/**
 * This class represents the custom switch widget in preference view
 * with modifications in both thumb and track colors
 */
public class ColoredSwitch extends SwitchCompat {

    /**
     * Read from the context in both constructors; the color-list builders fetch their fixed colors
     * through it.
     */
    private Resources resources;
    /**
     * Used as-is for the checked thumb; the checked track reuses only its red, green and blue.
     */
    private int themeColor;
    private boolean darkTheme;

    public ColoredSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public ColoredSwitch(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        resources = getContext().getResources();
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        DrawableCompat.setTintList(getThumbDrawable(), getSwitchThumbColorStateList());
        DrawableCompat.setTintList(getTrackDrawable(), getSwitchTrackColorStateList());
    }

    public void setDarkTheme(boolean isDarkTheme) {
        this.darkTheme = isDarkTheme;
        DrawableCompat.setTintList(getThumbDrawable(), getSwitchThumbColorStateList());
        DrawableCompat.setTintList(getTrackDrawable(), getSwitchTrackColorStateList());
    }

    /**
     * ColorStateList takes the first state set that matches, so disabled wins over checked and a
     * disabled, checked switch gets the disabled color. The empty set matches any state, so it
     * must stay last.
     */
    private ColorStateList getSwitchThumbColorStateList() {
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_checked}, //checked
                        new int[]{}
                },
                new int[]{
                        resources.getColor(darkTheme ? R.color.switch_thumb_disabled_dark
                                : R.color.switch_thumb_disabled_light), //disabled
                        themeColor, //checked
                        resources.getColor(darkTheme ? R.color.switch_thumb_enabled_dark
                                : R.color.switch_thumb_enabled_light)
                }
        );
    }

    /**
     * Same state order as the thumb. The checked track is themeColor with its alpha replaced by
     * 0x4d, e.g. 0xFF2196F3 becomes 0x4D2196F3.
     */
    private ColorStateList getSwitchTrackColorStateList() {
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_checked}, //checked
                        new int[]{}
                },
                new int[]{
                        resources.getColor(darkTheme ? R.color.switch_track_disabled_dark
                                : R.color.switch_track_disabled_light), //disabled
                        Color.argb(0x4d, Color.red(themeColor),
                                Color.green(themeColor), Color.blue(themeColor)), //checked
                        resources.getColor(darkTheme ? R.color.switch_track_enabled_dark
                                : R.color.switch_track_enabled_light)
                }
        );
    }
}
