/*
 * Collects settings for one AttachmentTab and passes itself to the tab constructor, which reads
 * the package-visible fields.
 */
package project.awsms.custom.attachment;

import android.content.Context;

import project.awsms.R;

public class AttachmentTabBuilder {

    private Context context;
    int iconResource, backgroundResource, selectedResource;

    TabListener listener;


    /**
     * All three resources start as the same day button drawable, and only the listener has a
     * setter, so callers restyle the built tab through its own setters.
     */
    public AttachmentTabBuilder(Context context) {
        this.context = context;
        this.selectedResource = R.drawable.button_press_day;
        this.iconResource = R.drawable.button_press_day;
        this.backgroundResource = R.drawable.button_press_day;
        this.listener = null;
    }

    public AttachmentTabBuilder setListener(TabListener listener) {
        this.listener = listener;
        return this;
    }

    public AttachmentTab build() {
        return new AttachmentTab(context, this);
    }
}
