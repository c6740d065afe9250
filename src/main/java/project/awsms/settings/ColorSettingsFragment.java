/*
 * Builds the theme color settings screen: an action bar over a scrolling list with a title, theme,
 * FAB and accent color rows and, on KitKat or later, a system bar style row. Every value is read
 * from the hosting SettingsActivity, which holds separate day and night avatar settings. The
 * action bar's editing-night flag decides which of the two a dialog shows and which one gets
 * saved. Color pickers and style dialogs pass their results to listener objects that are given
 * this fragment. The save and refresh methods here write #RRGGBB strings to the default
 * SharedPreferences, update the in-memory settings and move the visible rows to the new values.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.CircleColorButtonPreference;
import project.awsms.custom.preference.ClickCallback;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SeekBarPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

public class ColorSettingsFragment extends Fragment{

    /**
     * Layout that receives the built action bar in onCreateView; the scroll view is padded so the
     * list starts below that bar.
     */
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    ActionBarView actionBar;
    private LinearLayout listLayout;

    TitlePreferenceView themeTitle;

    private CircleColorButtonPreference themeColorPref;
    private CircleColorButtonPreference fabColorPref;
    private CircleColorButtonPreference accentColorPref;
    OptionPreferenceView systemBarPref;

    /**
     * Both are kept in fields so onDestroy can unregister the same listener. Holding the listener
     * strongly matters because SharedPreferences keeps only weak references to registered
     * listeners.
     */
    private SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Background color the root view shows right now; animateBackground fades from this value and
     * then replaces it with the new one.
     */
    private int backgroundColor;
    private View rootView;

    int elevation;

    /**
     * Supplies typefaces by font index; initViews and setupPreferences both read it, so it must be
     * set before either runs.
     */
    private FontProvider themeHelper;

    /**
     * Created by createCallbacks, which onCreateView runs before setupPreferences, so the rows
     * receive these objects in their constructors rather than null.
     */
    private ClickCallback themeColorCallback;
    private ClickCallback fabColorCallback;
    private ButtonClickCallback systemBarCallback;

    public ColorSettingsFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        // Fetched first because initViews already needs it for the action bar typeface.
        themeHelper = ((SettingsActivity)getActivity()).getHeaderSettings();
        initViews();
        // initViews only builds the bar; it is attached to the holder layout here.
        viewHolder.addView(actionBar);
        // Top padding makes room for whatever covers the list: the status bar height when the
        // status bar is visible, plus 50 dp when the settings bar is visible. For example, a 72 px
        // status bar and a 150 px bar add 222 px to the layout's own top padding, while the left,
        // right and bottom padding become 0.
        int statusBarPadding = (((SettingsActivity)getActivity()).getThemeSettings().isStatusBarVisible()) ?
                ((SettingsActivity)getActivity()).getStatusBarHeight() : 0;
        int actionBarPadding = (((SettingsActivity)getActivity()).getMainSettings().isSettingsVisible()) ?
                ((SettingsActivity)getActivity()).dpToPx(50) : 0;
        scrollView.setPadding(0,statusBarPadding + actionBarPadding
                + scrollView.getPaddingTop(),0,0);
        // Callbacks must exist before setupPreferences hands them to the row constructors.
        createCallbacks();
        setupPreferences();
        registerPrefListener();
        elevation = (((SettingsActivity)getActivity()).isLollipopOrLater()) ? 200 : 50;
        // Uses the day or night background from the main settings. The same value is stored in
        // backgroundColor so that a later animateBackground fades from the color actually shown.
        rootView.setBackgroundColor((!((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ?
                ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor()
                : ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor());
        backgroundColor = (!((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ?
                ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor()
                : ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor();
        return rootView;
    }

    /**
     * Finds the layout views and builds the action bar from the current avatar settings. The title
     * text color comes from ColorUtils.contrastingTextColor applied to the theme color. The bar
     * starts out editing night values exactly when the app is in night mode, and its events go to
     * ThemeActionBarListener. Requires rootView and themeHelper to be set first.
     */
    public void initViews(){
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        actionBar = new ActionBarViewBuilder(getActivity()).setTitleRes(R.string.theme)
                .setNightMode(((SettingsActivity)getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings()
                        .getThemeColor())).setTypeface(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()))
                .setStatusBarVisible(((SettingsActivity)getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity)getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity)getActivity()).getMainSettings().isSettingsVisible())
                .hideOptionsButton(true).setEditingNight(((SettingsActivity)getActivity()).getMainSettings().isNightMode())
                .setCallbacks(new ThemeActionBarListener(this)).build();
    }

    /**
     * Adds the rows to listLayout in display order. Row text is white in night mode and black
     * otherwise, while the title uses the avatar text color at two sizes below the theme text
     * size. The theme and FAB rows get their click callbacks through the constructor; the accent
     * row gets a ReloadCallback through setCallbacks. The accent circle shows the avatar text
     * color, and its summary is the accent_style_array entry at the avatar's accent index.
     */
    private void setupPreferences(){
        int textColor = (((SettingsActivity)getActivity()).getMainSettings().isNightMode())
                ? 0xFFFFFFFF : 0xFF000000;
        themeTitle = new TitlePreferenceView(getActivity());
        themeTitle.setBoldTitle(getResources().getString(R.string.theme));
        themeTitle.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        themeTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor());
        themeTitle.setTypeFace(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        listLayout.addView(themeTitle);
        themeColorPref = new CircleColorButtonPreference(getActivity(),themeColorCallback);
        themeColorPref.setTitle(getString(R.string.theme_color));
        themeColorPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        themeColorPref.setTextColor(textColor);
        themeColorPref.setCircleColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor());
        themeColorPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        listLayout.addView(themeColorPref);
        fabColorPref = new CircleColorButtonPreference(getActivity(),fabColorCallback);
        fabColorPref.setTitle(getString(R.string.fab_color));
        fabColorPref.setTextColor(textColor);
        fabColorPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        fabColorPref.setCircleColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getFabColor());
        fabColorPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        listLayout.addView(fabColorPref);
        accentColorPref = new CircleColorButtonPreference(getActivity());
        accentColorPref.setTitle(getString(R.string.accent_color));
        accentColorPref.setSummary(getArrayItem(R.array.accent_style_array,((SettingsActivity)getActivity()).
                getCurrentAvatarSettings().getAccentIndex()));
        accentColorPref.setTextColor(textColor);
        accentColorPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        accentColorPref.setCircleColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor());
        accentColorPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        accentColorPref.setCallbacks(new ReloadCallback(this));
        listLayout.addView(accentColorPref);

        // The system bar row is built only on KitKat or later, so below that systemBarPref stays
        // null. Its summary is taken from the Lollipop or the KitKat array, indexed by the stored
        // system bar style.
        if (((SettingsActivity)getActivity()).isKitKatOrLater()) {
            systemBarPref = new OptionPreferenceView(getActivity(), systemBarCallback);
            systemBarPref.setTitle(getString(R.string.system_bar_style));
            systemBarPref.setSummary(getArrayItem(((SettingsActivity)getActivity()).isLollipopOrLater() ? R.array.system_bar_style_array_lollipop :
                    R.array.system_bar_style_array_kit_kat, ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getSystemBarStyle()));
            systemBarPref.setTextColor(textColor);
            systemBarPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
            systemBarPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
            listLayout.addView(systemBarPref);
        }
    }

    /**
     * Shows a single-choice dialog of the accent_style_array entries. The preselected item is the
     * accent index of the day or night settings, chosen by the action bar's editing flag. The
     * dialog theme follows the app's night mode rather than the editing mode, and
     * AccentStyleSelector receives the choice.
     */
    final void applyStatusBarStyle(){
        int colorIndex = (actionBar.isEditingNight()) ? ((SettingsActivity)getActivity()).getNightAvatarSettings().getAccentIndex() :
                ((SettingsActivity)getActivity()).getDayAvatarSettings().getAccentIndex();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.accent_color)
                .theme((((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? Theme.DARK : Theme.LIGHT)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor())
                .typeface(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()),
                        themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor())
                .items(R.array.accent_style_array)
                .itemsCallbackSingleChoice(colorIndex, new AccentStyleSelector(this)).positiveText(R.string.choose).show();
    }

    private void createCallbacks(){
        themeColorCallback = new DelayedRefreshCallback(this);
        fabColorCallback = new DelayedBarRefreshCallback(this);
        systemBarCallback = new DelayedRecreateCallback(this);
    }

    /**
     * Opens the palette grid dialog for one kind of color: 0 means theme, 1 means FAB and any
     * other value means accent. gridLocation is passed unchanged to the item click listener.
     */
    void showColorChooser(int colorTypeToChange, int gridLocation) {
        final boolean[] selectPressed = {false}; // Extra step necessary since variable needs to be final
        final int[] currentColor = new int[1];
        // The current value comes from the night or day settings, chosen by the editing flag. It
        // is mapped with toPaletteColor so that paletteIndexOf can find which circle to preselect.
        if (colorTypeToChange == 0){
            currentColor[0] = BubbleResources.toPaletteColor((actionBar.isEditingNight()) ?
                    ((SettingsActivity)getActivity()).getNightAvatarSettings().getThemeColor() : ((SettingsActivity)getActivity()).getDayAvatarSettings().getThemeColor());
        } else if (colorTypeToChange == 1){
            currentColor[0] = BubbleResources.toPaletteColor((actionBar.isEditingNight()) ?
                    ((SettingsActivity)getActivity()).getNightAvatarSettings().getFabColor() : ((SettingsActivity)getActivity()).getDayAvatarSettings().getFabColor());
        } else {
            currentColor[0] = BubbleResources.toPaletteColor((actionBar.isEditingNight()) ?
                    ((SettingsActivity)getActivity()).getNightAvatarSettings().getAccentColor() : ((SettingsActivity)getActivity()).getDayAvatarSettings().getAccentColor());
        }
        Theme mode = ((SettingsActivity)getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT;
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.circle_color_grid, true)
                .theme(mode).build();
        final GridView gridView = (GridView) dialog.getCustomView().findViewById(R.id.grid_circles);
        final TextView titleText = (TextView) dialog.getCustomView().findViewById(R.id.text);
        if (colorTypeToChange == 0){
            titleText.setText(getResources().getString(R.string.theme_color));
        } else if (colorTypeToChange == 1){
            titleText.setText(getResources().getString(R.string.fab_color));
        } else {
            titleText.setText(getResources().getString(R.string.accent_color));
        }
        final TextView explanation = (TextView) dialog.getCustomView().findViewById(R.id.explanation);
        explanation.setText(getResources().getString(R.string.color_select_explanation));
        explanation.setTypeface(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        titleText.setTypeface(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()));
        final Button backButton = (Button) dialog.getCustomView().findViewById(R.id.back_button);
        // Dialog text follows the app's night mode. In night mode all three texts are white;
        // otherwise the title is black and the explanation and back button are grey.
        if (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) {
            titleText.setTextColor(0xFFFFFFFF);
            explanation.setTextColor(0xFFFFFFFF);
            backButton.setTextColor(0xFFFFFFFF);
        } else {
            titleText.setTextColor(0xFF000000);
            explanation.setTextColor(0xFF444444);
            backButton.setTextColor(0xFF444444);
        }
        // The grid data is a list of color lists, and only entry 0 is filled: every palette color
        // followed by white, so the grid shows one more circle than the palette holds.
        final ArrayList<ArrayList<Integer>> customColors = new ArrayList<>();
        final ArrayList<Integer> regularColors = new ArrayList<>();
        for (int aAccentColors : BubbleResources.paletteColors) {
            regularColors.add(aAccentColors);
        }
        regularColors.add(Color.WHITE);
        customColors.add(0, regularColors);

        // The adapter starts with the current color's palette index marked as selected.
        final ColorCircleAdapter[] adapter = new ColorCircleAdapter[1];
        for (int i = 0; i < 1; i++){
            adapter[i] = new ColorCircleAdapter(getActivity(), customColors.get(i),
                    BubbleResources.paletteIndexOf(currentColor[0]));
            gridView.setAdapter(adapter[i]);
        }
        // The item listener and the back button listener share selectPressed, customColors,
        // currentColor and the views, so a change one of them makes is seen by the other.
        gridView.setOnItemClickListener(new ColorGridItemClickListener2(this, selectPressed, dialog,
                colorTypeToChange, customColors, backButton, explanation, currentColor, gridView, gridLocation));
        // INVISIBLE hides the button but keeps its layout space; both listeners hold a reference
        // to it.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new CustomColorButtonClickListener(this, backButton, explanation,
                selectPressed, customColors, currentColor, gridView));
        dialog.show();
    }

    /**
     * Opens a dialog that edits one color as a hex string and as three 0-255 channel sliders. rgb
     * holds red, green and blue at indexes 0, 1 and 2. That single array is shared by the accept
     * callback, the slider listeners and the text watcher, so all of them read and write the same
     * values. colorType is passed only to ThemeColorDialogCallback.
     */
    final void showHexColorPicker(int colorType, final int initialOrInputColor){
        final int[] rgb = ColorUtils.rgbComponents(initialOrInputColor);
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.color_picker_hex, false)
                .theme((((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? Theme.DARK : Theme.LIGHT)
                .positiveText(R.string.accept)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .callback(new ThemeColorDialogCallback(this, colorType, rgb)).build();
        RelativeLayout backColor = (RelativeLayout) dialog.findViewById(R.id.back_color);
        // The preview and the hex field start from the given color. The mask drops alpha, so
        // 0x802196F3 shows as #2196F3.
        backColor.setBackgroundColor(initialOrInputColor);
        final EditText hexInputText = (EditText) dialog.findViewById(R.id.hex);
        hexInputText.setText(String.format("#%06X", (0xFFFFFF & initialOrInputColor)));
        hexInputText.setTextColor(ColorUtils.contrastingTextColor(initialOrInputColor));
        LinearLayout itemsHolder = (LinearLayout) dialog.findViewById(R.id.items_holder);
        SeekBarPreferenceView redSeek = new SeekBarPreferenceView(getActivity());
        redSeek.setSeekColor(Color.parseColor("#F44336"));
        // A maximum of 255 matches one 8-bit channel, so each slider position is a channel value.
        // The listener is attached only after the start value is set.
        redSeek.setSeekBarMax(255);
        redSeek.setSeekBarValue(rgb[0]);
        redSeek.setCallbacks(new RedSeekListener(this, hexInputText, rgb));
        itemsHolder.addView(redSeek);
        SeekBarPreferenceView greenSeek = new SeekBarPreferenceView(getActivity());
        greenSeek.setSeekColor(Color.parseColor("#4CAF50"));
        greenSeek.setSeekBarMax(255);
        greenSeek.setSeekBarValue(rgb[1]);
        greenSeek.setCallbacks(new GreenSeekListener(this, hexInputText, rgb));
        itemsHolder.addView(greenSeek);
        SeekBarPreferenceView blueSeek = new SeekBarPreferenceView(getActivity());
        blueSeek.setSeekColor(Color.parseColor("#2196F3"));
        blueSeek.setSeekBarMax(255);
        blueSeek.setSeekBarValue(rgb[2]);
        blueSeek.setCallbacks(new HexColorSeekListener(this, hexInputText, rgb));
        // The watcher is added after the field's initial setText, so filling the field does not
        // trigger it. It is given the preview and all three sliders.
        hexInputText.addTextChangedListener(new HexTextWatcher(this, rgb, backColor, hexInputText, redSeek, greenSeek, blueSeek));
        itemsHolder.addView(blueSeek);
        dialog.show();
    }

    /**
     * Stores the color as #RRGGBB under the day or night accent key, chosen by the action bar's
     * editing flag; commit writes synchronously before the in-memory settings change. Passing the
     * color through the masked string drops alpha, so 0x40FF5722 becomes 0xFFFF5722. The accent
     * circle then moves to that settings' text color, and animateAccentColor updates the title and
     * summary.
     */
    void saveAccentColor(int color){
        String accentKey = (!actionBar.isEditingNight()) ? "accent_color" : "accent_color_night";
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putString(accentKey, String.format("#%06X", (0xFFFFFF & color))).commit();
        if (actionBar.isEditingNight()) {
            ((SettingsActivity)getActivity()).getNightAvatarSettings().setAccentColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & color))));
            accentColorPref.transitionCircleColor(((SettingsActivity)getActivity()).getNightAvatarSettings().getTextColor());
        } else {
            ((SettingsActivity)getActivity()).getDayAvatarSettings().setAccentColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & color))));
            accentColorPref.transitionCircleColor(((SettingsActivity)getActivity()).getDayAvatarSettings().getTextColor());
        }
        animateAccentColor();
    }

    /**
     * Moves the theme circle and the title text to the current avatar settings' theme color and
     * text color, using transitions.
     */
    final void refreshThemePreview(){
        themeColorPref.transitionCircleColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor());
        themeTitle.setTransitionTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor());
    }

    /**
     * Runs only while the settings bar is visible. Reads the night or day settings, chosen by the
     * editing flag, into the theme, FAB and accent circles and into the system bar and accent
     * summaries. ThemeActionBarListener calls this when the mode switch is pressed.
     */
    final void refreshColorPrefs(){
        if (((SettingsActivity)getActivity()).getMainSettings().isSettingsVisible()) {
            int systemBarArray = ((SettingsActivity) getActivity()).isLollipopOrLater()
                    ? R.array.system_bar_style_array_lollipop : R.array.system_bar_style_array_kit_kat;
            if (actionBar.isEditingNight()) {
                themeColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getNightAvatarSettings()
                        .getThemeColor());
                fabColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getNightAvatarSettings()
                        .getFabColor());
                systemBarPref.setSummary(getArrayItem(systemBarArray,
                        ((SettingsActivity) getActivity()).getNightAvatarSettings().getSystemBarStyle()));
                accentColorPref.setSummary(getArrayItem(R.array.accent_style_array, ((SettingsActivity) getActivity()).getNightAvatarSettings().getAccentIndex()));
                accentColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getNightAvatarSettings().getTextColor());
            } else {
                themeColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getDayAvatarSettings()
                        .getThemeColor());
                fabColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getDayAvatarSettings()
                        .getFabColor());
                systemBarPref.setSummary(getArrayItem(systemBarArray,
                        ((SettingsActivity) getActivity()).getDayAvatarSettings().getSystemBarStyle()));
                accentColorPref.setSummary(getArrayItem(R.array.accent_style_array, ((SettingsActivity) getActivity()).getDayAvatarSettings().getAccentIndex()));
                accentColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getDayAvatarSettings().getTextColor());
            }
        }
    }

    /**
     * Shows a single-choice dialog of the Lollipop or KitKat system bar styles, preselecting the
     * stored style of the settings being edited. SystemBarStyleSelector receives the choice. The
     * theme and widget colors follow the app's night mode and the current avatar settings.
     */
    final void showSystemBarStyleDialog() {
        Theme mode = (((SettingsActivity)getActivity()).getMainSettings().isNightMode())
                ? Theme.DARK : Theme.LIGHT;
        final int itemIndex = (actionBar.isEditingNight()) ? ((SettingsActivity)getActivity()).getNightAvatarSettings().getSystemBarStyle() :
                ((SettingsActivity)getActivity()).getDayAvatarSettings().getSystemBarStyle();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.system_bar_style)
                .theme(mode)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor())
                .typeface(themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()),
                        themeHelper.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor())
                .items(((SettingsActivity)getActivity()).isLollipopOrLater() ?
                        R.array.system_bar_style_array_lollipop : R.array.system_bar_style_array_kit_kat)
                .itemsCallbackSingleChoice(itemIndex, new SystemBarStyleSelector(this)).positiveText(R.string.choose).show();
    }

    /**
     * Animates from the title's present text color to the edited settings' text color with
     * ArgbEvaluator, and TextColorAnimListenerA receives each step. The accent summary and circle
     * are set at once rather than animated.
     */
    public void animateAccentColor(){
        Integer colorFrom = themeTitle.getTextColor();
        Integer colorTo = (actionBar.isEditingNight()) ?
                ((SettingsActivity)getActivity()).getNightAvatarSettings().getTextColor() :
                ((SettingsActivity)getActivity()).getDayAvatarSettings().getTextColor();
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new TextColorAnimListenerA(this));
        colorAnimation.start();
        if (actionBar.isEditingNight()) {
            accentColorPref.setSummary(getArrayItem(R.array.accent_style_array, ((SettingsActivity) getActivity()).getNightAvatarSettings().getAccentIndex()));
            accentColorPref.setCircleColor(((SettingsActivity) getActivity()).getNightAvatarSettings().getTextColor());
        } else {
            accentColorPref.setSummary(getArrayItem(R.array.accent_style_array, ((SettingsActivity) getActivity()).getDayAvatarSettings().getAccentIndex()));
            accentColorPref.setCircleColor(((SettingsActivity) getActivity()).getDayAvatarSettings().getTextColor());
        }
    }

    /**
     * When the activity allows animation, the title text animates through TextColorAnimListenerB
     * and the action bar animates to the current theme color, status bar color and contrasting
     * text color. Otherwise the same values are set directly.
     */
    final void applyThemeColors(){
        if (((SettingsActivity)getActivity()).shouldAnimate()) {
            Integer colorFrom = themeTitle.getTextColor();
            Integer colorTo = ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new TextColorAnimListenerB(this));
            colorAnimation.start();
            actionBar.animateThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            themeTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getTextColor());
            actionBar.setThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
    }

    /**
     * Row text becomes white in night mode and black in day mode. It changes with transitions when
     * animation is allowed and directly otherwise.
     */
    final void updateTextColors(){
        if (((SettingsActivity)getActivity()).shouldAnimate()){
            themeColorPref.setTransitionTextColor(
                    (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? 0xFFFFFFFF : 0xFF000000);
            fabColorPref.setTransitionTextColor(
                    (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? 0xFFFFFFFF : 0xFF000000);
            accentColorPref.setTransitionTextColor(
                    (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? 0xFFFFFFFF : 0xFF000000);
            systemBarPref.setTransitionTextColor(
                    (!((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ?
                            0xFF000000 : 0xFFFFFFFF);
        } else {
            themeColorPref.setTextColor(
                    (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? 0xFFFFFFFF : 0xFF000000);
            fabColorPref.setTextColor(
                    (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? 0xFFFFFFFF : 0xFF000000);
            accentColorPref.setTextColor(
                    (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ? 0xFFFFFFFF : 0xFF000000);
            systemBarPref.setTextColor(
                    (!((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ?
                            0xFF000000 : 0xFFFFFFFF);
        }
    }

    /**
     * Switches the root background to the day or night color. With animation on, a
     * TransitionDrawable fades from the stored backgroundColor to the new color over 500 ms.
     */
    final void animateBackground() {
        if (((SettingsActivity)getActivity()).shouldAnimate()) {
            ColorDrawable[] colorSet = {new ColorDrawable(backgroundColor),
                    new ColorDrawable((((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ?
                            ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor() :
                            ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor())};
            // backgroundColor is updated before the fade starts, so the next call fades from this
            // new color; the drawable already holds the old one.
            backgroundColor = (((SettingsActivity)getActivity()).getMainSettings().isNightMode()) ?
                    ((SettingsActivity)getActivity()).getMainSettings().getNightBackgroundColor() :
                    ((SettingsActivity)getActivity()).getMainSettings().getDayBackgroundColor();
            TransitionDrawable transition = new TransitionDrawable(colorSet);
            rootView.setBackground(transition);
            transition.startTransition(500);
        } else {
            backgroundColor = (((SettingsActivity) getActivity()).getMainSettings().isNightMode()) ?
                            ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                            ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(
                    (((SettingsActivity) getActivity()).getMainSettings().isNightMode()) ?
                            ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                            ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * Registers a ColorNightModeListener and stores both the preferences and the listener in the
     * fields that onDestroy uses to unregister.
     */
    public void registerPrefListener() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefListener = new ColorNightModeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // prefListener is null if onCreateView never ran, and prefs is then null too, so this
        // check keeps both unused.
        if (prefListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
    }

    /**
     * Returns the entry at index from a string array resource. An index outside the array throws
     * ArrayIndexOutOfBoundsException, so stored style indexes must stay within their arrays.
     */
    public String getArrayItem(int arrayType, int index){
        return getResources().getStringArray(arrayType)[index];
    }

    /**
     * Saves the theme color as #RRGGBB under the day or night key. If the edited mode differs from
     * the mode on screen while the settings bar is visible, only the off-screen settings and the
     * theme circle change, and animateAccentColor runs. Otherwise the current settings take the
     * color, and a SettingsRefreshRunnable is posted to run 150 ms later. For example, editing
     * night values while in day mode with the bar visible takes the first path.
     */
    public void saveThemeColor(int themeColor){
        String colorKey = (!actionBar.isEditingNight()) ? "theme_primary_color" : "theme_primary_color_night";
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putString(colorKey,
                String.format("#%06X", (0xFFFFFF & themeColor))).commit();
        if (actionBar.isEditingNight() != ((SettingsActivity)getActivity()).getMainSettings().isNightMode()
                && ((SettingsActivity)getActivity()).getMainSettings().isSettingsVisible()) {
            if (actionBar.isEditingNight()) {
                ((SettingsActivity)getActivity()).getNightAvatarSettings().setThemeColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & themeColor))));
                themeColorPref.transitionCircleColor(((SettingsActivity)getActivity()).getNightAvatarSettings().getThemeColor());
            } else {
                ((SettingsActivity)getActivity()).getDayAvatarSettings().setThemeColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & themeColor))));
                themeColorPref.transitionCircleColor(((SettingsActivity)getActivity()).getDayAvatarSettings().getThemeColor());
            }
            animateAccentColor();
        } else {
            ((SettingsActivity)getActivity()).getCurrentAvatarSettings().setThemeColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & themeColor))));
            new Handler().postDelayed(new SettingsRefreshRunnable(this),150);
        }
    }

    /**
     * Saves the FAB color under the day or night key. It then updates the matching in-memory
     * settings and moves the FAB circle to the value read back, which is the color made fully
     * opaque.
     */
    public void saveFabColor(int fabColor){
        String fabKey = (!actionBar.isEditingNight()) ? "theme_fab_color" : "theme_fab_color_night";
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putString(fabKey, String.format("#%06X", (0xFFFFFF & fabColor))).commit();
        if (actionBar.isEditingNight()) {
            ((SettingsActivity)getActivity()).getNightAvatarSettings().setFabColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & fabColor))));
            fabColorPref.transitionCircleColor(((SettingsActivity)getActivity()).getNightAvatarSettings().getFabColor());
        } else {
            ((SettingsActivity)getActivity()).getDayAvatarSettings().setFabColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & fabColor))));
            fabColorPref.transitionCircleColor(((SettingsActivity)getActivity()).getDayAvatarSettings().getFabColor());
        }
    }

}
