/*
 * Collects display and behavior settings for a heads-up view through chained setters, and build
 * hands the whole builder to the HeadsUpView constructor. The constructor gives every field a
 * default, so a caller sets only what differs. The fields are package-private, so any class in
 * this package, HeadsUpView included, can read them.
 */
package project.awsms.headsup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import java.util.ArrayList;

import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.FontProvider;
import project.awsms.strings.StringTable;

public class HeadsUpBuilder {
    /**
     * Used only to pass to HeadsUpView in build.
     */
    private Context context;
    Typeface font;
    HeadsUpCallback listener;
    /**
     * Null until setItems is called; the caller's list is held by reference, not copied.
     */
    ArrayList<MessageItem> items;

    /**
     * Integer settings with no range checks; defaults are set in the constructor below.
     */
    int color, offset, limit, inset, spacing, maxLines, gravity, maxCount, titleSize, bodySize, timeSize,
        countSize, avatarSize;
    boolean sticky, showIcon, vibrate, sound, compact, animated, bold, visible;

    /**
     * These four collaborators start null and change only through their setters.
     */
    ColorScheme source;
    AvatarPrefs formatter;
    AppSettings fallbackIcon;
    FontProvider photoLoader;

    public HeadsUpBuilder(Context context) {
        this.context = context;
        // Color.parseColor throws IllegalArgumentException if this StringTable entry is not a
        // color string it recognizes.
        color = Color.parseColor(StringTable.values[81]);
        offset = 0;
        inset = 0;
        spacing = 0;
        // Defaults are one line of body text and left gravity, with zero offset, inset and
        // spacing.
        maxLines = 1;
        gravity = Gravity.LEFT;
        sticky = false;
        showIcon = false;
        listener = null;
        items = null;
        animated = false;
        compact = false;
        bold = false;
        vibrate = false;
        visible = true;
        sound = false;
        font = Typeface.DEFAULT;
        // limit defaults to 2 and maxCount to 5; nothing here relates or bounds the two.
        limit = 2;
        maxCount = 5;
        fallbackIcon = null;
        source = null;
        formatter = null;
        photoLoader = null;
        // Size defaults are avatar 40, title 16, body 14, time 10 and count 14.
        avatarSize = 40;
        titleSize = 16;
        bodySize = 14;
        timeSize = 10;
        countSize = 14;
    }

    /**
     * Each setter stores its argument unchecked and returns this, so calls can be chained in any
     * order before build.
     */
    public HeadsUpBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public HeadsUpBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HeadsUpBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HeadsUpBuilder setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public HeadsUpBuilder setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public HeadsUpBuilder setInset(int inset) {
        this.inset = inset;
        return this;
    }

    public HeadsUpBuilder setSound(boolean sound) {
        this.sound = sound;
        return this;
    }

    public HeadsUpBuilder setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public HeadsUpBuilder setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    public HeadsUpBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public HeadsUpBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public HeadsUpBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public HeadsUpBuilder setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public HeadsUpBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public HeadsUpBuilder setSource(ColorScheme source) {
        this.source = source;
        return this;
    }

    public HeadsUpBuilder setFormatter(AvatarPrefs formatter) {
        this.formatter = formatter;
        return this;
    }

    public HeadsUpBuilder setFallbackIcon(AppSettings fallbackIcon) {
        this.fallbackIcon = fallbackIcon;
        return this;
    }

    public HeadsUpBuilder setListener(HeadsUpCallback listener) {
        this.listener = listener;
        return this;
    }

    public HeadsUpBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public HeadsUpBuilder setFont(Typeface font) {
        this.font = font;
        return this;
    }

    /**
     * Later changes to the caller's list are visible through this builder because only the
     * reference is kept.
     */
    public HeadsUpBuilder setItems(ArrayList<MessageItem> items) {
        this.items = items;
        return this;
    }

    public HeadsUpBuilder setAvatarSize(int avatarSize) {
        this.avatarSize = avatarSize;
        return this;
    }

    public HeadsUpBuilder setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public HeadsUpBuilder setBodySize(int bodySize) {
        this.bodySize = bodySize;
        return this;
    }

    public HeadsUpBuilder setTimeSize(int timeSize) {
        this.timeSize = timeSize;
        return this;
    }

    public HeadsUpBuilder setCountSize(int countSize) {
        this.countSize = countSize;
        return this;
    }

    public HeadsUpBuilder setPhotoLoader(FontProvider photoLoader) {
        this.photoLoader = photoLoader;
        return this;
    }

    /**
     * Each call constructs a new HeadsUpView from this builder's current fields.
     */
    public HeadsUpView build() {
        return new HeadsUpView(context, this);
    }
}
