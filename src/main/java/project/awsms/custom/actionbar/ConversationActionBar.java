/*
 * Builds and drives a custom action bar for the conversation screen. The constructor inflates a
 * layout into this RelativeLayout and caches its child views, and public setters store colors,
 * night mode and per-chat state that later animations read. setSelectMode switches between the
 * normal bar and a multi-select bar. Entering select mode grows a tinted circle over the theme
 * view, refreshes the button icons from the stored pin, unread and mute state, and schedules a
 * runnable; leaving it shrinks the circle, slides the buttons out and schedules another runnable.
 * animateThemeColors and animateTextColor spread new colors with growing circles, crossfades and
 * an ARGB animator, and setCallbacks must run before the action buttons respond to clicks.
 */
package project.awsms.custom.actionbar;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuView;

import project.awsms.R;

/**
 * A view class for the conversation action bar
 */

public class ConversationActionBar extends RelativeLayout {

    /**
     * Only a change to or from this value triggers animation in setSelectMode; every other value
     * counts as some select mode.
     */
    public static final int SELECT_MODE_NONE = 0;
    /**
     * Default assigned to animationStyle in initViews.
     */
    private static final int ANIMATION_STYLE_MOVE = 0;
    /**
     * Kept alongside the button listeners created in setCallbacks; null until that method runs.
     */
    ActionBarCallback callbacks;
    /**
     * Colors are ARGB ints. textColor is the start point of the next animateTextColor call, so it
     * must hold the color currently shown. statusBarHeight is in pixels and feeds the status bar
     * circle's top margin.
     */
    int animationStyle, themeColor, statusBarColor, statusBarHeight, textColor;
    /**
     * Display density cached by the constructor for dpToPx.
     */
    private float density;
    /**
     * SELECT_MODE_NONE or a non-zero select mode; setSelectMode assigns it, and it is read by the
     * color and night mode methods.
     */
    int selectMode;
    /**
     * statusBarVisible decides whether color changes also grow a circle inside the status bar.
     * titleShown records the last back state passed to animateTitle and is read by
     * animateSelectMode and animateTextColor.
     */
    private boolean statusBarVisible, titleShown;
    RelativeLayout statusBar, themeView;
    TextView title, secondTitle;
    /**
     * Per-chat state read only when icons are chosen: pinState above zero shows unpin, unreadCount
     * above zero shows the drafts icon, and muteState of zero shows notifications on. Their
     * setters just store values, so icons change on the next select-mode entry or night mode
     * switch.
     */
    int unreadCount, pinState, muteState;
    ImageButton settingsButton, blockButton, archiveButton, notificationButton, readButton, pinButton;
    MaterialMenuView materialMenu;
    private RelativeLayout shadow;
    private View rootView;
    /**
     * When true, icons are white and the select-mode circle takes the night menu color.
     */
    boolean nightMode;
    /**
     * Circle shown over the theme view during select mode; created by showThemeCircle and used by
     * hideThemeCircle and both circle color updaters, so those need select mode to have been
     * entered at least once.
     */
    View circleView;
    Context context;

    public MaterialMenuView getMaterialMenu() {
        return materialMenu;
    }

    /**
     * Replaces only the field: later color calls target the given view, while the inflated menu
     * keeps its click listener and its place in the layout.
     */
    public void setMaterialMenu(MaterialMenuView materialMenu) {
        this.materialMenu = materialMenu;
    }

    /**
     * Constructs all of the views
     *
     * @param context the context the view is being created in
     */
    public ConversationActionBar(Context context) {

        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root and attachToRoot true, inflate adds the layout's views to this bar and
        // returns this bar, so rootView is this layout itself.
        rootView = inflater.inflate(R.layout.conversation_fragment_action_bar, this, true);
        density = context.getResources().getDisplayMetrics().density;
        // initViews looks up the inflated children, so it must stay after the inflation or every
        // lookup returns null; density is already cached for dpToPx by then.
        initViews();
    }


    /**
     * Animate the title change between two Strings
     *
     * @param toTitle target string for the title during the animations
     * @param isBack the new back state
     */
    public void animateTitle(String toTitle, boolean isBack) {

        // The old title text moves to the second TextView so it can fade out while the new text
        // waits on the hidden first one. secondTitle is made invisible before its fade so it stays
        // hidden afterwards, because a parent still draws a child with a running animation.
        secondTitle.setText(title.getText().toString());
        title.setText(toTitle);
        secondTitle.setVisibility(INVISIBLE);
        // GONE also takes the title out of layout measurement until it is shown again.
        title.setVisibility(GONE);

        Animation textAnimationOne = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_out);
        textAnimationOne.setDuration(350);
        // Matching the color keeps the outgoing text looking like the current title while it
        // fades.
        secondTitle.setTextColor(title.getCurrentTextColor());

