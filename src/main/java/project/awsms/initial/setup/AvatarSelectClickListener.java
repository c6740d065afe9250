package project.awsms.initial.setup;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Picks an avatar image. The image flag is set before the picker opens; AvatarFragment's
 * onActivityResult clears it again when the pick does not come back with RESULT_OK, and shows the
 * saving alert for request code 1.
 */
class AvatarSelectClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    AvatarSelectClickListener(AvatarFragment avatarFragment) {
        this.fragment = avatarFragment;
    }

    @Override
    public void onClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("use_avatar_image", true).commit();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        fragment.startActivityForResult(pick, 1);
    }
}
