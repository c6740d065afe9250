/*
 * Shows a row of five attachment tabs on a colored back view: mood, image, camera, video and
 * audio, added to the items holder in that order, each with its own listener. The image tab starts
 * selected. Setting the back color restyles every tab, with applyTheme picking night or day
 * drawables from the text color that ColorUtils returns for that background. The listeners keep
 * selection exclusive by reading the package-visible tab fields and clearing the other four tabs.
 */
package project.awsms.custom.attachment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import project.awsms.R;
import project.awsms.ColorUtils;

public class AttachmentTabsView extends RelativeLayout {

    private int backViewColor;
    private View view;
    private LinearLayout itemsHolder;
    private RelativeLayout backView;

    /**
     * Package-visible so the tab listeners can deselect the other tabs directly.
     */
    AttachmentTab moodTab, imageTab, cameraTab, videoTab, audioTab;

    public AttachmentTabsView(Context context, AttachmentTabsBuilder builder) {
        super(context);

        this.backViewColor = builder.backViewColor;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = mInflater.inflate(R.layout.attachment_tab_view, this, true);

        itemsHolder = (LinearLayout) view.findViewById(R.id.items_holder);
        backView = (RelativeLayout) view.findViewById(R.id.back);

        // The tabs must exist before setBackViewColor, because applyTheme calls setters on all
        // five; swapping these lines would dereference null tab fields.
        createTabs();
        setBackViewColor(this.backViewColor);
    }

    /**
     * Can be called again after construction; each call repaints the back view and re-applies the
     * matching tab drawables.
     */
    public void setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;

        backView.setBackgroundColor(backViewColor);
        applyTheme();
    }

    private void createTabs() {
        // Each tab gets a listener bound to this view; the builder's default drawables are
        // replaced later by applyTheme.
        moodTab = new AttachmentTabBuilder(getContext())
                .setListener(new MoodTabListener(this))
                .build();
        itemsHolder.addView(moodTab);

        imageTab = new AttachmentTabBuilder(getContext())
                .setListener(new ImageTabListener(this))
                .build();
        // Selected before applyTheme runs, so when the theme later sets the selected resource,
        // this tab's back view is painted with it straight away.
        imageTab.setSelected(true);
        itemsHolder.addView(imageTab);

        cameraTab = new AttachmentTabBuilder(getContext())
                .setListener(new CameraTabListener(this))
                .build();
        itemsHolder.addView(cameraTab);

        videoTab = new AttachmentTabBuilder(getContext())
                .setListener(new VideoTabListener(this))
                .build();
        itemsHolder.addView(videoTab);

        audioTab = new AttachmentTabBuilder(getContext())
                .setListener(new AudioTabListener(this))
                .build();
        itemsHolder.addView(audioTab);
    }

    /**
     * Example: if contrastingTextColor returns Color.WHITE for the background, every tab gets the
     * night selection background, white icons and a night button background; any other returned
     * color chooses the day set.
     */
    private void applyTheme() {
        int textColor = ColorUtils.contrastingTextColor(backViewColor);
        if (textColor == Color.WHITE) {
            moodTab.setSelectedResource(R.drawable.background_selected_item_night);
            imageTab.setSelectedResource(R.drawable.background_selected_item_night);
            cameraTab.setSelectedResource(R.drawable.background_selected_item_night);
            videoTab.setSelectedResource(R.drawable.background_selected_item_night);
            audioTab.setSelectedResource(R.drawable.background_selected_item_night);

            moodTab.setResourceIcon(R.drawable.ic_mood_white_24dp);
            imageTab.setResourceIcon(R.drawable.ic_image_white_24dp);
            cameraTab.setResourceIcon(R.drawable.ic_camera_alt_white_24dp);
            videoTab.setResourceIcon(R.drawable.ic_videocam_white_24dp);
            audioTab.setResourceIcon(R.drawable.ic_mic_white_24dp);

            // SDK_INT above 20 means API 21 or later, where ripple drawables are available; older
            // versions fall back to the pressed-state drawable.
            moodTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_night : R.drawable.button_press_night);
            imageTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_night : R.drawable.button_press_night);
            cameraTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_night : R.drawable.button_press_night);
            videoTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_night : R.drawable.button_press_night);
            audioTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_night : R.drawable.button_press_night);
        } else {
            moodTab.setSelectedResource(R.drawable.background_selected_item_day);
            imageTab.setSelectedResource(R.drawable.background_selected_item_day);
            cameraTab.setSelectedResource(R.drawable.background_selected_item_day);
            videoTab.setSelectedResource(R.drawable.background_selected_item_day);
            audioTab.setSelectedResource(R.drawable.background_selected_item_day);

            moodTab.setResourceIcon(R.drawable.ic_mood_black_24dp);
            imageTab.setResourceIcon(R.drawable.ic_image_black_24dp);
            cameraTab.setResourceIcon(R.drawable.ic_camera_alt_black_24dp);
            videoTab.setResourceIcon(R.drawable.ic_videocam_black_24dp);
            audioTab.setResourceIcon(R.drawable.ic_mic_black_24dp);

            // Same version split as the night branch, using the day drawables.
            moodTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_day : R.drawable.button_press_day);
            imageTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_day : R.drawable.button_press_day);
            cameraTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_day : R.drawable.button_press_day);
            videoTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_day : R.drawable.button_press_day);
            audioTab.setResourceBackground((Build.VERSION.SDK_INT > 20)
                    ? R.drawable.ripple_button_day : R.drawable.button_press_day);
        }
    }

}
