/*
 * Caches the views of one search-list row; header rows fill only nameView and leave the other
 * fields null.
 */
package project.awsms.avatar;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactViewHolder {
    ImageView avatarView;
    TextView nameView;
    TextView typeView;
    TextView phoneNumberView;
    RelativeLayout itemLayout;
    LinearLayout phoneNumbersContainer;
}
