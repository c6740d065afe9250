/*
 * Handles taps on the add-response button. It builds a Material dialog around an edit-text layout,
 * sets its title and font, and leaves the input on the fragment's responseEditText field so that
 * AddResponseDialogCallback can read it on accept. In night mode the title and the input text are
 * drawn in white.
 */
package project.awsms.wear;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.Theme;

import project.awsms.R;

class AddResponseClickListener implements View.OnClickListener {
    final ResponseGroupFragment fragment;
    final Theme theme;
    AddResponseClickListener(ResponseGroupFragment fragment1, Theme theme1) { fragment = fragment1; theme = theme1; }

    @Override
    //AddResponse Button Click Listener
    public void onClick(View v) {
        // The theme passed in was chosen by the fragment from night mode, so the dialog matches
        // the page.
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())
                .customView(R.layout.edittext_dialog_view, true)
                .theme(theme)
                .positiveText(R.string.accept)
                .negativeText(android.R.string.cancel)
                .callback(new AddResponseDialogCallback(this))
                .build();

        TextView title = (TextView) dialog.getCustomView().findViewById(R.id.title);
        title.setText(fragment.getResources().getString(R.string.add_response));
        title.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Roboto-Bold.ttf"));
        // Stored on the fragment because the callback reaches the text only through it; the
        // input's id in the layout is password.
        fragment.responseEditText = ((EditText) dialog.getCustomView().findViewById(R.id.password));

        // This cast assumes the fragment is hosted by WearAddResponseActivity.
        if (((WearAddResponseActivity) fragment.getActivity()).isNightMode()) {
            title.setTextColor(Color.WHITE);
            fragment.responseEditText.setTextColor(Color.WHITE);
        }
        dialog.show();
    }
}
