/*
 * View holder caching one row's circle and check ImageViews, stored in the row's tag.
 */
package project.awsms.adapter;

import android.widget.ImageView;

class ColorCircleHolder {
    ImageView circle;
    ImageView check;
}
