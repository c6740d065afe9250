/*
 * Shows and edits the user's avatar during setup. On creation it reads the stored initials, image
 * flag and image URI from default shared preferences. It then either posts an AvatarLoader that
 * swaps the saved image into avatarHolder, or draws the initials on a circle in the theme color.
 * The buttons pass the fragment to AvatarSelectClickListener and InitialsClickListener, and
 * InitialsDialogCallback later writes into the initials, initialsView and passwordField fields, so
 * those fields stay package-visible. The host must be InitialSetupActivity, because it is cast to
 * one to get colors and fonts.
 */
package project.awsms.initial.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import project.awsms.R;
import project.awsms.settings2.FontProvider;

public class AvatarFragment extends Fragment {

    private Button selectAvatarButton;
    private Button changeInitialsButton;

    View rootView;

    LinearLayout avatarHolder;
    TextView initialsView;

    /**
     * Assigned only by AvatarLoader once the saved image has been decoded; it stays null while the
     * initials are shown.
     */
    BitmapDrawable avatarDrawable;

    String initials;

    private String avatarImageUri;

    /**
     * Holds the text field of the initials dialog; InitialsClickListener sets it before showing
     * the dialog, and InitialsDialogCallback reads it.
     */
    EditText passwordField;

    boolean useAvatarImage;

    private float density;

    private FontProvider typefaceProvider;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        density = getActivity().getResources().getDisplayMetrics().density;

        // The defaults are "Me" as initials, an empty URI and no image, so a first run shows the
        // initials circle.
        initials = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("avatar_initials", "Me");
        avatarImageUri = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("avatar_image_uri", "");
        useAvatarImage = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("use_avatar_image", false);

        rootView = inflater.inflate(
                R.layout.initial_setup_fragment_3, container, false);

        avatarHolder = (LinearLayout) rootView.findViewById(R.id.avatar_holder_view);

        typefaceProvider = ((InitialSetupActivity) getActivity()).getFontProvider();

        changeInitialsButton = (Button)rootView.findViewById(R.id.change_avatar_initials);
        changeInitialsButton.setTextColor((((InitialSetupActivity) getActivity()).getThemePrefs().getPrimaryColor()));
        selectAvatarButton = (Button)rootView.findViewById(R.id.select_avatar_button);
        selectAvatarButton.setTextColor((((InitialSetupActivity) getActivity()).getThemePrefs().getPrimaryColor()));

        selectAvatarButton.setOnClickListener(new AvatarSelectClickListener(this));
        changeInitialsButton.setOnClickListener(new InitialsClickListener(this));

        // Created here as well, so the field is non-null even when the image branch runs and
        // showInitials is skipped.
        initialsView = new TextView(getActivity());
        if(useAvatarImage) {
            loadAvatar();
        } else {
            showInitials(avatarHolder);
        }

        return rootView;
    }


    /**
     * A non-empty stored URI only signals that an image was saved; the bitmap itself is read from
     * avatar.jpg in the app's private avatar directory.
     */
    public void loadAvatar()
    {
        if(!avatarImageUri.equalsIgnoreCase("")) {

            File root = getActivity().getDir("avatar", Activity.MODE_PRIVATE);

            File image = new File(root, "avatar.jpg");

            final ImageView moo = new ImageView(getActivity());

            // With no file on disk, the holder keeps its current children. A zero-delay post still
            // defers AvatarLoader until the current main-thread work, including onCreateView, has
            // returned.
            if (image.exists()) {
                new Handler().postDelayed(new AvatarLoader(this, image, moo), 0);
            }

        }
    }



    public void showInitials(LinearLayout lilo)
    {
        lilo.removeAllViews();

        initialsView = new TextView(getActivity());

        // The side is 90 dp rounded to whole pixels: at density 2.0, 90*2+0.5 = 180.5 becomes 180
        // px.
        Bitmap output = Bitmap.createBitmap((int) (90*density+0.5f),
                (int)(90*density+0.5f), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor((((InitialSetupActivity) getActivity()).getThemePrefs().getPrimaryColor()));
        paint.setStyle(Paint.Style.FILL);


        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // One dp, rounded to whole pixels: density 3.0 gives 3 px.
        strokePaint.setStrokeWidth((int)(1*density+0.5f));

        Canvas canvas = new Canvas(output);

        // Fill and outline share one circle, inset 2 px from the edge: for a 180 px bitmap the
        // center is (90, 90) and the radius is 88.
        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2,
                output.getWidth() / 2 - 2, paint);

        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2,
                output.getWidth() / 2 - 2, strokePaint);

        initialsView.setBackground(new BitmapDrawable(getResources(), output));

        initialsView.setText(initials);
        initialsView.setTextColor(Color.WHITE);
        initialsView.setTypeface(typefaceProvider.getTypeface(((InitialSetupActivity) getActivity()).getFontSetting().getFont()));
        initialsView.setTextSize(24);
        initialsView.setGravity(Gravity.CENTER);

        lilo.addView(initialsView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();
        // Any unsuccessful result, whatever its request code, clears the stored image flag; the
        // useAvatarImage field keeps its current value.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1)
            {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Saving Profile").setMessage("Saving Profile Image. Alert will close when done.");
                final AlertDialog uploadMessage = builder.create();
                builder.setCancelable(false);
                uploadMessage.show();

            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("use_avatar_image", false).commit();
        }
    }



}
