/*
 * Builds a checkbox preference row bound to a boolean in the default SharedPreferences. A key must
 * be set through loadCheck, loadAndAnimateCheck or one of the aliases that call loadCheck before
 * the row is tapped, because SharedCheckClickListener flips checked and saveCheck then writes it
 * under that key. As in the other check row, two stacked box views mirror the checked flag, and
 * animated toggles hide the outgoing box through SharedCheckHideListener. Text styling is kept for
 * a summary created later, and the pressed background depends on whether the text color is exactly
 * black.
 */
package project.awsms.custom.preference;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

/**
 * Check preference handler for SharedPreferences.
 */
public class SharedCheckPreference extends RelativeLayout {
    private LinearLayout textHolder;
    TextView titleView;
    private TextView summaryView;
    private RelativeLayout buttonView;
    View uncheckedView;
    View checkedView;

    /**
     * Mirrors the stored preference after a load and is written back on each tap; it is
     * package-visible for the click and hide listeners.
     */
    boolean checked;
    /**
     * textColor is 0 until set and starts the next transition; textSize defaults to 16, and the
     * summary uses 2 less.
     */
    private int textColor, textSize;
    /**
     * The preference key used by saveCheck; it stays null until a load method runs.
     */
    private String key;
    private Typeface typeface;
    private Context context;

    SharedCheckCallback callbacks;
    /**
     * When false, taps neither change nor save the value.
     */
    boolean clickable1;
    private View rootView;

    /**
     * Initialize preference and inflate.
     */
    public SharedCheckPreference(Context context) {
        super(context);
        this.context = context;

        textSize = 16;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view with the layout's children added to
        // it, so rootView lookups search them.
        rootView = layoutInflater.inflate(R.layout.preference_check_layout, this, true);

        initViews();

        clickable1 = true;
    }

