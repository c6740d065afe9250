/*
 * Fluent builder collecting the settings for an OptionsPopup. Items come either from a string
 * array resource or from a String array passed in directly. Each setter stores one option and
 * returns this so calls chain, and build passes the builder itself to the popup, which reads its
 * package-private fields.
 */
package project.awsms.custom.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

public class OptionsBuilder {

    private Context context;

    int arrayRes;
    boolean showSearch;
    boolean showClose;
    boolean animated;
    int backgroundColor;
    Typeface typeface;
    OptionsListener listener;
    String[] items;

    /**
     * Resource form: items stay null, so the popup loads the array from resId. Defaults are search
     * and close shown, animated, white background, default typeface and no listener.
     */
    public OptionsBuilder(Context context, int resId) {
        this.context = context;
        this.arrayRes = resId;
        this.showSearch = true;
        this.showClose = true;
        this.backgroundColor = Color.WHITE;
        this.typeface = Typeface.DEFAULT;
        this.listener = null;
        this.items = null;
        this.animated = true;
    }

    public OptionsBuilder(Context context, String[] items) {
        this.context = context;
        // -1 stands for no resource; arrayRes is read only when items is null, so this form needs
        // a non-null array.
        this.arrayRes = -1;
        this.showSearch = true;
        this.showClose = true;
        this.backgroundColor = Color.WHITE;
        this.typeface = Typeface.DEFAULT;
        this.listener = null;
        this.items = items;
        this.animated = true;
    }

    public OptionsBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public OptionsBuilder setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
        return this;
    }

    public OptionsBuilder setShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    public OptionsBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public OptionsBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public OptionsBuilder setListener(OptionsListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call creates a separate popup that reads these settings while it is built, but its
     * adapter keeps reading typeface from this builder when it draws rows.
     */
    public OptionsPopup build() {
        return new OptionsPopup(context, this);
    }
}
