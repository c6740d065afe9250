/*
 * Collects options for a QuickMessageView and creates it in build, which passes the builder to the
 * view's constructor. By default the view is collapsed, not closable, enabled and not bold, with
 * white text and hint and the default typeface. Each setter returns the builder for chaining, and
 * the fields are package-private so the view can read them.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

public class SearchViewBuilder {
    QueryListener queryListener;
    boolean expanded, closable, enabled, bold;
    int textColor, hintTextColor;
    private Context context;
    Typeface typeface;

    public SearchViewBuilder(Context context) {
        this.context = context;
        expanded = false;
        textColor = Color.WHITE;
        hintTextColor = Color.WHITE;

        closable = false;
        bold = false;
        typeface = Typeface.DEFAULT;
        enabled = true;
    }

    public SearchViewBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public SearchViewBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SearchViewBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SearchViewBuilder setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
        return this;
    }

    public SearchViewBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public SearchViewBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public SearchViewBuilder setClosable(boolean closable) {
        this.closable = closable;
        return this;
    }

    public SearchViewBuilder setQueryListener(QueryListener queryListener) {
        this.queryListener = queryListener;
        return this;
    }

    /**
     * Each call makes a new QuickMessageView from the current settings, so one builder can produce
     * several views.
     */
    public QuickMessageView build() {
        return new QuickMessageView(context, this);
    }
}
