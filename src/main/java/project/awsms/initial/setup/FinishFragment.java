/*
 * Builds the last setup page: it inflates the layout, sets the three text views to the typeface
 * for the activity's current font weight, and tints the done button with the theme's primary
 * color. The host must be an InitialSetupActivity, because getActivity() is cast to it to reach
 * the font provider, font settings and color scheme; any other host fails with a
 * ClassCastException. Click handling for the button is handed to a FinishClickListener built with
 * this fragment.
 */
package project.awsms.initial.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import project.awsms.R;
import project.awsms.settings2.FontProvider;

public class FinishFragment extends android.support.v4.app.Fragment {
    View rootView;
    FontProvider typefaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.initial_setup_fragment_last, container, false);

        typefaces = ((InitialSetupActivity)getActivity()).getTypefaceProvider();

        TextView welcomeText = (TextView) rootView.findViewById(R.id.welcome_text);
        TextView instructText = (TextView) rootView.findViewById(R.id.instruct_text);
        TextView warningText = (TextView) rootView.findViewById(R.id.warning_text);
        // All three texts get the same weight, which is read from the activity's font settings
        // each time the view is created.
        welcomeText.setTypeface(typefaces.getTypeface(((InitialSetupActivity)getActivity()).getThemeStyle().getFontWeight()));
        instructText.setTypeface(typefaces.getTypeface(((InitialSetupActivity)getActivity()).getThemeStyle().getFontWeight()));
        warningText.setTypeface(typefaces.getTypeface(((InitialSetupActivity)getActivity()).getThemeStyle().getFontWeight()));

        Button doneButton = (Button) rootView.findViewById(R.id.done);

        // The color is read once, when the view is inflated; nothing in this fragment updates it
        // afterwards.
        doneButton.setTextColor(((InitialSetupActivity)getActivity()).getThemePrefs().getPrimaryColor());

        doneButton.setOnClickListener(new FinishClickListener(this));


        return rootView;
    }
}
