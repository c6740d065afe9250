/*
 * Cached child views of one import row, stored as that row's tag.
 */
package project.awsms;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder
{
    ImageButton optionsButton;
    TextView label;

    RelativeLayout container;
}
