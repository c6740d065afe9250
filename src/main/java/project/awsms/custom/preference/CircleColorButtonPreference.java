/*
 * A settings row built from an inflated layout, with a title, a tinted circle image and a
 * clickable button area that hands clicks to a CircleClickListener bound to this row. The summary
 * line does not exist until setSummary first asks for it. Size, typeface and text color are kept
 * in fields, so a summary created later still gets them. The button background is a ripple on API
 * 21+ and a pressed-state drawable below that. An exact Color.BLACK text color picks the day
 * variant, and any other color picks the night one.
 */
package project.awsms.custom.preference;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

public class CircleColorButtonPreference extends RelativeLayout{
    private Context context;
    private RelativeLayout button;
    /**
     * Null when built with the one-argument constructor, until setCallbacks is called.
     */
    ClickCallback callbacks;
    TextView title;
    private TextView summary;
    private ImageView circle;
    private View rootView;
    /**
     * Used as the sp size for title and summary; the summary is always two less, so the default 16
     * gives it 14 until setTextSize changes it.
     */
    private int textSize;
    /**
     * Starts at 0, so a setTransitionTextColor call made before any setTextColor animates from
     * fully transparent.
     */
    private int textColor;
    private LinearLayout textHolder;
    private Typeface typeface;

    public CircleColorButtonPreference(Context context, ClickCallback callbacks){
        super(context);
        this.context = context;
        this.callbacks = callbacks;
        textSize = 16;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.preference_circle_color_layout, this, true);
        initViews();
    }

    public CircleColorButtonPreference(Context context){
        super(context);
        this.context = context;
        textSize = 16;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.preference_circle_color_layout, this, true);
        initViews();
    }

    private void initViews(){
        title = (TextView)rootView.findViewById(R.id.title);
        button = (RelativeLayout)rootView.findViewById(R.id.button);
        textHolder = (LinearLayout)rootView.findViewById(R.id.text_holder);
        circle = (ImageView)rootView.findViewById(R.id.circle);

        // SDK_INT above 20 means API 21 or later, where ripple drawables exist; the row starts in
        // the day style.
        if(Build.VERSION.SDK_INT > 20){
            button.setBackgroundResource(R.drawable.ripple_button_day);
        }else{
            button.setBackgroundResource(R.drawable.button_press_day);
        }

        button.setOnClickListener(new CircleClickListener(this));
    }

    public void setCallbacks(ClickCallback callbacks){
        this.callbacks = callbacks;
    }

    public void setCircleColor(String color){
        // A fresh drawable is loaded each call and tinted with SRC_ATOP, so only its opaque pixels
        // take the color; Color.parseColor throws IllegalArgumentException on a string it cannot
        // read, such as one without a valid hex or color name.
        Drawable background = context.getResources().getDrawable(R.drawable.contact_circle_white);
        background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        circle.setImageDrawable(background);
    }

    public void transitionCircleColor(int color){
        Drawable old = circle.getDrawable();
        Drawable newImage = context.getResources().getDrawable(R.drawable.contact_circle_white);
        newImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable[] layers = new Drawable[2];
        layers[0] = old;
        layers[1] = newImage;
        // Cross-fades from whatever the circle shows now (layer 0) to the newly tinted circle
        // (layer 1) over 500 ms.
        TransitionDrawable trans = new TransitionDrawable(layers);
        circle.setImageDrawable(trans);
        trans.startTransition(500);
    }

    public void setCircleColor(int color){
        Drawable background = context.getResources().getDrawable(R.drawable.contact_circle_white);
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        circle.setImageDrawable(background);
    }

    public void setCircle(Drawable d){
        circle.setImageDrawable(d);
    }

    public void setTitle(String title){
        this.title.setText(title);
    }

    public void setSummary(String summary){
        // Created lazily, so rows without a summary add no extra view to textHolder.
        if(this.summary == null){
            createSummary();
        }
        // The summary stays gray whatever text color is set.
        this.summary.setTextColor(Color.GRAY);
        this.summary.setText(summary);
    }

    private void createSummary(){
        summary = new TextView(context);
        if(typeface != null){
            summary.setTypeface(typeface);
        }
        // Uses the current textSize and typeface, so calls to setTextSize or setTypeFace made
        // earlier still reach a summary made now.
        this.summary.setTextSize(textSize - 2);
        textHolder.addView(summary);
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
        title.setTextColor(textColor);
        if(summary != null){
            summary.setTextColor(Color.GRAY);
        }
        // Only an exact match with Color.BLACK selects the day background; a near-black such as
        // 0xFF010101 selects night.
        if(textColor == Color.BLACK){
            setButtonSelector(false);
        }else{
            setButtonSelector(true);
        }
    }

    public void setTextSize(int textSize){
        this.textSize = textSize;
        title.setTextSize(textSize);
        if(summary != null){
            summary.setTextSize(textSize - 2);
        }
    }

    public void setTypeFace(Typeface typeFace){
        typeface = typeFace;
        title.setTypeface(typeFace);
        if(summary != null){
            summary.setTypeface(typeFace);
        }
    }

    private void setButtonSelector(boolean night){
        if(Build.VERSION.SDK_INT > 20){
            if(night){
                button.setBackgroundResource(R.drawable.ripple_button_night);
            }else{
                button.setBackgroundResource(R.drawable.ripple_button_day);
            }
        }else if(night){
            button.setBackgroundResource(R.drawable.button_press_night);
        }else{
            button.setBackgroundResource(R.drawable.button_press_day);
        }
    }

    public void setTransitionTextColor(int textColor){
        // Animates from the stored textColor to the new one; each interpolated ARGB value is
        // passed to a ColorAnimatorListener bound to this row.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), this.textColor, textColor);
        animator.addUpdateListener(new ColorAnimatorListener(this));
        animator.start();

        // The background switches at once, before the color animation finishes.
        if(textColor == Color.BLACK){
            setButtonSelector(false);
        }else{
            setButtonSelector(true);
        }
        // Stored after the animator starts, so the next transition begins from this target color.
        this.textColor = textColor;
    }

}
