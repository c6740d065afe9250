/*
 * Collects compose-bar appearance and behaviour settings, starting from the values a
 * ComposeTextView currently holds, so a caller only overrides what changes. Every setter stores
 * one field and returns the same builder, so calls chain in any order and a later call to the same
 * setter replaces the earlier value.
 */
package project.awsms.ui.thread;

import android.graphics.Typeface;

/**
 * Builder for ComposeTextView.
 */
public class ComposeTextBuilder {

    /**
     * Not taken from the view: it starts false on every new builder and only setEnabled turns it
     * on.
     */
    boolean enabled = false;
    boolean alignTop;
    Typeface typeface;
    int theme;
    int iconColor;
    int textSize;
    /**
     * Seeded from the view's textSize rather than from a separate alternate value, so it equals
     * textSize until setAlternateTextSize is called.
     */
    int alternateTextSize;
    int backColor;
    int bubbleColor;
    int bubbleShape;
    int sendButtonColor;
    int horizontalPadding;
    int textHorizontalMargin;
    int textVerticalMargin;
    int sendButtonSize;
    int messageCountOption;
    boolean smileyButton;
    boolean enterToSend;
    int textColor;
    /**
     * Set for the settings preview; the view then applies its back colour through applyBackColor.
     */
    boolean useApplyBackColor;

    /**
     * Reads each value from the view once, at construction; later changes to the view do not reach
     * this builder. useApplyBackColor is not copied and starts false.
     */
    public ComposeTextBuilder(ComposeTextView composeText) {
        textSize = composeText.textSize;
        alternateTextSize = composeText.textSize;
        iconColor = composeText.iconColor;
        backColor = composeText.backColor;
        bubbleColor = composeText.bubbleColor;
        bubbleShape = composeText.bubbleShape;
        smileyButton = composeText.smileyButton;
        enterToSend = composeText.enterToSend;
        sendButtonColor = composeText.sendButtonColor;
        theme = composeText.theme;
        typeface = composeText.typeface;
        alignTop = composeText.alignTop;
        horizontalPadding = composeText.horizontalPadding;
        textHorizontalMargin = composeText.textHorizontalMargin;
        textVerticalMargin = composeText.textVerticalMargin;
        messageCountOption = composeText.messageCountOption;
        sendButtonSize = composeText.sendButtonSize;
        textColor = composeText.textColor;
    }

    /**
     * Returns this like every setter here, so construction and all options can be one chained
     * expression.
     */
    public ComposeTextBuilder setEnabled(boolean flag) {
        this.enabled = flag;
        return this;
    }

    public ComposeTextBuilder setAlignTop(boolean alignTop) {
        this.alignTop = alignTop;
        return this;
    }

    public ComposeTextBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public ComposeTextBuilder setIconColor(int color) {
        this.iconColor = color;
        return this;
    }

    public ComposeTextBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * setTextSize does not touch alternateTextSize, so the two can drift apart after construction;
     * set both when they must match.
     */
    public ComposeTextBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Changes only alternateTextSize; textSize keeps whatever the view or setTextSize gave it.
     */
    public ComposeTextBuilder setAlternateTextSize(int textSize) {
        this.alternateTextSize = textSize;
        return this;
    }

    public ComposeTextBuilder setBackColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public ComposeTextBuilder setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        return this;
    }

    public ComposeTextBuilder setBubbleShape(int bubbleShape) {
        this.bubbleShape = bubbleShape;
        return this;
    }

    public ComposeTextBuilder setSendButtonColor(int sendButtonColor) {
        this.sendButtonColor = sendButtonColor;
        return this;
    }

    public ComposeTextBuilder setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public ComposeTextBuilder setTextHorizontalMargin(int horizontalMargin) {
        this.textHorizontalMargin = horizontalMargin;
        return this;
    }

    public ComposeTextBuilder setTextVerticalMargin(int verticalMargin) {
        this.textVerticalMargin = verticalMargin;
        return this;
    }

    public ComposeTextBuilder setSendButtonSize(int sendButtonSize) {
        this.sendButtonSize = sendButtonSize;
        return this;
    }

    public ComposeTextBuilder setMessageCountOption(int messageCountOption) {
        this.messageCountOption = messageCountOption;
        return this;
    }

    public ComposeTextBuilder setSmileyButton(boolean smileyButton) {
        this.smileyButton = smileyButton;
        return this;
    }

    public ComposeTextBuilder setEnterToSend(boolean enterToSend) {
        this.enterToSend = enterToSend;
        return this;
    }

    public ComposeTextBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * The only setter that writes useApplyBackColor; the flag's name differs from the setter's, so
     * look for useApplyBackColor when following preview behaviour.
     */
    public ComposeTextBuilder setPreviewMode(boolean previewMode) {
        this.useApplyBackColor = previewMode;
        return this;
    }
}
