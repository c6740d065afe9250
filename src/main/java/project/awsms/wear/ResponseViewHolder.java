/*
 * Caches the text, delete icon and tappable button of one response row.
 */
package project.awsms.wear;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ResponseViewHolder {
    TextView text;
    ImageView deleteButton;
    RelativeLayout button;
}
