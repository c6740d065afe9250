/*
 * Seek bar preference row, inflated from settings_seek_bar, whose title and bar are styled through
 * setters. Every progress change goes through PersistentSeekBarListener, which calls saveProgress
 * and then the PersistentSeekBarCallback passed to the constructor. saveProgress writes to the
 * default SharedPreferences only while key is non-null. setTransitionTextColor fades the title
 * from the last stored color.
 */
package project.awsms.custom.preference;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import project.awsms.R;

public class PersistentSeekBarPreferenceView extends RelativeLayout {

    private View root;
    private Context context;

    /**
     * Assigned only by the constructor; it may be null, which the listener checks before each
     * call.
     */
    PersistentSeekBarCallback callbacks;
    TextView title;
    private SeekBar seekBar;
    /**
     * Preference name used by saveProgress; while it is null, progress changes are not written.
     */
    private String key;
    private int textColor;

    public PersistentSeekBarPreferenceView(Context context, PersistentSeekBarCallback callbacks) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.settings_seek_bar, this, true);
        this.callbacks = callbacks;
        bindViews();
    }

    private void bindViews() {
        title = (TextView) root.findViewById(R.id.title);
        seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new PersistentSeekBarListener(this));
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * each progress step stores one int under key without blocking.
     */
    final void saveProgress(int progress) {
        if(key != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, progress).apply();
        }
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setSeekBarMax(int max) {
        // Call this before setSeekBarValue; progress is clamped to the current max, so with the
        // default max of 100 a value of 150 becomes 100.
        seekBar.setMax(max);
    }

    public void setSeekBarValue(int value) {
        // setProgress reports a changed value through the listener, so this also saves the value
        // and calls callbacks.onProgress.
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
        // Example: after setTextColor(black), setTransitionTextColor(white) fades black to white
        // over the animator's default duration. textColor becomes white immediately, so the next
        // call starts from white.
        ValueAnimator textColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                textColor, color);
        textColorAnimator.addUpdateListener(new PersistentSeekTitleColorListener(this));
        textColorAnimator.start();
        textColor = color;
    }
}
