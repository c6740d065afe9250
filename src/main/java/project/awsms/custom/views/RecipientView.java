/*
 * Row that shows a recipient's name, phone number and avatar on a pressable button. A tap reports
 * the id set by setMTag to the RecipientSelectListener through RecipientClickListener. The name
 * color is set either at once or animated from the last color set. Either way the button's press
 * drawable switches between day and night variants, and the phone text stays gray.
 */
package project.awsms.custom.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;

public class RecipientView extends RelativeLayout {
    private Context context;
    TextView nameView;
    private TextView phoneView;
    private ImageView avatarView;
    private View rootView;

    private RelativeLayout buttonView;
    private Typeface typeface;
    /**
     * textColor holds the last color from setTextColor or setTransitionTextColor and is where the
     * next transition starts; it is 0 until one of them runs.
     */
    private int textColor, textSize;
    RecipientSelectListener callbacks;
    /**
     * Reported on click; it is 0 if setMTag is never called.
     */
    int recipientId;

    public RecipientView(Context context) {
        super(context);
        this.context = context;

        // Only the field takes this value; the text views keep their layout sizes until
        // setTextSize runs.
        textSize = 16;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.recipient_conversation_settings_view, this, true);

        initViews();
    }

    public void setMTag(int m_tag) {
        this.recipientId = m_tag;
    }

    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.name);
        buttonView = (RelativeLayout) rootView.findViewById(R.id.button);

        phoneView = (TextView) rootView.findViewById(R.id.phone);

        avatarView = (ImageView) rootView.findViewById(R.id.avatar);

        // Starts with the day background; a later text color may switch it to night.
        if(Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
            buttonView.setBackgroundResource(R.drawable.ripple_button_day);
        } else {
            buttonView.setBackgroundResource(R.drawable.button_press_day);
        }

        buttonView.setOnClickListener(new RecipientClickListener(this));
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setPhone(String number) {
        phoneView.setText(number);
    }

    public void setAvatar(Drawable drawable) {
        avatarView.setBackground(drawable);
    }

    public ImageView getAvatarView() {
        return this.avatarView;
    }

    /**
     * Only exact Color.BLACK picks the day press drawable; any other color, such as dark gray
     * 0xFF333333, gets night.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        nameView.setTextColor(color);

        if(phoneView != null) {
            phoneView.setTextColor(Color.GRAY);
        }

        if(color == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }
    }

    public void setCallbacks(RecipientSelectListener callbacks) {
        this.callbacks = callbacks;
    }

    public void setTextSize(int size) {
        this.textSize = size;
        nameView.setTextSize(size);

        if(phoneView != null) {
            // Phone text is two units smaller than the name, so 16 gives 14.
            phoneView.setTextSize(size - 2);
        }
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeface = typeFace;
        nameView.setTypeface(typeFace);

        if(phoneView != null) {
            phoneView.setTypeface(typeFace);
        }
    }

    /**
     * light is true for any non-black text color and picks night drawables, ripples above API 20
     * and press-state drawables below.
     */
    private void setButtonSelector(boolean light) {
        if(Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
            if(light) {
                buttonView.setBackgroundResource(R.drawable.ripple_button_night);
            } else {
                buttonView.setBackgroundResource(R.drawable.ripple_button_day);
            }
        } else {
            if(light) {
                buttonView.setBackgroundResource(R.drawable.button_press_night);
            } else {
                buttonView.setBackgroundResource(R.drawable.button_press_day);
            }
        }
    }

    /**
     * Animates the name from the stored textColor to the new color with ArgbEvaluator at
     * ValueAnimator's default duration, while the button drawable switches at once.
     */
    public void setTransitionTextColor(int textColor) {
        Integer startColor = this.textColor;
        Integer endColor = textColor;
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        valueAnimator.addUpdateListener(new ColorAnimatorListener(this));
        valueAnimator.start();

        if(textColor == Color.BLACK) {
            setButtonSelector(false);
        } else {
            setButtonSelector(true);
        }

        // Stored at the end, so the next call starts from this target even if the animation is
        // still running.
        this.textColor = textColor;
    }
}
