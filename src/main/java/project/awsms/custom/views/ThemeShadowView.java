/*
 * Panel whose inner theme_view background is either set at once or faded to a new color over 150
 * ms by a ValueAnimator that feeds ThemeColorAnimatorListener.
 */
package project.awsms.custom.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import project.awsms.R;

public class ThemeShadowView extends RelativeLayout {
    private View rootView;

    RelativeLayout themeView;
    /**
     * The last target color, where the next fade starts.
     */
    private int backColor;

    public ThemeShadowView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.settings_shadow, this, true);

        themeView = (RelativeLayout) rootView.findViewById(R.id.theme_view);
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        themeView.setBackgroundColor(backColor);
    }

    public void animateBackColor(int backColor) {
        Integer startColor = this.backColor;
        Integer endColor = backColor;
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        anim.addUpdateListener(new ThemeColorAnimatorListener(this));
        // Updated before the fade ends, so a following call fades from this target rather than
        // from the color on screen.
        this.backColor = backColor;
        anim.setDuration(150);
        anim.start();
        themeView.setBackgroundColor(startColor);
    }
}
