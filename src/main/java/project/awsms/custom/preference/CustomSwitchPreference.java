/*
 * A settings row built in code, with a title, an optional summary line and a ColoredSwitch, laid
 * out from preference_switch and bound through Butter Knife. Taps on the row go to
 * SwitchPreferenceClickListener, and switch changes go to SwitchCheckedChangeListener; each is
 * given this view. persistValue is the package-private step that stores the switch state and
 * notifies the registered SwitchCheckedCallback. Text color, size and typeface are kept in fields
 * so that a summary created later picks up the size and typeface, and so that color fades know
 * where to start.
 */
package project.awsms.custom.preference;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.R;
import project.awsms.ui.preference.widgets.ColoredSwitch;

public class CustomSwitchPreference extends RelativeLayout {
    boolean enabled;
    TextView summaryView;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.compat_switch)
    ColoredSwitch switchCompat;

    @Bind(R.id.button)
    RelativeLayout button;

    private int textSize;
    private Typeface typeface;
    private String key;
    private boolean persistent;
    private SwitchCheckedCallback switchListener;
    private int textColor;

    @Bind(R.id.text_holder)
    LinearLayout textHolder;

    public CustomSwitchPreference(Context c) {
        super(c);
        initView();
    }

    /**
     * Inflating with attachToRoot true must come before ButterKnife.bind, because the binder looks
     * up title, compat_switch, button and text_holder among this view's children and fails if any
     * is missing.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.preference_switch, this, true);
        ButterKnife.bind(this);

        textSize = 16;

        enabled = true;

        // SDK_INT above 20 means API 21 or later, where ripple drawables exist; older devices get
        // a pressed-state drawable. Both start in the day variant.
        if (Build.VERSION.SDK_INT > 20) {
            button.setBackgroundResource(R.drawable.ripple_button_day);
        }
        else {
            button.setBackgroundResource(R.drawable.button_press_day);
        }

        button.setOnClickListener(new SwitchPreferenceClickListener(this));
        switchCompat.setOnCheckedChangeListener(new SwitchCheckedChangeListener(this));
    }

    public void setSwitchColor(String color) {
        switchCompat.setThemeColor(Color.parseColor(color));
    }

    public void setSwitchColor(int theme) {
        switchCompat.setThemeColor(theme);
    }

     /**
      * Writes only when persistent is true, under key. apply() updates the in-memory preferences
      * at once, before the listener is called, so a listener that reads the default
      * SharedPreferences already sees the new state.
      */
     final void persistValue() {
        if (persistent) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(key, switchCompat.isChecked()).apply();
        }

        if (switchListener != null) {
            switchListener.onChecked(switchCompat.isChecked());
        }
    }

    public void setOnSwitchListener(SwitchCheckedCallback cb) {
        this.switchListener = cb;
    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setSummary(String summary) {
        // Made on first use with the stored typeface and textSize - 2, so 16 gives a 14 sp
        // summary. The getParent check below stops repeated calls from adding it to textHolder
        // twice, which addView would reject.
        if (summaryView == null) {
            createSummaryView();
        }

        summaryView.setText(summary);
        if (summaryView.getParent() == null) textHolder.addView(summaryView);
    }

    private void createSummaryView() {
        summaryView = new TextView(getContext());

        if (typeface != null) {
            summaryView.setTypeface(typeface);
        }

        summaryView.setTextSize(textSize - 2 );
    }

    public void setTextColor(int color) {
        textColor = color;

        title.setTextColor(color);
        // The summary stays gray whatever title color is passed, and only a summary that already
        // exists is changed.
        if (summaryView != null) summaryView.setTextColor(Color.GRAY);

        // Only exactly Color.BLACK counts as light. Any other value, even a dark gray such as
        // 0xFF202020, switches both the switch and the row background to their dark variants.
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
        switchCompat.setDarkTheme(dark);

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

    public boolean isChecked() {
        return switchCompat.isChecked();
    }

    public void setChecked(boolean checked) {
        switchCompat.setChecked(checked);
    }

    public void setTransitionTextColor(int color) {
        // Fades from the last color recorded by setTextColor or an earlier fade. If neither has
        // run, textColor is still 0, so the fade starts from fully transparent black. Each frame
        // is applied by SwitchTitleColorListener.
        int resolvedColor = textColor;
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), resolvedColor, color);
        colorAnimator.addUpdateListener(new SwitchTitleColorListener(this));
        colorAnimator.start();

        if (color == Color.BLACK) {
            setButtonSelector(false);
        }
        else {
            setButtonSelector(true);
        }
        // Stored after the animator starts, so the next transition begins from this target.
        textColor = color;
    }
}
