/*
 * Feeds a grid of recent images in which position 0 always shows a tinted capture button and every
 * other position loads its item's image with Glide. Each bind resets the recycled holder, then
 * picks a click listener by whether the item's URI is among the selected items. The listeners read
 * the row tag as an index into items and report through the shared listener, so call setTint and
 * setListener before rows bind.
 */
package project.awsms.ui.attachment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.callback.ItemCallback;
import project.awsms.custom.attachment.AttachmentItem;

/**
 * Adapter that handles the top recycler view with recent images
 */

public class RecentImageAdapter extends RecyclerView.Adapter {

    /**
     * Used for the capture cell's background and the check mark colour; it is read only while
     * binding, so rows already on screen keep the old colour until rebound.
     */
    private int tint;

    /**
     * Package-visible so the click listeners can reach it; while null, image clicks neither select
     * nor report anything, and capture clicks are ignored.
     */
    ItemCallback listener;

    private int backgroundResource;

    private Context context;

    List<AttachmentItem> items;
    /**
     * Matched by URI string in isSelected, not by identity, so any item sharing a selected URI
     * also shows the check.
     */
    List<AttachmentItem> selectedItems;

    public RecentImageAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // Sets the button background resource based on API
        backgroundResource = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ?
                R.drawable.ripple_button_night : R.drawable.button_press_night;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    /**
     * Inflates the recent image layout and wraps it in a view holder
     *
     * @param parent   the parent view group
     * @param viewType the view type
     * @return default image view
     */
    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = R.layout.attachment_recent_image_view;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new ImageViewHolder(context, view);
    }

    /**
     * First item is always to return the capture button
     */
    public void bindImage(ImageViewHolder holder, int position) {

        // Clears whatever a recycled holder kept from its previous row, since only one branch
        // below sets the check, tag and background.
        holder.checkView.setBackground(null);
        holder.checkView.setImageDrawable(null);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setBackground(null);
        holder.imageView.setImageDrawable(null);
        holder.selectorView.setBackgroundResource(backgroundResource);

        //If position is not 0, lets just add the image
        if(position != 0){
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(items.get(position).getUri())
                    .asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into(holder.imageView);

            if(isSelected(items.get(position).getUri().toString())){
                //Set the selected icon if already selected
                applyCheckStyle(holder.checkView);
                // The click listener reads this tag back as the index into items.
                holder.rootView.setTag(position);
                holder.rootView.setOnClickListener(new SelectedImageClickListener
                        (this));
            }
            else{
                //Set the image select listener
                holder.rootView.setTag(position);
                // That listener adds the item to selectedItems and notifies this row, so its next
                // bind takes the selected branch above.
                holder.rootView.setOnClickListener(new ImageSelectClickListener
                        (this));
            }

        }
        else{
            //Otherwise lets add the camera
            holder.rootView.setOnClickListener(new CaptureClickListener(this));
            // Position 0 never sets a tag and never loads items.get(0); CENTER keeps the icon at
            // its own size, and the white icon is used when the contrasting colour for the tint is
            // white, the black one otherwise.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setBackgroundColor(tint);
            holder.imageView.setImageResource(ColorUtils.contrastingTextColor
                    (tint) == Color.WHITE ? R.drawable.ic_image_white_36dp :
                    R.drawable.ic_image_black_36dp);
        }
    }

    /**
     * Get the item count
     * @return recent images
     */
    @Override
    public int getItemCount() {
        // The capture slot counts as an item: with five items, positions 1 to 4 show images and
        // the first item sits under the button.
        return items.size();
    }

    public void setItems(List<AttachmentItem> items) {
        this.items = items;
    }

    public void clearSelection() {
        // A fresh list replaces the old one, and the full refresh rebinds every row so all checks
        // disappear.
        selectedItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void applyCheckStyle(ImageView check) {
        // Without mutate, the colour filter would spread to other uses of the same drawable
        // resource.
        Drawable checkmark = ContextCompat.getDrawable(context,R.drawable.ic_check_circle_white_24dp).mutate();
        checkmark.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP); //Recolor it
        check.setImageDrawable(checkmark);

        Drawable circle = ContextCompat.getDrawable(context, R.drawable.contact_circle_white).mutate();
        circle.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        check.setBackground(circle);

    }

    private boolean isSelected(String uri){
        boolean isSelected = false;
        for(AttachmentItem item: selectedItems){
            if(item.getUri().toString().equals(uri)){
                //Update isSelected
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }

    public void setTint(int tint) {
        this.tint = tint;
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }
}
