/*
 * View holder caching one row's circle ImageView, stored in the row's tag.
 */
package project.awsms.adapter;

import android.widget.ImageView;

class CircleHolder {
    ImageView circle;
}
