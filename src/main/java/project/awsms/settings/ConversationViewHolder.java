/*
 * Caches the views of one inflated conversation row so a recycled row skips repeated view lookups.
 */
package project.awsms.settings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ConversationViewHolder {
    RelativeLayout background;
    ImageView avatar;
    LinearLayout indicator;
    TextView name, message, date;
}
