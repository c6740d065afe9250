/*
 * Collects the settings for a PermissionChecker through chained setters that each return the
 * builder. build hands the builder to the checker's constructor, which copies all six fields.
 * Defaults are no rationale, empty title and message, and no callback.
 */
package project.awsms;

import android.content.Context;

public class PermissionCheckerBuilder {
    boolean showRationale;
    String title;
    String message;
    PermissionCallback callback;
    Context context;
    String permission;

    public PermissionCheckerBuilder(Context context, String permission) {
        this.context = context;
        this.permission = permission;
        this.showRationale = false;
        this.title = "";
        this.message = "";
        this.callback = null;
    }

    public PermissionCheckerBuilder setShowRationale(boolean bShow) {
        this.showRationale = bShow;
        return this;
    }

    public PermissionCheckerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionCheckerBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionCheckerBuilder setListener(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each call creates a new checker from the current settings, so later setter calls leave
     * checkers already built unchanged.
     */
    public PermissionChecker build() {
        return new PermissionChecker(this);
    }
}
