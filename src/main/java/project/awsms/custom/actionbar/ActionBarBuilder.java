/*
 * Collects display options for a SearchActionBar through chained setters and hands them over in
 * one step: build passes the context, the AvatarPrefs and the builder itself to the
 * SearchActionBar constructor. The option fields are package-private, so classes in this package
 * can read them straight off the builder. Each setter overwrites one field and returns the same
 * builder, so calls can be chained in any order, and a repeated setter call replaces the earlier
 * value.
 */
package project.awsms.custom.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.FontProvider;

public class ActionBarBuilder {

    private Context context;
    private AvatarPrefs settings;
    /**
     * Stays null unless setInputActionListener is called, because the constructor never assigns
     * it.
     */
    InputActionListener listener;

    boolean enabled;
    int backgroundColor;
    int textColor;
    Typeface typeface;
    boolean closeable;
    int iconRes;
    int padding;

    FontProvider theme;

    /**
     * Gives every option other than listener a starting value: night mode off, white background,
     * black text, the default typeface, closeable off, iconRes at -1, padding 0 and no
     * FontProvider, so build works even if no setter was called.
     */
    public ActionBarBuilder(Context context, AvatarPrefs settings) {
        this.context = context;
        this.settings = settings;

        enabled = false;
        backgroundColor = Color.WHITE;
        textColor = Color.BLACK;
        typeface = Typeface.DEFAULT;
        closeable = false;
        iconRes = -1;
        padding = 0;

        theme = null;
    }

    public ActionBarBuilder setNightMode(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ActionBarBuilder setThemeColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ActionBarBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ActionBarBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public ActionBarBuilder setTranslucentStatusBar(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public ActionBarBuilder setStatusBarColor(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ActionBarBuilder setStatusBarHeight(int padding) {
        this.padding = padding;
        return this;
    }

    public ActionBarBuilder setFontManager(FontProvider theme) {
        this.theme = theme;
        return this;
    }

    public ActionBarBuilder setInputActionListener(InputActionListener listener) {
        this.listener = listener;
        return this;
    }

    public SearchActionBar build() {
        return new SearchActionBar(context, settings, this);
    }
}
