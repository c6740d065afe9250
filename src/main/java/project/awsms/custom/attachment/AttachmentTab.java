/*
 * A single selectable tab: an image button drawn with icon and background resources, over a back
 * view whose background marks selection. The settings come from an AttachmentTabBuilder. A click
 * goes through TabClickListener, which selects the tab and then calls the TabListener.
 */
package project.awsms.custom.attachment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import project.awsms.R;

public class AttachmentTab extends RelativeLayout {

    private View view;
    private LinearLayout backView;
    private ImageButton imageButton;

    /**
     * Package-visible so TabClickListener can skip clicks on a tab that is already selected.
     */
    boolean selected;

    private int iconResource, backgroundResource, selectedResource;

    // Listener for when tab is clicked
    TabListener listener;

    public AttachmentTab(Context context, AttachmentTabBuilder builder) {
        super(context);

        this.iconResource = builder.iconResource;
        this.backgroundResource = builder.backgroundResource;
        this.selectedResource = builder.selectedResource;
        this.listener = builder.listener;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = mInflater.inflate(R.layout.attachment_tab_item, this, true);

        backView = (LinearLayout) view.findViewById(R.id.back_view);
        imageButton = (ImageButton) view.findViewById(R.id.image_button);

        // selected is still false here, so this only stores the resource; the back view stays
        // empty until setSelected(true) is called.
        setSelectedResource(selectedResource);
        setResourceBackground(backgroundResource);
        setResourceIcon(iconResource);

        imageButton.setOnClickListener(new TabClickListener(this));
    }

    /**
     * Paints the back view at once only while selected; otherwise the value waits for the next
     * setSelected(true).
     */
    public void setSelectedResource(int selectedResource) {
        this.selectedResource = selectedResource;

        if (selected) {
            backView.setBackgroundResource(selectedResource);
        }
    }

    public void setResourceBackground(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        imageButton.setBackgroundResource(backgroundResource);
    }

    public void setResourceIcon(int iconResource) {
        this.iconResource = iconResource;
        imageButton.setImageResource(iconResource);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;

        if (selected) {
            backView.setBackgroundResource(selectedResource);
        } else {
            // Clearing the background hides the selection mark, but the stored selectedResource is
            // kept for the next selection.
            backView.setBackground(null);
        }
    }

}
