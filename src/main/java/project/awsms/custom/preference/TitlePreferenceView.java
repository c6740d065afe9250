/*
 * Non-interactive title row inflated from preference_title, with setters for plain or bold text,
 * color, size, typeface and the padding of its text holder. The last color set is kept in
 * textColor. It is both the start of the next setTransitionTextColor fade, which runs 500 ms, and
 * the value getTextColor returns.
 */
package project.awsms.custom.preference;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

public class TitlePreferenceView extends RelativeLayout {

    private View root;
    private Context context;

    TextView title;
    private LinearLayout textHolder;
    private Typeface typeface;
    /**
     * textColor is 0 until setTextColor or a transition sets it, so an early transition fades in
     * from fully transparent.
     */
    private int textColor, textSize;

    public TitlePreferenceView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.preference_title, this, true);
        textSize = 14;
        bindViews();
    }

    private void bindViews() {
        title = (TextView) root.findViewById(R.id.title);
        textHolder = (LinearLayout) root.findViewById(R.id.text_holder);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setBoldTitle(String titleText) {
        Spannable spannable = new SpannableString(titleText);
        // The bold span covers every character, from 0 to the text's length; EXCLUSIVE_EXCLUSIVE
        // keeps text later inserted at either end outside the span.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannable);
    }

    public void setTextColor(int color) {
        textColor = color;
        title.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        title.setTextSize(textSize);
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        title.setTypeface(typeface);
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        // View padding is in pixels and applies to the holder around the title, not to the title
        // view itself.
        textHolder.setPadding(left, top, right, bottom);
    }

    public void setTransitionTextColor(int color) {
        // Example: after setTextColor(black), setTransitionTextColor(white) fades black to white
        // over 500 ms, and textColor becomes white at once, so a second call mid-fade starts from
        // white.
        ValueAnimator textColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                textColor, color);
        textColorAnimator.addUpdateListener(new TitlePreferenceColorListener(this));
        textColorAnimator.setDuration(500);
        textColorAnimator.start();
        textColor = color;
    }

    public int getTextColor() {
        // Returns the target of the latest setTextColor or transition, even while a fade toward it
        // is still running.
        return textColor;
    }
}
