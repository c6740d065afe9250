/*
 * Builds the heads-up message card: a collapsed preview row, and an expanded row with the full
 * message text, avatar, read and forward buttons and a reply box. The constructor copies builder
 * settings, inflates the layout and finds views, then applies theme, padding, text and avatars; in
 * preview or fixed-text mode, sample text replaces data from the MessageGroup. Expansion state
 * lives in collapsed, expanded and the card's layout height, which onMeasure, onLayout, drag
 * handling, toggleExpansion and the Expand/CollapseAnimation classes all read and write. Keyboard
 * show and hide are posted 100 ms later through ShowKeyboardTask and HideKeyboardTask.
 */
package project.awsms.headsup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;

public class HeadsUpView
    extends RelativeLayout
{
    /**
     * useFixedText and isPreview both switch the card to sample text with no MessageGroup;
     * isPreview also drops touch handling, makes the reply box unfocusable and sizes the card at
     * once.
     */
    boolean useFixedText;
    Context context;
    private float density;

    boolean isPreview;
    private boolean showReplyButton;
    private boolean topPadding;
    private boolean compactSides;
    private boolean imeSend;
    private boolean multiLine;

    private int composeTheme; // (colored, line, no theme...)
    private int headerTheme; // either white or grey

    /**
     * Every method in this class that sets collapsed or expanded sets them to opposite values;
     * isCollapsed and isExpanded report them.
     */
    boolean collapsed;
    boolean expanded;

    /**
     * Addresses for the current thread, taken from the data source; left null on preview and
     * fixed-text cards.
     */
    String[] messages;

    long threadId;

    int timeoutSeconds;
    int soundEnabled;
    boolean initialized;
    int wakeScreen;

    /**
     * collapsedHeight is 77 dp; expandedHeight is recomputed by onMeasure, ExpandedHeightUpdater
     * and resizeToText, and the card's layout height moves between the two.
     */
    int collapsedHeight;
    int expandedHeight;
    int lastHeight;
    private int maxLines;
    private int statusBarHeight;
    private int maxHeight;

    private int sendCircleColor;
    boolean shadowEnabled;
    int showExtras;

    View rootView;

    private int bubbleIndex;
    private int colorPrimary;
    private int colorAccent;
    private int textColorPrimary;
    private int textColorSecondary;
    private int textColorHint;

    private Typeface typeface;
    HeadsUpCallback listener;
    MessageGroup dataSource;

    private View sendIcon;
    private RelativeLayout parentView;
    private LinearLayout backExtraColor;
    private RelativeLayout sendButtonHolder;
    private ImageButton forwardButton;
    private ImageButton readButton;
    private View innerShadow;
    RelativeLayout card;
    private RelativeLayout themeCircle;
    ImageButton sendButton;
    private FrameLayout frameBottomSend;

    private ImageView avatar;
    private ImageView avatarPreview;
    private TextView namePreview;
    private TextView nameMessage;
    private TextView date;
    private TextView previewText;
    TextView messageText;

    EditText smsMessage;
    /**
     * Set once onLayout has applied the first expanded height, so that step is never repeated.
     */
    boolean layoutDone;

    /**
     * Order matters here: findViews reads headerTheme, isPreview and screenHeight, so the builder
     * values and screen size are stored before it runs, and initValues then sets the density that
     * dpToPx needs in the later styling calls.
     */
    public HeadsUpView(Context context, HeadsUpBuilder builder)
    {
        super(context);
        this.context = context;

        sendCircleColor = builder.color;
        headerTheme = builder.offset;
        soundEnabled = builder.inset;
        wakeScreen = builder.spacing;
        timeoutSeconds = builder.maxLines;
        topPadding = builder.sticky;
        compactSides = builder.showIcon;
        listener = builder.listener;
        useFixedText = builder.animated;
        imeSend = builder.compact;
        multiLine = builder.bold;
        typeface = builder.font;
        isPreview = builder.vibrate;
        showReplyButton = builder.visible;
        shadowEnabled = builder.sound;
        showExtras = builder.gravity;
        composeTheme = builder.limit;
        bubbleIndex = builder.maxCount;
        colorPrimary = builder.avatarSize;
        colorAccent = builder.titleSize;
        textColorPrimary = builder.bodySize;
        textColorSecondary = builder.timeSize;
        textColorHint = builder.countSize;

        // Initializing Screen Size Value
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full display size in pixels; screenHeight later caps the message text at a third of the
        // screen in calculateMaxLines.
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Initialize rootView
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.heads_up_view, this, true);

        // Initialize dataSource
        if(!isPreview && !useFixedText)
        {
            // Only live cards build a MessageGroup; preview and fixed-text cards leave dataSource
            // null, and the text, avatar and forward-button helpers check the same two flags
            // before reading it.
            dataSource = new MessageGroup(getContext(), builder.items,
                                          builder.fallbackIcon, builder.source,
                                          builder.formatter, builder.photoLoader);

            // Initialize threadId, messages
            threadId = dataSource.firstThreadId();

            // An id of -1 from firstThreadId means there is no thread to show, so the listener is
            // told to close; construction still carries on with that id.
            if(threadId == -1)
                listener.onClosed();

            messages = dataSource.addressesOf(threadId);
        }

        findViews();
        initValues();

        initialized = false;

        setTypeface(typeface);

        // The status bar height must be loaded before applyPadding, which uses it as the top
        // padding when topPadding is set.
        loadStatusBarHeight();
        applyPadding();

        setLayerShadow(shadowEnabled);
        applyTextColors();
        updateSendIcon();
        setSendCircleColor(sendCircleColor);
        setComposeTheme(composeTheme);
        setHeaderTheme(headerTheme);
        // Each setter below chooses between sample text and live data for the current threadId.
        setPreviewText();
        loadPreviewAvatar();
        setNamePreviewText();
        setNameText();
        setMessageText();
        setDateText();
        loadAvatar();
        setupInputMode();

        // Preview cards open straight into the expanded message state, sized from their sample
        // text.
        if(isPreview)
        {
            resizeToText();
        }
    }

    //==============================================================================================
    //
    //      Private Methods
    //
    //==============================================================================================

    // Reading values from source and setting defaults
    private void initValues()
    {
        density = context.getResources().getDisplayMetrics().density;
        // At density 2.625, for example, dpToPx turns 77 dp into 202 px.
        collapsedHeight = dpToPx(77);

        lastHeight = -1;

        shown = true;
        // The card starts collapsed; onLayout forces the expanded height only once something
        // clears collapsed, as resizeToText does for previews.
        collapsed = true;
        expanded = false;

        // Recomputes expandedHeight 60 ms later from the line count; TextView.getLineCount returns
        // 0 until the text has a layout.
        new Handler().postDelayed(new ExpandedHeightUpdater(this), 60);
    }

    // Finding Views
    private void findViews()
    {
        // find required views
        card = (RelativeLayout) rootView.findViewById(R.id.card);
        // Because inflate attaches the layout to this view and returns the root, rootView is this
        // view, so both kinds of lookup search the same tree.
        sendButtonHolder = (RelativeLayout) findViewById(R.id.send_button_holder);
        avatar = (ImageView) findViewById(R.id.avatar);
        avatarPreview = (ImageView) findViewById(R.id.avatar_preview);
        namePreview = (TextView) findViewById(R.id.name_preview);
        nameMessage = (TextView) findViewById(R.id.name_message);
        date = (TextView) findViewById(R.id.date);
        previewText = (TextView) findViewById(R.id.preview_text);
        messageText = (TextView) findViewById(R.id.message_text);
        smsMessage = (EditText) findViewById(R.id.sms_message);
        themeCircle = (RelativeLayout) findViewById(R.id.theme_circle);
        sendButton = (ImageButton) findViewById(R.id.button);
        sendIcon = findViewById(R.id.send_icon);
        frameBottomSend = (FrameLayout) findViewById(R.id.frame_bottom_send);
        parentView = (RelativeLayout) findViewById(R.id.parent_view);
        backExtraColor = (LinearLayout) findViewById(R.id.back_extra_color);
        forwardButton = (ImageButton) findViewById(R.id.forward_button);
        readButton = (ImageButton) findViewById(R.id.read_button);

        // Button icons and backgrounds depend on headerTheme, which must already hold the builder
        // value at this point.
        setupButtons();
        setupReadButton();

        innerShadow = findViewById(R.id.inner_shadow);

        // Previews get no swipe or drag handling.
        if(!isPreview)
            setTouchListener();

        calculateMaxLines();
    }

    private void calculateMaxLines()
    {
        // Calculate how many lines fit in 1/3rd of the screen
        maxLines = (int)((screenHeight * 0.3333333333333333) / messageText.getLineHeight());
        // The line cap is a third of the screen height divided by the line height, truncated; for
        // example, a 1920 px screen with 57 px lines gives 640 / 57 = 11 lines.
        messageText.setMaxLines(maxLines);

        // cache maximum height
        int contentHeight = collapsedHeight
                + (messageText.getLineHeight() * maxLines);
        // maxHeight adds the same 78 dp or 71 dp allowance for shadow or no shadow that the
        // expandedHeight formulas use.
        int shadowPad = dpToPx(shadowEnabled ? 78 : 71);
        maxHeight = contentHeight + shadowPad;
    }

    private void setupReadButton()
    {
        // set read button resources
        if(headerTheme == 0)
        {
            // headerTheme 0 gets the grey day icon and any other value the white night icon; SDK
            // levels above 20 get the ripple background, and older ones a pressed-state drawable.
            readButton.setImageResource(R.drawable.ic_done_grey600_24dp);

            if(Build.VERSION.SDK_INT > 20)
                readButton
                        .setBackgroundResource(R.drawable.ripple_button_circle_day);
            else
                readButton
                        .setBackgroundResource(R.drawable.button_press_day);
        }
        else
        {
            readButton.setImageResource(R.drawable.ic_done_white_24dp);

            if(Build.VERSION.SDK_INT > 20)
                readButton
                        .setBackgroundResource(R.drawable.ripple_button_circle_night);
            else
                readButton.setBackgroundResource(R.drawable.button_press_night);
        }

        readButton.setOnClickListener(new DismissClickListener(this));
    }

    private void setupButtons()
    {
        // set forward button resources
        if(headerTheme == 0)
        {
            // The forward button follows the same day/night and SDK rules as the read button.
            forwardButton.setImageResource(R.drawable.ic_arrow_forward_grey600_24dp);

            if(Build.VERSION.SDK_INT > 20)
                forwardButton
                        .setBackgroundResource(R.drawable.ripple_button_circle_day);
            else
                forwardButton
                        .setBackgroundResource(R.drawable.button_press_day);
        }
        else
        {
            forwardButton
                    .setImageResource(R.drawable.ic_arrow_forward_white_24dp);

            if(Build.VERSION.SDK_INT > 20)
                forwardButton
                        .setBackgroundResource(R.drawable.ripple_button_circle_night);
            else
                forwardButton
                        .setBackgroundResource(R.drawable.button_press_night);
        }

        // Each click target gets its own listener object holding this view.
        sendButtonHolder.setOnClickListener(new ForwardClickListener(this));
        sendButton.setOnClickListener(new ReplySendClickListener(this));
        forwardButton.setOnClickListener(new SkipClickListener(this));
    }

    //==============================================================================================
    //
    //      Public Methods - Exposed
    //
    //==============================================================================================

    /**
     * Apply or Remove Layer Shadow on Notification
     *
     * @param enable true or false
     */
    public void setLayerShadow(boolean enable)
    {
        // Stored first because every height formula picks 78 dp of padding with a shadow and 71 dp
        // without one.
        shadowEnabled = enable;

        // With a shadow, the inner shadow shows and the compose row and send holder sit at a 15 dp
        // top margin, and the compose row's right margin is 55 dp. Without one, they sit at 5 dp,
        // and the right margin is 50 dp.
        if(enable)
        {
            innerShadow.setVisibility(VISIBLE);

            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(dpToPx(15), dpToPx(15), dpToPx(55),
                                    dpToPx(5));
            backExtraColor.setLayoutParams(linearParams);

            FrameLayout.LayoutParams sendParams = new FrameLayout.LayoutParams(dpToPx(50),
                                                       dpToPx(50));
            sendParams.setMargins(0, dpToPx(15), dpToPx(8), 0);
            sendParams.gravity = Gravity.RIGHT;
            sendButtonHolder.setLayoutParams(sendParams);
        }
        else
        {
            innerShadow.setVisibility(GONE);

            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(dpToPx(15), dpToPx(5), dpToPx(50),
                                    dpToPx(5));
            backExtraColor.setLayoutParams(linearParams);

            FrameLayout.LayoutParams sendParams = new FrameLayout.LayoutParams(dpToPx(50),
                                                       dpToPx(50));
            sendParams.setMargins(0, dpToPx(5), dpToPx(8), 0);
            sendParams.gravity = Gravity.RIGHT;
            sendButtonHolder.setLayoutParams(sendParams);
        }

        // A preview's expandedHeight depends on the shadow padding, so it is resized at once.
        if(isPreview)
            resizeToText();
    }

    /**
     * Puts the card in the expanded message state at a height that fits every message line:
     * collapsedHeight, plus one line height per line after the first, plus shadow padding. For
     * example, 202 px with 3 lines of 50 px and 205 px of padding gives 202 + 100 + 205 = 507 px.
     * Unlike onMeasure, it subtracts no blank line.
     */
    public void resizeToText()
    {
        showMessageState();
        int height = collapsedHeight
                + (messageText.getLineCount() - 1)
                * messageText.getLineHeight();
        int shadowPad = dpToPx((shadowEnabled ? 78 : 71));
        expandedHeight = height + shadowPad;
        card.getLayoutParams().height = expandedHeight;
        collapsed = false;
        expanded = true;
        card.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Runs only on the first layout after the card is no longer collapsed: it pins the
        // expanded height, notifies onExpanded and focuses the reply box. layoutDone stops later
        // layout passes from repeating this.
        if(!layoutDone && !collapsed)
        {
            card.getLayoutParams().height = expandedHeight;

            collapsed = false;
            expanded = true;
            layoutDone = true;

            if(listener != null)
                listener.onExpanded();

            focusComposeBox();
        }
    }

    /**
     * setHeaderTheme
     *
     * @param color 0 for day, otherwise night
     */
    public void setHeaderTheme(int color)
    {
        // set the theme color
        headerTheme = color;

        // The card background drawable is tinted with SRC_ATOP, white for 0 and dark grey for any
        // other value.
        card.getBackground().setColorFilter((color == 0) ? Color.WHITE
                                                    : Color.parseColor("#ff2f2f2f"),
                                            PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * setTheme
     * <p/>
     * Sets the Heads Up Notification Theme
     *
     * @param theme 0 for day, otherwise night
     */
    public void setTheme(int theme)
    {
        // Switching day and night redoes the header tint and the text colors, and also the compose
        // background, whose bubble tint depends on headerTheme.
        headerTheme = theme;
        setHeaderTheme(theme);
        applyTextColors();

        // Re-apply the compose theme for the new header theme
        setComposeTheme(composeTheme);
    }

    /**
     * setComposeTheme
     *
     * @param theme compose box style
     */
    public void setComposeTheme(int theme)
    {
        // set the theme color
        composeTheme = theme;

        // Theme 0 leaves the compose row unstyled; 1 uses the sent bubble, and 2 or any other
        // value uses the reply bubble at bubbleIndex, both tinted by headerTheme; 3 uses an
        // underline tinted with the send circle color. The EditText's own background is cleared in
        // every case.
        switch(composeTheme)
        {
            case 0:
                smsMessage.setBackground(null);
                backExtraColor.setBackground(null);
                break;

            case 1:
                smsMessage.setBackground(null);
                Drawable d = context.getResources().getDrawable(
                        R.drawable.sent_bubble_1_top_no_avatar);
                d.setColorFilter(
                        (headerTheme == 0) ? (context
                                .getResources()
                                .getColor(R.color.day_color_conversation_list))
                                : (Color.parseColor("#ff3d3d3d")),
                        PorterDuff.Mode.SRC_ATOP);
                backExtraColor.setBackground(d);
                break;

            case 3:
                smsMessage.setBackground(null);
                Drawable de = context.getResources().getDrawable(
                        R.drawable.edit_text_line);
                de.setColorFilter(sendCircleColor, PorterDuff.Mode.SRC_ATOP);
                backExtraColor.setBackground(de);
                break;

            case 2:
                smsMessage.setBackground(null);
                // bubbleIndex must be a valid index into BubbleResources.replyBubbles, or this
                // lookup throws.
                Drawable dec = context.getResources().getDrawable(
                        BubbleResources.replyBubbles[bubbleIndex]);
                dec.setColorFilter(
                        (headerTheme == 0) ? (context
                                .getResources()
                                .getColor(R.color.day_color_conversation_list))
                                : (Color.parseColor("#ff3d3d3d")),
                        PorterDuff.Mode.SRC_ATOP);
                backExtraColor.setBackground(dec);
                break;

            default:
                smsMessage.setBackground(null);
                Drawable deca = context.getResources().getDrawable(
                        BubbleResources.replyBubbles[bubbleIndex]);
                deca.setColorFilter(
                        (headerTheme == 0) ? (context
                                .getResources()
                                .getColor(R.color.day_color_conversation_list))
                                : (Color.parseColor("#ff3d3d3d")),
                        PorterDuff.Mode.SRC_ATOP);
                backExtraColor.setBackground(deca);
                break;
        }
    }

    private void setupInputMode()
    {
        // Three setups, all 1 to 3 lines without the full-screen extract editor: multiLine allows
        // new lines; imeSend shows a send action on the keyboard and routes it to
        // ReplyEditorActionListener; otherwise new lines are allowed with autocorrect.
        if(multiLine)
        {
            smsMessage.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            smsMessage.setHorizontallyScrolling(false);
            smsMessage.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                            | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
                                            | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            smsMessage.setMinLines(1);
            smsMessage.setMaxLines(3);
        }
        else
        {
            if(imeSend)
            {
                smsMessage.setHorizontallyScrolling(false);
                smsMessage.setMinLines(1);
                smsMessage.setMaxLines(3);
                smsMessage.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
                                                 | EditorInfo.IME_ACTION_SEND);
                smsMessage.setInputType(InputType.TYPE_CLASS_TEXT
                                                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                smsMessage
                        .setOnEditorActionListener(new ReplyEditorActionListener(
                                this));
            }
            else
            {
                smsMessage.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                smsMessage.setSingleLine(false);
                smsMessage.setInputType(InputType.TYPE_CLASS_TEXT
                                                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                                                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                smsMessage.setMinLines(1);
                smsMessage.setMaxLines(3);
            }
        }

        if(isPreview)
        {
            smsMessage.setFocusable(false);
        }
    }

    /**
     * setTypeface
     *
     * @param font custom typeface
     */
    public void setTypeface(Typeface font)
    {
        // The typeface goes to all six text views in the card, including the reply box.
        typeface = font;
        nameMessage.setTypeface(typeface);
        namePreview.setTypeface(typeface);
        previewText.setTypeface(typeface);
        messageText.setTypeface(typeface);
        smsMessage.setTypeface(typeface);
        date.setTypeface(typeface);
    }

    /**
     * setCompactSides
     *
     * @param enabled true or false
     */
    public void setCompactSides(boolean enabled)
    {
        // Side padding is 8 dp unless compactSides is set, and top padding is the status bar
        // height when topPadding is set. setStatusBarPadding and applyPadding use the same
        // formula, each keeping the other flag's stored value.
        compactSides = enabled;
        this.parentView.setPadding(
                (enabled ? 0 : dpToPx(8)),
                ((topPadding)
                        ? statusBarHeight
                        : 0),
                (enabled ? 0 : dpToPx(8)),
                0);
    }

    /**
     * setStatusBarPadding
     *
     * @param enabled true or false
     */
    public void setStatusBarPadding(boolean enabled)
    {
        topPadding = enabled;

        this.parentView.setPadding(
                (compactSides ? 0 : dpToPx(8)),
                ((enabled) ? statusBarHeight : 0),
                (compactSides ? 0 : dpToPx(8)),
                0);
    }

    // Applies the side and status bar paddings from the current settings
    private void applyPadding()
    {
        // Needs statusBarHeight from loadStatusBarHeight to be set first.
        this.parentView.setPadding(
                (compactSides ? 0 : dpToPx(8)),
                ((topPadding) ? statusBarHeight : 0),
                (compactSides ? 0 : dpToPx(8)),
                0);
    }

    public void setNameTextSize(int size)
    {
        // The preview and expanded name views always get the same size.
        nameMessage.setTextSize(size);
        namePreview.setTextSize(size);
    }

    public void setMessageTextSize(int size)
    {
        // A new size changes the line height that onMeasure uses for expandedHeight on the next
        // measure pass; maxLines, fixed in calculateMaxLines, is not recomputed here.
        messageText.setTextSize(size);
        previewText.setTextSize(size);
    }

    public void setDateTextSize(int size)
    {
        date.setTextSize(size);
    }

    /**
     * setComposeTextSize
     *
     * @param size size
     */
    public void setComposeTextSize(int size)
    {
        smsMessage.setTextSize(size);
    }

    /**
     * setAvatarSize
     *
     * @param size size of avatar
     */
    public void setAvatarSize(int size)
    {
        // The size is in pixels as given and takes effect on the next layout, since nothing here
        // requests one.
        avatar.getLayoutParams().height = size;
        avatar.getLayoutParams().width = size;
        avatarPreview.getLayoutParams().height = size;
        avatarPreview.getLayoutParams().width = size;
    }

    /**
     * @return text
     */
    public String getText()
    {
        return smsMessage.getText().toString();
    }

    /**
     * @return hasText
     */
    public boolean hasText()
    {
        // Only the empty string counts as no text; whitespace alone counts as text.
        return !smsMessage.getText().toString().equals("");
    }

    /**
     * setSendCircleColor
     *
     * @param color necessary color
     */
    public void setSendCircleColor(int color)
    {
        // The circle background is rebuilt as an AvatarDrawable; updateSendIcon makes the separate
        // black or white icon choice from the stored color.
        sendCircleColor = color;
        AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                .setBackgroundColor(color).build();
        themeCircle.setBackground(avatarDrawable);
    }

    //==============================================================================================
    //
    //      Utilities
    //
    //==============================================================================================

    /**
     * applyTextColors
     * <p/>
     * Applies text color on account of the theme chosen
     */
    public void applyTextColors()
    {
        // if theme day
        if(headerTheme == 0)
        {
            // Day theme: dark grey names, with grey date, body, hint and reply text. Night theme:
            // everything white.
            namePreview.setTextColor(Color.DKGRAY);
            nameMessage.setTextColor(Color.DKGRAY);
            date.setTextColor(Color.GRAY);
            messageText.setTextColor(Color.GRAY);
            previewText.setTextColor(Color.GRAY);
            smsMessage.setHintTextColor(Color.GRAY);
            smsMessage.setTextColor(Color.GRAY);
        }
        else
        {
            namePreview.setTextColor(Color.WHITE);
            nameMessage.setTextColor(Color.WHITE);
            date.setTextColor(Color.WHITE);
            messageText.setTextColor(Color.WHITE);
            previewText.setTextColor(Color.WHITE);
            smsMessage.setHintTextColor(Color.WHITE);
            smsMessage.setTextColor(Color.WHITE);
        }
    }

    /**
     * updateSendIcon
     * <p/>
     * change icon if the background is too light
     */
    public void updateSendIcon()
    {
        // A white icon goes on a dark circle, where getContrastColor picks white; a black icon
        // goes on a light one.
        if(getContrastColor() == Color.WHITE)
            sendIcon.setBackgroundResource(R.drawable.ic_send_white_24dp);
        else
            sendIcon.setBackgroundResource(R.drawable.ic_send_black_24dp);
    }

    /**
     * @param dp DP Value
     * @return Corresponding Pixels for the Value
     */
    public int dpToPx(int dp)
    {
        // Adds 0.5 before truncating to round; for example, 77 dp at density 2.625 is 202.125 +
        // 0.5 = 202.625, which gives 202 px. Needs density from initValues; until then every
        // result is 0.
        return (int) (dp * density + 0.5f);
    }

    /**
     * getThreadId
     *
     * @return Thread id
     */
    public long getThreadId()
    {
        return threadId;
    }

    /**
     * @return whether the card is collapsed
     */
    public boolean isCollapsed()
    {
        return collapsed;
    }

    /**
     * @return whether the card is expanded
     */
    public boolean isExpanded()
    {
        return expanded;
    }

    // Black or white, whichever contrasts with the send circle color
    private int getContrastColor()
    {
        int r = Color.red(sendCircleColor);
        int g = Color.green(sendCircleColor);
        int b = Color.blue(sendCircleColor);
        // Perceived brightness from weighted RGB; above 186 the circle counts as light and gets
        // black, otherwise white. For example, yellow (255, 255, 0) gives 149.7 + 76.2 = 225.9, so
        // black.
        double grayI = g * 0.587 + r * 0.299 + b * 0.114;
        if(grayI > 186)
        {
            return 0xFF000000;
        }
        else
        {
            return 0xFFFFFFFF;
        }
    }

    /**
     * onThreadUpdated
     *
     * @param threadId id of the thread which was updated
     */
    public void onThreadUpdated(long threadId)
    {
        // original message count
        int count = dataSource.count();

        // dataSource must exist, so this is only for live cards. With messages left, the shown
        // thread is reloaded if it is the updated one, the expanded view re-measures after 60 ms,
        // the forward button follows the count and the preview row is refreshed. With none left,
        // the listener is told to close.
        if(count > 0)
        {
            // redraw the current view with new data
            if(this.threadId == threadId)
            {
                reloadData();
                // A visible messageText means the card is in its expanded message state.
                if(messageText.getVisibility() == VISIBLE)
                {
                    // wait for the new data to be rendered
                    scheduleLayoutUpdate();
                }
            }

            if(messageText.getVisibility() == VISIBLE)
            {
                // update the forward arrow visibility
                if(dataSource.count() > 1)
                {
                    updateForwardVisibility();
                }
                else
                {
                    // hide the forward button
                    hideForwardButton();
                }
            }

            refreshViews();
        }
        else
        {
            // no messages remaining
            if(listener != null)
            {
                listener.onClosed();
            }
        }
    }

    //==============================================================================================
    //
    //      Private Methods
    //
    //==============================================================================================

    private void setPreviewText()
    {
        // Live cards read from the MessageGroup, and preview and fixed-text cards show fixed
        // sample text; the other text and avatar loaders below use the same split.
        if(!useFixedText && !isPreview)
        {
            previewText.setText(dataSource.notificationText());
        }
        else
            previewText.setText("Hey What's Up");
    }

    private void setMessageText()
    {
        if(!useFixedText && !isPreview)
            messageText.setText(dataSource.contentOf(threadId));
        else
            messageText.setText("Hey What's Up");
    }

    private void setNamePreviewText()
    {
        if(!useFixedText && !isPreview)
            namePreview.setText(dataSource.summary());
        else
            namePreview.setText("AwSMS");
    }

    private void setNameText()
    {
        if(!useFixedText && !isPreview)
            nameMessage.setText(dataSource.bodyOf(threadId));
        else
            nameMessage.setText("AwSMS");
    }

    private void loadAvatar()
    {
        if(!useFixedText && !isPreview)
        {
            dataSource.bindIconForThread(threadId, avatar);
        }
        else
        {
            // The sample avatar is the letter A on the send circle color, drawn in
            // getContrastColor's black or white.
            AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(sendCircleColor).setText("A")
                    .setTextColor(getContrastColor()).setTypeface(typeface)
                    .setTextSize(50).setBorderWidth(0).setBorderColor(Color.DKGRAY)
                    .build();
            avatar.setBackground(avatarDrawable);
        }
    }

    private void loadPreviewAvatar()
    {
        if(!useFixedText && !isPreview)
        {
            dataSource.bindIcon(avatarPreview);
        }
        else
        {
            AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(sendCircleColor).setText("A")
                    .setTextColor(getContrastColor()).setTypeface(typeface)
                    .setTextSize(50).setBorderWidth(0).setBorderColor(Color.DKGRAY)
                    .build();
            avatarPreview.setBackground(avatarDrawable);
        }
    }

    private void setDateText()
    {
        if(!useFixedText && !isPreview)
        {
            date.setText(dataSource.formatTime(threadId));
        }
        else
        {
            date.setText("5:30 PM");
        }
    }

    private void setTouchListener()
    {
        // Touches on the parent view go to HeadsUpSwipeTarget, with SwipeCallbacks reporting back
        // to this view.
        parentView.setOnTouchListener(new HeadsUpSwipeTarget(this,
                                                             parentView, true,
                                                             new SwipeCallbacks(this)));
    }

    final void scheduleLayoutUpdate()
    {
        // Posts a LayoutHeightUpdater 60 ms later on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new LayoutHeightUpdater(this), 60);
    }

    final void reloadData()
    {
        // Switches to the data source's first thread and refreshes the expanded-side views for it;
        // refreshViews covers the preview side.
        threadId = dataSource.firstThreadId();
        messages = dataSource.addressesOf(threadId);
        setDateText();
        setNameText();
        setMessageText();
        loadAvatar();
    }

    final void refreshViews()
    {
        setNamePreviewText();
        setPreviewText();
        loadPreviewAvatar();
        setDateText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // update how tall we should be when expanded
        int blankLine = 0;
        // expandedHeight is recomputed on every measure pass: collapsedHeight plus one line height
        // per line beyond the first, minus one more line when there are two or more lines, plus 78
        // or 71 dp. For example, 4 lines of 50 px, a 202 px collapsed height and 205 px of padding
        // give 202 + 50 × 2 + 205 = 507 px.
        if(messageText.getLineCount() > 1)
            blankLine = 1;

        int height = collapsedHeight
                + (messageText.getLineHeight() * (messageText.getLineCount() - (1 + blankLine)));
        int shadowPadding = dpToPx((shadowEnabled ? 78 : 71));
        expandedHeight = height + shadowPadding;

        // Fixed-text cards are held at the expanded height on every measure.
        if(useFixedText)
        {
            card.getLayoutParams().height = expandedHeight;
        }
    }

    public void showPreviewState()
    {
        // switch the views visible
        if(previewText.getVisibility() == INVISIBLE)
        {
            if(previewText.getText().toString().equals(messageText.getText().toString()) && messageText.getLineCount() == 1)
            {
                previewText.setVisibility(VISIBLE);
                messageText.setVisibility(INVISIBLE);
            }
            else
            {
                Animation fadeIn = AnimationUtils.loadAnimation(context,
                                                                R.anim.abc_fade_in);
                previewText.setVisibility(VISIBLE);
                previewText.startAnimation(fadeIn);

                Animation fadeOut = AnimationUtils.loadAnimation(context,
                                                                 R.anim.abc_fade_out);
                messageText.setVisibility(INVISIBLE);
                messageText.startAnimation(fadeOut);
            }
        }

        if(namePreview.getVisibility() == INVISIBLE)
        {
            // The names follow the same instant-or-fade rule, without the line-count check.
            if(namePreview.getText().toString().equals(nameMessage.getText().toString()))
            {
                namePreview.setVisibility(VISIBLE);
                nameMessage.setVisibility(INVISIBLE);
            }
            else
            {
                Animation fadeIn = AnimationUtils.loadAnimation(context,
                                                                R.anim.abc_fade_in);
                namePreview.setVisibility(VISIBLE);
                namePreview.startAnimation(fadeIn);

                Animation fadeOut = AnimationUtils.loadAnimation(context,
                                                                 R.anim.abc_fade_out);
                nameMessage.setVisibility(INVISIBLE);
                nameMessage.startAnimation(fadeOut);
            }
        }

        // Collapsed look: the date and preview avatar show, the read button is gone and the full
        // avatar is hidden.
        date.setVisibility(VISIBLE);
        readButton.setVisibility(GONE);
        avatar.setVisibility(INVISIBLE);
        avatarPreview.setVisibility(VISIBLE);
    }

    public void showMessageState()
    {
        // switch the views visible
        if(messageText.getVisibility() == INVISIBLE)
        {
            if(previewText.getText().toString().equals(messageText.getText().toString()) && messageText.getLineCount() == 1)
            {
                previewText.setVisibility(INVISIBLE);
                messageText.setVisibility(VISIBLE);
            }
            else
            {
                Animation fadeIn = AnimationUtils.loadAnimation(context,
                                                                R.anim.abc_fade_in);
                messageText.setVisibility(VISIBLE);
                messageText.startAnimation(fadeIn);

                Animation fadeOut = AnimationUtils.loadAnimation(context,
                                                                 R.anim.abc_fade_out);
                previewText.setVisibility(INVISIBLE);
                previewText.startAnimation(fadeOut);
            }
        }

        if(nameMessage.getVisibility() == INVISIBLE)
        {
            if(namePreview.getText().toString().equals(nameMessage.getText().toString()))
            {
                namePreview.setVisibility(INVISIBLE);
                nameMessage.setVisibility(VISIBLE);
            }
            else
            {
                Animation fadeIn = AnimationUtils.loadAnimation(context,
                                                                R.anim.abc_fade_in);
                nameMessage.setVisibility(VISIBLE);
                nameMessage.startAnimation(fadeIn);

                Animation fadeOut = AnimationUtils.loadAnimation(context,
                                                                 R.anim.abc_fade_out);
                namePreview.setVisibility(INVISIBLE);
                namePreview.startAnimation(fadeOut);
            }
        }

        date.setVisibility(GONE);
        readButton.setVisibility(VISIBLE);
        avatar.setVisibility(VISIBLE);
        avatarPreview.setVisibility(INVISIBLE);
    }

    private void animateExpand()
    {
        // The listener hears onExpanded before the animation starts, and the flags flip before it
        // runs, so isExpanded is already true during it.
        if(listener != null)
            listener.onExpanded();

        // Measured from the card's current height, which may be anywhere between collapsed and
        // expanded.
        int deltaHeight = expandedHeight - card.getLayoutParams().height;
        int startHeight = card.getLayoutParams().height;

        Animation animation = new ExpandAnimation(this,
                                                  startHeight, deltaHeight);

        // update our state flags
        collapsed = false;
        expanded = true;

        // duration depends on displays density
        int duration = (int) ((deltaHeight / context.getResources()
                .getDisplayMetrics().density) * 2.0f);
        // Duration is 2 ms per dp of travel; for example, 305 px at density 2.625 is about 116 dp,
        // so 232 ms. A zero or negative delta gives 0.
        if(duration <= 0)
            duration = 0;

        // setup the animation
        animation.setDuration(duration);
        // dp per ms

        // start animating
        card.startAnimation(animation);
    }

    private void animateCollapse()
    {
        // update our state flags
        collapsed = true;
        expanded = false;

        // How far above collapsedHeight the card currently is; CollapseAnimation removes this
        // distance linearly.
        int deltaHeight = card.getLayoutParams().height - collapsedHeight;
        Animation animation = new CollapseAnimation(this,
                                                    deltaHeight);

        // duration depends on displays density
        int duration = (int) ((deltaHeight / context.getResources()
                .getDisplayMetrics().density) * 2.0f);
        animation.setDuration(duration); // dp per ms

        // start animating
        card.startAnimation(animation);
    }

    final void toggleExpansion()
    {
        // When the card rests exactly at one of the two heights, only the flags, listener,
        // keyboard and forward button are synced, with no animation.
        if(card.getLayoutParams().height == collapsedHeight
                || card.getLayoutParams().height == expandedHeight)
        {
            if(card.getLayoutParams().height == collapsedHeight)
            {
                if(listener != null)
                    listener.onMinimized();

                collapsed = true;
                expanded = false;
                hideKeyboard();
                // hide the forward button if it's visible
                hideForwardButton();
            }
            else
            {
                if(listener != null)
                    listener.onExpanded();

                collapsed = false;
                expanded = true;
                focusComposeBox();
                // show the forward button if it is necessary and not visible
                updateForwardVisibility();
            }
        }
        else
        {
            // snap to whichever height is closer
            if(expandedHeight
                    - card.getLayoutParams().height > card.getLayoutParams().height
                    - collapsedHeight)
            {
                // hide the forward button if it's visible
                hideForwardButton();
                // collapse
                animateCollapse();
            }
            else
            {
                // show the forward button if it is necessary and not visible
                updateForwardVisibility();
                // expand
                animateExpand();
            }
        }
    }

    /**
     * hideKeyboard
     */
    public void hideKeyboard()
    {
        // Focus is cleared now; HideKeyboardTask hides the keyboard 100 ms later through a Handler
        // on the calling thread.
        smsMessage.clearFocus();

        // wait 100ms and hide the keyboard
        new Handler().postDelayed(new HideKeyboardTask(this), 100);
    }

    final void focusComposeBox()
    {
        // The reply box takes focus now; ShowKeyboardTask opens the keyboard 100 ms later.
        smsMessage.requestFocus();

        // wait 100ms and show the keyboard
        new Handler().postDelayed(new ShowKeyboardTask(this), 100);
    }

    /**
     * Sets the given view's height directly. Above collapsedHeight plus 1 dp the card shows the
     * message state and the forward button; at or below it, the preview state. The collapsed and
     * expanded flags are not changed here.
     */
    public void setHeightFromDrag(View view, int height)
    {
        // actually update the view's height
        view.getLayoutParams().height = height;

        // ensure that we are in the correct state
        if(height > collapsedHeight + dpToPx(1))
        {
            showMessageState();
            // show the forward button if it is necessary and not visible
            updateForwardVisibility();
        }
        else
        {
            // hide the forward button if it's visible
            hideForwardButton();
            showPreviewState();
        }

        view.requestLayout();
    }

    final void updateForwardVisibility()
    {
        // Only for live cards: the forward button shows when dataSource.count() is above 1 and
        // hides otherwise. The date ends up gone in both cases, and nothing changes if the button
        // already has the wanted visibility.
        if(!useFixedText && !isPreview)
        {
            if(dataSource.count() > 1)
            {
                if(forwardButton.getVisibility() != VISIBLE)
                {
                    forwardButton.setVisibility(VISIBLE);
                    date.setVisibility(GONE);
                }
            }
            else
            {
                // hide the forward button
                if(forwardButton.getVisibility() == VISIBLE)
                {
                    forwardButton.setVisibility(GONE);
                    date.setVisibility(GONE);
                }
            }
        }
    }

    private void hideForwardButton()
    {
        if(forwardButton.getVisibility() == VISIBLE)
        {
            forwardButton.setVisibility(GONE);
            date.setVisibility(GONE);
        }
    }

    boolean shown;

    private int screenWidth;
    private int screenHeight;

    private void loadStatusBarHeight()
    {
        // Looks up the platform's status_bar_height dimension; the height is 0 when the resource
        // is not found.
        int resourceId = this.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        statusBarHeight = (resourceId > 0) ? this.getResources()
                .getDimensionPixelSize(resourceId) : 0;
    }
}
