/*
 * Floating round button: a tap calls the KeyboardActions listener's onDone and a long press its
 * onCancel, through the listeners attached in initViews. It shows a plus or a delete icon, swapped
 * by setDeleteMode with shrink and grow animations. The circle is recolored either at once or
 * through a tinted overlay that CircleAnimationListener commits and ClearRunnable removes. Icon
 * and press drawables switch between white and black variants by icon color.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import project.awsms.R;

public class FloatingButtonView extends LinearLayout {
    private Context context;
    private View rootView;

    /**
     * Package-private so the animation helpers can set its background and clear its overlay
     * children.
     */
    LinearLayout circleView;
    private ImageButton addButton;
    private View plusIcon, deleteIcon;
    /**
     * May be null; both click listeners check before calling it.
     */
    KeyboardActions listener;
    private int plusColor;
    /**
     * True while the delete icon is showing; isDeleteMode reports it.
     */
    private boolean open;

    public boolean isDeleteMode() {
        return open;
    }

    public FloatingButtonView(Context context, KeyboardActions listener) {
        super(context);
        this.listener = listener;
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so later lookups search the
        // inflated children.
        rootView = inflater.inflate(R.layout.floating_action_button, this, true);

        initViews();
    }

    /**
     * Must run after inflation, since each lookup expects ids from the floating_action_button
     * layout.
     */
    private void initViews() {
        circleView = (LinearLayout) rootView.findViewById(R.id.circle);

        plusIcon = rootView.findViewById(R.id.plus);
        deleteIcon = rootView.findViewById(R.id.delete);

        addButton = (ImageButton) rootView.findViewById(R.id.add_conversation);

        addButton.setOnClickListener(new AddClickListener(this));
        addButton.setOnLongClickListener(new AddLongClickListener(this));
    }

    /**
     * Adds a full-size tinted ImageView over the circle and plays fab_color_change on it. The icon
     * color changes at once, not when the animation ends.
     */
    public void animateColorChange(int color, int plusColor) {
        final ImageView changeBackground = new ImageView(context);
        final Drawable circleDrawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
        // SRC_ATOP paints the color only where the white circle is opaque, which keeps its round
        // shape.
        circleDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        changeBackground.setLayoutParams(params);
        changeBackground.setBackground(circleDrawable);
        circleView.addView(changeBackground);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fab_color_change);
        animation.setAnimationListener(new CircleAnimationListener(this, circleDrawable));
        changeBackground.startAnimation(animation);

        setPlusColor(plusColor);
    }

    /**
     * A call that asks for the mode already active does nothing and replays no animation.
     * Otherwise the outgoing icon shrinks over 250 ms with HideOnAnimationEnd attached, and the
     * incoming icon grows over 250 ms.
     */
    public void setDeleteMode(boolean open) {
        if (this.open != open) {
            this.open = open;

            final View before = this.open ? plusIcon : deleteIcon;
            final View after = this.open ? deleteIcon : plusIcon;

            before.setVisibility(View.INVISIBLE);
            after.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_shrink);
            anim.setDuration(250);
            anim.setAnimationListener(new HideOnAnimationEnd(this, before));
            before.startAnimation(anim);

            anim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_grow_regular_size);
            anim.setDuration(250);
            after.setVisibility(View.VISIBLE);
            after.startAnimation(anim);
        }
    }

    /**
     * Recolors the circle at once, using the same tinted drawable as animateColorChange.
     */
    public void setButtonColor(int color) {
        Drawable circleDrawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
        circleDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        circleView.setBackground(circleDrawable);
    }

    /**
     * Only exact Color.WHITE picks the white icons and night press drawables; any other color,
     * even a light one, gets black icons and day drawables.
     */
    public void setPlusColor(int color) {
        this.plusColor = color;

        if(color == Color.WHITE) {
            deleteIcon.setBackgroundResource(R.drawable.ic_delete_white_24dp);
            plusIcon.setBackgroundResource(R.drawable.ic_add_white_24dp);

            // API levels above 20 get ripple drawables; older ones get press-state drawables.
            if(Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
                addButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
            } else {
                addButton.setBackgroundResource(R.drawable.circle_button_press_night);
            }
        } else {
            deleteIcon.setBackgroundResource(R.drawable.ic_delete_black_24dp);
            plusIcon.setBackgroundResource(R.drawable.ic_add_black_24dp);

            if (Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
                addButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
            } else {
                addButton.setBackgroundResource(R.drawable.circle_button_press_day);
            }
        }
    }
}