    /**
     * Load current value of check.
     */
    public void loadCheck(String keyName, boolean defaultVal) {
        key = keyName;
        // defaultVal is returned only when the key has no stored value; nothing is written here,
        // so an absent key stays absent until the first tap saves it.
        checked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(keyName, defaultVal);
        // Sets visibility instantly, with no animation and no callback.
        if (checked) {
            uncheckedView.setVisibility(View.INVISIBLE);
            checkedView.setVisibility(View.VISIBLE);
        } else {
            checkedView.setVisibility(View.INVISIBLE);
            uncheckedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load current value of check and animate it.
     */
    public void loadAndAnimateCheck(String keyName, boolean defaultVal) {
        key = keyName;
        // Animates even when the loaded value equals the current one, replaying the grow and
        // shrink on the box that is already shown.
        checked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(keyName, defaultVal);
        animateCheck();
    }

    /**
     * Initializes views.
     */
    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        buttonView = (RelativeLayout) rootView.findViewById(R.id.button);
        textHolder = (LinearLayout) rootView.findViewById(R.id.text_holder);

        uncheckedView = rootView.findViewById(R.id.false_checked);
        checkedView = rootView.findViewById(R.id.true_checked);
        // Uses a ripple background on API level 21 and above and a press selector below; both
        // start as the day variant.
        if (Build.VERSION.SDK_INT > 20) {
            buttonView.setBackgroundResource(R.drawable.ripple_button_day);
        } else {
            buttonView.setBackgroundResource(R.drawable.button_press_day);
        }

        buttonView.setOnClickListener(new SharedCheckClickListener(this));
    }

    /**
     * Set whether clickable.
     */
    public void setIsClickable(boolean b) {
        clickable1 = b;
    }

    /**
     * Set color of check box.
     */
    public void setCheckBoxColor(String hex) {
        // parseColor throws IllegalArgumentException for strings it cannot read; SRC_ATOP paints
        // the color over the icon's opaque pixels and keeps its shape.
        Drawable check = context.getResources().getDrawable(R.drawable.ic_check_box_grey600_24dp);
        check.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_ATOP);
        checkedView.setBackground(check);
        Drawable uncheck = context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        uncheck.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_ATOP);
        uncheckedView.setBackground(uncheck);
    }

    /**
     * Set check box color.
     */
    public void setCheckBoxColor(int color) {
        // Does the same tinting with a packed ARGB int, so nothing can fail to parse.
        Drawable check = context.getResources().getDrawable(R.drawable.ic_check_box_grey600_24dp);
        check.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        checkedView.setBackground(check);
        Drawable uncheck = context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        uncheck.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        uncheckedView.setBackground(uncheck);
    }

    /**
     * Stores check value in preferences.
     */
    final void saveCheck() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the click handler is not blocked.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, checked).apply();
    }

    /**
     * Configures callbacks.
     */
    public void setCallbacks(SharedCheckCallback check) {
        callbacks = check;
    }

    /**
     * Animate toggle.
     */
    final void animateCheck() {
        // Loads new animations on each call, each with its own hide listener.
        Animation shrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink_check_box);
        Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_check_box);
        shrinkAnimation.setAnimationListener(new SharedCheckHideListener(this));
        // The incoming box is shown before it grows, while the outgoing one shrinks and is hidden
        // when SharedCheckHideListener sees the animation end. Example: with checked false,
        // uncheckedView is shown and grown, checkedView shrinks and is then hidden.
        if (checked) {
            checkedView.setVisibility(VISIBLE);
            checkedView.startAnimation(growAnimation);
            uncheckedView.startAnimation(shrinkAnimation);
        } else {
            uncheckedView.setVisibility(VISIBLE);
            uncheckedView.startAnimation(growAnimation);
            checkedView.startAnimation(shrinkAnimation);
        }
    }

    /**
     * Set text as title of the preference.
     */
    public void setTitle(String s) {
        titleView.setText(s);
    }

    /**
     * Set text as summary of the preference.
     */
    public void setSummary(String s) {
        // Creates the summary and appends it to textHolder on the first call only; afterwards only
        // the text changes.
        if (summaryView == null) {
            createSummaryView();
            textHolder.addView(summaryView);
        }

        summaryView.setText(s);
    }

    /**
     * Creates summary view.
     */
    private void createSummaryView() {
        summaryView = new TextView(context);
        if (typeface != null) {
            summaryView.setTypeface(typeface);
        }

        // With the default size of 16, the summary gets 14.
        summaryView.setTextSize(textSize - 2);
    }

    /**
     * Set text color.
     */
    public void setTextColor(int color) {
        textColor = color;
        titleView.setTextColor(color);
        if (summaryView != null) {
            // The summary is set to gray whatever color is passed; only the title takes the given
            // color.
            summaryView.setTextColor(Color.GRAY);
        }

        // Only exact Color.BLACK picks the day background; any other color, even 0xFF111111, picks
        // night.
        if (color == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }
    }

    /**
     * Set text size.
     */
    public void setTextSize(int size) {
        // Example: 20 gives the title 20 and any existing summary 18; a summary created later also
        // gets 18 because createSummaryView reads textSize.
        textSize = size;
        titleView.setTextSize(size);
        if (summaryView != null) {
            summaryView.setTextSize(size - 2);
        }
    }

    /**
     * Set typeface.
     */
    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        titleView.setTypeface(typeface);
        if (summaryView != null) {
            summaryView.setTypeface(typeface);
        }
    }

    /**
     * Set the pressed background for a dark or light theme.
     */
    private void setButtonSelector(boolean dark) {
        if (Build.VERSION.SDK_INT > 20) {
            if (dark) {
                buttonView.setBackgroundResource(R.drawable.ripple_button_night);
            } else {
                buttonView.setBackgroundResource(R.drawable.ripple_button_day);
            }
        } else if (dark) {
            buttonView.setBackgroundResource(R.drawable.button_press_night);
        } else {
            buttonView.setBackgroundResource(R.drawable.button_press_day);
        }
    }

    /**
     * Returns whether the box is checked.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets text color using an animation.
     */
    public void setTransitionTextColor(int endColor) {
        // ArgbEvaluator blends each channel from the stored textColor to endColor, and
        // SharedCheckTitleColorListener applies each frame to the title only; with no color set
        // earlier, the blend starts from 0, which is transparent.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), textColor, endColor);
        valueAnimator.addUpdateListener(new SharedCheckTitleColorListener(this));
        valueAnimator.start();

        if (endColor == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }

        // Stored at once rather than at animation end, so a call made during a running transition
        // starts from this target.
        textColor = endColor;
    }

    /**
     * This method, setKey and bindPreference each just call loadCheck, so each sets the key and
     * shows the stored value instantly, with no animation.
     */
    public void setPreferenceKey(String keyName, boolean defaultVal) {
        loadCheck(keyName, defaultVal);
    }

    public void setKey(String keyName, boolean defaultVal) {
        loadCheck(keyName, defaultVal);
    }

    public void bindPreference(String keyName, boolean defaultVal) {
        loadCheck(keyName, defaultVal);
    }
}
