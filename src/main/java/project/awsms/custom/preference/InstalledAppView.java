/*
 * A selectable row for one installed app, showing its name, its icon and a checkbox drawn as two
 * stacked views: one for checked and one for unchecked. setCheck swaps them at once.
 * setAndAnimateCheck acts only on a real change and then runs animateCheck, which grows the
 * incoming box and shrinks the outgoing one. Taps on the row go to a CheckBoxClickListener built
 * on this view. The fields checked, clickable, index and callbacks are package-private, so classes
 * in this package can reach them. Text color selects day or night row backgrounds and can fade
 * through SummaryColorListener.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

public class InstalledAppView extends RelativeLayout {
    TextView nameView;
    View falseCheckedView;
    View trueCheckedView;
    ValueChangeListener callbacks;

    private ImageView iconView;
    private Typeface typeface;

    private Context context;

    private View rootView;
    private RelativeLayout button;
    private int textSize;
    boolean clickable;
    boolean checked;
    int index;
    private int textColor;

    public InstalledAppView(Context context) {
        super(context);

        this.context = context;
        textSize = 16;

        // With attachToRoot true, inflate returns the root, so rootView is this view itself, and
        // initViews searches the children just added to it.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.installed_app_item, this, true);
        initViews();
        clickable = true;
    }

    public void setIsClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setIndex(int i) {
        index = i;
    }

    /**
     * Hides with INVISIBLE rather than GONE, so both boxes keep their space and the row does not
     * shift. No animation runs here.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;

        if (this.checked) {
            falseCheckedView.setVisibility(View.INVISIBLE);
            trueCheckedView.setVisibility(View.VISIBLE);
        }
        else {
            trueCheckedView.setVisibility(View.INVISIBLE);
            falseCheckedView.setVisibility(View.VISIBLE);
        }
    }

    public void setAndAnimateCheck(boolean checked) {
        // An equal state is ignored, so repeating the current value does not replay the animation.
        // Example: with checked true, a call with true does nothing; a call with false sets
        // checked to false and grows the unchecked box in.
        if (this.checked != checked) {
            this.checked = checked;
            animateCheck();
        }
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.app_name);
        button = (RelativeLayout) rootView.findViewById(R.id.button);
        iconView = (ImageView) rootView.findViewById(R.id.app_icon);
        falseCheckedView = rootView.findViewById(R.id.false_checked);
        trueCheckedView = rootView.findViewById(R.id.true_checked);

        if (Build.VERSION.SDK_INT > 20) {
            button.setBackgroundResource(R.drawable.ripple_button_day);
        }
        else {
            button.setBackgroundResource(R.drawable.button_press_day);
        }

        button.setOnClickListener(new CheckBoxClickListener(this));
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unknown string. Both icons are then
     * tinted with SRC_ATOP, which keeps each icon's shape and replaces its color.
     */
    public void setCheckBoxColor(String color) {
        Drawable trueCheckBoxDrawable = context.getResources().getDrawable(R.drawable.ic_check_box_grey600_24dp);
        trueCheckBoxDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        trueCheckedView.setBackground(trueCheckBoxDrawable);

        Drawable falseCheckBoxDrawable = context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        falseCheckBoxDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        falseCheckedView.setBackground(falseCheckBoxDrawable);
    }

    /**
     * Same tinting as the String overload, but the color is already a packed ARGB int, so no
     * parsing step can fail.
     */
    public void setCheckBoxColor(int theme) {
        Drawable trueCheckBoxDrawable = context.getResources().getDrawable(R.drawable.ic_check_box_grey600_24dp);
        trueCheckBoxDrawable.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
        trueCheckedView.setBackground(trueCheckBoxDrawable);

        Drawable falseCheckBoxDrawable = context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        falseCheckBoxDrawable.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
        falseCheckedView.setBackground(falseCheckBoxDrawable);
    }

    /**
     * The box being revealed is made VISIBLE first, because an animation on an invisible view
     * draws nothing. The shrink animation carries a CheckViewHideListener for this view. The
     * branch reads checked, so callers set it before calling.
     */
    final void animateCheck() {
        Animation shrink = AnimationUtils.loadAnimation(context, R.anim.shrink_check_box);
        Animation grow = AnimationUtils.loadAnimation(context, R.anim.grow_check_box);

        shrink.setAnimationListener(new CheckViewHideListener(this));

        if (checked) {
            trueCheckedView.setVisibility(View.VISIBLE);
            trueCheckedView.startAnimation(grow);
            falseCheckedView.startAnimation(shrink);
        }
        else {
            falseCheckedView.setVisibility(VISIBLE);
            falseCheckedView.startAnimation(grow);
            trueCheckedView.startAnimation(shrink);
        }
    }

    public void setTitle(String t) {
        nameView.setText(t);
    }

    public void setTextColor(int color) {
        textColor = color;
        nameView.setTextColor(color);

        // Only exactly Color.BLACK selects the day backgrounds; every other color selects night.
        if (color == Color.BLACK) {
            setButtonSelector(false);
        }
        else {
            setButtonSelector(true);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        nameView.setTextSize(textSize);
    }

    public void setTypeFace(Typeface font) {
        typeface = font;
        nameView.setTypeface(font);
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

    public void setCallbacks(ValueChangeListener callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Fades from the last stored textColor, which is 0 (transparent) if none was set, while the
     * background switches immediately. textColor is updated last, so a following fade starts from
     * this target.
     */
    public void setTransitionTextColor(int color) {
        int resolvedColor = textColor;
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), resolvedColor, color);
        colorAnimator.addUpdateListener(new SummaryColorListener(this));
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
