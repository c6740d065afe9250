package project.awsms.settings;

import android.content.Intent;

import project.awsms.custom.preference.CircleCallbacks;

/**
 * The avatar image row: the row and its circle both open the image picker. The picked image comes
 * back to AvatarSettingsFragment.onActivityResult under request code 1.
 */
class AvatarImageCallback implements CircleCallbacks {
    final AvatarSettingsFragment fragment;

    AvatarImageCallback(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick() {
        pickImage();
    }

    @Override
    public void onCircleClick() {
        pickImage();
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 1);
    }
}
