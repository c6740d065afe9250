/*
 * Shows the welcome step of setup: it inflates the layout and applies the font chosen in the host
 * InitialSetupActivity to the welcome and instruction texts.
 */
package project.awsms.initial.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import project.awsms.R;
import project.awsms.settings2.FontProvider;

public class WelcomeFragment extends Fragment {

    View rootView;

    FontProvider typefaceProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.initial_setup_fragment_1, container, false);

        // The cast requires InitialSetupActivity as the host; any other activity causes a
        // ClassCastException here.
        typefaceProvider = ((InitialSetupActivity) getActivity()).getFontProvider();

        ((TextView)rootView.findViewById(R.id.welcome_text)).setTypeface(typefaceProvider.getTypeface(((InitialSetupActivity) getActivity()).getFontSetting().getFont()));
        ((TextView) rootView.findViewById(R.id.instruct_text)).setTypeface(typefaceProvider.getTypeface(((InitialSetupActivity) getActivity()).getFontSetting().getFont()));

        return rootView;
    }

}
