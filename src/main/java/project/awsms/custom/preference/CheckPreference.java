/*
 * Builds a checkbox preference row by inflating preference_check_layout into itself and keeping
 * two stacked box views, one for checked and one for unchecked, whose visibility mirrors the
 * checked flag. The state changes through setCheck (instant), setAndAnimateCheck, or a tap handled
 * by CheckClickListener. Both animated paths go through animateCheck, whose shrink animation ends
 * in CheckHideListener hiding the outgoing box. Text styling is kept in fields so a summary
 * created later inherits the current typeface and size, and the row background switches between
 * day and night selectors depending on whether the text color is exactly black.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

/**
 * Check preference handler.
 */
public class CheckPreference extends RelativeLayout {
    private LinearLayout textHolder;
    TextView titleView;
    private TextView summaryView;
    private RelativeLayout buttonView;
    View uncheckedView;
    View checkedView;

    /**
     * Holds the box state and is package-visible so the click and hide listeners can read and flip
     * it directly.
     */
    boolean checked;
    /**
     * textColor is 0 (fully transparent) until setTextColor or setTransitionTextColor runs, and it
     * is the start point of the next color transition; textSize defaults to 16 and the summary is
     * drawn 2 smaller.
     */
    private int textColor, textSize;
    private Typeface typeface;
    private Context context;

    CheckCallback callbacks;
    /**
     * While false, a tap produces no flip, no callback and no animation.
     */
    boolean clickable;
    private View rootView;

    public CheckPreference(Context context, CheckCallback checkCallback) {
        super(context);
        this.context = context;
        callbacks = checkCallback;

        textSize = 16;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so rootView lookups search those children.
        rootView = layoutInflater.inflate(R.layout.preference_check_layout, this, true);

        initViews();

        clickable = true;
    }

    /**
     * Leaves callbacks null; setCallbacks can register one later, and the click listener skips the
     * call while it is null.
     */
    public CheckPreference(Context context) {
        super(context);
        this.context = context;

        textSize = 16;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.preference_check_layout, this, true);

        initViews();

        clickable = true;
    }

    public void setIsClickable(boolean b) {
        clickable = b;
    }

    /**
     * Applies a state instantly, with no animation and no callback, by swapping which of the two
     * boxes is visible, which suits setting an initial value.
     */
    public void setCheck(boolean c) {
        checked = c;
        if (checked) {
            uncheckedView.setVisibility(View.INVISIBLE);
            checkedView.setVisibility(View.VISIBLE);
        } else {
            checkedView.setVisibility(View.INVISIBLE);
            uncheckedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates only when the value actually changes, so passing the current value does not replay
     * the grow and shrink; the callback is never called from here.
     */
    public void setAndAnimateCheck(boolean check) {
        if (checked != check) {
            checked = check;
            animateCheck();
        }
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        buttonView = (RelativeLayout) rootView.findViewById(R.id.button);
        textHolder = (LinearLayout) rootView.findViewById(R.id.text_holder);

        uncheckedView = rootView.findViewById(R.id.false_checked);
        checkedView = rootView.findViewById(R.id.true_checked);
        // API level 21 and above gets the ripple background and older versions the press-state
        // selector; both start as the day variant until a text color is set.
        if (Build.VERSION.SDK_INT > 20) {
            buttonView.setBackgroundResource(R.drawable.ripple_button_day);
        } else {
            buttonView.setBackgroundResource(R.drawable.button_press_day);
        }

        buttonView.setOnClickListener(new CheckClickListener(this));
    }

    /**
     * Sets the color of the checkboxes.
     */
    public void setCheckBoxColor(String hex) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for anything it cannot read; SRC_ATOP paints the color over the
        // icon's opaque pixels and keeps its shape.
        Drawable check = context.getResources().getDrawable(R.drawable.ic_check_box_grey600_24dp);
        check.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_ATOP);
        checkedView.setBackground(check);
        Drawable uncheck = context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        uncheck.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_ATOP);
        uncheckedView.setBackground(uncheck);
    }

    /**
     * Sets the color of the checkboxes.
     */
    public void setCheckBoxColor(int color) {
        // Does the same tinting with a packed ARGB int, so no parsing step can fail.
        Drawable check = context.getResources().getDrawable(R.drawable.ic_check_box_grey600_24dp);
        check.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        checkedView.setBackground(check);
        Drawable uncheck = context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        uncheck.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        uncheckedView.setBackground(uncheck);
    }

    /**
     * Animates the switching on and off of the checkboxes.
     */
    final void animateCheck() {
        // Loads fresh animation objects on every call, so each toggle gets its own timing and its
        // own hide listener.
        Animation shrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink_check_box);
        Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_check_box);
        shrinkAnimation.setAnimationListener(new CheckHideListener(this));
        // The incoming box is made visible before it grows so it shows during the animation, while
        // the outgoing box shrinks and is hidden at the end. Example: with checked true,
        // checkedView is shown and grown, uncheckedView shrinks, and CheckHideListener then hides
        // uncheckedView.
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

    public void setTitle(String s) {
        titleView.setText(s);
    }

    public void setSummary(String s) {
        // Creates the summary view on the first call only and appends it to textHolder after the
        // title; later calls just replace its text.
        if (summaryView == null) {
            createSummaryView();
            textHolder.addView(summaryView);
        }

        summaryView.setText(s);
    }

    private void createSummaryView() {
        summaryView = new TextView(context);
        if (typeface != null) {
            summaryView.setTypeface(typeface);
        }

        // With the default size of 16, the summary gets 14.
        summaryView.setTextSize(textSize - 2);
    }

    public void setTextColor(int color) {
        textColor = color;
        titleView.setTextColor(color);
        if (summaryView != null) {
            // Only the title takes the given color; an existing summary is set to gray whatever
            // color is passed.
            summaryView.setTextColor(Color.GRAY);
        }

        // Only exact Color.BLACK selects the day background; any other value, even a near-black
        // such as 0xFF222222, selects night.
        if (color == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }
    }

    /**
     * Sizes are in scaled pixels. Example: setTextSize(20) sets the title to 20 and an existing
     * summary to 18, and a summary created later also gets 18 because createSummaryView reads
     * textSize.
     */
    public void setTextSize(int size) {
        textSize = size;
        titleView.setTextSize(size);
        if (summaryView != null) {
            summaryView.setTextSize(size - 2);
        }
    }

    /**
     * The typeface is stored so that a summary created later picks it up; if it is null,
     * createSummaryView leaves the summary's default typeface.
     */
    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        titleView.setTypeface(typeface);
        if (summaryView != null) {
            summaryView.setTypeface(typeface);
        }
    }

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

    public boolean isChecked() {
        return checked;
    }

    public void setCallbacks(CheckCallback checkCallback) {
        callbacks = checkCallback;
    }

    /**
     * Changes the text color with an animation.
     */
    public void setTransitionTextColor(int endColor) {
        // ArgbEvaluator blends each channel from the stored textColor to endColor, and
        // CheckTitleColorListener applies every frame to the title only; if no color was set
        // earlier, the blend starts from 0, which is fully transparent.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), textColor, endColor);
        valueAnimator.addUpdateListener(new CheckTitleColorListener(this));
        valueAnimator.start();

        if (endColor == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }

        // Stored immediately rather than at animation end (as is the background selector), so a
        // second call during a running transition starts from this target.
        textColor = endColor;
    }
}
