/*
 * Collects the settings for an ActionBarView through chained setters, each of which stores one
 * value and returns the builder. The constructor fills every field except callbacks with a
 * default, so build can be called right away. build hands the builder itself to the ActionBarView
 * constructor, which lives in the same package and can therefore read the package-private fields.
 */
package project.awsms.custom.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import project.awsms.R;

public class ActionBarViewBuilder {

    private Context context;

    /**
     * The fields are package-private so that ActionBarView, which receives this builder in build,
     * can read them directly.
     */
    String title;
    boolean nightMode;
    int themeColor;
    int textColor;
    Typeface typeface;
    boolean statusBarVisible;
    int statusBarColor;
    int statusBarHeight;
    boolean settingsVisible;
    boolean editingNight;
    /**
     * This is the only field the constructor leaves unset, so it stays null unless setCallbacks is
     * called.
     */
    ActionBarCallbacks callbacks;
    boolean optionsButtonVisible;

    /**
     * Defaults are the R.string.settings title, a white theme and white status bar colour, black
     * text and Typeface.DEFAULT. The status bar starts hidden with height 0, and the settings,
     * night-editing and options-button flags start false.
     */
    public ActionBarViewBuilder(Context context) {
        this.context = context;
        this.title = context.getString(R.string.settings);
        this.nightMode = false;
        this.themeColor = Color.WHITE;
        this.textColor = Color.BLACK;
        this.statusBarVisible = false;
        this.statusBarColor = Color.WHITE;
        this.statusBarHeight = 0;
        this.typeface = Typeface.DEFAULT;
        this.settingsVisible = false;
        this.editingNight = false;
        this.optionsButtonVisible = false;
    }

    public ActionBarViewBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The string is looked up at call time through the constructor's context; a later setTitle or
     * setTitleRes replaces it.
     */
    public ActionBarViewBuilder setTitleRes(int titleRes) {
        this.title = context.getString(titleRes);
        return this;
    }

    public ActionBarViewBuilder hideOptionsButton(boolean optionsButtonVisible) {
        this.optionsButtonVisible = false;
        return this;
    }

    public ActionBarViewBuilder setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }

    public ActionBarViewBuilder setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public ActionBarViewBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ActionBarViewBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public ActionBarViewBuilder setStatusBarVisible(boolean visible) {
        this.statusBarVisible = visible;
        return this;
    }

    public ActionBarViewBuilder setStatusBarColor(int color) {
        this.statusBarColor = color;
        return this;
    }

    public ActionBarViewBuilder setStatusBarHeight(int height) {
        this.statusBarHeight = height;
        return this;
    }

    public ActionBarViewBuilder setSettingsVisible(boolean visible) {
        this.settingsVisible = visible;
        return this;
    }

    public ActionBarViewBuilder setEditingNight(boolean editingNight) {
        this.editingNight = editingNight;
        return this;
    }

    public ActionBarViewBuilder setCallbacks(ActionBarCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    /**
     * Each call creates a new ActionBarView from this builder as its setters have left it so far.
     */
    public ActionBarView build() {
        return new ActionBarView(context, this);
    }
}
