/*
 * Builds the private inbox settings screen and keeps its colors in step with night mode.
 * onCreateView inflates a scrolling list and adds the action bar, a bold title and one option for
 * private message box access. It then registers a preference listener and sets the background.
 * Clicking the option opens, after delayMs, a single-choice dialog whose AccessBoxSelectListener
 * saves the pick. When "is_night_mode" changes, the listener calls the three apply methods, which
 * animate when the activity is resumed and set colors directly otherwise.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

public class PrivateInboxFragment extends android.support.v4.app.Fragment
{
    /**
     * Package-visible so PrivateInboxPreferenceListener can switch its night mode.
     */
    ActionBarView actionBar;

    /**
     * Animated by AccessTextColorAnimatorListener; its current text color is the start of each
     * theme animation.
     */
    TitlePreferenceView titlePreference;

    /**
     * AccessBoxSelectListener rewrites its summary after each pick.
     */
    OptionPreferenceView accessPreference;

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly. It is also
     * checked in onDestroy() before unregistering.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    private ScrollView scrollView;

    private LinearLayout listLayout;

    private RelativeLayout viewHolder;

    private SharedPreferences prefs;

    private View rootView;

    /**
     * The last background color applied; applyBackgroundColor cross-fades from it to the new
     * color.
     */
    private int backgroundColor;

    private FontProvider fontProvider;
    // delay before a dialog opens after a click
    int delayMs;

    /**
     * Needs rootView and fontProvider set first, as onCreateView does. The action bar takes the
     * activity's night mode, avatar theme, status bar and font settings. Its settings and options
     * buttons are hidden, and back clicks go to PrivateInboxActionBarListener.
     */
    public void initViews()
    {
        listLayout = (LinearLayout)rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout)rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView)rootView.findViewById(R.id.scroll_view);
        actionBar = (new ActionBarViewBuilder(getActivity())).setTitleRes(R.string.private_inbox).setNightMode(((SettingsActivity)getActivity()).getMainSettings().isNightMode()).setThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()).setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor())).setTypeface(fontProvider.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex())).setStatusBarVisible(((SettingsActivity)getActivity()).getThemeSettings().isStatusBarVisible()).setStatusBarHeight(((SettingsActivity)getActivity()).getStatusBarHeight()).setStatusBarColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor()).setSettingsVisible(false).hideOptionsButton(true).setEditingNight(((SettingsActivity)getActivity()).getMainSettings().isNightMode()).setCallbacks(new PrivateInboxActionBarListener(this)).build();
    }

    /**
     * Adds the title, then the access option, to listLayout, so the title sits above the option.
     */
    private void setupPreferences()
    {
        // Option text is opaque white in night mode and opaque black in day mode.
        int color = ((SettingsActivity)getActivity()).getMainSettings().isNightMode() ? 0xffffffff : 0xff000000;

        titlePreference = new TitlePreferenceView(getActivity());
        titlePreference.setBoldTitle(getResources().getString(R.string.private_inbox));
        // Title text is 2 units smaller than the theme text size; for example, 16 gives 14.
        titlePreference.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        titlePreference.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        titlePreference.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(titlePreference);


        accessPreference = new OptionPreferenceView(getActivity());
        accessPreference.setTitle(getString(R.string.access_private_message_box));
        // The summary is the access_private_message_box entry at the stored access index. An index
        // outside the array throws ArrayIndexOutOfBoundsException.
        accessPreference.setSummary(getArrayItem(R.array.access_private_message_box, ((SettingsActivity)getActivity()).getAccessSettings().getPrivateBoxAccess()));
        accessPreference.setTextColor(color);
        accessPreference.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        accessPreference.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        // A click goes through DelayedAccessDialogRunnableAction, which opens showAccessDialog
        // after delayMs.
        accessPreference.setCallbacks(new DelayedAccessDialogRunnableAction(this));

        listLayout.addView(accessPreference);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);

        // Must be set before initViews and setupPreferences, which both read typefaces from it.
        fontProvider = ((SettingsActivity)getActivity()).getFontProvider();

        initViews();

        // actionBar exists only after initViews, so this call must follow it.
        viewHolder.addView(actionBar);

        // When the status bar is visible, its height is added to the scroll view's top padding so
        // the list starts below it; for example, height 24 and padding 56 give 80. Side and bottom
        // padding become 0.
        int topOffset = ((SettingsActivity)getActivity()).getThemeSettings().isStatusBarVisible() ? ((SettingsActivity)getActivity()).getStatusBarHeight() : 0;
        scrollView.setPadding(0, topOffset + scrollView.getPaddingTop(), 0, 0);

        placeholderSetup();
        setupPreferences();
        // Registered after setupPreferences because the listener's steps touch titlePreference and
        // accessPreference.
        registerPrefListener();

        rootView.setBackgroundColor(!((SettingsActivity)getActivity()).getMainSettings().isNightMode() ?
                ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor());

        // Seeds backgroundColor with the color just applied, so the first cross-fade starts from
        // it.
        backgroundColor = !((SettingsActivity)getActivity()).getMainSettings().isNightMode() ?
                ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor();

        // 200 ms when the activity asks for a long delay, else 50 ms. Until this runs, the field
        // is 0.
        delayMs = ((SettingsActivity)getActivity()).useLongDelay() ? 200 : 50;

        return rootView;
    }

    private void placeholderSetup()
    {

    }

    /**
     * The theme follows night mode, and the accent color tints the button and radio widgets. The
     * font fills both typeface slots. The current access index is preselected, and
     * AccessBoxSelectListener handles the pick and closes the dialog.
     */
    final void showAccessDialog()
    {
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity()).title(R.string.access_private_message_box)
                .theme(((SettingsActivity)getActivity()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontProvider.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()),
                        fontProvider.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.access_private_message_box)
                .itemsCallbackSingleChoice(((SettingsActivity)getActivity()).getAccessSettings().getPrivateBoxAccess(), new AccessBoxSelectListener(this))
                .positiveText(R.string.choose)).show();
    }

    /**
     * When the activity is resumed, the title animates from its current color to the accent color,
     * and the action bar animates to the avatar's theme, status bar and contrasting text colors.
     * Otherwise the same colors are set at once.
     */
    final void applyThemeColors()
    {
        if (((SettingsActivity)getActivity()).isResumed())
        {
            Integer fromColor = titlePreference.getTextColor();
            Integer toColor = ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor();

            ValueAnimator colorOneAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    fromColor, toColor);
            colorOneAnimation.addUpdateListener(new AccessTextColorAnimatorListener(this));
            colorOneAnimation.start();

            actionBar.animateThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(
                            ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        else
        {
            titlePreference.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(
                    ColorUtils.contrastingTextColor(
                            ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
    }

    /**
     * Both branches pick white for night mode and black for day mode. The resumed branch uses the
     * option's transition setter; the other sets the color directly.
     */
    final void applyTextColors()
    {
        if (((SettingsActivity)getActivity()).isResumed())
        {
            accessPreference.setTransitionTextColor(((SettingsActivity)getActivity()).getMainSettings().isNightMode() ? 0xffffffff : 0xff000000);
        }
        else
        {
            accessPreference.setTextColor(!((SettingsActivity)getActivity()).getMainSettings().isNightMode() ? 0xff000000 : 0xffffffff);
        }
    }

    final void applyBackgroundColor()
    {
        if (((SettingsActivity)getActivity()).isResumed())
        {
            // The array must be built before backgroundColor is reassigned, since its first
            // drawable is the old color the fade starts from.
            ColorDrawable[] color =
                    {
                            new ColorDrawable(backgroundColor),
                            new ColorDrawable(((SettingsActivity)getActivity()).getMainSettings().isNightMode() ?
                                    ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor())
                    };

            // Updated before the fade starts, so the next call fades from this color.
            backgroundColor = ((SettingsActivity)getActivity()).getMainSettings().isNightMode() ?
                    ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor();

            TransitionDrawable trans = new TransitionDrawable(color);
            rootView.setBackground(trans);
            // Cross-fades from the old background to the new one over 500 ms.
            trans.startTransition(500);
        }

        else {
            backgroundColor = ((SettingsActivity)getActivity()).getMainSettings().isNightMode() ?
                ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity)getActivity()).getMainSettings().isNightMode() ?
                ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * Fetches the default shared preferences and registers a PrivateInboxPreferenceListener, which
     * acts only on the "is_night_mode" key.
     */
    public void registerPrefListener()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        prefListener = new PrivateInboxPreferenceListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // prefListener is null when onCreateView never ran, and prefs is null then too, so the
        // check avoids calling through a null prefs.
        if(prefListener != null)
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * Returns the entry at position in the string array resource arrayId; AccessBoxSelectListener
     * also uses it. A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public String getArrayItem(int arrayId, int position)
    {
        return getResources().getStringArray(arrayId)[position];
    }
}
