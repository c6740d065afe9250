/*
 * Collects settings for a KeyboardView and creates it in build, which passes the builder itself to
 * the constructor. Until they are set, the title and subtitle resources are -1 and the listener is
 * null. Each setter returns the builder for chaining.
 */
package project.awsms.custom.views;

import android.content.Context;

public class PickerBuilder {
    private Context context;
    android.support.v4.app.FragmentManager fragmentManager;
    int titleRes, subtitleRes;
    LoadListener listener;

    public PickerBuilder(Context context, android.support.v4.app.FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;

        this.titleRes = -1;
        this.subtitleRes = -1;
        this.listener = null;
    }

    public PickerBuilder setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public PickerBuilder setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
        return this;
    }

    public PickerBuilder setListener(LoadListener listener) {
        this.listener = listener;
        return this;
    }

    public KeyboardView build() {
        return new KeyboardView(context, this);
    }
}
