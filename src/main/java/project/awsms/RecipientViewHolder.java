/*
 * Caches the views of one recipient row so RecipientAdapter looks them up only when a row is
 * inflated.
 */
package project.awsms;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RecipientViewHolder {
    ImageView avatar;
    TextView nameView;
    TextView phoneView;
    ImageButton actionButton;
    RelativeLayout selectorLayout;
}
