/*
 * Builds the setup page for heads-up notifications: a live preview of a heads-up notification and
 * a button that turns the feature on or off. The starting state comes from the
 * heads_up_notifications preference, which defaults to true. On each click, PopupToggleListener
 * flips popupEnabled, saves it, and calls slideInPopup or showPopup to animate the preview out or
 * in. Like the other pages, it needs InitialSetupActivity as its host for fonts and the theme
 * color.
 */
package project.awsms.initial.setup;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.awsms.R;
import project.awsms.headsup.HeadsUpBuilder;
import project.awsms.settings2.FontProvider;

public class PopupFragment extends android.support.v4.app.Fragment {
    private boolean initialized;
    View rootView;
    private boolean animating;
    private FontProvider typefaces;
    /**
     * Shared with PopupToggleListener, which flips it and writes it back to preferences on every
     * click.
     */
    boolean popupEnabled;
    private float density;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialized = true;
        animating = false;
        density = getActivity().getResources().getDisplayMetrics().density;
        rootView = inflater.inflate(R.layout.initial_setup_fragment_4, container, false);

        typefaces = ((InitialSetupActivity)getActivity()).getTypefaceProvider();

        popupEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("heads_up_notifications", true);

        final LinearLayout popupLayout = (LinearLayout) rootView.findViewById(R.id.popup_holder);
        // The preview is built even when the feature is off, so it already has content when a
        // later click shows it.
        populatePopup(popupLayout);
        final Button popupToggleButton = (Button) rootView.findViewById(R.id.enable_disable_button);

        // When the feature is off, only the preview is hidden, and the button keeps the text the
        // layout gives it.
        if(popupEnabled) {
            popupToggleButton.setText(getActivity().getString(R.string.disable));
        } else {
            popupLayout.setVisibility(View.INVISIBLE);
        }

        popupToggleButton.setTextColor(((InitialSetupActivity)getActivity()).getThemePrefs().getPrimaryColor());
        popupToggleButton.setOnClickListener(new PopupToggleListener(this, popupToggleButton, popupLayout));

        ((TextView) rootView.findViewById(R.id.popup_notifications_text)).setTypeface(typefaces.getTypeface(((InitialSetupActivity)getActivity()).getThemeStyle().getFontWeight()));
        ((TextView) rootView.findViewById(R.id.popup_notification_description)).setTypeface(typefaces.getTypeface(((InitialSetupActivity)getActivity()).getThemeStyle().getFontWeight()));

        return rootView;
    }

    /**
     * Plays the slide-up animation. PopupAnimationListener then sets the holder to INVISIBLE when
     * the animation ends, so the preview stays hidden afterwards.
     */
    void slideInPopup(LinearLayout popupLayout) {
        Animation popupSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_up_from_top);
        popupSlide.setAnimationListener(new PopupAnimationListener(this, popupLayout));
        popupLayout.startAnimation(popupSlide);
    }

    /**
     * Visibility is set before the animation starts; otherwise the slide-down would play on a view
     * that cannot be seen.
     */
    void showPopup(LinearLayout popupLayout) {
        Animation downFromTop = AnimationUtils.loadAnimation(getActivity(), R.anim.down_from_top);
        popupLayout.setVisibility(View.VISIBLE);
        popupLayout.startAnimation(downFromTop);
    }

    /**
     * Clears the holder first, so repeated calls leave exactly one preview. typefaces must already
     * be set, which onCreateView does before calling this.
     */
    public void populatePopup(LinearLayout popupHolder) {
        popupHolder.removeAllViews();
        popupHolder.addView(new HeadsUpBuilder(getActivity())
                .setAnimated(true)
                .setPhotoLoader(typefaces).build());
    }
}
