package project.awsms.wear;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.ae;

import project.awsms.R;

class AddResponseClickListener implements View.OnClickListener {
    final ResponseGroupFragment fragment;
    final ae theme;
    AddResponseClickListener(ResponseGroupFragment fragment1, ae theme1) { fragment = fragment1; theme = theme1; }

    @Override
    //AddResponse Button Click Listener
    public void onClick(View v) {
        // The dialog's callback reads the text field this listener stores on the fragment.
        com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.k(fragment.getActivity())
                .a(R.layout.edittext_dialog_view, true)
                .a(theme)
                .d(R.string.accept)
                .h(android.R.string.cancel)
                .a(new AddResponseDialogCallback(this))
                .g();

        TextView title = (TextView) dialog.h().findViewById(R.id.title);
        title.setText(fragment.getResources().getString(R.string.add_response));
        title.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Roboto-Bold.ttf"));
        // The response field's view id is "password"; the callback reads it from the fragment.
        fragment.responseEditText = ((EditText) dialog.h().findViewById(R.id.password));

        // Only night mode changes text color; day mode keeps the layout's colors.
        if (((WearAddResponseActivity) fragment.getActivity()).isNightMode()) {
            title.setTextColor(Color.WHITE);
            fragment.responseEditText.setTextColor(Color.WHITE);
        }
        dialog.show();
    }
}
