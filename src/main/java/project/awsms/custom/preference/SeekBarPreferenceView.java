/*
 * Seek bar preference row, inflated from settings_seek_bar, that reports progress to a
 * SeekBarCallback without persisting it. Progress changes go through SeekBarPreferenceListener,
 * which reads callbacks at each change, so setCallbacks may be called at any time; until then
 * changes are dropped. setTransitionTextColor fades the title from the last stored color using
 * SeekBarTitleColorListener.
 */
package project.awsms.custom.preference;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import project.awsms.R;

public class SeekBarPreferenceView extends RelativeLayout {

    private View root;
    private Context context;

    /**
     * Package-private so SeekBarPreferenceListener can read it; null until setCallbacks is called.
     */
    SeekBarCallback callbacks;
    TextView title;
    private SeekBar seekBar;
    /**
     * Start color of the next setTransitionTextColor; it is 0 until setTextColor or a transition
     * sets it.
     */
    private int textColor;

    public SeekBarPreferenceView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.settings_seek_bar, this, true);
        bindViews();
    }

    private void bindViews() {
        title = (TextView) root.findViewById(R.id.title);
        seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBarPreferenceListener(this));
    }

    public void setCallbacks(SeekBarCallback callbacks) {
        this.callbacks = callbacks;
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setSeekBarMax(int max) {
        // Call this before setSeekBarValue, since progress is clamped to the current max, which
        // defaults to 100.
        seekBar.setMax(max);
    }

    public void setSeekBarValue(int value) {
        // A changed value is reported through the listener, so the callback fires for values set
        // in code too.
        seekBar.setProgress(value);
    }

    public void setSeekColor(int color) {
        // MULTIPLY tints the track by multiplying its pixels by the color; SRC_ATOP paints the
        // thumb in the solid color only where the thumb is drawn.
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public void setTextColor(int color) {
        textColor = color;
        title.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        title.setTextSize(textSize);
    }

    public void setTypeFace(Typeface typeface) {
        title.setTypeface(typeface);
    }

    public void setTransitionTextColor(int color) {
        // Example: after setTextColor(black), setTransitionTextColor(white) fades black to white.
        // textColor becomes white at once, so a second call made mid-fade starts from white.
        ValueAnimator textColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                textColor, color);
        textColorAnimator.addUpdateListener(new SeekBarTitleColorListener(this));
        textColorAnimator.start();
        textColor = color;
    }
}
