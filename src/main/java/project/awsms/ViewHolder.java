/*
 * Holds one search row's views so bindView can refill a recycled row without finding them again.
 */
package project.awsms;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    ImageView avatar;
    TextView name;
    TextView phoneNumber;
    TextView type;
    LinearLayout phoneNumbers;
    RelativeLayout contactItem;
}
