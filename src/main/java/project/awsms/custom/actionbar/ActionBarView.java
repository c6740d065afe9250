/*
 * Inflates the settings action bar layout and keeps its colors and visibility flags in fields. The
 * plain setters apply a value at once, while the animate methods blend from the stored value to
 * the new one. A theme or status bar color change grows a tinted circle view over the bar. The
 * listener classes in this package paint the final background when that grow animation ends and
 * remove the circle 100 ms later. Icons and text colors cross-fade over 400 ms using
 * TransitionDrawable or ValueAnimator. Click listeners reach back through the package-private
 * fields, so they can read the callbacks and, for the switch listener, flip editingNight.
 */
package project.awsms.custom.actionbar;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.ColorUtils;
import project.awsms.R;

/**
 * Settings-style action bar built from an ActionBarViewBuilder. It keeps the current theme, status
 * bar and text colors in fields so the animate methods can transition from the old values to the
 * new ones.
 */
public class ActionBarView extends RelativeLayout {

    private View rootView;
    /**
     * Package-private so SwitchModeClickListener can load strings and animations through it.
     */
    Context context;
    private int statusBarColor;
    private int themeColor;
    private int textColor;
    private float density;
    private boolean nightMode;
    private boolean settingsVisible;
    /**
     * Written directly by SwitchModeClickListener on each switch press; setNightDaySettings forces
     * it to false while the strip is hidden.
     */
    boolean editingNight;
    /**
     * Can only be true on API 19 and up, because setStatusBarVisible overrides the builder's flag
     * on older versions.
     */
    private boolean statusBarVisible;
    private LinearLayout nightDaySettings;
    RelativeLayout statusBar;
    RelativeLayout themeView;
    RelativeLayout nightDayBackground;
    ImageButton switchModeButton;
    TextView nightDayText;
    TextView title;
    private ImageButton backButton;
    private ImageButton optionsButton;
    private RelativeLayout shadow;
    /**
     * May be null; every click listener checks it before forwarding a press.
     */
    ActionBarCallbacks callbacks;

    public ActionBarView(Context context, ActionBarViewBuilder builder) {
        super(context);
        this.context = context;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = vi.inflate(R.layout.settings_action_bar, this, true);
        this.density = context.getResources().getDisplayMetrics().density;

        // Must run before the setters below, because each of them dereferences one of the views
        // that it looks up.
        findViews();

        // The order of these calls matters. setNightDaySettings reads themeColor, setTypeFace
        // reads settingsVisible, setStatusBarColor paints only after statusBarVisible is set, and
        // setOptionsButtonVisible tints with textColor. Each must follow the setter that fills the
        // field it reads.
        setTitle(builder.title);
        setIsNightMode(builder.nightMode);
        setThemeColor(builder.themeColor);
        setNightDaySettings(builder.settingsVisible, builder.editingNight);
        setTextColor(builder.textColor);
        setTypeFace(builder.typeface);
        setStatusBarVisible(builder.statusBarVisible, builder.statusBarHeight);
        setStatusBarColor(builder.statusBarColor);
        setCallbacks(builder.callbacks);
        setOptionsButtonVisible(builder.optionsButtonVisible);
    }

    public boolean isEditingNight() {
        return editingNight;
    }

    public void setNightDaySettings(boolean visible, boolean editingNight) {
        this.settingsVisible = visible;
        // While the strip is hidden, editingNight is stored as false whatever the caller passed.
        this.editingNight = visible ? editingNight : false;

        if (visible) {
            nightDaySettings.setVisibility(VISIBLE);

            // The strip background comes from themeColor through ColorUtils.lighten with 0.2, and
            // the label color is whatever contrastingTextColor picks for that background.
            int backgroundColor = ColorUtils.lighten(themeColor, 0.2f);
            int contrastingColor = ColorUtils.contrastingTextColor(backgroundColor);

            // A white result gets a white icon and the night press background. Any other result
            // gets dark gray text, a black icon and the day press background.
            if (contrastingColor == Color.WHITE) {
                nightDayText.setTextColor(Color.WHITE);
                nightDayBackground.setBackgroundColor(backgroundColor);
                switchModeButton.setImageResource(R.drawable.ic_autorenew_white_24dp);
                // API 21 and up get the ripple drawable; older versions get the pressed-state
                // drawable.
                switchModeButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            } else {
                nightDayText.setTextColor(Color.DKGRAY);
                nightDayBackground.setBackgroundColor(backgroundColor);
                switchModeButton.setImageResource(R.drawable.ic_autorenew_black_24dp);
                switchModeButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            }

            if (editingNight) {
                nightDayText.setText(context.getString(R.string.editing_night_settings));
            } else {
                nightDayText.setText(context.getString(R.string.editing_day_settings));
            }

            // A new listener is attached on every call that shows the strip.
            switchModeButton.setOnClickListener(new SwitchModeClickListener(this));
        }
    }

