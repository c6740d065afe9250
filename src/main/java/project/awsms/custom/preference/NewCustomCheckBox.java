/*
 * A checkbox settings row whose boolean is kept in the default SharedPreferences under a key, plus
 * a holder of extra child views that is shown while the box is checked. loadState reads the stored
 * value and sets the box views and holder. saveValue writes checked back under the same key, so
 * loadState must run first. A tap goes to a NewCheckBoxClickListener built on this view.
 * animateCheck and updateVisibility are the package-private steps for swapping the box views and
 * showing or hiding the holder.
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
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.R;

public class NewCustomCheckBox extends RelativeLayout {
    boolean checked;
    TextView summaryView;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.false_check_box)
    View falseCheckBox;

    @Bind(R.id.true_check_box)
    View trueCheckBox;

    @Bind(R.id.text_holder)
    LinearLayout textHolder;

    @Bind(R.id.inner_preference_holder)
    LinearLayout innerViewHolder;

    @Bind(R.id.holder)
    RelativeLayout button;

    CheckBoxCallback callbacks;

    private Typeface typeface;

    private String key;

    boolean clickable;
    private int textSize;
    private LayoutInflater inflater;
    private int textColor;

    public NewCustomCheckBox(Context c) {
        super(c);

        clickable = true;
        init();
    }

    /**
     * Inflating with attachToRoot true must precede ButterKnife.bind, which looks up the six bound
     * views among this view's children.
     */
    public void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.custom_check_box_preference, this, true);
        ButterKnife.bind(this);

        button.setOnClickListener(new NewCheckBoxClickListener(this));
    }

    /**
     * Only the inner holder is shown or hidden here; the two box views are handled by animateCheck
     * or loadState.
     */
    final void updateVisibility() {
        if (checked) {
            innerViewHolder.setVisibility(View.VISIBLE);
        }
        else {
            innerViewHolder.setVisibility(View.GONE);
        }
    }

    /**
     * The checked argument is only the fallback for when nothing is stored under key. Example:
     * with the key absent, loadState(k, true) leaves checked true and shows the checked box and
     * the holder; if false was stored earlier, the stored false wins.
     */
    public void loadState(String key, boolean checked) {
        this.key = key;
        this.checked = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(key, checked);

        if (this.checked) {
            innerViewHolder.setVisibility(View.VISIBLE);
            trueCheckBox.setVisibility(View.VISIBLE);
            falseCheckBox.setVisibility(View.GONE);
        }
        else {
            trueCheckBox.setVisibility(View.GONE);
            falseCheckBox.setVisibility(View.VISIBLE);
        }
    }

    public void setIsClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setCheckBoxColor(String color) {
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // drawables loaded from the same resource. Color.parseColor throws
        // IllegalArgumentException on an unrecognised string.
        Drawable trueCheckBoxDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_grey600_24dp).mutate();
        trueCheckBoxDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        trueCheckBox.setBackground(trueCheckBoxDrawable);

        Drawable falseCheckBoxDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_outline_blank_grey600_24dp).mutate();
        falseCheckBoxDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        falseCheckBox.setBackground(falseCheckBoxDrawable);
    }

    public void setCheckBoxColor(int theme) {
        Drawable trueCheckBoxDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_grey600_24dp).mutate();
        trueCheckBoxDrawable.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
        trueCheckBox.setBackground(trueCheckBoxDrawable);

        Drawable falseCheckBoxDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_outline_blank_grey600_24dp).mutate();
        falseCheckBoxDrawable.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
        falseCheckBox.setBackground(falseCheckBoxDrawable);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    final void saveValue() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(key, checked).apply();
    }

    public void setCallbacks(CheckBoxCallback callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The incoming box is made VISIBLE before it grows, since an invisible view would not show the
     * animation. The shrink animation carries a CheckBoxAnimationListener for this view. checked
     * must already hold the new state.
     */
    final void animateCheck() {
        Animation shrink = AnimationUtils.loadAnimation(getContext(), R.anim.shrink_check_box);
        Animation grow = AnimationUtils.loadAnimation(getContext(), R.anim.grow_check_box);

        shrink.setAnimationListener(new CheckBoxAnimationListener(this));

        if (checked) {
            trueCheckBox.setVisibility(View.VISIBLE);
            trueCheckBox.startAnimation(grow);
            falseCheckBox.startAnimation(shrink);
        }
        else {
            falseCheckBox.setVisibility(View.VISIBLE);
            falseCheckBox.startAnimation(grow);
            trueCheckBox.startAnimation(shrink);
        }
    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setSummary(String summary) {
        // Created on first use with the current typeface and whatever setTextSize last stored,
        // minus 2; for example, 16 gives 14 sp.
        if (summaryView == null) {
            createSummaryView();
        }

        summaryView.setText(summary);
        // The parent check stops repeated calls from adding the view to textHolder a second time,
        // which addView would reject.
        if (summaryView.getParent() == null) textHolder.addView(summaryView);
    }

    private void createSummaryView() {
        summaryView = new TextView(getContext());

        if (typeface != null) {
            summaryView.setTypeface(typeface);
        }

        summaryView.setTextSize(textSize - 2);
    }

    public void setTextColor(int color) {
        textColor = color;

        title.setTextColor(color);
        if (summaryView != null) summaryView.setTextColor(Color.GRAY);

        // Only exactly Color.BLACK selects the day backgrounds; any other color, such as white,
        // selects night.
        if (color == Color.BLACK) {
            setButtonSelector(false);
        }
        else {
            setButtonSelector(true);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;

        title.setTextSize(textSize);
        if (summaryView != null) summaryView.setTextSize(textSize - 2);
    }

    public void setTypeFace(Typeface font) {
        typeface = font;

        title.setTypeface(font);
        if (summaryView != null) summaryView.setTypeface(font);
    }

    private void setButtonSelector(boolean dark) {
        if (Build.VERSION.SDK_INT > 20) {
            if (dark) {
                button.setBackgroundResource(R.drawable.ripple_button_night);
            }
            else {
                button.setBackgroundResource(R.drawable.ripple_button_day);
            }
        }
        else {
            if (dark) {
                button.setBackgroundResource(R.drawable.button_press_night);
            }
            else {
                button.setBackgroundResource(R.drawable.button_press_day);
            }
        }
    }

    /**
     * The view is always added, but the holder is only made visible here while checked. When
     * unchecked, the holder keeps its current visibility until updateVisibility or loadState shows
     * it.
     */
    public void addInnerView(View view) {
        innerViewHolder.addView(view);
        if (checked) {
            if (innerViewHolder.getChildCount() > 0) {
                innerViewHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTransitionTextColor(int color) {
        // Fades from the previously stored textColor through CheckBoxTitleColorListener. The
        // backgrounds change at once, and textColor is stored last, so the next fade starts from
        // this target.
        int resolvedColor = textColor;
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), resolvedColor, color);
        colorAnimator.addUpdateListener(new CheckBoxTitleColorListener(this));
        colorAnimator.start();

        if (color == Color.BLACK) {
            setButtonSelector(false);
        }
        else {
            setButtonSelector(true);
        }
        textColor = color;
    }
}
