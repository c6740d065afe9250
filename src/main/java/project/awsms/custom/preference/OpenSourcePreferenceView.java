/*
 * Builds a clickable preference row from the open_source_pref layout: a title, a summary line
 * created only on demand, and a button. A press on the button is forwarded through
 * OpenSourceClickListener to the ActionCallback set by setCallbacks. Text size and typeface are
 * stored so a summary created later picks them up. setTextColor and setTransitionTextColor also
 * swap the button background between day and night drawables, using ripple drawables on API 21 and
 * above and pressed-state drawables below.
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

public class OpenSourcePreferenceView extends RelativeLayout {

    private View root;
    /**
     * Kept so the summary TextView can be created after construction.
     */
    private Context context;

    TextView title;
    private TextView summaryView;
    private RelativeLayout button;
    private LinearLayout textHolder;

    private Typeface typeface;
    /**
     * textSize is 16 from the constructor until setTextSize changes it, and the summary uses two
     * less. textColor is the start color of the next transition and is 0 until a color is set.
     */
    private int textColor, textSize;

    /**
     * Package-private so OpenSourceClickListener can read it; while null, button clicks do
     * nothing.
     */
    ActionCallback callbacks;

    public OpenSourcePreferenceView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.open_source_pref, this, true);
        textSize = 16;
        bindViews();
    }

    private void bindViews() {
        title = (TextView) root.findViewById(R.id.title);
        button = (RelativeLayout) root.findViewById(R.id.button);
        textHolder = (LinearLayout) root.findViewById(R.id.text_holder);

        // SDK_INT above 20 means API 21 or later, where ripple drawables are available; the day
        // background stays until a text color is set.
        if(Integer.valueOf(Build.VERSION.SDK_INT) > 20)
            button.setBackgroundResource(R.drawable.ripple_button_day);
        else
            button.setBackgroundResource(R.drawable.button_press_day);
        button.setOnClickListener(new OpenSourceClickListener(this));
    }

    public void setCallbacks(ActionCallback callbacks) {
        this.callbacks = callbacks;
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setSummary(String summary) {
        // The summary view is created only on the first call and appended to textHolder after the
        // title; later calls reuse it.
        if(summaryView == null) {
            addSummaryView();
        }
        if(typeface != null)
            summaryView.setTypeface(typeface);
        summaryView.setText(summary);
        // With the default size of 16 the summary is 14sp; after setTextSize(20) it is 18sp.
        summaryView.setTextSize(textSize - 2);
    }

    private void addSummaryView() {
        summaryView = new TextView(context);
        textHolder.addView(summaryView);
    }

    public void setTextColor(int color) {
        textColor = color;
        title.setTextColor(color);
        // The summary is always set to gray, whatever color is passed, and only if it already
        // exists; a summary added later keeps the TextView default color.
        if(summaryView != null) {
            summaryView.setTextColor(Color.GRAY);
        }
        // Only opaque black, 0xFF000000, selects the day background; any other value, including a
        // near-black such as 0xFF111111, selects night.
        if(color == 0xFF000000) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        title.setTextSize(textSize);
        if(summaryView != null) {
            summaryView.setTextSize(textSize - 2);
        }
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        title.setTypeface(typeface);
        if(summaryView != null) {
            summaryView.setTypeface(typeface);
        }
    }

    private void setButtonSelector(boolean night) {
        if(Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
            if(night)
                button.setBackgroundResource(R.drawable.ripple_button_night);
            else
                button.setBackgroundResource(R.drawable.ripple_button_day);
        } else {
            if(night)
                button.setBackgroundResource(R.drawable.button_press_night);
            else
                button.setBackgroundResource(R.drawable.button_press_day);
        }
    }

    public void setTransitionTextColor(int color) {
        // The fade runs from the last stored color to the new one, with a fresh animator and
        // TextColorListener on each call; the background swaps at once, not in step with the fade.
        ValueAnimator textColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                textColor, color);
        textColorAnimator.addUpdateListener(new TextColorListener(this));
        textColorAnimator.start();
        if(color == 0xFF000000) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }
        // textColor is updated right after start, so a second call made mid-fade starts from this
        // target rather than from the color on screen.
        textColor = color;
    }
}
