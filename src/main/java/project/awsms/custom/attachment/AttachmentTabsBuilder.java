/*
 * Holds the back view color for an AttachmentTabsView and passes itself to that view's
 * constructor; the color is white unless setBackViewColor is called.
 */
package project.awsms.custom.attachment;

import android.content.Context;
import android.graphics.Color;

public class AttachmentTabsBuilder {

    private Context context;
    int backViewColor;

    public AttachmentTabsBuilder(Context context) {
        this.context = context;
        this.backViewColor = Color.WHITE;
    }

    public AttachmentTabsBuilder setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    public AttachmentTabsView build() {
        return new AttachmentTabsView(context, this);
    }
}
