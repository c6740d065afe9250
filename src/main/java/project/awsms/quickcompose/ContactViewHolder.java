/*
 * Holds the views of one contact row. ComposeContactClickListener reads the contact id from
 * rootView's tag and the number from messageText.
 */
package project.awsms.quickcompose;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContactViewHolder {
    RelativeLayout rootView;
    TextView nameText;
    TextView messageText;
    LinearLayout photoContainer;
    ImageView avatarView;
    TextView initialsText;

}
