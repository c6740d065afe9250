/*
 * Builds a themed action bar that holds a search field, a search icon, a done button, a two-slot
 * icon that switches between dialpad/keyboard and clear, and a scrolling flow of recipient chips.
 * The constructor inflates the layout, binds views and listeners, then applies night mode, colors,
 * font, status-bar height and callbacks from the builder. Theme changes run through
 * animateCircleReveal, which grows tinted circles and cross-fades text and icons from the stored
 * textColor to the new one before storing it. Recipients enter through addRecipient, which skips
 * numbers already present, builds a photo or initials avatar and keeps recipientChips in step with
 * the flow layout. removeAllRecipients ends in hideEmptyRecipients, which slides the panel away
 * once the list is empty.
 */
package project.awsms.custom.actionbar;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.ContactRecipient;
import project.awsms.R;
import project.awsms.Recipient;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.custom.recipient.RecipientChipView;
import project.awsms.custom.views.CustomScrollView;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.FontProvider;

public class SearchActionBar extends RelativeLayout {

    EditText searchField;
    RelativeLayout statusBar;
    private RelativeLayout shadowBar;
    RelativeLayout themeView;
    /**
     * Done button; it stays hidden until the first addRecipient call fades it in, and its icon
     * colour follows textColor.
     */
    ImageButton checkButton;
    CustomScrollView scrollView;
    RelativeLayout recipientsHolder;
    /**
     * Circle added to themeView by the latest animateCircleReveal call; each call replaces the
     * reference with a new view.
     */
    View centerCircle;
    /**
     * Circle added to statusBar by animateCircleReveal or animateStatusCircle, only when
     * statusBarColored is true.
     */
    View statusBarCircle;
    private View rootView;
    Context context;
    InputActionListener callbacks;
    FlowLayout recipientFlowLayout;

    /**
     * True while the two-slot icon shows the clear icon; it decides whether updateClearButton or
     * updateKeyboardButton acts on a theme change.
     */
    boolean clearMode;
    /**
     * Selects a phone input type in updateInputType and decides whether the non-clear icon offers
     * the keyboard (true) or the dialpad (false).
     */
    boolean dialpadMode;
    /**
     * True only when the builder asked for a status bar and the device is on API 19 or later;
     * every status-bar colouring and circle path checks it first.
     */
    private boolean statusBarColored;
    private boolean nightMode;
    private int themeColor;
    private int secondaryColor;
    /**
     * Current text colour; -1 equals Color.WHITE, so every icon choice in this class picks white
     * drawables when it is -1 and black ones for any other value.
     */
    private int textColor;
    /**
     * Display density read at the end of the constructor; dpToPx returns 0 until it is set, and
     * none of the setters called before it use dpToPx.
     */
    private float density;
    private FontProvider avatarImageProvider;

    private ImageButton searchIcon;
    private ImageButton keyboardButton;
    private AvatarPrefs avatarSettings;
    /**
     * iconOne and iconTwo sit in the same slot; at rest one is visible and the other hidden, and
     * each animation swaps their roles.
     */
    private View iconOne;
    private View iconTwo;

    /**
     * Chips in the order they were added; index i here matches the i-th chip added to
     * recipientFlowLayout, which getContactRecipients and removeAllRecipients rely on.
     */
    ArrayList<RecipientChipView> recipientChips = new ArrayList<>();

    public SearchActionBar(Context context, AvatarPrefs avatarPrefs, ActionBarBuilder builder) {
        super(context);
        this.context = context;
        avatarSettings = avatarPrefs;

        // initialize
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated layout a child of the action bar, so rootView
        // lookups find the bar's own widgets.
        rootView = inflater.inflate(R.layout.search_action_bar, this, true);
        // Views must be bound before the builder values are applied, because every setter below
        // writes into these views.
        bindViews();

        // get variables from builder
        avatarImageProvider = builder.theme;
        // setStatusBarVisible runs before setStatusBarColor so statusBarColored is already decided
        // when the colour is applied; with the order swapped the status bar would stay uncoloured.
        setIsNightMode(builder.enabled);
        setThemeColor(builder.backgroundColor);
        // clearMode and dialpadMode are both false here, so setTextColor leaves iconOne showing
        // the dialpad icon in the matching colour.
        setTextColor(builder.textColor);
        setTypeFace(builder.typeface);
        setStatusBarVisible(builder.closeable, builder.padding);
        setStatusBarColor(builder.iconRes);
        setCallbacks(builder.listener);

        density = context.getResources().getDisplayMetrics().density;
    }

