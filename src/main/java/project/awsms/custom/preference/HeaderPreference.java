/*
 * Builds a settings row from an inflated layout with a title, an icon, a divider and a clickable
 * button area, and adds a summary line only the first time one is set. Clicks on the button go
 * through HeaderClickListener to callbacks. The text color decides the day or night look: exactly
 * black picks the light selector and divider, and any other color picks the dark ones.
 * setTransitionTextColor makes the same choice while it animates the title color. Both
 * setIconColor overloads reuse iconResource, so setIcon must run before either of them.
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

public class HeaderPreference extends RelativeLayout {
    private Context context;
    private View icon;
    private int textSize;
    private int textColor;
    private Typeface typeface;
    private TextView summary;
    private View rootView;
    private View separator;
    private RelativeLayout button;
    /**
     * Package-visible so that HeaderClickListener can read it; it may be null, because the
     * one-argument constructor leaves it unset.
     */
    Callback callbacks;
    /**
     * Package-visible title view; createSummary places the summary relative to this view's id.
     */
    TextView title;
    private int iconResource;

    public HeaderPreference(Context context, Callback callback){
        super(context);
        this.context = context;
        callbacks = callback;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this layout itself, so the findViewById
        // lookups in initViews search this view's children.
        rootView = layoutInflater.inflate(R.layout.preference_header_item, this, true);
        // The default size, in sp. setSummary gives the summary 2 less, so 16 gives the summary
        // 14.
        textSize = 16;
        initViews();
    }

    public HeaderPreference(Context context){
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.preference_header_item, this, true);
        textSize = 16;
        initViews();
    }

    private void initViews(){
        title = (TextView)rootView.findViewById(R.id.title);
        button = (RelativeLayout)rootView.findViewById(R.id.button);
        icon = rootView.findViewById(R.id.icon);
        separator = rootView.findViewById(R.id.separator);



        // API levels above 20 get a ripple background; older levels use a pressed-state drawable.
        if(Build.VERSION.SDK_INT > 20){
            button.setBackgroundResource(R.drawable.ripple_button_day);
        }else{
            button.setBackgroundResource(R.drawable.button_press_day);
        }

        button.setOnClickListener(new HeaderClickListener(this));
    }

    public void setTitle(String title){
        this.title.setText(title);
    }

    public void setIcon(int resource, int background){
        iconResource = resource;
        Drawable d = context.getResources().getDrawable(resource);
        // SRC_ATOP paints the given color only where the drawable has pixels, so the icon keeps
        // its shape and takes that color.
        d.setColorFilter(background, PorterDuff.Mode.SRC_ATOP);
        icon.setBackground(d);
    }

    /**
     * setIcon must have run first; while iconResource is still 0, getDrawable throws
     * Resources.NotFoundException. parseColor throws on a string it cannot parse.
     */
    public void setIconColor(String color){
        Drawable background = context.getResources().getDrawable(iconResource);
        background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        icon.setBackground(background);
    }

    public void hideDivider(){
        separator.setVisibility(View.GONE);
    }

    /**
     * Same precondition: setIcon must have stored a resource first.
     */
    public void setIconColor(int background){
        Drawable d = context.getResources().getDrawable(iconResource);
        d.setColorFilter(background, PorterDuff.Mode.SRC_ATOP);
        icon.setBackground(d);
    }

    public void setSummary(String summary){
        // The summary view is created on the first call and reused on every later call.
        if(this.summary == null){
            createSummary();
        }
        if(typeface != null){
            this.summary.setTypeface(typeface);
        }
        this.summary.setText(summary);
        // The summary stays 2 units smaller than the title, and setTextSize keeps this gap when
        // the size changes.
        this.summary.setTextSize(textSize - 2);
    }

    private void createSummary(){
        summary = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules place the summary below the title and left-aligned with it inside the
        // title's parent; only a RelativeLayout parent honors them.
        params.addRule(RelativeLayout.BELOW, title.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
        ((ViewGroup) title.getParent()).addView(summary, params);
    }

    public void setTextColor(int textColor){
        // Stored so that setTransitionTextColor can animate from this color.
        this.textColor = textColor;
        title.setTextColor(textColor);
        if(summary != null){
            // The summary turns gray whatever color is passed, and only if it already exists; a
            // summary created later keeps the TextView default color.
            summary.setTextColor(Color.GRAY);
        }
        // Only exactly Color.BLACK counts as day mode; a dark gray title, for example, still gets
        // the night selector and the dark divider.
        if(textColor == Color.BLACK){
            setButtonSelector(false);
            separator.setBackgroundColor(Color.parseColor("#ffe0e0e0"));
        }else{
            setButtonSelector(true);
            separator.setBackgroundColor(Color.parseColor("#ff595959"));
        }
    }

    public void setCallbacks(Callback callbacks){
        this.callbacks = callbacks;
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
        // Uses the same API split as initViews; night picks the dark variants.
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
        // The animation runs from the previously stored color to the new one over 400 ms, while
        // the selector and divider below switch at once. Before any color has been stored,
        // textColor is 0, so the animation starts from that value.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), this.textColor, textColor);
        animator.addUpdateListener(new TextColorUpdateListener(this));
        animator.setDuration(400);
        animator.start();

        if(textColor == Color.BLACK){
            setButtonSelector(false);
            separator.setBackgroundColor(Color.parseColor("#ffe0e0e0"));
        }else{
            setButtonSelector(true);
            separator.setBackgroundColor(Color.parseColor("#ff595959"));
        }
        // Stored only after the animator has taken the old value, so the next transition starts
        // from this color.
        this.textColor = textColor;
    }

}
