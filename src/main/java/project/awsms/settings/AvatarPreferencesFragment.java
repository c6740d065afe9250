/*
 * Builds and runs the avatar settings screen inside the hosting settings activity. onCreateView
 * inflates the layout, builds the action bar, creates the preference callbacks and adds the
 * preference rows to a list container. It then shows either a grid of avatar color circles or one
 * preview avatar, depending on whether the active text settings use a single color. The action
 * bar's isEditingNight flag decides whether every read and write goes to the night or day text
 * settings and to the "_night" or plain preference keys. The color dialogs and listener objects
 * created here receive this fragment so they can call back into the save and refresh methods.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.FontSizeUtils;
import project.awsms.R;
import project.awsms.adapter.CircleSelectorAdapter;
import project.awsms.adapter.ColorCircleAdapter;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.CircleCallbacks;
import project.awsms.custom.preference.CircleColorPreference;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.PersistentSeekBarCallback;
import project.awsms.custom.preference.PersistentSeekBarPreferenceView;
import project.awsms.custom.preference.SeekBarPreferenceView;
import project.awsms.custom.preference.SeekBarSpinnerPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.settings2.FontProvider;

import static com.afollestad.materialdialogs.Theme.DARK;
import static com.afollestad.materialdialogs.Theme.LIGHT;

/**
 * Every method casts getActivity() to SettingsActivity, so the fragment can only be hosted by that
 * activity; any other host fails with a ClassCastException on the first cast in onCreateView.
 */
public class AvatarPreferencesFragment extends android.support.v4.app.Fragment {

    /**
     * Both holders are looked up in initViews; actionBarHolder receives the built action bar view
     * in onCreateView.
     */
    private RelativeLayout avatarHolder, actionBarHolder;
    /**
     * Receives the rows created in addPreferences, in the order they are added, so changing that
     * order changes the order of the rows on screen.
     */
    private LinearLayout prefsHolder;

    /**
     * Assigned in registerPrefListener and kept so onDestroy can unregister prefListener from the
     * same SharedPreferences object.
     */
    private SharedPreferences prefs;

    // Grid Adapter
    private CircleSelectorAdapter avatarAdapter;

    // Action Bar
    ActionBarView actionBar;

    /**
     * The three section headers use the accent color; updateColors animates or sets their text
     * color whenever the accent changes.
     */
    project.awsms.custom.preference.TitlePreferenceView avatarColorTitle;
    project.awsms.custom.preference.TitlePreferenceView avatarTextTitle;
    project.awsms.custom.preference.TitlePreferenceView borderTitle;

    // Presets Pref
    private project.awsms.custom.preference.OptionPreferenceView presetsPref;

    // Font Pref
    private project.awsms.custom.preference.SeekBarSpinnerPreferenceView fontWeightPref;

    // Seek Bar Preferences
    private project.awsms.custom.preference.PersistentSeekBarPreferenceView sizeSeekPref;
    /**
     * Taken from the activity before initViews runs, because building the action bar already needs
     * a typeface from it.
     */
    private project.awsms.settings2.FontProvider fontProvider;

    // Color Picker Preference
    private project.awsms.custom.preference.CircleColorPreference borderColorPref;

    // Call Backs
    private project.awsms.custom.preference.PersistentSeekBarCallback sizeTitle;
    /**
     * Both callbacks are created in initListeners and passed to the preference constructors in
     * addPreferences, so initListeners must run first or the preferences receive null.
     */
    private project.awsms.custom.preference.CircleCallbacks borderColorCallbacks;

