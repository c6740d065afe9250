/*
 * Inflates recipient_chip into itself, finds the name and avatar views, and sets the name size to
 * 14 sp at construction. The setters forward straight to those views. The Recipient is only stored
 * and handed back; this class never displays it.
 */
package project.awsms.custom.recipient;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.R;
import project.awsms.Recipient;

/**
 * Chip view showing a recipient's name and avatar; keeps a reference to the Recipient it stands for.
 */
public class RecipientChipView extends RelativeLayout {
    private Recipient recipientChip;
    private Context context;
    private View chipView;
    private TextView nameView;
    private ImageView avatarView;
    private int textSize;

    public RecipientChipView(Context context) {
        super(context);
        this.context = context;
        // Must be set before bindViews, which applies it to the name view. There is no setter, so
        // the size stays at 14 sp.
        textSize = 14;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        chipView = inflater.inflate(R.layout.recipient_chip, this, true);
        bindViews();
    }

    private void bindViews() {
        nameView = (TextView) chipView.findViewById(R.id.name);
        nameView.setTextSize(textSize);
        avatarView = (ImageView) chipView.findViewById(R.id.avatar_holder);
    }

    public void setRecipientChipObject(Recipient object) {
        recipientChip = object;
    }

    public void setNameTextView(String name) {
        nameView.setText(name);
    }

    public void setNameTextColor(int color) {
        nameView.setTextColor(color);
    }

    public void setAvatar(Drawable drawable) {
        // Set as the background rather than the image source, so the drawable is stretched to the
        // view's bounds.
        avatarView.setBackground(drawable);
    }

    public void setNameTypeFace(Typeface font) {
        nameView.setTypeface(font);
    }

    public Recipient getRecipientChipObject() {
        return recipientChip;
    }
}
