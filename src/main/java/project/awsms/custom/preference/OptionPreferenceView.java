/*
 * A clickable settings row with a title and an optional summary, inflated from preference_option;
 * taps go to a ButtonClickForwarder built on this view. The ButtonClickCallback can come through
 * the constructor or setCallbacks, and the callbacks field is package-private, visible to classes
 * in this package. Text color selects day or night row backgrounds and can fade through
 * ButtonTitleColorListener.
 */
package project.awsms.custom.preference;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

public class OptionPreferenceView extends RelativeLayout {
    private Context context;
    private View rootView;
    TextView titleView;
    private TextView summaryView;
    private RelativeLayout button;
    private LinearLayout textHolder;
    ButtonClickCallback callbacks;

    private Typeface typeface;
    private int textSize;
    private int textColor;

    public OptionPreferenceView(Context context, ButtonClickCallback callback) {
        super(context);

        this.context = context;
        this.callbacks = callback;
        // inflate with attachToRoot true returns this view, so rootView is the view itself.
        // textSize must be set before initViews only in the sense that later summary sizing reads
        // it.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.preference_option, this, true);
        textSize = 16;

        initViews();
    }

    /**
     * Leaves callbacks null until setCallbacks supplies one.
     */
    public OptionPreferenceView(Context context) {
        super(context);

        this.context= context;
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.preference_option, this, true);
        textSize = 16;
        initViews();
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        button = (RelativeLayout) rootView.findViewById(R.id.button);
        textHolder = (LinearLayout) rootView.findViewById(R.id.text_holder);

        if (Build.VERSION.SDK_INT > 20) {
            button.setBackgroundResource(R.drawable.ripple_button_day);
        }
        else {
            button.setBackgroundResource(R.drawable.button_press_day);
        }

        button.setOnClickListener(new ButtonClickForwarder(this));
    }

    public void setCallbacks(ButtonClickCallback cb) {
        this.callbacks = cb;
    }

    public void setTitle(String t) {
        titleView.setText(t);
    }

    /**
     * The summary is added to textHolder as soon as it is created. The typeface and size are
     * reapplied on every call, so later setTextSize or setTypeFace values also apply. Example: a
     * textSize of 16 gives a 14 sp summary.
     */
    public void setSummary(String summary) {
        if (summaryView == null) {
            createSummaryView();
        }

        if (typeface != null) {
            summaryView.setTypeface(typeface);
        }

        summaryView.setText(summary);
        summaryView.setTextSize(textSize - 2);
    }

    private void createSummaryView() {
        summaryView = new TextView(context);
        textHolder.addView(summaryView);
    }

    public void setTextColor(int color) {
        textColor = color;
        titleView.setTextColor(color);
        // The summary is always gray, and only if it already exists.
        if (summaryView != null) summaryView.setTextColor(Color.GRAY);

        // Only exactly Color.BLACK counts as light; every other color picks the night backgrounds.
        if (color == Color.BLACK) {
            setButtonSelector(false);
        }
        else {
            setButtonSelector(true);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;

        titleView.setTextSize(textSize);
        if (summaryView != null) summaryView.setTextSize(textSize - 2);
    }

    public void setTypeFace(Typeface font) {
        typeface = font;

        titleView.setTypeface(font);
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

    public void setTransitionTextColor(int color) {
        // Starts from textColor, which is 0 (fully transparent) if no color was set yet. textColor
        // is stored at the end, so a following fade continues from this target.
        int resolvedColor = textColor;
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), resolvedColor, color);
        colorAnimator.addUpdateListener(new ButtonTitleColorListener(this));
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