    /**
     * Stays null until registerPrefListener runs; onDestroy checks for this before unregistering.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private View singleAvatarView, rootView;
    private GridView avatarGrid;
    private ScrollView scrollView;


    /**
     * Set to 200 when the activity reports Lollipop and 50 otherwise.
     */
    int avatarSizeLimit;
    /**
     * Holds the background color the root view last reached, so the next animateBackground
     * transition starts from it rather than from a guessed color.
     */
    private int lastBackgroundColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.advanced_avatar_preferences, container,
                false
        );

        // Must come before initViews, which reads fontProvider while building the action bar.
        fontProvider = ((SettingsActivity) getActivity()).getHeaderSettings();

        initViews();

        // initViews only builds the action bar; it becomes visible once it is added to its holder
        // here.
        actionBarHolder.addView(actionBar); // add the action bar

        // Creates borderColorCallbacks and sizeTitle before addPreferences passes them to the
        // border color and border size preferences.
        initListeners();

        addPreferences();
        // Registered after the preference rows exist, so a change delivered to the listener finds
        // those rows already built.
        registerPrefListener();

        avatarSizeLimit = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        // The root background starts at the day or night color without animation; later changes go
        // through animateBackground.
        rootView.setBackgroundColor(!(((SettingsActivity) getActivity()).getMainSettings().isNightMode()) ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor()
                : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());

        // Starts at the same color the background was just given, so the first animated change
        // fades from the color already shown.
        lastBackgroundColor = !(((SettingsActivity) getActivity()).getMainSettings().isNightMode()) ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor()
                : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();

        // Runs last because it needs actionBar, singleAvatarView and avatarGrid. It also creates
        // avatarAdapter, which switchMode uses without a null check.
        updateAvatarGrid(); // Create and apply the avatar grid

        return rootView;
    }

    /**
     * Finds the views in the inflated layout and builds the action bar. Its night-editing flag
     * starts equal to the app's night mode, and its settings control is shown only when day and
     * night avatar settings are kept separate.
     */
    public void initViews() // Initiate All Views
    {
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        avatarHolder = (RelativeLayout) rootView.findViewById(R.id.avatar_holder);
        prefsHolder = (LinearLayout) rootView.findViewById(R.id.list);

        avatarGrid = (GridView) rootView.findViewById(R.id.grid_view);
        singleAvatarView = rootView.findViewById(R.id.single_avatar);

        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // Theme, status bar and text colors come from the current avatar settings, and the text
        // color is the contrasting color for the theme color. Action bar events go to an
        // ActionBarCallbackHandler that holds this fragment.
        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.avatar)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity) getActivity()).getMainSettings().isSeparateAvatarSettings())
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .hideOptionsButton(true)
                .setCallbacks(new ActionBarCallbackHandler(this))
                .build();

    }

    /**
     * Shows an Accept/Cancel confirmation with the accent color on its widgets and buttons. The
     * dark or light theme follows the app's night mode, and the result goes to a
     * DefaultDialogCallback holding this fragment.
     */
    final void showDayStartPicker() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.restore)
                .content(getString(R.string.restore) + getString(R.string.advanced_avatar_settings))
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? DARK : LIGHT)
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .negativeText(R.string.cancel)
                .positiveText(R.string.accept)
                .callback(new DefaultDialogCallback(this)).show();
    }

    /**
     * Adds the rows in their on-screen order: color presets header and option, avatar text header
     * and font row, border header, border color and border size. Every row uses the theme font;
     * headers are in the accent color and the other rows use the day or night text color.
     */
    private void addPreferences() // Add all Color Picker and SeekBar Preferences
    {
        // Preference text is white at night and black by day; updateTextColors uses the
        // same mapping.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK;

        avatarColorTitle = new TitlePreferenceView(getActivity());
        avatarColorTitle.setBoldTitle(getResources().getString(R.string.avatar_color_presets));
        // Headers are two units smaller than the theme text size; with a text size of 16 the
        // headers get 14.
        avatarColorTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        avatarColorTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarColorTitle.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        prefsHolder.addView(avatarColorTitle);

        presetsPref = new OptionPreferenceView(getActivity());
        // The summary text depends on whether the app has been purchased.
        presetsPref.setTitle(getString(((SettingsActivity) getActivity()).isPurchased() ? R.string.avatar_color_presets_summary
                : R.string.avatar_color_presets_summary_not_purchased));

        presetsPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        presetsPref.setTextColor(textColor);
        presetsPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        prefsHolder.addView(presetsPref);

        avatarTextTitle = new TitlePreferenceView(getActivity());
        avatarTextTitle.setBoldTitle(getResources().getString(R.string.avatar_text));
        avatarTextTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        avatarTextTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarTextTitle.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        prefsHolder.addView(avatarTextTitle);

        // Despite its name, this row combines the text size seek bar with a font weight spinner;
        // both start from the active text settings, not from the day or night choice.
        fontWeightPref = new SeekBarSpinnerPreferenceView(getActivity());
        fontWeightPref.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        fontWeightPref.setSeekBarValue(FontSizeUtils.toAlphaLevel(((SettingsActivity) getActivity()).getActiveTextSettings().getTextSizeRatio()));
        // The font size seek bar runs from 0 to 17. Its value is FontSizeUtils.toAlphaLevel of the
        // active text size ratio.
        fontWeightPref.setSeekBarMax(17);
        fontWeightPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        fontWeightPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        fontWeightPref.setTextColor(textColor);
        // Spinner entries come from the font_weight array, and the active settings' getFontWeight
        // value selects the entry shown first.
        fontWeightPref.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        fontWeightPref.setSelectedSpinner(((SettingsActivity) getActivity()).getActiveTextSettings().getFontWeight());
        // Seek bar and spinner changes go to a TextSizeListener that holds this fragment.
        fontWeightPref.setCallbacks(new TextSizeListener(this));

        prefsHolder.addView(fontWeightPref);

        borderTitle = new TitlePreferenceView(getActivity());
        borderTitle.setBoldTitle(getResources().getString(R.string.avatar_border));
        borderTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        borderTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        borderTitle.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        prefsHolder.addView(borderTitle);

        // The callbacks are fixed at construction, which is why initListeners has to run before
        // addPreferences.
        borderColorPref = new CircleColorPreference(getActivity(), borderColorCallbacks);          // Border color preference
        borderColorPref.setTitle(getString(R.string.color));
        borderColorPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        borderColorPref.setTextColor(textColor);
        borderColorPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        prefsHolder.addView(borderColorPref);

        // Needs both borderColorPref and actionBar to exist, because the summary depends on which
        // mode is being edited.
        updateBorderColorSummary();

        // The border size seek bar runs from 0 to 20 and starts at the active settings' border
        // size; changes go to sizeTitle.
        sizeSeekPref = new PersistentSeekBarPreferenceView(getActivity(), sizeTitle);
        sizeSeekPref.setTitle(getString(R.string.size));
        sizeSeekPref.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        sizeSeekPref.setSeekBarValue(((SettingsActivity) getActivity()).getActiveTextSettings().getBorderSize());
        sizeSeekPref.setSeekBarMax(20);
        sizeSeekPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        sizeSeekPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        sizeSeekPref.setTextColor(textColor);

        prefsHolder.addView(sizeSeekPref);
    }

    /**
     * Rebuilds the avatar area for the mode being edited. When the settings use a single color,
     * the preview is shown and the grid is hidden; otherwise the grid is shown. The grid adapter
     * is built from getColorChoices in both cases, so avatarAdapter is never null after this runs.
     */
    public void updateAvatarGrid()
    {
        if(actionBar.isEditingNight())
        {
            if(((SettingsActivity) getActivity()).getNightTextSettings().usesSingleColor())
            {
                singleAvatarView.setVisibility(View.VISIBLE);
                // Redraws the preview before it appears, so it never shows a drawable left over
                // from the other mode.
                updateAvatarGridPreview();

                avatarGrid.setVisibility(View.INVISIBLE);
            }
            else
            {
                avatarGrid.setVisibility(View.VISIBLE);
                singleAvatarView.setVisibility(View.INVISIBLE);
            }

            // The adapter takes a list, so the int array is boxed into an ArrayList one element at
            // a time; five color choices become a list of five Integers in the same order.
            final int[] circleColors = ((SettingsActivity) getActivity()).getNightTextSettings().getColorChoices();
            final ArrayList<Integer> colorList = new ArrayList<>(); // grid color Array

            for (int counter = 0; counter < circleColors.length; counter++) {
                colorList.add(circleColors[counter]);
            }

            // The adapter also receives the night text settings and the font provider, so each
            // circle can be drawn with those settings.
            avatarAdapter = new CircleSelectorAdapter(getActivity(), colorList, ((SettingsActivity) getActivity()).getNightTextSettings(), fontProvider);

            avatarGrid.setAdapter(avatarAdapter);
        }
        else
        {
            if(((SettingsActivity) getActivity()).getDayTextSettings().usesSingleColor())
            {
                singleAvatarView.setVisibility(View.VISIBLE);
                updateAvatarGridPreview();

                avatarGrid.setVisibility(View.INVISIBLE);
            }
            else
            {
                avatarGrid.setVisibility(View.VISIBLE);
                singleAvatarView.setVisibility(View.INVISIBLE);
            }

            final int[] circleColors = ((SettingsActivity) getActivity()).getDayTextSettings().getColorChoices();
            final ArrayList<Integer> colorList = new ArrayList<>(); // grid color Array

            for (int counter = 0; counter < circleColors.length; counter++) {
                colorList.add(circleColors[counter]);
            }

            avatarAdapter = new CircleSelectorAdapter(getActivity(), colorList, ((SettingsActivity) getActivity()).getDayTextSettings(), fontProvider);

            avatarGrid.setAdapter(avatarAdapter);
        }

        // Set outside both branches, so day and night grids share an AvatarClickListener that
        // holds this fragment.
        avatarGrid.setOnItemClickListener(new AvatarClickListener(this));
    }

    /**
     * Draws the single preview avatar from the text settings of the mode being edited and sets it
     * as the preview view's background. Its fill is the avatar color, its text uses the
     * contrasting color, and its border tint comes from getBorderTint applied to that avatar
     * color.
     */
    private void updateAvatarGridPreview()
    {
        if(actionBar.isEditingNight())
        {
            AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(((SettingsActivity) getActivity()).getNightTextSettings().getAvatarColor())
                    .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getNightTextSettings().getAvatarColor()))
                    .setText(((SettingsActivity) getActivity()).getNightTextSettings().formatInitials("AWS"))
                    .setTextSize((int)(singleAvatarView.getLayoutParams().height * ((SettingsActivity) getActivity()).getNightTextSettings().getTextSizeRatio()))
                    .setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getNightTextSettings().getFontWeight()))
                    .setBorderWidth(((SettingsActivity) getActivity()).getNightTextSettings().getBorderSize())
                    .setBorderColor(((SettingsActivity) getActivity()).getNightTextSettings().getBorderTint(((SettingsActivity) getActivity()).getNightTextSettings().getAvatarColor()))
                    .build();

            singleAvatarView.setBackground(avatarDrawable);
        }
        else
        {
            AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(((SettingsActivity) getActivity()).getDayTextSettings().getAvatarColor())
                    .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getDayTextSettings().getAvatarColor()))
                    .setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getDayTextSettings().getFontWeight()))
                    .setText(((SettingsActivity) getActivity()).getDayTextSettings().formatInitials("AWS"))
                    .setTextSize((int)(singleAvatarView.getLayoutParams().height * ((SettingsActivity) getActivity()).getDayTextSettings().getTextSizeRatio()))
                    .setBorderWidth(((SettingsActivity) getActivity()).getDayTextSettings().getBorderSize())
                    .setBorderColor(((SettingsActivity) getActivity()).getDayTextSettings().getBorderTint(((SettingsActivity) getActivity()).getDayTextSettings().getAvatarColor()))
                    .build();

            singleAvatarView.setBackground(avatarDrawable);
        }
    }

    /**
     * Border color mode 2 shows the custom border color in the row's circle, with item 2 of
     * border_color_array as the summary. Any other mode clears the circle and uses the mode number
     * as the index into the same array; for example, mode 0 shows item 0 and no circle.
     */
    final void updateBorderColorSummary() {
        if(actionBar.isEditingNight())
        {
            if(((SettingsActivity) getActivity()).getNightTextSettings().getBorderColorMode() == 2)
            {
                borderColorPref.setCircleColor(((SettingsActivity) getActivity()).getNightTextSettings().getCustomBorderColor());
                borderColorPref.setSummary(getStringArrayItem(R.array.border_color_array, 2));
            }
            else
            {
                // Clears the circle so a custom color from an earlier mode-2 state does not stay
                // visible.
                borderColorPref.setCircle(null);
                borderColorPref.setSummary(getStringArrayItem(R.array.border_color_array, ((SettingsActivity) getActivity()).getNightTextSettings().getBorderColorMode()));
            }
        }
        else
        {
            if(((SettingsActivity) getActivity()).getDayTextSettings().getBorderColorMode() == 2)
            {
                borderColorPref.setCircleColor(((SettingsActivity) getActivity()).getDayTextSettings().getCustomBorderColor());
                borderColorPref.setSummary(getStringArrayItem(R.array.border_color_array, 2));
            }
            else
            {
                borderColorPref.setCircle(null);
                borderColorPref.setSummary(getStringArrayItem(R.array.border_color_array, ((SettingsActivity) getActivity()).getDayTextSettings().getBorderColorMode()));
            }
        }
    }

    /**
     * Both listeners hold this fragment; they must exist before addPreferences passes them to the
     * preference constructors.
     */
    private void initListeners() // Setup Listeners for the different Preference Callbacks
    {
        // Color Picker Changes
        borderColorCallbacks = new DelayedCallback(this);

        // Seek Bar Changes
        sizeTitle = new BorderSizeListener(this);
    }

    /**
     * Opens a grid of palette colors plus white for picking the custom border color. The current
     * custom border color, mapped to a palette color, becomes the initially selected circle. The
     * grid click listener and the back button listener both receive the same dialog views,
     * userColor flag, color lists and selector, so what one changes the other sees.
     */
    final void showCustomBorderColorDialog() {
        // userColor and selector are one-element arrays so that the separate listener objects can
        // change values shared with each other.
        final boolean[] userColor = {false};
        // The stored custom border color is first mapped through toPaletteColor, so the index
        // lookup that marks the selected circle works on a palette value.
        final int[] selector = new int[]{ project.awsms.BubbleResources.toPaletteColor(!(actionBar.isEditingNight()) ? ((SettingsActivity) getActivity()).getDayTextSettings().getCustomBorderColor() : ((SettingsActivity) getActivity()).getNightTextSettings().getCustomBorderColor()) };

        // The dialog theme follows the app's night mode, not whether night settings are being
        // edited.
        Theme theme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? DARK : LIGHT;
        final MaterialDialog circleColorDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.circle_color_grid, true)
                .theme(theme).build();

        GridView circleColors = (GridView) circleColorDialog.getCustomView().findViewById(R.id.grid_circles);
        TextView title = (TextView) circleColorDialog.getCustomView().findViewById(R.id.text);
        title.setText(getResources().getString(R.string.select_custom_border_color));
        TextView explanation = (TextView) circleColorDialog.getCustomView().findViewById(R.id.explanation);

        if(((SettingsActivity) getActivity()).isPurchased()) explanation.setText(getResources().getString(R.string.color_select_explanation));
        else explanation.setText(getResources().getString(R.string.color_purchase_explanation));

        explanation.setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        title.setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        Button backButton = (Button) circleColorDialog.getCustomView().findViewById(R.id.back_button);

        // Night mode uses white for all three texts; day mode uses black for the title and dark
        // gray for the explanation and button.
        if(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
        {
            title.setTextColor(Color.WHITE);
            explanation.setTextColor(Color.WHITE);
            backButton.setTextColor(Color.WHITE);
        }
        else
        {
            title.setTextColor(Color.BLACK);
            explanation.setTextColor(Color.DKGRAY);
            backButton.setTextColor(Color.DKGRAY);
        }

        // Copies the palette in order and appends white last, so white is always the final circle;
        // a palette of 19 colors gives a grid of 20.
        final ArrayList<Integer> newColorList = new ArrayList<>();

        for(int counter = 0; counter < project.awsms.BubbleResources.PALETTE.length; counter++)
            newColorList.add(project.awsms.BubbleResources.PALETTE[counter]);

        newColorList.add(Color.WHITE);

        // The grid list is wrapped in a list of lists that here holds exactly one grid, at index
        // 0.
        final ArrayList<ArrayList<Integer>> colorList = new ArrayList<>(0); // grid color Arrays
        colorList.add(0, newColorList);

        // The array is sized from colorList, so it has exactly one slot.
        ColorCircleAdapter[] colorAdapters = new ColorCircleAdapter[colorList.size()];

        colorAdapters[0] = new ColorCircleAdapter(getActivity(), colorList.get(0), project.awsms.BubbleResources.getPaletteIndex(selector[0]));

        circleColors.setAdapter(colorAdapters[0]);

        circleColors.setOnItemClickListener(new ColorGridClickListener(this, userColor, colorList, circleColorDialog, backButton, explanation, selector, circleColors));

        // The back button starts hidden; the two listeners given the button decide when it
        // appears.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new ColorPickerOpener(this, backButton, explanation, userColor, colorList, selector, circleColors));
        circleColorDialog.show();

        // setDelay(0.1f) replaces the 0.5 given to the constructor, so each circle starts one
        // tenth of the animation's length after the one before; a 300 ms animation would start
        // circles 30 ms apart.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.circle_grow_regular_size);

        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setDelay(0.1f);

        circleColors.setLayoutAnimation(controller);
    }

    /**
     * Works like showCustomBorderColorDialog but picks a color for one avatar slot. The selector
     * starts at getColorAt(editModeId) of the day or night settings, used as is with no palette
     * mapping. Clicks go to a ColorChoiceClickListener that also receives editModeId, and the back
     * button uses a GridRevealClickListener.
     */
    void showAvatarColorDialog(int editModeId) {
        final boolean[] userColor = {false};
        final int[] selector = new int[]{ !(actionBar.isEditingNight()) ? ((SettingsActivity) getActivity()).getDayTextSettings().getColorAt(editModeId)
                : ((SettingsActivity) getActivity()).getNightTextSettings().getColorAt(editModeId) };

        Theme theme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? DARK : LIGHT;
        final MaterialDialog circleColorDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.circle_color_grid, true)
                .theme(theme).build();

        GridView circleColors = (GridView) circleColorDialog.getCustomView().findViewById(R.id.grid_circles);
        TextView title = (TextView) circleColorDialog.getCustomView().findViewById(R.id.text);
        title.setText(getResources().getString(R.string.select_a_new_avatar_color));
        TextView explanation = (TextView) circleColorDialog.getCustomView().findViewById(R.id.explanation);

        if(((SettingsActivity) getActivity()).isPurchased()) explanation.setText(getResources().getString(R.string.color_select_explanation));
        else explanation.setText(getResources().getString(R.string.color_purchase_explanation));

        explanation.setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        title.setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        Button backButton = (Button) circleColorDialog.getCustomView().findViewById(R.id.back_button);

        if(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
        {
            title.setTextColor(Color.WHITE);
            explanation.setTextColor(Color.WHITE);
            backButton.setTextColor(Color.WHITE);
        }
        else
        {
            title.setTextColor(Color.BLACK);
            explanation.setTextColor(Color.DKGRAY);
            backButton.setTextColor(Color.DKGRAY);
        }

        final ArrayList<Integer> newColorList = new ArrayList<>();

        for(int counter = 0; counter < project.awsms.BubbleResources.PALETTE.length; counter++)
            newColorList.add(project.awsms.BubbleResources.PALETTE[counter]);

        newColorList.add(Color.WHITE);

        // As in the border dialog, the list holds a single grid of the palette plus white.
        final ArrayList<ArrayList<Integer>> colorList = new ArrayList<>(0); // grid color Arrays
        colorList.add(0, newColorList);

        ColorCircleAdapter[] colorAdapters = new ColorCircleAdapter[colorList.size()];

        colorAdapters[0] = new ColorCircleAdapter(getActivity(), colorList.get(0), project.awsms.BubbleResources.getPaletteIndex(selector[0]));

        circleColors.setAdapter(colorAdapters[0]);

        circleColors.setOnItemClickListener(new ColorChoiceClickListener(this, userColor, editModeId, colorList, circleColorDialog, backButton, explanation, selector, circleColors));

        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new GridRevealClickListener(this, backButton, explanation, userColor, colorList, selector, circleColors));
        circleColorDialog.show();

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.circle_grow_regular_size);

        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setDelay(0.1f);

        circleColors.setLayoutAnimation(controller);
    }

    // Refresh the previews and preference values after switching between day and night editing
    final void switchMode() {
        // Does nothing unless day and night avatar settings are kept separate.
        if(((SettingsActivity) getActivity()).getMainSettings().isSeparateAvatarSettings())
        {
            if(actionBar.isEditingNight())
            {
                // The existing adapter is given the night settings and redrawn, rather than built
                // again by updateAvatarGrid.
                avatarAdapter.setPrefs(((SettingsActivity) getActivity()).getNightTextSettings());
                avatarAdapter.notifyDataSetChanged();
                sizeSeekPref.setSeekBarValue(((SettingsActivity) getActivity()).getNightTextSettings().getBorderSize());

                Log.d("Night Text", "Switch " + ((SettingsActivity) getActivity()).getNightTextSettings().getTextSizeRatio());

                // The seek bar holds FontSizeUtils.toAlphaLevel of the ratio rather than the ratio
                // itself, the same conversion addPreferences uses.
                fontWeightPref.setSeekBarValue(FontSizeUtils.toAlphaLevel(((SettingsActivity) getActivity()).getNightTextSettings().getTextSizeRatio()));
                fontWeightPref.setSelectedSpinner(((SettingsActivity) getActivity()).getNightTextSettings().getFontWeight());
            }
            else
            {
                avatarAdapter.setPrefs(((SettingsActivity) getActivity()).getDayTextSettings());
                avatarAdapter.notifyDataSetChanged();
                sizeSeekPref.setSeekBarValue(((SettingsActivity) getActivity()).getDayTextSettings().getBorderSize());

                Log.d("Day Text", "Switch " + ((SettingsActivity) getActivity()).getDayTextSettings().getTextSizeRatio());

                fontWeightPref.setSeekBarValue(FontSizeUtils.toAlphaLevel(((SettingsActivity) getActivity()).getDayTextSettings().getTextSizeRatio()));
                fontWeightPref.setSelectedSpinner(((SettingsActivity) getActivity()).getDayTextSettings().getFontWeight());
            }

            // The fade runs only when day and night disagree on single-color use; if they agree,
            // the current visibility is already right for the new mode.
            if(((SettingsActivity) getActivity()).getNightTextSettings().usesSingleColor() != ((SettingsActivity) getActivity()).getDayTextSettings().usesSingleColor())
            {
                Animation hide = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
                Animation show = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);

                if(actionBar.isEditingNight())
                {
                    if(((SettingsActivity) getActivity()).getNightTextSettings().usesSingleColor())
                    {
                        singleAvatarView.setVisibility(View.VISIBLE);
                        avatarGrid.setVisibility(View.INVISIBLE);

                        // The view just made invisible still runs its fade-out, because a parent
                        // ViewGroup keeps drawing a child while it has an animation.
                        avatarGrid.startAnimation(hide);
                        singleAvatarView.startAnimation(show);
                    }
                    else
                    {
                        singleAvatarView.setVisibility(View.INVISIBLE);
                        avatarGrid.setVisibility(View.VISIBLE);

                        avatarGrid.startAnimation(show);
                        singleAvatarView.startAnimation(hide);
                    }
                }
                else
                {
                    if(((SettingsActivity) getActivity()).getDayTextSettings().usesSingleColor())
                    {
                        singleAvatarView.setVisibility(View.VISIBLE);
                        avatarGrid.setVisibility(View.INVISIBLE);

                        avatarGrid.startAnimation(hide);
                        singleAvatarView.startAnimation(show);
                    }
                    else
                    {
                        singleAvatarView.setVisibility(View.INVISIBLE);
                        avatarGrid.setVisibility(View.VISIBLE);

                        avatarGrid.startAnimation(show);
                        singleAvatarView.startAnimation(hide);
                    }
                }
            }

            // Redrawn whether or not the preview is visible, so it already matches the new mode if
            // it is shown later.
            updateAvatarGridPreview();

            updateBorderColorSummary();
        }
    }

    /**
     * Opens a single-choice list of border_color_array with the current border color mode of the
     * edited settings preselected. The choice goes to an AvatarBorderChoiceListener that holds
     * this fragment.
     */
    final void showBorderColorModeDialog() {
        Theme theme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? DARK : LIGHT;
        int selector = actionBar.isEditingNight() ? ((SettingsActivity) getActivity()).getNightTextSettings().getBorderColorMode() : ((SettingsActivity) getActivity()).getDayTextSettings().getBorderColorMode();

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity())
                .title(R.string.border_color)
                .theme(theme)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.border_color_array)
                .itemsCallbackSingleChoice(selector, new AvatarBorderChoiceListener(this))
                .positiveText(R.string.choose);

        dialogBuilder.show();
    }

    /**
     * Listens on the default SharedPreferences through an AvatarPreferencesNightModeListener
     * holding this fragment. SharedPreferences keeps registered listeners only weakly, so the
     * prefListener field is what keeps the listener alive.
     */
    public void registerPrefListener() // Register the preference listener
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefListener = new AvatarPreferencesNightModeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * While the activity is resumed, fades the root background over 500 ms from
     * lastBackgroundColor to the current day or night color; otherwise sets that color at once. In
     * both branches lastBackgroundColor is updated first, so a switch from day to night followed
     * by a switch back starts the second fade from the night color.
     */
    final void animateBackground() {
        if(((SettingsActivity) getActivity()).isResumed())
        {
            ColorDrawable backgroundStart = new ColorDrawable(lastBackgroundColor);
            ColorDrawable backgroundEnd = new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());

            lastBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();

            // TransitionDrawable cross-fades from its first layer to its second, so the order of
            // the array sets the direction of the fade.
            TransitionDrawable background = new TransitionDrawable(new ColorDrawable[] { backgroundStart, backgroundEnd });
            rootView.setBackground(background);
            background.startTransition(500);
        }
        else
        {
            lastBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * While the activity is resumed, animates header colors from the current header color to the
     * new accent color through a ColorAnimationListener holding this fragment, and animates the
     * action bar colors. Otherwise it sets the headers and the action bar at once. The seek bar
     * colors are set directly in both cases.
     */
    final void updateColors() {
        if(((SettingsActivity) getActivity()).isResumed())
        {
            // ValueAnimator.ofObject takes objects, so both colors are boxed; ArgbEvaluator blends
            // each ARGB channel separately between them.
            Integer oldColor = avatarColorTitle.getTextColor();
            Integer newColor = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();

            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, newColor);
            colorAnimator.addUpdateListener(new ColorAnimationListener(this));
            colorAnimator.start();

            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        else
        {
            avatarColorTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            borderTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            avatarTextTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

            actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }

        sizeSeekPref.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        fontWeightPref.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Uses white text at night and black by day. While the activity is resumed, three rows get an
     * animated transition; the font row is always set directly because no transition call is used
     * for it.
     */
    final void updateTextColors() {
        if(((SettingsActivity) getActivity()).isResumed())
        {
            sizeSeekPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            borderColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            presetsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            fontWeightPref.setTextColor(!(((SettingsActivity) getActivity()).getMainSettings().isNightMode()) ? Color.BLACK : Color.WHITE);
        }
        else
        {
            sizeSeekPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            borderColorPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            presetsPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            fontWeightPref.setTextColor(!(((SettingsActivity) getActivity()).getMainSettings().isNightMode()) ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * prefListener is null if registerPrefListener never ran, so the check avoids unregistering
     * with a null prefs.
     */
    @Override
    public void onDestroy() // Stop listening to preference changes
    {
        super.onDestroy();

        if (prefListener != null)
        {
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
    }

    /**
     * position must be a valid index of the array, otherwise an ArrayIndexOutOfBoundsException is
     * thrown; this is why border color modes must stay within border_color_array.
     */
    public String getStringArrayItem(int arrayId, int position) // Quick way to get the proper string from an array
    {
        return getResources().getStringArray(arrayId)[position];
    }

    /**
     * Builds a hex and RGB color editor for the avatar color at index, starting from currentColor.
     * The same rgbComponents array goes to the three seek bar listeners, the hex text watcher and
     * the ColorDialogCallback that runs on Accept, so they all see one set of values.
     */
    void showColorHexDialog(final int index, int currentColor) // Show the color picker dialog
    {
        // Index 0 feeds the red seek bar, 1 the green and 2 the blue.
        int[] rgbComponents = ColorUtils.rgbComponents(currentColor);

        MaterialDialog colorPicker = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.color_picker_hex, false)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? DARK : LIGHT)
                .positiveText(R.string.accept)
                .callback(new ColorDialogCallback(this, index, rgbComponents))
                .build();

        RelativeLayout backColor = (RelativeLayout) colorPicker.findViewById(R.id.back_color);

        backColor.setBackgroundColor(currentColor);

        // The hex text masks off alpha and prints six uppercase digits, so 0xFF2196F3 becomes
        // "#2196F3".
        EditText hexFinder = (EditText) colorPicker.findViewById(R.id.hex);

        //noinspection ResourceType
        hexFinder.setText(String.format("#%06X", (0xffffff & currentColor)));
        // The hex text takes the color that contrasts with the starting color, matching the
        // backColor panel behind it.
        hexFinder.setTextColor(ColorUtils.contrastingTextColor(currentColor));

        LinearLayout itemsHolder = (LinearLayout) colorPicker.findViewById(R.id.items_holder);

        // Red SeekBar Preference
        SeekBarPreferenceView redSeek = new SeekBarPreferenceView(getActivity());
        redSeek.setSeekColor(Color.parseColor("#F44336"));
        // Each channel seek bar runs from 0 to 255, one step per channel value.
        redSeek.setSeekBarMax(255);
        redSeek.setSeekBarValue(rgbComponents[0]);
        redSeek.setCallbacks(new RedPickerHexSync(this, hexFinder, rgbComponents));

        itemsHolder.addView(redSeek);

        // Green SeekBar Preference
        SeekBarPreferenceView greenSeek = new SeekBarPreferenceView(getActivity());
        greenSeek.setSeekColor(Color.parseColor("#4CAF50"));
        greenSeek.setSeekBarMax(255);
        greenSeek.setSeekBarValue(rgbComponents[1]);
        greenSeek.setCallbacks(new GreenPickerHexSync(this, hexFinder, rgbComponents));

        itemsHolder.addView(greenSeek);

        // BLUE SeekBar Preference
        SeekBarPreferenceView blueSeek = new SeekBarPreferenceView(getActivity());
        blueSeek.setSeekColor(Color.parseColor("#2196F3"));
        blueSeek.setSeekBarMax(255);
        blueSeek.setSeekBarValue(rgbComponents[2]);
        blueSeek.setCallbacks(new BluePickerHexSync(this, hexFinder, rgbComponents));

        // The watcher is attached after setText, so filling in the starting hex value does not
        // trigger it. It needs all three seek bars, which is why it comes after blueSeek is
        // created.
        hexFinder.addTextChangedListener(new AvatarHexTextWatcher(this, rgbComponents, backColor, hexFinder, redSeek, greenSeek, blueSeek));

        itemsHolder.addView(blueSeek);

        colorPicker.show();
    }

    /**
     * Same editor as showColorHexDialog, but for the border color, with no index. It uses the
     * Dialog variants of the channel listeners and sends the shared rgbComponents array to an
     * RgbDialogCallback on Accept.
     */
    void showBorderColorHexDialog(int currentColor) // Show the color picker dialog
    {
        int[] rgbComponents = ColorUtils.rgbComponents(currentColor);

        MaterialDialog colorPicker = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.color_picker_hex, false)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? DARK : LIGHT)
                .positiveText(R.string.accept)
                .callback(new RgbDialogCallback(this, rgbComponents))
                .build();

        RelativeLayout backColor = (RelativeLayout) colorPicker.findViewById(R.id.back_color);

        backColor.setBackgroundColor(currentColor);

        EditText hexFinder = (EditText) colorPicker.findViewById(R.id.hex);

        //noinspection ResourceType
        hexFinder.setText(String.format("#%06X", (0xffffff & currentColor)));
        hexFinder.setTextColor(ColorUtils.contrastingTextColor(currentColor));

        LinearLayout itemsHolder = (LinearLayout) colorPicker.findViewById(R.id.items_holder);

        // Red SeekBar Preference
        SeekBarPreferenceView redSeek = new SeekBarPreferenceView(getActivity());
        redSeek.setSeekColor(Color.parseColor("#F44336"));
        redSeek.setSeekBarMax(255);
        redSeek.setSeekBarValue(rgbComponents[0]);
        redSeek.setCallbacks(new RedDialogHexSync(this, hexFinder, rgbComponents));

        itemsHolder.addView(redSeek);
        /* Green SeekBar Preference */
        SeekBarPreferenceView greenSeek = new SeekBarPreferenceView(getActivity());
        greenSeek.setSeekColor(Color.parseColor("#4CAF50"));
        greenSeek.setSeekBarMax(255);
        greenSeek.setSeekBarValue(rgbComponents[1]);
        greenSeek.setCallbacks(new GreenDialogHexSync(this, hexFinder, rgbComponents));

        itemsHolder.addView(greenSeek);

        // BLUE SeekBar Preference
        SeekBarPreferenceView blueSeek = new SeekBarPreferenceView(getActivity());
        blueSeek.setSeekColor(Color.parseColor("#2196F3"));
        blueSeek.setSeekBarMax(255);
        blueSeek.setSeekBarValue(rgbComponents[2]);
        blueSeek.setCallbacks(new BlueDialogHexSync(this, hexFinder, rgbComponents));

        // Attached after the initial setText, as in the avatar color editor, so the starting value
        // does not reach the watcher.
        hexFinder.addTextChangedListener(new AvatarHexTextWatcher(this, rgbComponents, backColor, hexFinder, redSeek, greenSeek, blueSeek));

        itemsHolder.addView(blueSeek);

        colorPicker.show();
    }

    /**
     * Replaces one entry of the space-separated hex color list for the edited mode and stores it
     * in both preferences and in-memory settings. For example, "#F44336 #4CAF50" with position 1
     * and 0xFF2196F3 becomes "#F44336 #2196F3". A position outside the list changes nothing but
     * rewrites the same string.
     */
    final void saveColorChoice(int position, int newColorValue) {
        String[] colorStrings;

        // When the key has never been written, the default list from resources is used, so the
        // first save starts from the default colors.
        if(actionBar.isEditingNight())
            colorStrings = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("avatar_color_choices_night", getActivity().getResources().getString(R.string.default_avatar_color_choices))
                .split(" ");
        else
            colorStrings = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("avatar_color_choices", getActivity().getResources().getString(R.string.default_avatar_color_choices))
                .split(" ");

        // Every entry is parsed back with Color.parseColor, so one malformed stored entry throws
        // IllegalArgumentException before anything is saved.
        int[] newColors = new int[colorStrings.length];
        String newColorString = "";

        for(int counter = 0; counter < colorStrings.length; counter++)
        {
            if(position == counter)
                //noinspection ResourceType
                colorStrings[counter] = String.format("#%06X", (0xffffff & newColorValue));

            // Writing the separator before every entry except the first keeps the string free of
            // leading or trailing spaces, which keeps split(" ") from producing empty entries.
            if(counter == 0)
                newColorString += colorStrings[counter];
            else
                newColorString += " " + colorStrings[counter];

            newColors[counter] = Color.parseColor(colorStrings[counter]);
        }

        String prefId = !actionBar.isEditingNight() ? "avatar_color_choices"
                : "avatar_color_choices_night";

        // apply writes in the background; the in-memory settings are updated directly afterwards,
        // so the screen does not wait for the disk write.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(prefId, newColorString).apply();

        if(actionBar.isEditingNight()) ((SettingsActivity) getActivity()).getNightTextSettings().setColorChoices(newColors);
        else ((SettingsActivity) getActivity()).getDayTextSettings().setColorChoices(newColors);

        // Refreshes the preview or the grid so the new color shows at once.
        updateColorSummary();
    }

    /**
     * Stores the border color as "#RRGGBB" without alpha under the day or night key, then sets it
     * on the matching text settings and refreshes the avatar display.
     */
    void saveBorderColor(int borderColor) {
        String prefId = !actionBar.isEditingNight() ? "avatar_border_color"
                : "avatar_border_color_night";

        //noinspection ResourceType
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putString(prefId, String.format("#%06X", (0xffffff & borderColor))).apply();

        if(actionBar.isEditingNight())
        {
            ((SettingsActivity) getActivity()).getNightTextSettings().setBorderColor(borderColor);
        }
        else
            ((SettingsActivity) getActivity()).getDayTextSettings().setBorderColor(borderColor);

        updateColorSummary();
    }

    /**
     * In single-color mode the preview drawable is rebuilt; otherwise the grid adapter is told its
     * data changed. The null check covers calls made before updateAvatarGrid has created the
     * adapter.
     */
    public void updateColorSummary() // Update Avatar Color Grid
    {
        if(actionBar.isEditingNight())
        {
            if(((SettingsActivity) getActivity()).getNightTextSettings().usesSingleColor())
            {
                updateAvatarGridPreview();
            }
            else
            {
                if(avatarAdapter != null)
                    avatarAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            if(((SettingsActivity) getActivity()).getDayTextSettings().usesSingleColor())
            {
                updateAvatarGridPreview();
            }
            else
            {
                if(avatarAdapter != null)
                    avatarAdapter.notifyDataSetChanged();
            }
        }
    }
}
