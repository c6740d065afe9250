/*
 * Builds a preference row from preference_circle_color_layout, with a title, an optional lazily
 * created summary and a circle image that can be tinted or replaced. Taps on the row go to
 * CircleTitleClickListener and taps on the circle go to CircleIconClickListener, and both forward
 * to the CircleCallbacks given at construction. Text color, size and typeface are kept in fields
 * so a summary created later uses them. The row background switches between day and night
 * selectors depending on whether the text color is exactly black.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

/**
 * Circle color preference.
 */
public class CircleColorPreference extends RelativeLayout {
    private LinearLayout textHolder;
    TextView titleView;
    private TextView summaryView;
    private RelativeLayout buttonView;
    ImageView circleView;

    /**
     * textColor is 0 until a color is set and is the start of the next transition; textSize
     * defaults to 16, and the summary uses 2 less.
     */
    private int textColor, textSize;
    private Typeface typeface;

    private Context context;
    CircleCallbacks callbacks;
    private View rootView;

    /**
     * Sets up view.
     */
    public CircleColorPreference(Context context, CircleCallbacks circleCallbacks) {
        super(context);
        this.context = context;
        // May be null; both click listeners check for null before calling it.
        callbacks = circleCallbacks;

        textSize = 16;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so rootView lookups search them.
        rootView = layoutInflater.inflate(R.layout.preference_circle_color_layout, this, true);

        initViews();
    }

    /**
     * Set up layout.
     */
    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        buttonView = (RelativeLayout) rootView.findViewById(R.id.button);
        textHolder = (LinearLayout) rootView.findViewById(R.id.text_holder);
        circleView = (ImageView) rootView.findViewById(R.id.circle);

        // Uses a ripple background on API level 21 and above and a press selector below; both
        // start as the day variant.
        if (Build.VERSION.SDK_INT > 20) {
            buttonView.setBackgroundResource(R.drawable.ripple_button_day);
        } else {
            buttonView.setBackgroundResource(R.drawable.button_press_day);
        }

        // The row and the circle get separate listeners so they report distinct events,
        // onTitleClick and onCircleClick.
        buttonView.setOnClickListener(new CircleTitleClickListener(this));
        circleView.setOnClickListener(new CircleIconClickListener(this));
    }

    /**
     * Sets the color of the circle with a hex color.
     */
    public void setCircleColor(String color) {
        // The white circle is tinted with SRC_ATOP, which keeps its shape and paints its pixels in
        // the given color; parseColor throws IllegalArgumentException for strings it cannot read.
        Drawable drawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        circleView.setImageDrawable(drawable);
    }

    /**
     * Sets the color of the circle with an int color.
     */
    public void setCircleColor(int color) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        circleView.setImageDrawable(drawable);
    }

    /**
     * Sets the image as a drawable.
     */
    public void setCircle(Drawable drawable) {
        // Replaces the tinted circle with any drawable; a later setCircleColor call replaces it
        // again with a freshly tinted circle.
        circleView.setImageDrawable(drawable);
    }

    /**
     * Sets the title of the preference.
     */
    public void setTitle(String s) {
        titleView.setText(s);
    }

    /**
     * Sets the summary of the preference.
     */
    public void setSummary(String s) {
        // Creates the summary on first use only; later calls just change the text.
        if (summaryView == null) {
            createSummaryView();
        }

        summaryView.setText(s);
    }

    /**
     * Creates the summary view.
     */
    private void createSummaryView() {
        // The summary starts gray and 2 smaller than textSize (14 with the default 16) and is
        // appended to textHolder after its existing children.
        summaryView = new TextView(context);
        if (typeface != null) {
            summaryView.setTypeface(typeface);
        }

        summaryView.setTextSize(textSize - 2);
        summaryView.setTextColor(Color.GRAY);
        textHolder.addView(summaryView);
    }

    /**
     * Sets general text color.
     */
    public void setTextColor(int color) {
        textColor = color;
        titleView.setTextColor(color);
        if (summaryView != null) {
            // The summary stays gray regardless of the color passed; only the title changes.
            summaryView.setTextColor(Color.GRAY);
        }

        // Exactly Color.BLACK selects the day background; every other color, even a near-black,
        // selects night.
        if (color == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }
    }

    /**
     * Set sizes of text.
     */
    public void setTextSize(int size) {
        // Example: setTextSize(18) gives a title of 18 and an existing summary of 16, in scaled
        // pixels.
        textSize = size;
        titleView.setTextSize(size);
        if (summaryView != null) {
            summaryView.setTextSize(size - 2);
        }
    }

    /**
     * Sets fonts.
     */
    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        titleView.setTypeface(typeface);
        if (summaryView != null) {
            summaryView.setTypeface(typeface);
        }
    }

    /**
     * Set selector used while button is pressed.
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
     * Set text color change using an animation.
     */
    public void setTransitionTextColor(int endColor) {
        // Interpolates from the stored textColor to endColor and applies frames to the title only,
        // through CircleTitleColorListener; with no earlier color, the start is 0, which is
        // transparent.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), textColor, endColor);
        valueAnimator.addUpdateListener(new CircleTitleColorListener(this));
        valueAnimator.start();

        if (endColor == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }

        // Stored at once rather than at animation end, so a call made mid-transition starts from
        // this target.
        textColor = endColor;
    }
}
