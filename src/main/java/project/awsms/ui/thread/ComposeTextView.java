/*
 * A message compose bar: an inflated layout with a text field, an attachment button, a send button
 * and an optional character counter, styled through one setter per option. Most setters apply only
 * when their value changes, but they always apply before initView finishes. applySettings copies a
 * ComposeTextBuilder's values through those setters in a fixed order. Typing feeds onTextChanged,
 * which refreshes the counter, and sendMessage hands the text to the ActionCallback and clears the
 * field.
 */
package project.awsms.ui.thread;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.callback.ActionCallback;
import project.awsms.conversation.DimensionUtils;

public class ComposeTextView extends RelativeLayout implements TextWatcher {

    @Bind(R.id.compose_view_holder)
    RelativeLayout composeViewHolder;
    @Bind(R.id.message_text)
    EditText editText;
    @Bind(R.id.message_counter)
    TextView messageCounter;
    @Bind(R.id.back_view)
    View backColorView;
    @Bind(R.id.shadow_view)
    View shadowView;
    @Bind(R.id.attachment_button)
    ImageButton attachmentButton;
    @Bind(R.id.send_button)
    ImageButton sendButton;

    /**
     * Starts at 1, but initDefaults sets it to 0 during construction. 0 hides the counter, 1 shows
     * it only from 160 characters on, and 2 always shows it.
     */
    int messageCountOption = 1;
    int textHorizontalMargin;
    int textVerticalMargin;
    int iconColor;
    int textSize;
    int horizontalPadding;
    int bubbleColor;
    /**
     * 0 means no bubble behind the text; 1 draws the bubble chosen by bubbleShape in bubbleColor.
     */
    int theme;
    int backColor;
    int textColor;

    /**
     * Index into BubbleResources.bubbleDrawables; read only while theme is 1.
     */
    int bubbleShape;
    int sendButtonColor;
    int sendButtonSize;
    boolean alignTop;
    boolean enterToSend;
    boolean smileyButton;
    Typeface typeface;
    private Drawable attachmentIcon;
    private StateListDrawable sendBackground;
    private LayoutInflater inflater;

    private DimensionUtils dimensionUtils;

    /**
     * False while initView runs, so every setter called there applies even if the value equals the
     * field. Afterwards, setters skip unchanged values.
     */
    private boolean initialized = false;
    /**
     * Receives the text from sendMessage; while null, sending does nothing.
     */
    ActionCallback composeListener;

    public ComposeTextView(Context context) {
        super(context);
        initView();
    }

    public ComposeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ComposeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Called on each edit, including the setText("") in sendMessage, so the counter follows the
     * current length.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setMessageCounterText(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The layout must be inflated and bound before the setters touch its views. initDefaults must
     * run before setIconColor, which tints attachmentIcon.
     */
    private void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.compose_text_view, this, true);
        ButterKnife.bind(this);
        initDefaults();
        setIconColor(Color.WHITE);
        setSendButtonColor(Color.BLACK);
        // Set after the first setters so that later calls compare against the values they stored.
        initialized = true;

