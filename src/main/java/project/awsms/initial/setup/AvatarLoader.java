/*
 * Decodes the saved avatar file and turns it into the avatar bitmap through BitmapUtils. It stores
 * the drawable on the fragment and makes the given ImageView the only child of avatarHolder.
 */
package project.awsms.initial.setup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;

import project.awsms.avatar.BitmapUtils;

class AvatarLoader implements Runnable {

    final AvatarFragment fragment;
    final File file;
    final ImageView view;

    AvatarLoader(AvatarFragment avatarFragment, File file, ImageView moo) {
        this.fragment = avatarFragment;
        this.file = file;
        this.view = moo;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // Reads resources through getActivity(), so the fragment must still be attached when the
        // posted task runs.
        fragment.avatarDrawable = new BitmapDrawable(fragment.getActivity().getResources(), BitmapUtils.createAvatarBitmap(bitmap, fragment.getActivity()));
        view.setImageDrawable(fragment.avatarDrawable);
        fragment.avatarHolder.removeAllViews();
        fragment.avatarHolder.addView(view);
    }
}
