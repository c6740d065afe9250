/*
 * Fluent holder for dialog options: each setter stores one package-private field and returns this,
 * so calls chain and classes in this package read the fields directly. The constructor sets the
 * defaults (cancelable, empty title and message, selection -1, default typefaces, not kept open),
 * while position, callback and backgroundColor keep Java's zero or null defaults. The int
 * overloads of setTitle and setMessage resolve string resources through the stored context at call
 * time. The last group of setters are aliases that forward to the setters above.
 */
package project.awsms.conversation;

import android.content.Context;
import android.graphics.Typeface;

import project.awsms.callback.ResultCallback;

public class DialogBuilder {

    /**
     * Not set by the constructor, so it stays 0 until setPosition or setAccentColor is called.
     */
    int position;
    boolean cancelable;
    boolean keepOpen;
    String title;
    String message;
    int selection;

    ResultCallback callback;
    Typeface titleTypeface;
    Typeface messageTypeface;

    Context context;

    public DialogBuilder(Context context) {
        this.context = context;

        this.cancelable = true;

        this.title = "";
        this.message = "";
        this.selection = -1;

        titleTypeface = Typeface.DEFAULT;
        messageTypeface = Typeface.DEFAULT;

        keepOpen = false;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
        return this;
    }

    /**
     * The resource is resolved immediately, so a later setTitle(String) call replaces it, and the
     * reverse is also true: the last call wins.
     */
    public DialogBuilder setTitle(int resId) {
        this.title = context.getString(resId);
        return this;
    }

    public DialogBuilder setMessage(int resId) {
        this.message = context.getString(resId);
        return this;
    }

    public DialogBuilder setSelection(int selection) {
        this.selection = selection;
        return this;
    }

    public DialogBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public DialogBuilder setTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
        return this;
    }

    public DialogBuilder setMessageTypeface(Typeface typeface) {
        this.messageTypeface = typeface;
        return this;
    }

    public DialogBuilder setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    // Used by ColorDialogBuilder.

    /**
     * 0, the default, keeps the dialog theme's own background.
     */
    int backgroundColor;

    /**
     * The top-level cells of the color grid, as indexes into BubbleResources.Strings.
     */
    int[] palette = project.awsms.BubbleResources.primaryColors;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Stores the caller's array reference itself, so later changes the caller makes to that array
     * are seen here.
     */
    public DialogBuilder setPalette(int[] palette) {
        this.palette = palette;
        return this;
    }

    // The names the compose preview's color dialogs use for the setters above.
    public DialogBuilder setColor(int color) { return setSelection(color); }
    public DialogBuilder setAccentColor(int color) { return setPosition(color); }
    public DialogBuilder setBodyTypeface(Typeface typeface) { return setMessageTypeface(typeface); }
    public DialogBuilder setStyle(boolean keepOpen) { return setKeepOpen(keepOpen); }
    public DialogBuilder setNightMode(boolean dark) { return setCancelable(dark); }
}