        attachmentButton.setOnClickListener(new ComposeTextAttachClickListener(this));
        editText.addTextChangedListener(this);
        sendButton.setOnClickListener(new ComposeTextSendClickListener(this));
    }

    /**
     * TYPE_NULL stops the field taking typed input. Leaving preview mode restores the input type
     * chosen by the smiley and enter-to-send flags.
     */
    public void setIsPreviewMode(boolean isPreviewMode){
        if(isPreviewMode) {
            editText.setInputType(InputType.TYPE_NULL);
        }else {
            if (!isPreviewMode) {
                updateEditTextMode();
            }
        }
    }

    /**
     * The -1 values differ from any non-negative margin, so the first setHorizontalPadding and
     * setTextMargins calls with such values apply. mutate gives this view its own copy of the
     * icon, so the color filter leaves other uses of that resource untinted.
     */
    private void initDefaults(){
        alignTop = true;
        attachmentIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_attachment_white_24dp).mutate();
        sendButtonSize = 50;
        messageCountOption = 0;
        horizontalPadding = -1;
        textVerticalMargin = -1;
        textHorizontalMargin = -1;
    }

    /**
     * Does nothing unless a listener is set and its canProceed allows it. Clearing the field
     * afterwards also resets the counter through onTextChanged.
     */
    final void sendMessage(){
        if(composeListener != null && composeListener.canProceed()) {
            composeListener.onSelected(editText.getText().toString());
            editText.setText("");
        }
    }

    /**
     * Changes only focusability; the input type is handled by setIsPreviewMode.
     */
    public void setPreviewMode(boolean isPreview){
        if(isPreview){
            editText.setFocusable(false);
        }else{
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }
    }

    /**
     * EditText.setTextSize(float) reads the number as scaled pixels, e.g. 16 gives 16sp.
     */
    public void setTextSize(int textSize) {
        if(!initialized || this.textSize != textSize) {
            this.textSize = textSize;
            editText.setTextSize(this.textSize);
        }
    }

    public void setComposeMessageListener(ActionCallback composeMessageListener) {
        this.composeListener = composeMessageListener;
    }

    public void setDimensionUtils(DimensionUtils dimensionUtils){
        this.dimensionUtils = dimensionUtils;
    }

    /**
     * Refreshes the counter at once from the current text, so a new option shows or hides it
     * without waiting for an edit.
     */
    public void setMessageCountOption(int option) {
        if(!initialized ||  messageCountOption != option) {
            this.messageCountOption = option;
            setMessageCounterText(editText.getText().toString().length());
        }
    }

    // Shows the characters left in the current 160-character part and the number of full parts
    private void setMessageCounterText(int count){
        // Values other than 0, 1 and 2 leave the counter untouched.
        if (messageCountOption == 0) {
            if (messageCounter.getVisibility() != View.GONE) {
                messageCounter.setVisibility(View.GONE);
            }
        } else if (messageCountOption == 1) {
            // Option 1 shows the counter only from 160 characters on. At 100 characters there are
            // 0 full parts, so it stays hidden. At 330, 330/160 gives 2 parts and 160 - (330 -
            // 320) gives 150 left, shown as 150/2.
            int messageCount = count / 160;
            if (messageCount > 0) {
                if (messageCounter.getVisibility() != View.VISIBLE) {
                    messageCounter.setVisibility(View.VISIBLE);
                }
                int remainingCharactersInPart = 160 - (count - messageCount * 160);
                messageCounter.setText(Integer.toString(remainingCharactersInPart) + "/" + Integer.toString(messageCount));
            } else if (messageCounter.getVisibility() != View.GONE) {
                messageCounter.setVisibility(View.GONE);
            }
        } else if (messageCountOption == 2) {
            // Option 2 always shows the counter, so empty text reads 160/0. Exactly 160 characters
            // reads 160/1, because the remainder restarts at a full part.
            if (messageCounter.getVisibility() != View.VISIBLE) {
                messageCounter.setVisibility(View.VISIBLE);
            }
            int messageCount = count / 160;
            int remainingCharactersInPart = 160 - (count - messageCount * 160);
            messageCounter.setText(Integer.toString(remainingCharactersInPart) + "/" + Integer.toString(messageCount));
        }
    }

    /**
     * Created from the context only when setDimensionUtils was never called. The layout setters
     * pass their margin values through its toPixels.
     */
    private DimensionUtils getDimensionUtils(){
        if(dimensionUtils == null)
            dimensionUtils = new DimensionUtils(getContext());
        return dimensionUtils;
    }

    /**
     * SRC_ATOP paints the color over the icon's opaque pixels only, keeping its shape. The icon is
     * set again so the button shows the filtered drawable.
     */
    public void setIconColor(int color) {
        if (!initialized || iconColor != color) {
            iconColor = color;
            attachmentIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            attachmentButton.setImageDrawable(attachmentIcon);
        }
    }

    public void setIsSmileyButton(boolean smileyButton) {
        if (!initialized || this.smileyButton != smileyButton) {
            this.smileyButton = smileyButton;
            updateEditTextMode();
        }
    }

    public void setIsEnterToSend(boolean enterToSend) {
        if (!initialized || this.enterToSend != enterToSend) {
            this.enterToSend = enterToSend;
            updateEditTextMode();
        }
    }

    /**
     * Builds one background per state in a StateListDrawable: the chosen color when not pressed
     * and a fixed gray when pressed. The send icon is tinted with the color
     * ColorUtils.contrastingTextColor returns for the button color.
     */
    public void setSendButtonColor(int sendButtonColor) {
        if (!initialized || this.sendButtonColor != sendButtonColor) {
            this.sendButtonColor = sendButtonColor;
            AvatarDrawable normal = new AvatarDrawableBuilder()
                    .setBackgroundColor(sendButtonColor)
                    .build();
            int[] enabledState = new int[]{-android.R.attr.state_pressed};
            normal.setState(enabledState);
            AvatarDrawable pressed = new AvatarDrawableBuilder()
                    .setBackgroundColor(Color.parseColor("#ff888888"))
                    .build();
            int[] pressedState = new int[]{android.R.attr.state_pressed};
            pressed.setState(pressedState);
            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_send_white_24dp).mutate();
            d.setColorFilter(ColorUtils.contrastingTextColor(sendButtonColor), PorterDuff.Mode.SRC_ATOP);
            sendBackground = new StateListDrawable();
            sendBackground.addState(enabledState, normal);
            sendBackground.addState(pressedState, pressed);
            sendButton.setImageDrawable(d);
            sendButton.setBackground(sendBackground);
        }
    }

    /**
     * Replaces the send button's layout params with a square at the right edge, placed at top or
     * bottom by alignTop. The size is in pixels, as LayoutParams takes it, so the default 50 is 50
     * px.
     */
    public void setSendButtonSize(int sendButtonSize) {
        if (!initialized || this.sendButtonSize != sendButtonSize) {
            this.sendButtonSize = sendButtonSize;
            LayoutParams params = new LayoutParams(sendButtonSize, sendButtonSize);
            params.addRule(ALIGN_PARENT_RIGHT);
            if (alignTop) {
                params.addRule(ALIGN_PARENT_TOP);
            } else {
                params.addRule(ALIGN_PARENT_BOTTOM);
            }
            params.setMargins(0, getDimensionUtils().toPixels(6.0F), horizontalPadding, getDimensionUtils().toPixels(4.0F));
            sendButton.setLayoutParams(params);
        }
    }

    /**
     * Rebuilds the params with the current size and padding. When false, it adds no vertical rule
     * and uses a bottom margin of 0.
     */
    public void setIsAlignTop(boolean isAlignTop) {
        if (!initialized || this.alignTop != isAlignTop) {
            this.alignTop = isAlignTop;
            LayoutParams params = new LayoutParams(sendButtonSize, sendButtonSize);
            params.addRule(ALIGN_PARENT_RIGHT);
            if (isAlignTop) {
                params.addRule(ALIGN_PARENT_TOP);
            }
            params.setMargins(0, getDimensionUtils().toPixels(6.0F), horizontalPadding, 0);
            sendButton.setLayoutParams(params);
        }
    }

    /**
     * Type 0 removes the holder background. Type 1 sets a copy of the bubble drawable tinted with
     * bubbleColor. Any other value is stored with no visual change.
     */
    public void setTheme(int type) {
        if (!initialized || this.theme != type) {
            this.theme = type;
            Drawable d;
            switch (theme) {
                case 0:
                    composeViewHolder.setBackground(null);
                    break;
                case 1:
                    d = ContextCompat.getDrawable(getContext(), BubbleResources.bubbleDrawables[bubbleShape]).mutate();
                    d.setColorFilter(bubbleColor, PorterDuff.Mode.SRC_ATOP);
                    composeViewHolder.setBackground(d);
                    break;
            }
        }
    }

    /**
     * Anchors the send button top right with a top margin from toPixels(10.0F) and the new right
     * margin. It drops any bottom rule set by setSendButtonSize.
     */
    public void setHorizontalPadding(int padding) {
        if (!initialized || this.horizontalPadding != padding) {
            this.horizontalPadding = padding;
            LayoutParams params = new LayoutParams(sendButtonSize, sendButtonSize);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(ALIGN_PARENT_TOP);
            params.setMargins(0, getDimensionUtils().toPixels(10.0F), horizontalPadding, 0);
            sendButton.setLayoutParams(params);
        }
    }

    /**
     * The same margin goes on left and right, and another on top and bottom. E.g. (12, 8) gives 12
     * px at the sides and 8 px above and below. The inner padding is reset on each call.
     */
    public void setTextMargins(int leftRightPadding, int topBottomPadding) {
        if (!initialized || this.textHorizontalMargin != leftRightPadding || this.textVerticalMargin != topBottomPadding) {
            textHorizontalMargin = leftRightPadding;
            textVerticalMargin = topBottomPadding;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
            editText.setLayoutParams(params);
            editText.setPadding(0, getDimensionUtils().toPixels(4.0F), 0, getDimensionUtils().toPixels(4.0F));
        }
    }

    /**
     * Hint, typed text and counter share one color.
     */
    public void setTextColor(int textColor) {
        if (!initialized || this.textColor != textColor) {
            this.textColor = textColor;
            editText.setHintTextColor(this.textColor);
            editText.setTextColor(this.textColor);
            messageCounter.setTextColor(this.textColor);
        }
    }

    /**
     * While theme is not 1, the color is only stored; setTheme(1) later draws the bubble with it.
     */
    public void setBubbleColor(int color) {
        if (!initialized || this.bubbleColor != color) {
            this.bubbleColor = color;
            if (theme == 1) {
                Drawable d = ContextCompat.getDrawable(getContext(), BubbleResources.bubbleDrawables[bubbleShape]).mutate();
                d.setColorFilter(this.bubbleColor, PorterDuff.Mode.SRC_ATOP);
                composeViewHolder.setBackground(d);
            }
        }
    }

    /**
     * As with the color, the new shape is drawn only while theme is 1. The index must fall within
     * BubbleResources.bubbleDrawables, or the array access throws.
     */
    public void setBubbleShape(int shape) {
        if (!initialized || this.bubbleShape != shape) {
            this.bubbleShape = shape;
            if (theme == 1) {
                Drawable d = ContextCompat.getDrawable(getContext(), BubbleResources.bubbleDrawables[bubbleShape]).mutate();
                d.setColorFilter(bubbleColor, PorterDuff.Mode.SRC_ATOP);
                composeViewHolder.setBackground(d);
            }
        }
    }

    /**
     * Applies on every call, because it has no change check.
     */
    public void setTypeface(Typeface tf) {
        typeface = tf;
        editText.setTypeface(typeface);
        messageCounter.setTypeface(typeface);
    }

    /**
     * Picks the attachment button's pressed background from the back color's contrasting text
     * color: black picks the day drawable, anything else the night one. On SDK_INT above 20 the
     * ripple version is used.
     */
    public void setBackColor(int color) {
        if (!initialized || backColor != color) {
            backColor = color;
            backColorView.setBackgroundColor(backColor);
            if (ColorUtils.contrastingTextColor(backColor) == Color.BLACK) {
                attachmentButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            } else {
                attachmentButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            }
        }
    }

    /**
     * Same effect as setBackColor; applySettings calls this one when builder.useApplyBackColor is
     * set.
     */
    public void applyBackColor(int color) {
        if (!initialized || backColor != color) {
            backColor = color;
            backColorView.setBackgroundColor(backColor);
            if (ColorUtils.contrastingTextColor(backColor) == Color.BLACK) {
                attachmentButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            } else {
                attachmentButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            }
        }
    }

    /**
     * The smiley flag wins over enter-to-send. Only enter-to-send mode sets IME_ACTION_SEND,
     * installs the editor action listener and leaves the multi-line flag out of the input type.
     * All three modes keep the field between 1 and 5 lines.
     */
    private void updateEditTextMode(){
        if (smileyButton) {
            editText.setHorizontallyScrolling(false);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(1);
            editText.setMaxLines(5);
        } else if (enterToSend) {
            editText.setHorizontallyScrolling(false);
            editText.setMinLines(1);
            editText.setMaxLines(5);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            editText.setOnEditorActionListener(new ComposeTextEditorActionListener(this));
        } else {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setSingleLine(false);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(1);
            editText.setMaxLines(5);
        }
    }

    public void setText(String text){
        editText.setText(text);
    }

    public String getText(){
        return editText.getText().toString();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this needs a thread that has one,
     * such as the UI thread. The runnable is posted 100 ms after focus is requested.
     */
    public void focusEditText(){
        editText.requestFocus();
        new Handler().postDelayed(new ComposeTextShowKeyboardRunnable(this), 100);
    }

    /**
     * Mirrors focusEditText: focus is cleared first, then the hide runnable runs 100 ms later.
     */
    public void clearEditFocus(){
        editText.clearFocus();
        new Handler().postDelayed(new ComposeTextHideKeyboardRunnable(this), 100);
    }

    /**
     * The theme goes first when it differs, so the bubble color and shape calls that follow redraw
     * under the new theme, and the later setTheme is skipped as unchanged. E.g. moving from theme
     * 0 to 1 draws the bubble with the old color and shape, then redraws it if builder.bubbleColor
     * or bubbleShape differ. The typeface is always reapplied, and the two branches differ only in
     * setBackColor versus applyBackColor.
     */
    public void applySettings(ComposeTextBuilder builder) {
        if (theme != builder.theme) {
            setTheme(builder.theme);
        }
        setTypeface(builder.typeface);
        if(builder.useApplyBackColor) {
            setTextSize(builder.textSize);
            setTextColor(builder.textColor);
            setIconColor(builder.iconColor);
            applyBackColor(builder.backColor);
            setBubbleColor(builder.bubbleColor);
            setBubbleShape(builder.bubbleShape);
            setIsEnterToSend(builder.enterToSend);
            setIsSmileyButton(builder.smileyButton);
            setTheme(builder.theme);
            // This call, setSendButtonSize and setIsAlignTop each replace the send button's
            // params, but only when their own value changed. The last one that applies decides the
            // final placement and margins.
            setHorizontalPadding(builder.horizontalPadding);
            setTextMargins(builder.textHorizontalMargin, builder.textVerticalMargin);
            setSendButtonColor(builder.sendButtonColor);
            setSendButtonSize(builder.sendButtonSize);
            setIsAlignTop(builder.alignTop);
            setMessageCountOption(builder.messageCountOption);
        }else{
            setTextSize(builder.textSize);
            setTextColor(builder.textColor);
            setIconColor(builder.iconColor);
            setBackColor(builder.backColor);
            setBubbleColor(builder.bubbleColor);
            setBubbleShape(builder.bubbleShape);
            setIsEnterToSend(builder.enterToSend);
            setIsSmileyButton(builder.smileyButton);
            setTheme(builder.theme);
            setHorizontalPadding(builder.horizontalPadding);
            setTextMargins(builder.textHorizontalMargin, builder.textVerticalMargin);
            setSendButtonColor(builder.sendButtonColor);
            setSendButtonSize(builder.sendButtonSize);
            setIsAlignTop(builder.alignTop);
            setMessageCountOption(builder.messageCountOption);
        }
    }
}