        final Animation textAnimationTwo = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        textAnimationTwo.setDuration(250);

        // The 250 ms fade-in is not started here; it is handed to the listener attached to the 350
        // ms fade-out.
        textAnimationOne.setAnimationListener(new SettingsFadeInListener(this, textAnimationTwo));
        secondTitle.startAnimation(textAnimationOne);

        if (isBack != titleShown) {

            Animation circleAnimation = AnimationUtils.loadAnimation(context, isBack ? R.anim.circle_grow_regular_size : R.anim.circle_shrink);

            circleAnimation.setDuration(250);
        }

        // Recorded on every call, so the next call compares against this value.
        titleShown = isBack;
    }

    /**
     * Fetch all of the views and define initial screen properties
     */
    private void initViews() {

        // Runs once from the constructor after inflation; each lookup is cast to a widget type, so
        // a layout that declares a different view class fails here with a ClassCastException.
        animationStyle = ANIMATION_STYLE_MOVE;
        selectMode = SELECT_MODE_NONE;
        statusBar = (RelativeLayout) rootView.findViewById(R.id.status_bar);
        shadow = (RelativeLayout) rootView.findViewById(R.id.shadow);
        // themeView carries the theme color and hosts the color circles; statusBar hosts the
        // status bar circle.
        themeView = (RelativeLayout) rootView.findViewById(R.id.theme_view);
        title = (TextView) rootView.findViewById(R.id.title);
        secondTitle = (TextView) rootView.findViewById(R.id.second_title);
        settingsButton = (ImageButton) rootView.findViewById(R.id.settings_button);
        notificationButton = (ImageButton) rootView.findViewById(R.id.notification_button);
        archiveButton = (ImageButton) rootView.findViewById(R.id.archive_button);
        readButton = (ImageButton) rootView.findViewById(R.id.read_button);
        pinButton = (ImageButton) rootView.findViewById(R.id.pin_button);
        blockButton = (ImageButton) rootView.findViewById(R.id.block_button);
        materialMenu = (MaterialMenuView) rootView.findViewById(R.id.action_bar_menu);
        // The menu's listener is set here, while the six action buttons get theirs in
        // setCallbacks.
        materialMenu.setOnClickListener(new ActionButtonClickListener(this));

        // Both TextViews are forced to one line, so long titles never wrap onto a second row.
        title.setSingleLine();
        secondTitle.setSingleLine();
    }

    /**
     * Sets the view's selectMode
     *
     * @param selectMode the select mode (0 for none)
     */
    public void setSelectMode(int selectMode) {

        // Only crossings of the NONE boundary count. Example: from 0 to 2 the mode is stored and
        // animated; from 2 to 3 neither side is NONE, so the call is ignored and the mode stays 2;
        // from 2 to 0 the bar returns to normal. Equal values also do nothing.
        if (this.selectMode != selectMode && (this.selectMode == SELECT_MODE_NONE || selectMode == SELECT_MODE_NONE)) {

            this.selectMode = selectMode;
            animateSelectMode();
        }
    }

    /**
     * Defines whether the view is in night mode or not
     *
     * @param nightMode whether or not the view is in night mode
     */
    public void setIsNightMode(boolean nightMode) {

        // Stores the flag without touching any view; it is read the next time icons or the circle
        // are drawn. Unlike the two setNightMode variants further down, this works in any mode.
        this.nightMode = nightMode;
    }

    /**
     * Sets the title text
     *
     * @param title the title text
     */
    public void setTitle(String title) {

        // Sets the text at once with no fade; animateTitle is the animated path.
        this.title.setText(title);
    }

    /**
     * Animates the transition between the two modes
     */
    private void animateSelectMode() {

        // Branches on the mode already stored by setSelectMode: NONE here means leaving select
        // mode.
        if (selectMode == SELECT_MODE_NONE) {

            // Relies on circleView from the earlier entry into select mode.
            hideThemeCircle();

            if (!titleShown) {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_top);
                animation.setDuration(150);
            }

            // Buttons are animated out only when they are showing, judged by the notification
            // button alone.
            if (notificationButton.getVisibility() == VISIBLE) {

                // Each button is made invisible before its animation starts, so it stays hidden
                // when the slide ends while the parent keeps drawing it during the slide.
                // Durations fall from 350 ms for block to 100 ms for settings, so settings
                // vanishes first and block last.
                blockButton.setVisibility(INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_top);
                animation.setDuration(350);
                blockButton.startAnimation(animation);

                archiveButton.setVisibility(INVISIBLE);
                animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_top);
                animation.setDuration(300);
                archiveButton.startAnimation(animation);

                notificationButton.setVisibility(INVISIBLE);
                animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_top);
                animation.setDuration(250);
                notificationButton.startAnimation(animation);

                readButton.setVisibility(INVISIBLE);
                animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_top);
                animation.setDuration(200);
                readButton.startAnimation(animation);

                pinButton.setVisibility(INVISIBLE);
                animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_top);
                animation.setDuration(150);
                pinButton.startAnimation(animation);

                settingsButton.setVisibility(INVISIBLE);
                animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_top);
                animation.setDuration(100);
                settingsButton.startAnimation(animation);
            }

            // A Handler made with no arguments posts to the calling thread's looper; 400 ms is
            // longer than the slowest 350 ms button slide.
            Handler handler = new Handler();
            handler.postDelayed(new ShowBottomBarRunnable(this), 400);

        } else {

            // Icons are chosen from the stored pin, unread and mute state before the circle
            // appears, so those setters must be called before setSelectMode.
            updateButtonIcons();
            showThemeCircle();
            // The title is made invisible and slides out downward over 150 ms;
            // ShowTopViewsRunnable runs 100 ms later on the calling thread's looper.
            title.setVisibility(INVISIBLE);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_fade_out_bottom);
            animation.setDuration(150);
            title.startAnimation(animation);

            Handler handler = new Handler();
            handler.postDelayed(new ShowTopViewsRunnable(this), 100);
        }
    }

    /**
     * Sets the typeface
     *
     * @param typeface the typeface
     */
    public void setTypeFace(Typeface typeface) {

        // Applied to both TextViews so the swap in animateTitle keeps one typeface.
        title.setTypeface(typeface);
        secondTitle.setTypeface(typeface);
    }

    /**
     * Sets the unread count
     *
     * @param unreadCount the unread count
     */
    public void setUnreadCount(int unreadCount) {

        // Any count above zero later picks the drafts icon; zero or less picks the unread icon.
        this.unreadCount = unreadCount;
    }

    /**
     * Sets the pin state
     *
     * @param pinState the pin state
     */
    public void setPin(int pinState) {

        // Stored only; icon choice treats any value above zero as pinned.
        this.pinState = pinState;
    }

    /**
     * Sets the notification setting
     *
     * @param muteState the notification state
     */
    public void setNotification(int muteState) {

        // Zero counts as notifications on and any other value as muted when icons are chosen.
        this.muteState = muteState;
    }

    /**
     * Shows the theme circle
     */
    private void showThemeCircle() {

        // A fresh View is created on every entry, replacing the reference to any earlier circle.
        circleView = new View(context);
        // The white circle drawable is recolored by the filter: SRC_ATOP keeps its shape and
        // paints the chosen color over it.
        Drawable circle = context.getResources().getDrawable(R.drawable.contact_circle_white);
        int color = nightMode ? context.getResources().getColor(R.color.night_color_menu) : Color.WHITE;
        circle.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The diameter is half the theme view's current height; e.g. a 112 px tall view gives a 56
        // px circle, and before layout the height is 0, so the circle is too.
        LayoutParams params = new LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
        circleView.setBackground(circle);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(CENTER_VERTICAL);
        circleView.setLayoutParams(params);
        themeView.addView(circleView);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
        circleView.startAnimation(animation);
    }

    /**
     * Hides the theme circle
     */
    private void hideThemeCircle() {

        // The shrink animation gets a listener built with this bar; circleView must be non-null at
        // this point.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_shrink);
        animation.setAnimationListener(new RemoveViewOnAnimationEnd(this));
        circleView.startAnimation(animation);
    }

    /**
     * Animates the theme colors into the background
     *
     * @param themeColor      the theme color
     * @param statusBarColor  the status bar color
     * @param textColor       the text color
     */
    public void animateThemeColors(int themeColor, int statusBarColor, int textColor) {

        // In the normal bar new colors spread as growing circles; in select mode they are applied
        // at once.
        if (selectMode == SELECT_MODE_NONE) {

            // Theme and status bar colors are stored before the circles are built, while textColor
            // is left for animateTextColor, which needs the old value.
            View circleOne = new View(context);
            this.statusBarColor = statusBarColor;
            this.themeColor = themeColor;
            Drawable circle = context.getResources().getDrawable(R.drawable.contact_circle_white);
            circle.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            circleOne.setBackground(circle);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
            // Same centered half-height sizing as the select-mode circle.
            LayoutParams params = new LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
            params.addRule(CENTER_HORIZONTAL);
            params.addRule(CENTER_VERTICAL);
            circleOne.setLayoutParams(params);
            themeView.addView(circleOne);
            // The listener receives the theme color and this circle, which is added to themeView
            // before the animation starts.
            animation.setAnimationListener(new SetBackgroundThenRemoveListener(this, themeColor, circleOne));

            if (statusBarVisible) {

                // The status bar circle takes the new status bar color, and its listener is built
                // with that color.
                View circleTwo = new View(context);
                Drawable circleDark = context.getResources().getDrawable(R.drawable.contact_circle_white);
                circleDark.setColorFilter(statusBarColor, PorterDuff.Mode.SRC_ATOP);
                circleTwo.setBackground(circleDark);
                LayoutParams paramsTwo = new LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
                paramsTwo.addRule(CENTER_HORIZONTAL);
                // Top margin is half the theme view height plus the status bar height, less 13 dp.
                // Example: theme view 112 px, status bar 48 px, density 2 gives 56 + 48 - 26 = 78
                // px.
                paramsTwo.setMargins(0, themeView.getHeight() / 2 + statusBarHeight - dpToPx(13), 0, 0);
                circleTwo.setLayoutParams(paramsTwo);
                statusBar.addView(circleTwo);
                Animation animationTwo = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
                animationTwo.setAnimationListener(new ClearViewsAnimationListener(this, statusBarColor));
                // Both circles start together, so the bar and the status bar recolor at the same
                // moment.
                circleOne.startAnimation(animation);
                circleTwo.startAnimation(animationTwo);

            } else {

                circleOne.startAnimation(animation);
            }

            // Called after the circles start; it reads the previous textColor as its starting
            // point.
            animateTextColor(textColor);

        } else {

            // In select mode only the status bar gets a growing circle, and its margin drops the
            // 13 dp offset used in the normal branch.
            if (statusBarVisible) {

                View circleTwo = new View(context);
                Drawable circleDark = context.getResources().getDrawable(R.drawable.contact_circle_white);
                circleDark.setColorFilter(statusBarColor, PorterDuff.Mode.SRC_ATOP);
                circleTwo.setBackground(circleDark);
                LayoutParams paramsTwo = new LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
                paramsTwo.addRule(CENTER_HORIZONTAL);
                paramsTwo.setMargins(0, themeView.getHeight() / 2 + statusBarHeight, 0, 0);
                circleTwo.setLayoutParams(paramsTwo);
                statusBar.addView(circleTwo);
                Animation animationTwo = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
                animationTwo.setAnimationListener(new ClearViewsAnimationListener(this, statusBarColor));
                circleTwo.startAnimation(animationTwo);
            }

            // All three colors are stored and applied at once, so later animations start from
            // them.
            this.statusBarColor = statusBarColor;
            this.themeColor = themeColor;
            this.textColor = textColor;
            title.setTextColor(textColor);
            secondTitle.setTextColor(textColor);
            themeView.setBackgroundColor(themeColor);
            materialMenu.setColor(textColor);
        }
    }

    /**
     * Updates the button icons to match the state of the chat(s) being edited
     */
    private void updateButtonIcons() {

        // Night mode uses white icons; each is mutated before tinting so the color filter stays on
        // this instance instead of the state it shares with other drawables from the same
        // resource.
        if (nightMode) {

            settingsButton.setImageResource(R.drawable.ic_more_vert_white_24dp);

            Drawable pinDrawable;
            // A pinState above zero means the chat is pinned, so the unpin action is offered.
            if (pinState > 0) {
                pinDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_unpin_white_24dp);
            } else {
                pinDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pin_white_24dp);
            }

            pinDrawable.mutate();
            pinDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            pinButton.setImageDrawable(pinDrawable);

            Drawable archiveDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_archive_white_24dp);
            archiveDrawable.mutate();
            archiveDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            archiveButton.setImageDrawable(archiveDrawable);

            Drawable notificationDrawable;

            // muteState of zero means notifications are on, so the on icon is shown.
            if (muteState == 0) {

                notificationDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_notifications_on_white_24dp);

            } else {

                notificationDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_notifications_off_white_24dp);

            }

            notificationDrawable.mutate();
            notificationDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            notificationButton.setImageDrawable(notificationDrawable);

            Drawable blockDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_block_white_24dp);
            blockDrawable.mutate();
            blockDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            blockButton.setImageDrawable(blockDrawable);

            Drawable readDrawable;

            // Unread chats get the drafts icon; read ones get the unread icon.
            if (unreadCount > 0) {

                readDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_drafts_white_24dp);

            } else {

                readDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_markunread_white_24dp);

            }

            readDrawable.mutate();
            readDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            readButton.setImageDrawable(readDrawable);

            // SDK levels above 20, i.e. API 21 and up where ripple drawables exist, get ripple
            // backgrounds; older levels get the pressed-state drawables.
            if (android.os.Build.VERSION.SDK_INT > 20) {

                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                pinButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                archiveButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                notificationButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                blockButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                readButton.setBackgroundResource(R.drawable.ripple_button_circle_night);

            } else {

                settingsButton.setBackgroundResource(R.drawable.button_press_night);
                pinButton.setBackgroundResource(R.drawable.button_press_night);
                archiveButton.setBackgroundResource(R.drawable.button_press_night);
                notificationButton.setBackgroundResource(R.drawable.button_press_night);
                blockButton.setBackgroundResource(R.drawable.button_press_night);
                readButton.setBackgroundResource(R.drawable.button_press_night);
            }

        } else {

            // Day mode sets the black resources directly, with no mutate or tint.
            settingsButton.setImageResource(R.drawable.ic_more_vert_black_24dp);

            if (pinState > 0) {

                pinButton.setImageResource(R.drawable.ic_unpin_black_24dp);

            } else {

                pinButton.setImageResource(R.drawable.ic_pin_black_24dp);
            }

            if (unreadCount > 0) {

                readButton.setImageResource(R.drawable.ic_drafts_black_24dp);

            } else {

                readButton.setImageResource(R.drawable.ic_markunread_black_24dp);
            }

            archiveButton.setImageResource(R.drawable.ic_archive_black_24dp);

            if (muteState == 0) {

                notificationButton.setImageResource(R.drawable.ic_notifications_on_black_24dp);

            } else {

                notificationButton.setImageResource(R.drawable.ic_notifications_off_black_24dp);
            }

            blockButton.setImageResource(R.drawable.ic_block_black_24dp);

            if (android.os.Build.VERSION.SDK_INT > 20) {

                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                pinButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                archiveButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                notificationButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                blockButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                readButton.setBackgroundResource(R.drawable.ripple_button_circle_day);

            } else {

                settingsButton.setBackgroundResource(R.drawable.button_press_day);
                pinButton.setBackgroundResource(R.drawable.button_press_day);
                archiveButton.setBackgroundResource(R.drawable.button_press_day);
                notificationButton.setBackgroundResource(R.drawable.button_press_day);
                blockButton.setBackgroundResource(R.drawable.button_press_day);
                readButton.setBackgroundResource(R.drawable.button_press_day);
            }
        }
    }

    /**
     * Get the current select mode
     *
     * @return the select mode
     */
    public int getSelectMode() {

        return selectMode;
    }

    /**
     * Set the animation style
     *
     * @param animationStyle the animation style
     */
    public void setAnimationStyle(int animationStyle) {

        this.animationStyle = animationStyle;
    }

    /**
     * Sets the theme color
     *
     * @param color the theme color
     */
    public void setThemeColor(int color) {

        this.themeColor = color;
        // Applied at once, with no circle animation.
        themeView.setBackgroundColor(color);
    }

    /**
     * Sets the statusbar color
     *
     * @param color the status bar color
     */
    public void setStatusBarColor(int color) {

        this.statusBarColor = color;
        // Immediate, unlike the status bar circle in animateThemeColors.
        statusBar.setBackgroundColor(statusBarColor);
    }

    /**
     * Animates the icons and title changing to the specified color
     *
     * @param textColor the target text color
     */
    public void animateTextColor(int textColor) {

        // ofObject captures the current this.textColor as the start value, so the field is
        // overwritten only after this call; moving the assignment up would animate from the new
        // color to itself. ArgbEvaluator blends each channel, e.g. white to black passes through
        // grey.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), this.textColor, textColor);
        // Each animation frame goes to SettingsTextColorUpdater, built with this bar.
        colorAnimation.addUpdateListener(new SettingsTextColorUpdater(this));
        colorAnimation.start();
        // The menu jumps straight to the target color rather than following the animator.
        materialMenu.setColor(textColor);

        // Only exactly Color.WHITE selects white icons; every other color, including a near-white
        // one, gets the black icons.
        int settingsResId = textColor == Color.WHITE ?
                R.drawable.ic_more_vert_white_24dp : R.drawable.ic_more_vert_black_24dp;
        int backResId = textColor == Color.WHITE ?
                R.drawable.ic_arrow_back_white_24dp : R.drawable.ic_arrow_back_black_24dp;

        this.textColor = textColor;

        // Crossfades from the icon currently shown, which may itself be an earlier
        // TransitionDrawable, to the new one over 350 ms.
        TransitionDrawable settingsTransitionDrawable = new TransitionDrawable(
                new Drawable[]{settingsButton.getDrawable(), context.getResources().getDrawable(settingsResId)});
        settingsButton.setImageDrawable(settingsTransitionDrawable);
        settingsTransitionDrawable.startTransition(350);

        // Only exactly Color.BLACK selects the day background; any other color gets the night one.
        if (textColor == Color.BLACK) {

            if (android.os.Build.VERSION.SDK_INT > 20) {

                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_day);

            } else {

                settingsButton.setBackgroundResource(R.drawable.button_press_day);
            }

        } else {

            if (android.os.Build.VERSION.SDK_INT > 20) {

                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_night);

            } else {

                settingsButton.setBackgroundResource(R.drawable.button_press_night);
            }
        }

        if (titleShown) {

            TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[]{null, context.getResources().getDrawable(backResId)});
            transitionDrawable.startTransition(350);
        }
    }

    /**
     * Sets the text color to the argued int value
     *
     * @param textColor the text color
     */
    public void setTextColor(int textColor) {

        // Immediate counterpart of animateTextColor; it updates the main title, the menu and the
        // settings button.
        this.textColor = textColor;
        title.setTextColor(textColor);
        materialMenu.setColor(textColor);

        // Only exactly Color.BLACK picks the black icon and day background; any other color gets
        // the white icon and night background.
        if (textColor == Color.BLACK) {

            settingsButton.setImageResource(R.drawable.ic_more_vert_black_24dp);

            if (android.os.Build.VERSION.SDK_INT > 20) {

                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_day);

            } else {

                settingsButton.setBackgroundResource(R.drawable.button_press_day);
            }

        } else {

            settingsButton.setImageResource(R.drawable.ic_more_vert_white_24dp);

            if (android.os.Build.VERSION.SDK_INT > 20) {

                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_night);

            } else {

                settingsButton.setBackgroundResource(R.drawable.button_press_night);
            }
        }
    }

    /**
     * Set whether the statusbar height should be visible; if visible also set it
     *
     * @param statusBarVisible true when statusbar is to be visible
     * @param statusBarHeight height of the statusbar in pixels
     */
    public void setStatusBarHeight(boolean statusBarVisible, int statusBarHeight) {

        // Both values are kept even when hidden; animateThemeColors reads them to decide on and
        // position the status bar circle.
        this.statusBarVisible = statusBarVisible;
        this.statusBarHeight = statusBarHeight;

        if (statusBarVisible) {

            // A fresh RelativeLayout.LayoutParams with no rules sets the status bar to full width
            // and the given pixel height.
            statusBar.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, statusBarHeight));

            // The shadow's top padding follows the status bar height, which pushes its content
            // down by that amount; left and right padding become 0 and bottom padding is kept.
            shadow.setPadding(0, statusBarHeight, 0, shadow.getPaddingBottom());

        } else {

            // Height 0 collapses the status bar while leaving it in the layout.
            statusBar.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 0));

            shadow.setPadding(0, 0, 0, shadow.getPaddingBottom());
        }
    }

    /**
     * Set the callbacks for the button clicks
     *
     * @param callbacks the callbacks interface
     */
    public void setCallbacks(ActionBarCallback callbacks) {

        // Every action button gets a new listener holding this bar and the callbacks, and calling
        // again replaces them; settingsButton also gets a long-press listener.
        this.callbacks = callbacks;
        settingsButton.setOnClickListener(new SettingsButtonClickListener(this, callbacks));
        settingsButton.setOnLongClickListener(new SettingsButtonLongClickListener(this, callbacks));
        blockButton.setOnClickListener(new BlockButtonClickListener(this, callbacks));
        archiveButton.setOnClickListener(new ArchiveButtonClickListener(this, callbacks));
        readButton.setOnClickListener(new ReadButtonClickListener(this, callbacks));
        notificationButton.setOnClickListener(new NotificationButtonClickListener(this, callbacks));
        pinButton.setOnClickListener(new PinButtonClickListener(this, callbacks));
    }

    /**
     * Sets the night mode value without animating the changes
     *
     * @param nightMode whether or not night mode is on
     */
    public void setNightModeMultiSelect(boolean nightMode) {

        // Acts only when the value changes and the bar is in select mode; in the normal bar the
        // call is ignored and nightMode keeps its old value. Colors switch without animation.
        if (this.nightMode != nightMode && selectMode != SELECT_MODE_NONE) {

            this.nightMode = nightMode;

            updateCircleNightColor();
            updateButtonIcons();
        }
    }

    /**
     * Sets the night mode value and animates the color changes
     *
     * @param nightMode whether or not night mode is on
     */
    public void setNightModeAnimated(boolean nightMode) {

        // Same guard as setNightModeMultiSelect, but the circle and icons crossfade over 350 ms.
        if (this.nightMode != nightMode && selectMode != SELECT_MODE_NONE) {

            this.nightMode = nightMode;

            updateCircleNightColors();
            updateButtonNightColors();
        }
    }

    /**
     * Updates the circle colors for the multi select screen
     */
    private void updateCircleNightColors() {

        // Two drawables are loaded so each layer of the transition can carry its own tint.
        Drawable whiteCircle = context.getResources().getDrawable(R.drawable.contact_circle_white);
        Drawable darkCircle = context.getResources().getDrawable(R.drawable.contact_circle_white);

        // The first layer holds the color being left and the second the target: entering night
        // mode crossfades white to the night menu color, leaving it runs the reverse.
        if (nightMode) {

            whiteCircle.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            darkCircle.setColorFilter(context.getResources().getColor(R.color.night_color_menu), PorterDuff.Mode.SRC_ATOP);

        } else {

            whiteCircle.setColorFilter(context.getResources().getColor(R.color.night_color_menu), PorterDuff.Mode.SRC_ATOP);
            darkCircle.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{whiteCircle, darkCircle});
        // Replaces the circle's background with the crossfade; circleView must already exist.
        circleView.setBackground(transitionDrawable);
        transitionDrawable.startTransition(350);
    }

    /**
     * Updates the circle colors for the multi select screen without an animation
     */
    private void updateCircleNightColor() {

        Drawable whiteCircle = context.getResources().getDrawable(R.drawable.contact_circle_white);

        if (nightMode) {

            whiteCircle.setColorFilter(context.getResources().getColor(R.color.night_color_menu), PorterDuff.Mode.SRC_ATOP);

        } else {

            whiteCircle.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        // Instant swap; circleView must exist, as for the animated version.
        circleView.setBackground(whiteCircle);
    }

    /**
     * Updates all of the button's colors to match the night mode setting
     */
    private void updateButtonNightColors() {

        // Makes the same icon choices as updateButtonIcons, but layers each new icon over the
        // button's current drawable in a TransitionDrawable so it crossfades; the settings
        // button's background is left unchanged.
        Drawable settingsDrawable;
        TransitionDrawable settingsTransition;
        Drawable readDrawable;
        TransitionDrawable readTransition;
        Drawable blockDrawable;
        TransitionDrawable blockTransition;
        Drawable notificationDrawable;
        TransitionDrawable notificationTransition;
        Drawable archiveDrawable;
        TransitionDrawable archiveTransition;
        Drawable pinDrawable;
        TransitionDrawable pinTransition;

        if (nightMode) {

            // The night branch loads white icons without mutate or tint, unlike updateButtonIcons.
            settingsDrawable = context.getResources().getDrawable(R.drawable.ic_more_vert_white_24dp);
            settingsTransition = new TransitionDrawable(
                    new Drawable[]{settingsButton.getDrawable(), settingsDrawable});
            settingsButton.setImageDrawable(settingsTransition);

            int pinResId = pinState > 0 ? R.drawable.ic_unpin_white_24dp : R.drawable.ic_pin_white_24dp;
            pinDrawable = context.getResources().getDrawable(pinResId);
            pinTransition = new TransitionDrawable(
                    new Drawable[]{pinButton.getDrawable(), pinDrawable});
            pinButton.setImageDrawable(pinTransition);

            int readResId = unreadCount > 0 ? R.drawable.ic_drafts_white_24dp : R.drawable.ic_markunread_white_24dp;
            readDrawable = context.getResources().getDrawable(readResId);
            readTransition = new TransitionDrawable(
                    new Drawable[]{readButton.getDrawable(), readDrawable});
            readButton.setImageDrawable(readTransition);

            archiveDrawable = context.getResources().getDrawable(R.drawable.ic_archive_white_24dp);
            archiveTransition = new TransitionDrawable(
                    new Drawable[]{archiveButton.getDrawable(), archiveDrawable});
            archiveButton.setImageDrawable(archiveTransition);

            int notifyResId = muteState == 0 ? R.drawable.ic_notifications_on_white_24dp : R.drawable.ic_notifications_off_white_24dp;
            notificationDrawable = context.getResources().getDrawable(notifyResId);
            notificationTransition = new TransitionDrawable(
                    new Drawable[]{notificationButton.getDrawable(), notificationDrawable});
            notificationButton.setImageDrawable(notificationTransition);

            blockDrawable = context.getResources().getDrawable(R.drawable.ic_block_white_24dp);
            blockTransition = new TransitionDrawable(
                    new Drawable[]{blockButton.getDrawable(), blockDrawable});
            blockButton.setImageDrawable(blockTransition);

            // Backgrounds change at once; only the icons crossfade.
            if (android.os.Build.VERSION.SDK_INT > 20) {

                pinButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                archiveButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                notificationButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                blockButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                readButton.setBackgroundResource(R.drawable.ripple_button_circle_night);

            } else {

                pinButton.setBackgroundResource(R.drawable.button_press_night);
                archiveButton.setBackgroundResource(R.drawable.button_press_night);
                notificationButton.setBackgroundResource(R.drawable.button_press_night);
                blockButton.setBackgroundResource(R.drawable.button_press_night);
                readButton.setBackgroundResource(R.drawable.button_press_night);
            }

            // Transitions start only after every button holds its new TransitionDrawable, so all
            // six run together for 350 ms.
            settingsTransition.startTransition(350);
            pinTransition.startTransition(350);
            archiveTransition.startTransition(350);
            blockTransition.startTransition(350);
            notificationTransition.startTransition(350);
            readTransition.startTransition(350);

        } else {

            // The day branch mirrors the night one with black icons and day backgrounds.
            settingsDrawable = context.getResources().getDrawable(R.drawable.ic_more_vert_black_24dp);
            settingsTransition = new TransitionDrawable(
                    new Drawable[]{settingsButton.getDrawable(), settingsDrawable});
            settingsButton.setImageDrawable(settingsTransition);

            int pinResId = pinState > 0 ? R.drawable.ic_unpin_black_24dp : R.drawable.ic_pin_black_24dp;
            pinDrawable = context.getResources().getDrawable(pinResId);
            pinTransition = new TransitionDrawable(
                    new Drawable[]{pinButton.getDrawable(), pinDrawable});
            pinButton.setImageDrawable(pinTransition);

            int readResId = unreadCount > 0 ? R.drawable.ic_drafts_black_24dp : R.drawable.ic_markunread_black_24dp;
            readDrawable = context.getResources().getDrawable(readResId);
            readTransition = new TransitionDrawable(
                    new Drawable[]{readButton.getDrawable(), readDrawable});
            readButton.setImageDrawable(readTransition);

            archiveDrawable = context.getResources().getDrawable(R.drawable.ic_archive_black_24dp);
            archiveTransition = new TransitionDrawable(
                    new Drawable[]{archiveButton.getDrawable(), archiveDrawable});
            archiveButton.setImageDrawable(archiveTransition);

            int notifyResId = muteState == 0 ? R.drawable.ic_notifications_on_black_24dp : R.drawable.ic_notifications_off_black_24dp;
            notificationDrawable = context.getResources().getDrawable(notifyResId);
            notificationTransition = new TransitionDrawable(
                    new Drawable[]{notificationButton.getDrawable(), notificationDrawable});
            notificationButton.setImageDrawable(notificationTransition);

            blockDrawable = context.getResources().getDrawable(R.drawable.ic_block_black_24dp);
            blockTransition = new TransitionDrawable(
                    new Drawable[]{blockButton.getDrawable(), blockDrawable});
            blockButton.setImageDrawable(blockTransition);

            if (android.os.Build.VERSION.SDK_INT > 20) {

                pinButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                archiveButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                notificationButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                blockButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                readButton.setBackgroundResource(R.drawable.ripple_button_circle_day);

            } else {

                pinButton.setBackgroundResource(R.drawable.button_press_day);
                archiveButton.setBackgroundResource(R.drawable.button_press_day);
                notificationButton.setBackgroundResource(R.drawable.button_press_day);
                blockButton.setBackgroundResource(R.drawable.button_press_day);
                readButton.setBackgroundResource(R.drawable.button_press_day);
            }

            settingsTransition.startTransition(350);
            pinTransition.startTransition(350);
            archiveTransition.startTransition(350);
            notificationTransition.startTransition(350);
            readTransition.startTransition(350);
            blockTransition.startTransition(350);
        }
    }

    /**
     * Convert density independant pixels to display pixels
     *
     * @param dp the dp value
     * @return the px value
     */
    public int dpToPx(int dp) {

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 13 dp at
        // density 2.75 gives 35.75 + 0.5 = 36.25, so 36 px.
        return (int) ((dp * density) + 0.5f);
    }

}