    public View getOptionsButton() {
        return optionsButton;
    }

    private void findViews() {
        statusBar = (RelativeLayout) rootView.findViewById(R.id.status_bar);
        shadow = (RelativeLayout) rootView.findViewById(R.id.shadow);
        themeView = (RelativeLayout) rootView.findViewById(R.id.theme_view);
        optionsButton = (ImageButton) rootView.findViewById(R.id.options_button);
        title = (TextView) rootView.findViewById(R.id.title);
        backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new BackClickListener(this));

        nightDaySettings = (LinearLayout) rootView.findViewById(R.id.night_or_day_settings);
        nightDayBackground = (RelativeLayout) rootView.findViewById(R.id.night_or_day_background);
        // rootView is this view itself, because inflate with attachToRoot true returns the root,
        // so both lookups search the same tree.
        switchModeButton = (ImageButton) findViewById(R.id.switch_mode_button);
        nightDayText = (TextView) findViewById(R.id.night_day_text);

        optionsButton.setOnClickListener(new OptionsClickListener(this));
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setIsNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void animateThemeColor(final int themeColor, final int statusBarColor, final int textColor) {
        final View myCircle1 = new View(context);
        final View myCircle2 = new View(context);

        // Captured before the field is overwritten, so the night/day strip can fade from the old
        // theme's derived color.
        final int prevThemeColor = this.themeColor;

        this.statusBarColor = statusBarColor;
        this.themeColor = themeColor;

        Drawable d = context.getResources().getDrawable(R.drawable.contact_circle_white);
        d.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        myCircle1.setBackground(d);

        Animation a = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);

        // The circle is half the bar's height on each side and is centered in themeView. The
        // action_bar_circle_grow animation then runs on it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(CENTER_VERTICAL);
        myCircle1.setLayoutParams(params);
        themeView.addView(myCircle1);

        // When the grow animation ends, the listener paints themeView with the new color and
        // schedules removal of both circles.
        a.setAnimationListener(new ThemeAnimationListener(this, themeColor, myCircle2, myCircle1));

        if (statusBarVisible) {
            Drawable d2 = context.getResources().getDrawable(R.drawable.contact_circle_white);
            d2.setColorFilter(statusBarColor, PorterDuff.Mode.SRC_ATOP);
            myCircle2.setBackground(d2);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);

            int padding = 13;
            params2.addRule(CENTER_HORIZONTAL);
            // Worked example: themeView is 112 px high, statusBar is 48 px and density is 2. The
            // circle is then 56 px square, and its top margin is 56 + 48 - 26 = 78 px.
            params2.setMargins(0, themeView.getHeight() / 2 + statusBar.getHeight() - dpToPx(padding), 0, 0);
            myCircle2.setLayoutParams(params2);
            statusBar.addView(myCircle2);

            Animation a2 = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
            a2.setAnimationListener(new StatusBarColorListener(this, statusBarColor));

