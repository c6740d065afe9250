/*
 * Builds a message entry bar with a text field, a send button, a colored sender circle and a
 * counter, configured from a SearchViewBuilder. Text is submitted to callbacks.onQuerySubmit from
 * the send button or, in enter-to-send mode, from the keyboard's send action. Both listeners clear
 * the field when the callback returns true. Three flags shape the field: the smiley flag wins over
 * enter-to-send, which wins over the default multi-line setup. Showing and hiding the keyboard are
 * posted to a Handler rather than run inline.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;

public class QuickMessageView extends RelativeLayout {

    private View rootView;
    /**
     * Package-visible so that the send listeners and HideKeyboardRunnable can read the text and
     * the window token.
     */
    EditText messageInput;
    private ImageButton sendButton;
    private RelativeLayout senderCircleView;
    private View sendIcon;
    /**
     * Package-visible submit listener, read by both send listeners; while it is null, a send does
     * nothing.
     */
    QueryListener callbacks;
    private int iconColor;
    private int senderCircle;
    private TextView messageCounter;
    private LinearLayout textBackground;
    private boolean coloredMenu;
    private boolean nightMode;
    private boolean enterToSend;
    private boolean smileyButton;

    public QuickMessageView(Context context, SearchViewBuilder builder) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.quick_message_text_view, this, true);
        // bindViews must run before every later step here, because each of those steps writes to
        // the views it looks up.
        bindViews();
        callbacks = builder.queryListener;
        // The flags must be set before applyInputOptions, applyTextColors and applyMenuColor run,
        // because those methods read them.
        nightMode = builder.expanded;
        enterToSend = builder.bold;
        smileyButton = builder.closable;
        coloredMenu = builder.enabled;
        applyInputOptions();
        setSenderCircle(builder.textColor);
        setIconColor(builder.hintTextColor);
        applyTextColors();
        applyMenuColor();
        setFont(builder.typeface);
    }

    private void applyMenuColor(){
        // Leaves the background untouched when coloredMenu is false. Otherwise night mode uses the
        // night menu color and day mode uses plain white.
        if(coloredMenu){
            if(nightMode){
                textBackground.setBackgroundColor(getContext().getResources().getColor(R.color.night_color_menu));
            }else{
                textBackground.setBackgroundColor(Color.WHITE);
            }
        }
    }

    public void setText(String text){
        messageInput.setText(text);
    }

    public void hideTextArea(){
        // INVISIBLE keeps the text area's space in the layout, unlike GONE.
        rootView.findViewById(R.id.text_area_holder).setVisibility(View.INVISIBLE);
    }

    public void setFont(Typeface typeface){
        messageInput.setTypeface(typeface);
        messageCounter.setTypeface(typeface);
    }

    public void applyTextColors(){
        // Hint, text and counter share one color, white in night mode and dark gray in day mode,
        // so the hint looks the same as typed text.
        if(nightMode){
            messageInput.setHintTextColor(Color.WHITE);
            messageInput.setTextColor(Color.WHITE);
            messageCounter.setTextColor(Color.WHITE);
        }else{
            messageInput.setHintTextColor(Color.DKGRAY);
            messageInput.setTextColor(Color.DKGRAY);
            messageCounter.setTextColor(Color.DKGRAY);
        }
    }

    public void setSenderCircle(int color){
        senderCircle = color;
        // Each call builds a new AvatarDrawable from the given color and sets it as the circle's
        // background.
        AvatarDrawableBuilder builder = new AvatarDrawableBuilder().setBackgroundColor(senderCircle);
        AvatarDrawable avatarDrawable = builder.build();
        senderCircleView.setBackground(avatarDrawable);
    }

    public void setIsSmileyButton(boolean smileyButton){
        // Both flag setters re-run applyInputOptions, so the change reaches the field at once.
        this.smileyButton = smileyButton;
        applyInputOptions();
    }

    public void setIsEnterToSend(boolean enterToSend){
        this.enterToSend = enterToSend;
        applyInputOptions();
    }

    private void applyInputOptions(){
        // Smiley mode is checked first, so it wins even when enterToSend is also set. It uses the
        // short-message input variation and sets no editor action listener.
        if(smileyButton){
            messageInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            messageInput.setHorizontallyScrolling(false);
            messageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            messageInput.setMinLines(1);
            messageInput.setMaxLines(3);
        }
        else if(enterToSend){
            // This branch leaves out the multi-line flag, so the keyboard offers the send action
            // instead of a newline, while wrapping still allows one to three lines.
            messageInput.setHorizontallyScrolling(false);
            messageInput.setMinLines(1);
            messageInput.setMaxLines(3);
            messageInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
            messageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            // SendOnEditorActionListener reacts only to IME_ACTION_SEND.
            messageInput.setOnEditorActionListener(new SendOnEditorActionListener(this));
        }else{
            // Default mode: a field of one to three lines in which Enter inserts a newline.
            messageInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            messageInput.setSingleLine(false);
            messageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            messageInput.setMinLines(1);
            messageInput.setMaxLines(3);
        }
    }

    public void setIconColor(int color){
        this.iconColor = color;

        // Only exactly Color.WHITE selects the white icon; any other color, including near-white,
        // gets the black one.
        if(color == Color.WHITE){
            sendIcon.setBackgroundResource(R.drawable.ic_send_white_24dp);
        }else{
            sendIcon.setBackgroundResource(R.drawable.ic_send_black_24dp);
        }

    }

    public void bindViews(){
        textBackground = (LinearLayout)rootView.findViewById(R.id.text_background);
        messageInput = (EditText)rootView.findViewById(R.id.sms_message);
        sendButton = (ImageButton)rootView.findViewById(R.id.button);
        senderCircleView = (RelativeLayout)rootView.findViewById(R.id.sender_circle);
        sendIcon = rootView.findViewById(R.id.send_icon);
        messageCounter = (TextView)rootView.findViewById(R.id.message_counter);

        // Wired here so that the send button works as soon as the views are bound.
        sendButton.setOnClickListener(new SendOnClickListener(this));
    }

    public void hideKeyboard(){
        if(messageInput!=null){
            // A zero delay still defers hiding to a later pass of the calling thread's looper;
            // creating a new Handler requires a looper on that thread.
            new Handler().postDelayed(new HideKeyboardRunnable(this),0);
        }
    }

    public void showKeyboard(){
        // ShowKeyboardRunnable runs 700 ms after this call.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 700);
    }

    public String getDraftText(){
        // An empty field gives an empty string.
        String draft = messageInput.getText().toString();
        return draft;
    }

}
