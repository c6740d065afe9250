package project.awsms;

import android.content.Context;
import android.graphics.Typeface;

import project.awsms.callback.ResultCallback;
import project.awsms.conversation.ColorDialogs;
import project.awsms.conversation.DialogBuilder;

/**
 * Fluent set-up of the color picker the settings screens open: the color grid with its shades and,
 * for licensed users, the hex picker (ColorDialogs). The picked color reaches the listener as
 * "#RRGGBB". The screens name the same settings in two ways (setDarkTheme or theme, setAccentColor
 * or accentColor, ...); both lead to the same field.
 */
public class ColorDialogBuilder implements ResultCallback {

    private final DialogBuilder dialog;
    private ColorChangeListener listener;
    private boolean licensed;

    public ColorDialogBuilder(Context context) {
        dialog = new DialogBuilder(context);
        // Light and unlicensed until told otherwise, so the hex picker stays a pro feature.
        dialog.setCancelable(false);
    }

    public ColorDialogBuilder setNightMode(boolean dark) {
        dialog.setCancelable(dark);
        return this;
    }

    public ColorDialogBuilder setDarkTheme(boolean dark) {
        return setNightMode(dark);
    }

    public ColorDialogBuilder setDialogTheme(boolean dark) {
        return setNightMode(dark);
    }

    public ColorDialogBuilder theme(boolean dark) {
        return setNightMode(dark);
    }

    public ColorDialogBuilder setLicensed(boolean licensed) {
        this.licensed = licensed;
        return this;
    }

    public ColorDialogBuilder setPro(boolean licensed) {
        return setLicensed(licensed);
    }

    /**
     * The color of the hex picker's accept button.
     */
    public ColorDialogBuilder setAccentColor(int color) {
        dialog.setPosition(color);
        return this;
    }

    public ColorDialogBuilder setTextColor(int color) {
        return setAccentColor(color);
    }

    public ColorDialogBuilder accentColor(int color) {
        return setAccentColor(color);
    }

    public ColorDialogBuilder backgroundColor(int color) {
        dialog.setBackgroundColor(color);
        return this;
    }

    /**
     * The color the grid marks and the hex picker starts from.
     */
    public ColorDialogBuilder setColor(int color) {
        dialog.setSelection(color);
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        return setColor(color);
    }

    /**
     * The top-level grid: indexes into BubbleResources.Strings.
     */
    public ColorDialogBuilder setColorPalette(int[] palette) {
        dialog.setPalette(palette);
        return this;
    }

    public ColorDialogBuilder setColorList(int[] palette) {
        return setColorPalette(palette);
    }

    public ColorDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public ColorDialogBuilder title(String title) {
        return setTitle(title);
    }

    public ColorDialogBuilder setTypeface(Typeface typeface) {
        dialog.setTitleTypeface(typeface).setMessageTypeface(typeface);
        return this;
    }

    public ColorDialogBuilder typeface(Typeface typeface) {
        return setTypeface(typeface);
    }

    public ColorDialogBuilder setListener(ColorChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorDialogBuilder callback(ColorChangeListener listener) {
        return setListener(listener);
    }

    public ColorDialogBuilder build() {
        // The grid opens the hex picker only when keepOpen is set, and explains why otherwise.
        dialog.setKeepOpen(licensed)
                .setMessage(licensed ? R.string.color_select_explanation : R.string.color_purchase_explanation)
                .setCallback(this);
        return this;
    }

    public void show() {
        ColorDialogs.showColorGrid(dialog);
    }

    @Override
    public void onResult(String color) {
        listener.onColorChanged(color);
    }
}
