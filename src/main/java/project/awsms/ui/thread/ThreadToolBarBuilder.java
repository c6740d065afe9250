/*
 * Gathers toolbar settings, starting from the values a ThreadToolBar currently holds, so only
 * changed options need setting. Each setter stores one field and returns the builder for chaining.
 */
package project.awsms.ui.thread;

import android.graphics.Typeface;

/**
 * Builder for ThreadToolBar
 */
public class ThreadToolBarBuilder {

    /**
     * Not copied from the toolbar: it starts false on every builder until setEnabled(true).
     */
    boolean enabled = false;
    int theme;
    /**
     * themeColor and statusBarColor are separate fields, so changing one leaves the other as
     * copied.
     */
    int themeColor;
    int statusBarColor;
    Typeface typeface;
    int textColor;
    int iconColor;
    boolean statusBarVisible;
    /**
     * callVisible and phoneVisible are independent flags; setting one does not change the other.
     */
    boolean callVisible;
    boolean avatarVisible;
    boolean backVisible;
    boolean phoneVisible;

    /**
     * Copies every field except enabled from the given toolbar once; later changes to that toolbar
     * do not reach an existing builder.
     */
    public ThreadToolBarBuilder(ThreadToolBar themeExampleView) {
        theme = themeExampleView.theme;
        themeColor = themeExampleView.themeColor;
        statusBarColor = themeExampleView.statusBarColor;
        typeface = themeExampleView.typeface;
        textColor = themeExampleView.textColor;
        iconColor = themeExampleView.iconColor;
        statusBarVisible = themeExampleView.statusBarVisible;
        callVisible = themeExampleView.callVisible;
        avatarVisible = themeExampleView.avatarVisible;
        backVisible = themeExampleView.backVisible;
        phoneVisible = themeExampleView.phoneVisible;
    }

    /**
     * Setters can be called in any order; calling one twice keeps the last value.
     */
    public ThreadToolBarBuilder setEnabled(boolean flag) {
        this.enabled = flag;
        return this;
    }

    public ThreadToolBarBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public ThreadToolBarBuilder setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public ThreadToolBarBuilder setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public ThreadToolBarBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public ThreadToolBarBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ThreadToolBarBuilder setIconColor(int iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public ThreadToolBarBuilder setStatusBarVisible(boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
        return this;
    }

    public ThreadToolBarBuilder setCallVisible(boolean callVisible) {
        this.callVisible = callVisible;
        return this;
    }

    public ThreadToolBarBuilder setAvatarVisible(boolean avatarVisible) {
        this.avatarVisible = avatarVisible;
        return this;
    }

    public ThreadToolBarBuilder setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
        return this;
    }

    public ThreadToolBarBuilder setPhoneVisible(boolean phoneVisible) {
        this.phoneVisible = phoneVisible;
        return this;
    }
}
