/*
 * Caches the image, check mark and press overlay of one recent-image row, so the adapter can
 * rebind them without repeated view lookups.
 */
package project.awsms.ui.attachment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import project.awsms.R;

/**
 * A view holder for a recent image item
 */

public class ImageViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView checkView;

    View rootView;
    /**
     * Takes the adapter's press background; the root view carries the row's click listener and
     * position tag.
     */
    View selectorView;

    public ImageViewHolder(Context context, View v) {
        super(v);
        this.rootView = v;
        imageView = (ImageView)v.findViewById(R.id.image_view);
        selectorView = v.findViewById(R.id.selector_view);
        //Get the UI Check view
        checkView = (ImageView)v.findViewById(R.id.check);
    }

}