    private void bindViews() {
        statusBar = (RelativeLayout)rootView.findViewById(R.id.status_bar);
        shadowBar = (RelativeLayout)rootView.findViewById(R.id.shadow);
        themeView = (RelativeLayout)rootView.findViewById(R.id.theme_view);
        searchIcon = (ImageButton)rootView.findViewById(R.id.search_icon);
        searchField = (EditText)rootView.findViewById(R.id.search_contact);
        checkButton = (ImageButton)rootView.findViewById(R.id.check);
        keyboardButton = (ImageButton)rootView.findViewById(R.id.keyboard_and_clear_button);
        iconOne = rootView.findViewById(R.id.icon_one);
        iconTwo = rootView.findViewById(R.id.icon_two);
        recipientsHolder = (RelativeLayout)rootView.findViewById(R.id.recipients_holder);
        scrollView = (CustomScrollView)rootView.findViewById(R.id.scroll_view);
        recipientFlowLayout = (FlowLayout)rootView.findViewById(R.id.recipient_flow_layout);

        // Each listener receives this bar so it can call back into the package-private animation
        // and mode methods.
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        checkButton.setOnClickListener(new ClearClickListener(this));
        keyboardButton.setOnClickListener(new ToggleInputClickListener(this));
    }

    /**
     * Reads dialpadMode as already set, so the caller flips the flag first; TYPE_CLASS_PHONE
     * brings up a number keypad and TYPE_CLASS_TEXT the normal keyboard.
     */
    final void updateInputType() {
        if(dialpadMode) {
            searchField.setInputType(InputType.TYPE_CLASS_PHONE);
        }else {
            searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Swaps the two-slot icon for the mode now in dialpadMode: in dialpad mode the incoming icon
     * offers the keyboard, otherwise it offers the dialpad, so the flag must be flipped before
     * this call.
     */
    final void animateKeyboardToggle() {
        int fadeOutResource;
        if(dialpadMode) {
            fadeOutResource = textColor == -1 ? R.drawable.ic_keyboard_white_24dp : R.drawable.ic_keyboard_black_24dp;
        }else {
            fadeOutResource = textColor == -1 ? R.drawable.ic_dialpad_white_24dp : R.drawable.ic_dialpad_black_24dp;
        }

        // the visible icon shrinks away while the hidden one grows in its place
        final View fadeOutView = iconOne.getVisibility() == View.VISIBLE ? iconOne : iconTwo;
        final View fadeInView = iconOne.getVisibility() == View.VISIBLE ? iconTwo : iconOne;

        fadeInView.setBackgroundResource(fadeOutResource);

        // Visibility is switched right away, so state queries made during the animations already
        // see the new icon as the visible one.
        fadeOutView.setVisibility(View.INVISIBLE);
        fadeInView.setVisibility(View.VISIBLE);

        Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_shrink);
        // The listener gets the outgoing view so it can act on it once the shrink ends.
        fadeOutAnim.setAnimationListener(new ChipHideAnimationListener(this, fadeOutView));
        fadeOutView.startAnimation(fadeOutAnim);

        Animation fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_grow_regular_size);
        fadeInView.setVisibility(View.VISIBLE);
        fadeInView.startAnimation(fadeInAnim);
    }

    /**
     * Sets clearMode before the swap so later theme changes route to updateClearButton; the
     * incoming icon is the clear icon in white or black depending on textColor.
     */
    final void animateToClearIcon() {
        clearMode = true;

        final View fadeOutView = iconOne.getVisibility() == View.VISIBLE ? iconOne : iconTwo;
        final View fadeInView = iconOne.getVisibility() == View.VISIBLE ? iconTwo : iconOne;

        fadeInView.setBackgroundResource(textColor == -1 ? R.drawable.ic_clear_white_24dp : R.drawable.ic_clear_black_24dp);

        fadeOutView.setVisibility(View.INVISIBLE);
        fadeInView.setVisibility(View.VISIBLE);

        Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_shrink);
        fadeOutAnim.setAnimationListener(new ChipRemoveAnimationListener(this, fadeOutView));
        fadeOutView.startAnimation(fadeOutAnim);

