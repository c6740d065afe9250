/*
 * Receives a Glide-loaded bitmap, crops it to a centred square, saves it as a JPEG in the app's
 * private avatar directory, and records that path in default preferences and in both the primary
 * and secondary avatar settings. It then makes the image preference clickable, shows a circular
 * version on the avatar preview, and dismisses the progress dialog it was given.
 */
package project.awsms.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;

import project.awsms.avatar.BitmapUtils;

class AvatarBitmapTarget extends SimpleTarget<Bitmap> {
    final AvatarSettingsFragment fragment;
    final MaterialDialog dialog;

    /**
     * Width and height are the target size handed to Glide's SimpleTarget.
     */
    AvatarBitmapTarget(AvatarSettingsFragment fragment, int width, int height, MaterialDialog dialog) {
        super(width, height);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        Log.d("Image Size: ", "" + resource.getWidth());

        // Dir and bitmap path for saving
        File myDir = fragment.getActivity().getDir("avatar", Context.MODE_PRIVATE);
        File bitMapPath = new File(myDir, "avatar.jpg");

        // Starts as the original, so the preview still has a bitmap if cropping or writing throws.
        Bitmap resizedBitmap = resource;

        try {
            FileOutputStream out = new FileOutputStream(bitMapPath);

            // Crops the photo into a square if it is not
            if (resource.getWidth() >= resource.getHeight()) {
                // Landscape or square: take a height-sized square from the middle; for example,
                // 400x300 starts at x = 200 - 150 = 50.
                resizedBitmap = Bitmap.createBitmap(resource, resource.getWidth() / 2 - resource.getHeight() / 2, 0, resource.getHeight(), resource.getHeight());
            } else {
                // Portrait: take a width-sized square from the middle; for example, 300x400 starts
                // at y = 200 - 150 = 50.
                resizedBitmap = Bitmap.createBitmap(resource, 0, resource.getHeight() / 2 - resource.getWidth() / 2, resource.getWidth(), resource.getWidth());
            }

            // Pushes the image into the path we made
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.close();
        } catch (Exception e) {
            // Failures are only printed, and the steps below still run and store the path.
            e.printStackTrace();
        }

        // Saves the path of the new image in default preferences
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString("my_avatar_image_uri", myDir.getAbsolutePath() + "/avatar.jpg").apply();
        // Since it is a new image globals need to be updated to reflect changes
        ((SettingsActivity) fragment.getActivity()).getSecondarySettings().setImageUri(fragment.getActivity(), myDir.getAbsolutePath() + "/avatar.jpg");
        ((SettingsActivity) fragment.getActivity()).getPrimarySettings().setImageUri(fragment.getActivity(), myDir.getAbsolutePath() + "/avatar.jpg");
        fragment.myAvatarImagePref.setIsClickable(true);

        fragment.avatarImagePref.setCircle(new BitmapDrawable(fragment.getResources(), BitmapUtils.getCircularBitmap(resizedBitmap)));
        // Dismiss the dialog
        dialog.dismiss();
    }
}
