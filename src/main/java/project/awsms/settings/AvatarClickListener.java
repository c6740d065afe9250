package project.awsms.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an avatar of the color choice grid opens the color dialog for that slot.
 */
class AvatarClickListener implements AdapterView.OnItemClickListener {
    final AvatarPreferencesFragment fragment;

    AvatarClickListener(AvatarPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showAvatarColorDialog(position);
    }
}
