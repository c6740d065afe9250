package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.CircleCallbacks;

/**
 * The border color row: the row opens the border color mode list and the circle the custom border
 * color grid, each after fragment.avatarSizeLimit milliseconds.
 */
class DelayedCallback implements CircleCallbacks {
    final AvatarPreferencesFragment fragment;

    DelayedCallback(AvatarPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick() {
        new Handler().postDelayed(new BorderColorDialogTask(fragment, false), fragment.avatarSizeLimit);
    }

    @Override
    public void onCircleClick() {
        new Handler().postDelayed(new BorderColorDialogTask(fragment, true), fragment.avatarSizeLimit);
    }
}