            // Both circles start together so the theme and status bar colors change in step.
            myCircle1.startAnimation(a);
            myCircle2.startAnimation(a2);
        } else {
            myCircle1.startAnimation(a);
        }

        // These three calls read the old this.textColor as their starting color, so the field may
        // only be updated after them.
        animateTextColor(textColor);

        animateBackButton(textColor);

        animateOptionsButton(textColor);

        this.statusBarColor = statusBarColor;
        this.themeColor = themeColor;
        this.textColor = textColor;

        // Runs last, using prevThemeColor for the start of the fade and the new themeColor field
        // for its end.
        animateNightDayTransition(prevThemeColor);
    }

    /**
     * Returns how much extra height the bar occupies beyond the theme area. Heights are zero until
     * layout has run, and a hidden status bar has height 0 because setStatusBarVisible gave it
     * that.
     */
    public int getExtraPadding() {
        if (!statusBarVisible && !settingsVisible) {
            return 0;
        } else if (statusBarVisible && settingsVisible) {
            return statusBar.getHeight() + nightDaySettings.getHeight();
        } else if (statusBarVisible && !settingsVisible) {
            return statusBar.getHeight() + nightDaySettings.getHeight();
        } else if (!statusBarVisible && settingsVisible) {
            return nightDaySettings.getHeight();
        }

        return 0;
    }

    public void setTypeFace(Typeface typeFace) {
        title.setTypeface(typeFace);

        // Only applies to the night/day label if the strip is visible at this moment; showing the
        // strip later does not reapply the typeface.
        if (settingsVisible) {
            nightDayText.setTypeface(typeFace);
        }
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        themeView.setBackgroundColor(themeColor);
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        // While the status bar is hidden, the color is only stored.
        if (statusBarVisible) {
            statusBar.setBackgroundColor(statusBarColor);
        }
    }

    public void animateBackButton(int textColor) {
        // Only pure white selects the white arrow; every other color gets the black one. The start
        // icon follows the current field, and the end icon follows the new argument.
        int initColor = this.textColor == Color.WHITE ? R.drawable.ic_arrow_back_white_24dp : R.drawable.ic_arrow_back_black_24dp;
        int finalColor = textColor == Color.WHITE ? R.drawable.ic_arrow_back_white_24dp : R.drawable.ic_arrow_back_black_24dp;

        if (textColor == Color.WHITE) {
            backButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
        } else {
            backButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
        }

        final Resources res = getResources();
        Drawable[] array = new Drawable[2];
        array[0] = res.getDrawable(initColor);
        array[1] = res.getDrawable(finalColor);
        TransitionDrawable color = new TransitionDrawable(array);
        backButton.setImageDrawable(color);
        // The 400 ms matches the ValueAnimators, so the icon and the title change together.
        color.startTransition(400);
    }

    public void animateTextColor(int textColor) {
        // Starts from the stored textColor but does not store the new one; animateThemeColor
        // updates the field afterwards.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), this.textColor, textColor);
        colorAnimation.addUpdateListener(new TitleColorUpdater(this));
        colorAnimation.setDuration(400); // milliseconds
        colorAnimation.start();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        title.setTextColor(textColor);

        // Keeps the arrow icon and its press background in line with the new text color.
        updateBackButton();
    }

    private void updateBackButton() {
        if (textColor == Color.WHITE) {
            backButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        } else {
            backButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            backButton.setImageResource(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    public void setStatusBarVisible(boolean statusBarVisible, int statusBarHeight) {
        // Below API 19 the bar is forced hidden, whatever the caller asks.
        this.statusBarVisible = isKitKatOrNewer() ? statusBarVisible : false;

        if (this.statusBarVisible) {
            statusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            // The shadow's top padding equals the status bar height, so with a 48 px bar the
            // shadow content starts 48 px down, below it. When the bar is hidden, its height and
            // this padding both drop to 0.
            shadow.setPadding(0, statusBarHeight, 0, shadow.getPaddingBottom());
        } else {
            statusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
            shadow.setPadding(0, 0, 0, shadow.getPaddingBottom());
        }
    }

    public void setOptionsButtonVisible(boolean visible) {
        if (visible) {
            optionsButton.setVisibility(VISIBLE);

            // mutate gives this drawable its own state, so the SRC_ATOP tint with textColor does
            // not change other users of the same icon.
            Drawable optionsDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_more_vert_white_24dp).mutate();
            optionsDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

            if (textColor == Color.WHITE) {
                optionsButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
                optionsButton.setImageDrawable(optionsDrawable);
            } else {
                optionsButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
                optionsButton.setImageDrawable(optionsDrawable);
            }
        } else {
            optionsButton.setVisibility(GONE);
        }
    }

    public void setCallbacks(ActionBarCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private void animateNightDayTransition(int prevThemeColor) {
        // Does nothing while the strip is hidden. Otherwise it recomputes the old and new strip
        // colors from both theme colors, exactly as setNightDaySettings does, and fades
        // background, label and icon over 400 ms.
        if (settingsVisible) {
            int initBackground = ColorUtils.lighten(prevThemeColor, 0.2f);
            int finalBackground = ColorUtils.lighten(themeColor, 0.2f);
            int initText = ColorUtils.contrastingTextColor(initBackground);
            int finalText = ColorUtils.contrastingTextColor(finalBackground);

            int initImage = initText == Color.WHITE ? R.drawable.ic_autorenew_white_24dp : R.drawable.ic_autorenew_black_24dp;
            int finalImage = finalText == Color.WHITE ? R.drawable.ic_autorenew_white_24dp : R.drawable.ic_autorenew_black_24dp;

            if (finalText == Color.WHITE) {
                switchModeButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            } else {
                switchModeButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            }

            if (editingNight) {
                nightDayText.setText(context.getString(R.string.editing_night_settings));
            } else {
                nightDayText.setText(context.getString(R.string.editing_day_settings));
            }

            final Resources res = getResources();
            Drawable[] array = new Drawable[2];
            array[0] = res.getDrawable(initImage);
            array[1] = res.getDrawable(finalImage);
            TransitionDrawable color = new TransitionDrawable(array);
            switchModeButton.setImageDrawable(color);
            color.startTransition(400);

            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), initBackground, finalBackground);
            colorAnimation.addUpdateListener(new BackgroundColorUpdater(this));
            colorAnimation.setDuration(400); // milliseconds
            colorAnimation.start();

            ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), initText, finalText);
            colorAnimation2.addUpdateListener(new NightDayTextColorUpdater(this));
            colorAnimation2.setDuration(400); // milliseconds
            colorAnimation2.start();
        }
    }

    private void animateOptionsButton(int textColor) {
        // Skipped while the button is hidden.
        if (optionsButton.getVisibility() == VISIBLE) {
            // The start tint is the contrasting color of textColor lightened by 0.2. The end tint
            // is the contrasting color of themeColor, which the caller has already set to the new
            // theme.
            int initBackground = ColorUtils.lighten(textColor, 0.2f);
            int initText = ColorUtils.contrastingTextColor(initBackground);
            int finalText = ColorUtils.contrastingTextColor(themeColor);

            Drawable initDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_more_vert_white_24dp).mutate();
            initDrawable.setColorFilter(initText, PorterDuff.Mode.SRC_ATOP);

            Drawable finalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_more_vert_white_24dp).mutate();
            finalDrawable.setColorFilter(finalText, PorterDuff.Mode.SRC_ATOP);

            if (finalText == Color.WHITE) {
                optionsButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_night : R.drawable.button_press_night);
            } else {
                optionsButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_circle_day : R.drawable.button_press_day);
            }

            Drawable[] array = new Drawable[2];
            array[0] = initDrawable;
            array[1] = finalDrawable;
            TransitionDrawable color = new TransitionDrawable(array);
            optionsButton.setImageDrawable(color);
            color.startTransition(400);
        }
    }

    public void animateStatusBarColor(final int statusBarColor) {
        // When the status bar is hidden nothing happens, and the new color is not even stored.
        if (statusBarVisible) {
            this.statusBarColor = statusBarColor;

            final View myCircle1 = new View(context);

            Drawable d = context.getResources().getDrawable(R.drawable.contact_circle_white);
            d.setColorFilter(statusBarColor, PorterDuff.Mode.SRC_ATOP);
            myCircle1.setBackground(d);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(themeView.getHeight() / 2, themeView.getHeight() / 2);
            params.addRule(CENTER_HORIZONTAL);
            // The circle's top edge is half the theme height plus the status bar height down from
            // the status bar's top.
            params.setMargins(0, themeView.getHeight() / 2 + statusBar.getHeight(), 0, 0);
            myCircle1.setLayoutParams(params);
            statusBar.addView(myCircle1);

            Animation a = AnimationUtils.loadAnimation(context, R.anim.action_bar_circle_grow);
            // When the grow animation ends, the listener paints the status bar and removes this
            // circle 100 ms later.
            a.setAnimationListener(new StatusBarCircleListener(this, statusBarColor, myCircle1));
            myCircle1.startAnimation(a);
        }
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel. With density 2, 13 dp becomes 26.5, which is truncated to
        // 26; with density 1.5 it becomes 20.
        return (int) (dp * density + 0.5f);
    }

    public boolean isKitKatOrNewer() {
        // True for API 19 (KitKat) and later.
        return Build.VERSION.SDK_INT > 18;
    }

    // Names the settings screens use for isEditingNight: true while the night set is edited.
    public boolean isNightMode() { return isEditingNight(); }
    public boolean isNightModeSelected() { return isEditingNight(); }
}
