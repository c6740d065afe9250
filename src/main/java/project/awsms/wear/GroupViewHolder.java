/*
 * Caches the button, avatar image and name view of one group row.
 */
package project.awsms.wear;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder {
    RelativeLayout groupButton;
    ImageView avatar;
    TextView groupName;
}