        Animation fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_grow_regular_size);
        fadeInView.setVisibility(View.VISIBLE);
        fadeInView.startAnimation(fadeInAnim);
    }

    /**
     * Leaves clear mode and shows the input-toggle icon for the current dialpadMode, coloured from
     * textColor, with the same shrink/grow swap as the other icon animations.
     */
    final void animateToKeyboardIcon() {
        clearMode = false;

        final View fadeOutView = iconOne.getVisibility() == View.VISIBLE ? iconOne : iconTwo;
        final View fadeInView = iconOne.getVisibility() == View.VISIBLE ? iconTwo : iconOne;

        if(dialpadMode) {
            fadeInView.setBackgroundResource(textColor == -1 ? R.drawable.ic_keyboard_white_24dp: R.drawable.ic_keyboard_black_24dp);
        }else {
            fadeInView.setBackgroundResource(textColor == -1 ? R.drawable.ic_dialpad_white_24dp: R.drawable.ic_dialpad_black_24dp);
        }

        fadeOutView.setVisibility(View.INVISIBLE);
        fadeInView.setVisibility(View.VISIBLE);

        Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_shrink);
        fadeOutAnim.setAnimationListener(new ViewHideAnimationListener(this, fadeOutView));
        fadeOutView.startAnimation(fadeOutAnim);

        Animation fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_grow_regular_size);
        fadeInView.setVisibility(View.VISIBLE);
        fadeInView.startAnimation(fadeInAnim);
    }

    /**
     * Stores the flag every time but animates only while the recipient panel is visible; a hidden
     * panel picks up the stored flag when addRecipient next shows it.
     */
    public void animateNightMode(boolean isNightMode) {
        nightMode = isNightMode;

        if(recipientsHolder.getVisibility() == View.VISIBLE) {
            // The animation runs from the colour of the mode being left to the colour of the mode
            // being entered, over 400 ms, with each frame handed to PopupBackgroundColorUpdater.
            Integer colorFrom = isNightMode ? Color.WHITE : context.getResources().getColor(R.color.night_color_menu);
            Integer colorTo = isNightMode ? context.getResources().getColor(R.color.night_color_menu) : Color.WHITE;
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new PopupBackgroundColorUpdater(this));
            colorAnimation.setDuration(400);
            colorAnimation.start();
        }
    }

    /**
     * Same rule as animateNightMode but jumps straight to the final colour with no animation.
     */
    public void setNightModeChange(boolean isNightMode) {
        nightMode = isNightMode;

        if(recipientsHolder.getVisibility() == View.VISIBLE) {
            Integer color = isNightMode ? context.getResources().getColor(R.color.night_color_menu): Color.WHITE;
            scrollView.setBackgroundColor(color);
        }

    }

    /**
     * Replaces the avatar settings and redraws the avatar of every existing chip so they match the
     * new preferences.
     */
    public void setAvatarPrefs(AvatarPrefs avatarPrefs) {
        avatarSettings = avatarPrefs;
        refreshAvatars();
    }

    /**
     * Rebuilds each chip's avatar from its stored recipient: a contact photo when photos are
     * enabled and the label type is 1, otherwise an initials drawable. Colour here comes from
     * getAvatarColor by number type, and initials use a fixed text size of 50.
     */
    private void refreshAvatars() {
        for(int i = 0; i < recipientChips.size(); i++) {
            int color = avatarSettings.getAvatarColor(recipientChips.get(i).getRecipientChipObject().getNumberType());
            int borderColor = avatarSettings.getBorderTint(color);
            if(avatarSettings.getUseContactPhoto() && recipientChips.get(i).getRecipientChipObject().getLabelType() == 1) {

                // Photos are sized to a 40dp box: with density 2.0 this is (int)(80 + 0.5) = 80
                // px, and a border size of 4 scales the photo to 76 x 76 before the border is
                // added around it.
                int size = dpToPx(40);
                recipientChips.get(i).getRecipientChipObject().getLookupKey();
                Bitmap bitmap = recipientChips.get(i).getRecipientChipObject().getPhoto();

                // With no border the photo is used at its original size; only bordered photos are
                // rescaled.
                if(avatarSettings.getBorderSize() > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size - avatarSettings.getBorderSize(), size - avatarSettings.getBorderSize(), false);
                    bitmap = BitmapUtils.withBorder(bitmap, context, avatarSettings.getBorderSize(), borderColor);
                }

                recipientChips.get(i).setAvatar(new BitmapDrawable(context.getResources(), bitmap));
            }else {
                String initials = recipientChips.get(i).getRecipientChipObject().getLabel();

                AvatarDrawable avatar = new AvatarDrawableBuilder()
                        .setBackgroundColor(color)
                        .setText(avatarSettings.formatInitials(initials))
                        .setTextColor(ColorUtils.contrastingTextColor(color))
                        .setTypeface(avatarImageProvider.getTypeface(avatarSettings.getTextWeight()))
                        .setTextSize(50)
                        .setBorderWidth(avatarSettings.getBorderSize())
                        .setBorderColor(borderColor)
                        .build();

                recipientChips.get(i).setAvatar(avatar);
            }
        }
    }

    public void setIsNightMode(boolean isNightMode) {
        nightMode = isNightMode;
    }

    /**
     * Changes the theme with a growing-circle effect. A circle of the new colour grows from the
     * centre of themeView, and when statusBarColored a second circle grows in the status bar; both
     * animations start together. Text and icons then cross-fade from the stored textColor to the
     * new one.
     */
    public void animateCircleReveal(int new_hex_color, int status_new_hex_color, int new_hex_text_color) {
        centerCircle = new View(context);
        secondaryColor = status_new_hex_color;
        themeColor = new_hex_color;

        Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
        // The white circle drawable is tinted with SRC_ATOP so only its opaque pixels take the new
        // colour and the corners stay transparent.
        backgroundDrawable.setColorFilter(new_hex_color, PorterDuff.Mode.SRC_ATOP);
        centerCircle.setBackground(backgroundDrawable);

        Animation circleAnimation = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);

        // The circle starts at half the bar height, centred; with a 112 px themeView it is 56 x 56
        // px before the grow animation scales it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        centerCircle.setLayoutParams(params);
        themeView.addView(centerCircle);
        // The listener receives the new colour so the final themeView colour can be applied when
        // the circle finishes.
        circleAnimation.setAnimationListener(new BackgroundFadeRemoveListener(this, new_hex_color));

        if(statusBarColored) {
            statusBarCircle = new View(context);

            Drawable backgroundDrawableTwo = context.getResources().getDrawable(R.drawable.contact_circle_white);
            backgroundDrawableTwo.setColorFilter(status_new_hex_color, PorterDuff.Mode.SRC_ATOP);
            statusBarCircle.setBackground(backgroundDrawableTwo);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The top margin pushes the status-bar circle down by half the theme bar height plus
            // the status bar height, e.g. 56 + 24 = 80 px with a 112 px bar and 24 px status bar,
            // so it grows from below the status bar into it.
            params2.setMargins(0, (themeView.getHeight() / 2) + statusBar.getHeight(), 0, 0);

            statusBarCircle.setLayoutParams(params2);
            statusBar.addView(statusBarCircle);

            Animation circleAnimationTwo = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
            circleAnimationTwo.setAnimationListener(new BackgroundColorListener(this, status_new_hex_color));

            centerCircle.startAnimation(circleAnimation);
            statusBarCircle.startAnimation(circleAnimationTwo);
        }else {
            centerCircle.startAnimation(circleAnimation);
        }
        // These calls compare the old textColor with the new one to choose the drawables to fade
        // between, so textColor is only overwritten after all of them have run.
        animateTextColor(new_hex_text_color);
        updateSearchButton(new_hex_text_color);
        updateDoneButton(new_hex_text_color);
        updateClearButton(new_hex_text_color);
        updateKeyboardButton(new_hex_text_color);
        secondaryColor = status_new_hex_color;
        themeColor = new_hex_color;
        textColor = new_hex_text_color;
    }

    /**
     * Acts only in clear mode. The visible icon gets a ripple background on API 21 and later, or a
     * pressed-state drawable on older devices, then its clear icon cross-fades from the old colour
     * to the new one over 400 ms if it is showing, or switches directly if it is hidden.
     */
    private void updateClearButton(int new_hex_text_color) {
        if(clearMode) {
            // Inside this block clearMode names the visible icon view, shadowing the boolean field
            // of the same name.
            View clearMode = iconOne.getVisibility() == View.VISIBLE ? iconOne : iconTwo;
            int currentResource = textColor == -1 ? R.drawable.ic_clear_white_24dp : R.drawable.ic_clear_black_24dp;
            int newResource = new_hex_text_color == -1 ? R.drawable.ic_clear_white_24dp: R.drawable.ic_clear_black_24dp;

            if(new_hex_text_color == -1) {
                clearMode.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            }else {
                clearMode.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            }

            if(clearMode.getVisibility() == View.VISIBLE) {
                Drawable[] array = { getResources().getDrawable(currentResource), getResources().getDrawable(newResource) };
                TransitionDrawable transition = new TransitionDrawable(array);
                clearMode.setBackground(transition);
                transition.startTransition(400);
            }else {
                clearMode.setBackgroundResource(newResource);
            }
        }
    }

    /**
     * Counterpart of updateClearButton for the input-toggle icon: it runs only outside clear mode
     * and picks keyboard or dialpad drawables from dialpadMode, old colour from textColor and new
     * colour from the argument.
     */
    private void updateKeyboardButton(int new_hex_text_color) {
        if(!clearMode) {
            // As in updateClearButton, the local clearMode is the visible icon view, not the
            // boolean field.
            View clearMode = iconOne.getVisibility() == View.VISIBLE ? iconOne : iconTwo;

            int currentResource;
            int newResource;

            if(dialpadMode) {
                currentResource = textColor == -1 ? R.drawable.ic_keyboard_white_24dp : R.drawable.ic_keyboard_black_24dp;
                newResource = new_hex_text_color == -1 ? R.drawable.ic_keyboard_white_24dp: R.drawable.ic_keyboard_black_24dp;
            }else {
                currentResource = textColor == -1 ? R.drawable.ic_dialpad_white_24dp : R.drawable.ic_dialpad_black_24dp;
                newResource = new_hex_text_color == -1 ? R.drawable.ic_dialpad_white_24dp: R.drawable.ic_dialpad_black_24dp;
            }

            if(new_hex_text_color == -1) {
                clearMode.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            }else {
                clearMode.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            }

            if(clearMode.getVisibility() == View.VISIBLE) {
                Drawable[] array = { getResources().getDrawable(currentResource), getResources().getDrawable(newResource) };
                TransitionDrawable transition = new TransitionDrawable(array);
                clearMode.setBackground(transition);
                transition.startTransition(400);
            }else {
                clearMode.setBackgroundResource(newResource);
            }
        }
    }

    /**
     * The done icon is set as the button's image, so the ripple or pressed-state background set
     * here stays under it. The cross-fade runs only while the button is visible; before the first
     * recipient it just swaps the image.
     */
    private void updateDoneButton(int new_hex_text_color) {
        int currentResource = textColor == -1 ? R.drawable.ic_done_white_24dp : R.drawable.ic_done_black_24dp;
        int newResource = new_hex_text_color == -1 ? R.drawable.ic_done_white_24dp: R.drawable.ic_done_black_24dp;

        if(new_hex_text_color == -1) {
            checkButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
        }else {
            checkButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
        }

        if(checkButton.getVisibility() == View.VISIBLE) {
            Drawable[] array = { getResources().getDrawable(currentResource), getResources().getDrawable(newResource) };
            TransitionDrawable transition = new TransitionDrawable(array);
            checkButton.setImageDrawable(transition);
            transition.startTransition(400);
        }else {
            checkButton.setImageResource(newResource);
        }
    }

    public void setTypeFace(Typeface typeFace) {
        searchField.setTypeface(typeFace);
    }

    /**
     * Applies the colour at once with no animation; animateCircleReveal is the animated path.
     */
    public void setThemeColor(int color) {
        themeColor = color;
        themeView.setBackgroundColor(color);
    }

    /**
     * The colour is always stored in secondaryColor but reaches the status bar only when
     * statusBarColored, so on devices below API 19 it has no visible effect.
     */
    public void setStatusBarColor(int color) {
        secondaryColor = color;
        if(statusBarColored) {
            statusBar.setBackgroundColor(color);
        }
    }

    /**
     * Unlike the done and clear buttons, the search icon always cross-fades, because it has no
     * hidden state to check.
     */
    public void updateSearchButton(int new_hex_text_color) {
        int currentResource = textColor == -1 ? R.drawable.ic_search_white_24dp : R.drawable.ic_search_black_24dp;
        int newResource = new_hex_text_color == -1 ? R.drawable.ic_search_white_24dp: R.drawable.ic_search_black_24dp;

        if(new_hex_text_color == -1) {
            searchIcon.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
        }else {
            searchIcon.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
        }

        Drawable[] array = { getResources().getDrawable(currentResource), getResources().getDrawable(newResource) };
        TransitionDrawable transition = new TransitionDrawable(array);
        searchIcon.setImageDrawable(transition);
        transition.startTransition(400);
    }

    /**
     * Animates from the stored textColor to the given colour over 400 ms, with TextColorUpdater
     * receiving each frame. The stored textColor is not changed here, so the caller updates it
     * afterwards, as animateCircleReveal does.
     */
    public void animateTextColor(int color) {
        Integer colorFrom = textColor;
        Integer colorTo = color;
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        animator.addUpdateListener(new TextColorUpdater(this));
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Immediate colour change for the field text, hint and all icons, with no animation.
     */
    public void setTextColor(int color) {
        textColor = color;
        searchField.setTextColor(color);
        searchField.setHintTextColor(color);
        updateIconColors();
    }

    /**
     * Resets every icon to the white or black set that matches textColor. Only iconOne receives
     * the clear, keyboard or dialpad drawable; iconTwo keeps whatever background it had.
     */
    private void updateIconColors() {
        if(textColor == -1) {
            searchIcon.setBackgroundResource(
                    Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            searchIcon.setImageResource(R.drawable.ic_search_white_24dp);
            keyboardButton.setBackgroundResource(
                    Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            if(clearMode) {
                iconOne.setBackgroundResource(R.drawable.ic_clear_white_24dp);
            }else {
                iconOne.setBackgroundResource(dialpadMode ? R.drawable.ic_keyboard_white_24dp : R.drawable.ic_dialpad_white_24dp);
            }
            checkButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            checkButton.setImageResource(R.drawable.ic_done_white_24dp);
        }else {
            searchIcon.setBackgroundResource(
                    Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            searchIcon.setImageResource(R.drawable.ic_search_black_24dp);
            keyboardButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            if(clearMode) {
                iconOne.setBackgroundResource(R.drawable.ic_clear_black_24dp);
            }else {
                iconOne.setBackgroundResource(dialpadMode ? R.drawable.ic_keyboard_black_24dp : R.drawable.ic_dialpad_black_24dp);
            }
            checkButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            checkButton.setImageResource(R.drawable.ic_done_black_24dp);
        }
    }

    /**
     * padding sets the status bar height and the top padding of the shadow view, which keeps the
     * shadow's bottom padding. The height is applied on every version, but colouring is enabled
     * only on API 19 and later.
     */
    public void setStatusBarVisible(boolean isVisible, int padding) {
        statusBarColored = isKitKatOrLater() ? isVisible : false;

        if(isVisible) {
            statusBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, padding));
            shadowBar.setPadding(0, padding, 0, shadowBar.getPaddingBottom());
        }else {
            statusBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            shadowBar.setPadding(0, 0, 0, shadowBar.getPaddingBottom());
        }
    }

    public void setCallbacks(InputActionListener callback) {
        this.callbacks = callback;
    }

    public String getSearchText() {
        return searchField.getText().toString();
    }

    /**
     * Animates only the status-bar colour. It does nothing unless statusBarColored, and unlike
     * animateCircleReveal it leaves themeColor and the text colour unchanged.
     */
    public void animateStatusCircle(int color) {
        if(statusBarColored) {
            secondaryColor = color;

            statusBarCircle = new View(context);

            Drawable backgroundDrawableTwo = context.getResources().getDrawable(R.drawable.contact_circle_white);
            backgroundDrawableTwo.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            statusBarCircle.setBackground(backgroundDrawableTwo);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The top margin is 13dp smaller than in animateCircleReveal, so this circle starts a
            // little higher; with density 2.0, 13dp is 26 px.
            params2.setMargins(0, ((themeView.getHeight() / 2) + statusBar.getHeight()) - dpToPx(13), 0, 0);

            statusBarCircle.setLayoutParams(params2);
            statusBar.addView(statusBarCircle);

            Animation circleAnimationTwo = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
            // The listener receives the new colour to apply to the status bar when the animation
            // ends.
            circleAnimationTwo.setAnimationListener(new BackgroundFadeListener(this, color));

            statusBarCircle.startAnimation(circleAnimationTwo);
        }
    }

    /**
     * Adds a chip for the recipient unless a chip with a matching number already exists; the first
     * chip also slides the recipient panel in and fades in the done button.
     */
    public void addRecipient(final Recipient dataSource) {
        if(!(recipientsHolder.getVisibility() == View.VISIBLE)) {
            // The panel background is set from nightMode each time the panel is shown, because
            // animateNightMode and setNightModeChange skip the panel while it is hidden.
            if(nightMode) {
                scrollView.setBackgroundColor(context.getResources().getColor(R.color.night_color_menu));
            }else {
                scrollView.setBackgroundColor(Color.WHITE);
            }

            Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_top);
            slideUpAnimation.setDuration(200);
            recipientsHolder.setVisibility(View.VISIBLE);
            recipientsHolder.startAnimation(slideUpAnimation);

            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.abc_fade_in);
            fadeInAnimation.setDuration(200);

            checkButton.setVisibility(View.VISIBLE);
            checkButton.startAnimation(fadeInAnimation);

        }

        boolean isDuplicate = false;
        for(int i = 0; i < recipientChips.size(); i++) {
            // PhoneNumberUtils.compare matches numbers that differ only in formatting, so
            // "555-1234" and "5551234" count as the same recipient and the second one is ignored.
            if(PhoneNumberUtils.compare(recipientChips.get(i).getRecipientChipObject().getNumber(), dataSource.getNumber())) {
                isDuplicate = true;
                break;
            }
        }

        if(!isDuplicate) {
            // Shown again here because a panel hidden after removals may be invisible or gone when
            // a new recipient arrives.
            if(recipientsHolder.getVisibility() == View.INVISIBLE || recipientsHolder.getVisibility() == View.GONE) {
                recipientsHolder.setVisibility(View.VISIBLE);
            }

            RecipientChipView newRecipient = new RecipientChipView(context);
            newRecipient.setRecipientChipObject(dataSource);
            newRecipient.setNameTextView(dataSource.getName());

            int color;
            // Unlike refreshAvatars, new chips take either the single configured colour or the
            // colour at the recipient's number type index.
            if(avatarSettings.getUseSingleColor()) {
                color = avatarSettings.getSingleColor();
            }else {
                color = avatarSettings.getColorAt(dataSource.getNumberType());
            }
            int borderColor = avatarSettings.getBorderTint(color);

            // Photo avatars follow the same rule as refreshAvatars: label type 1 with photos
            // enabled, sized to 40dp minus the border.
            if(avatarSettings.getUseContactPhoto() && dataSource.getLabelType() == 1) {
                int size = dpToPx(40);

                dataSource.getLookupKey();
                Bitmap bitmap = dataSource.getPhoto();

                if(avatarSettings.getBorderSize() > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size - avatarSettings.getBorderSize(), size - avatarSettings.getBorderSize(), false);
                    bitmap = BitmapUtils.withBorder(bitmap, context, avatarSettings.getBorderSize(), borderColor);
                }

                newRecipient.setAvatar(new BitmapDrawable(context.getResources(), bitmap));
            }else {
                String initials = dataSource.getLabel();

                AvatarDrawable avatar = new AvatarDrawableBuilder()
                        .setBackgroundColor(color)
                        .setText(avatarSettings.formatInitials(initials))
                        .setTextColor(ColorUtils.contrastingTextColor(color))
                        .setTypeface(avatarImageProvider.getTypeface(avatarSettings.getTextWeight()))
                        .setTextSize((int)(dpToPx(35) * avatarSettings.getTextSize()))
                        .setBorderWidth(avatarSettings.getBorderSize())
                        .setBorderColor(borderColor)
                        .build();

                newRecipient.setAvatar(avatar);
            }

            newRecipient.setLayoutParams(new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            newRecipient.setNameTextColor(Color.BLACK);

            // The chip is added to the list and the flow layout together so indices stay aligned;
            // the tag holds the phone number and the click listener receives this bar.
            recipientChips.add(newRecipient);
            recipientFlowLayout.addView(recipientChips.get(recipientChips.size() - 1));
            recipientChips.get(recipientChips.size() - 1).setTag(dataSource.getNumber());
            recipientChips.get(recipientChips.size() - 1).setOnClickListener(new ChipClickListener(this));

            // Posting with no delay runs the scroll on a later pass of the message loop, after the
            // new chip has been added. A plain Handler uses the calling thread's looper, so this
            // method belongs on the UI thread.
            Handler handler = new Handler();
            Runnable runnable = new ScrollDownRunnable(this);
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Builds a focusable popup showing the recipient's name, number and avatar, with a remove
     * button wired to ChipRemoveClickListener. The popup is returned unshown; the caller positions
     * and shows it.
     */
    public PopupWindow createRecipientPopup(Recipient recipient) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.recipient_chip_popup_window, null);

        // Passing true makes the popup focusable, so touches outside dismiss it and it takes key
        // input while open.
        final PopupWindow popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setContentView(popupView);
        popup.setAnimationStyle(R.style.AnimationPopUpOptions);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult));
        popupView.setBackgroundColor(Color.parseColor("#2196F3"));

        TextView name = (TextView)popupView.findViewById(R.id.name);
        name.setText(recipient.getName());
        TextView phone = (TextView)popupView.findViewById(R.id.phone);
        phone.setText(recipient.getNumber());

        ImageView avatar = (ImageView)popupView.findViewById(R.id.avatar);
        // Avatar colour comes from getAvatarColor by number type, the same as refreshAvatars, with
        // a fixed initials text size of 50.
        int color = avatarSettings.getAvatarColor(recipient.getNumberType());
        int borderColor = avatarSettings.getBorderTint(color);
        if(avatarSettings.getUseContactPhoto() && recipient.getLabelType() == 1) {
            int size = dpToPx(40);

            recipient.getLookupKey();
            Bitmap bitmap = recipient.getPhoto();

            if(avatarSettings.getBorderSize() > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size - avatarSettings.getBorderSize(), size - avatarSettings.getBorderSize(), false);
                bitmap = BitmapUtils.withBorder(bitmap, context, avatarSettings.getBorderSize(), borderColor);
            }

            avatar.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }else {
            String initials = recipient.getLabel();

            avatar.setBackground(new AvatarDrawableBuilder()
                    .setBackgroundColor(color)
                    .setText(avatarSettings.formatInitials(initials))
                    .setTextColor(ColorUtils.contrastingTextColor(color))
                    .setTypeface(avatarImageProvider.getTypeface(avatarSettings.getTextWeight()))
                    .setTextSize(50)
                    .setBorderWidth(avatarSettings.getBorderSize())
                    .setBorderColor(borderColor)
                    .build());
        }

        ImageButton remove = (ImageButton)popupView.findViewById(R.id.remove_button);
        // The remove button's default background is cleared so only its icon shows on the coloured
        // popup.
        remove.setBackground(null);
        remove.setOnClickListener(new ChipRemoveClickListener(this, recipient, popup));

        return popup;
    }

    /**
     * Acts only when no chips remain: the panel is marked invisible, slides out over 200 ms with
     * HideOnAnimationEndListener attached, and HideViewRunnable is posted to run 150 ms later,
     * before the slide finishes.
     */
    final void hideEmptyRecipients() {
        if(recipientChips.size() == 0) {
            Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_top);
            slideUpAnimation.setDuration(200);
            recipientsHolder.setVisibility(View.INVISIBLE);
            slideUpAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
            recipientsHolder.startAnimation(slideUpAnimation);

            Handler handler = new Handler();
            Runnable runnable = new HideViewRunnable(this);
            handler.postDelayed(runnable, 150);
        }else {
            if(callbacks != null) {
            }
        }
    }

    /**
     * Copies each chip's recipient into a new ContactRecipient in chip order, so changes to the
     * returned list do not touch the chips.
     */
    public ArrayList<ContactRecipient> getContactRecipients() {
        ArrayList<ContactRecipient> recipients = new ArrayList<ContactRecipient>();

        for(int i = 0; i < recipientChips.size(); i++) {
            ContactRecipient r = new ContactRecipient();
            r.setRecipientId(recipientChips.get(i).getRecipientChipObject().getRecipientId());
            r.setName(recipientChips.get(i).getRecipientChipObject().getName());
            r.setNumber(recipientChips.get(i).getRecipientChipObject().getNumber());
            r.setNumberType(recipientChips.get(i).getRecipientChipObject().getNumberType());
            r.setLabel(recipientChips.get(i).getRecipientChipObject().getLabel());
            r.setLabelType(recipientChips.get(i).getRecipientChipObject().getLabelType());
            r.setLookupKey(recipientChips.get(i).getRecipientChipObject().getLookupKey());
            recipients.add(r);
        }

        return recipients;
    }

    /**
     * Walks from the end so each remove(i) leaves lower indices valid. hideEmptyRecipients runs
     * after every removal but acts only after the last one, at i = 0; on an empty list the loop
     * never runs and the panel is left as it is.
     */
    public void removeAllRecipients() {
        for(int i = recipientChips.size() - 1; i >= 0; i--) {
            recipientFlowLayout.removeView(recipientChips.get(i));
            recipientChips.remove(i);
            hideEmptyRecipients();
        }
    }

    /**
     * Uses the search field's window token, so this works only while the field is attached to a
     * window.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    /**
     * Rounds to the nearest pixel: with density 2.625, 40dp gives (int)(105 + 0.5) = 105 and 13dp
     * gives (int)(34.125 + 0.5) = 34.
     */
    private int dpToPx(int dp) {
        return (int)(dp * density + 0.5f);
    }

    /**
     * JELLY_BEAN_MR2 is API 18, so this is true from API 19 onward.
     */
    private boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
