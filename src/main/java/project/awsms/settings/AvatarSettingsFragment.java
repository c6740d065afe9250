/*
 * Builds the avatar settings screen in code and keeps it in step with the settings held by the
 * hosting SettingsActivity. onCreateView inflates a scrolling layout, builds a custom action bar,
 * creates callback objects and then adds headers and preference rows that read the general,
 * night-mode, text and my-avatar settings. Each callback is constructed with this fragment and
 * reaches back into its package-visible methods to open dialogs, save values and refresh rows. The
 * action bar's isEditingNight flag decides whether the night or day settings objects and
 * preference keys are read or written. A default SharedPreferences listener is registered when the
 * view is created and removed in onDestroy.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.CheckCallback;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.CircleColorPreference;
import project.awsms.custom.preference.CircleColorButtonPreference;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.ClickCallback;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SeekBarPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Works only when hosted by SettingsActivity, because nearly every method casts getActivity() to
 * it. Most fields hold the preference rows built in addPreferences, so they stay null until
 * onCreateView has run.
 */
public class AvatarSettingsFragment extends Fragment {

	/**
	 * Built in initViews. Its isEditingNight flag picks between the day and night values in almost
	 * every method below.
	 */
	ActionBarView actionBar;
	FontProvider fontProvider;
	private ScrollView scrollView;
	private RelativeLayout viewHolder;
	private LinearLayout prefList;
	private OptionPreferenceView advancedAvatarPref;
	CircleColorPreference avatarImagePref;
	private CircleColorPreference myColorPref;
	private OptionPreferenceView myInitialsPref;
	/**
	 * Assigned in registerPrefListener, and kept so that the same instance can unregister the
	 * listener later. saveSingleColor declares a local of the same name and does not use this
	 * field.
	 */
	private SharedPreferences prefs;
	/**
	 * A non-null value means a listener was registered, which is what onDestroy and
	 * registerPrefListener check.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	/**
	 * The six callback fields are assigned in createListeners and passed into preference
	 * constructors in addPreferences. They must be set first, or the rows receive null. The field
	 * names do not match their classes; for example, searchSenderStyle holds an
	 * ImportDelayCallback and drives the single color row.
	 */
	private ClickCallback searchSenderStyle;
	private ButtonClickCallback maxInitialsStyle;
	private ButtonClickCallback initialsFormatStyle;
	private ButtonClickCallback advancedStyle;
	private CheckCallback checkStyle;
	private CheckCallback contactPhotoStyle;
	private View rootView;
	/**
	 * Set after the preferences are added: 200 when isLollipop is true, otherwise 50.
	 */
	int sizeOffset;
	/**
	 * The background color applied most recently. updateBackground uses it as the starting color
	 * of its crossfade before replacing it.
	 */
	private int backgroundColor;
	TitlePreferenceView advancedHeader;
	OptionPreferenceView maxInitialsPref;
	OptionPreferenceView initialsFormatPref;
	CircleColorButtonPreference singleColorPref;
	TitlePreferenceView initialsHeader;
	CheckPreference useSingleColorPref;
	CheckPreference useContactPhotosPref;
	TitlePreferenceView myAvatarHeader;
	SharedCheckPreference myAvatarImagePref;
	TitlePreferenceView avatarHeader;

	public AvatarSettingsFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	              Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.preference_scroll_view, container,
				false);
		// Fetched before initViews because the action bar builder asks fontProvider for the
		// typeface.
		fontProvider = ((SettingsActivity) getActivity()).getFontProvider();
		initViews();
		// Added to view_holder only after initViews has built it.
		viewHolder.addView(actionBar);
		// The list is pushed down by the status bar height when the status bar is translucent, and
		// by 50dp more when the day/night toggle is shown. For example, if getStatusBarHeight
		// returns 72 and dpToPx(50) returns 150, the top padding grows by 222 on top of its
		// existing value.
		int statusBarOffset = ((SettingsActivity) getActivity()).getGeneralSettings().isTranslucentStatusBar() ? ((SettingsActivity) getActivity()).getStatusBarHeight() : 0;
		int toggleBarOffset = ((SettingsActivity) getActivity()).getNightModeSettings().isDayNightToggleShown() ? ((SettingsActivity) getActivity()).dpToPx(50) : 0;
		scrollView.setPadding(0, statusBarOffset + toggleBarOffset + scrollView.getPaddingTop(), 0, 0);
		// Must run before addPreferences, which hands these callback fields to the row
		// constructors.
		createListeners();
		addPreferences();
		// Registered last, once every preference field has been assigned.
		registerPrefListener();
		// The value is 200 from Lollipop on and 50 before it.
		sizeOffset = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;
		rootView.setBackgroundColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity) getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getNightModeSettings().getDayBackgroundColor());
		// Recomputes the same color used for the background and stores it as the starting point
		// for the next updateBackground transition.
		backgroundColor = ((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity) getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getNightModeSettings().getDayBackgroundColor();
		return rootView;
	}

	/**
	 * Finds the list, holder and scroll view in the inflated layout, then builds the action bar.
	 * rootView and fontProvider must already be set. The night-mode flag is passed to both
	 * setNightMode and setEditingNight, so editing starts on the side currently displayed. The
	 * text color is derived from the theme color with ColorUtils.contrastingTextColor.
	 */
	public void initViews() {
		prefList = (LinearLayout) rootView.findViewById(R.id.list);
		viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		actionBar = new ActionBarViewBuilder(getActivity())
				.setTitleRes(R.string.avatar)
				.setNightMode(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode())
				.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
				.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)
						getActivity()).getCurrentAvatarSettings().getThemeColor()))
				.setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()))
				.setStatusBarVisible(((SettingsActivity) getActivity()).getGeneralSettings().isTranslucentStatusBar())
				.setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
				.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
				.setSettingsVisible(((SettingsActivity) getActivity()).getNightModeSettings().isDayNightToggleShown())
				.setEditingNight(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode())
				.hideOptionsButton(true)
				.setCallbacks(new ActionBarCallback(this))
				.build();
	}

	/**
	 * Adds the preference views to the view
	 */
	private void addPreferences() {
		// Body text is white in night mode and black in day mode. Headers use the accent color
		// instead.
		int themeColor;
		if (((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()) {
			themeColor = Color.WHITE;
		} else {
			themeColor = Color.BLACK;
		}
		avatarHeader = new TitlePreferenceView(getActivity());
		avatarHeader.setBoldTitle(getResources().getString(R.string.avatar));
		// Each section header is drawn two units smaller than the general text size.
		avatarHeader.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize() - 2);
		avatarHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		avatarHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(avatarHeader);

		useSingleColorPref = new CheckPreference(getActivity(), checkStyle);
		useSingleColorPref.setTitle(getString(R.string.use_single_avatar_color));
		useSingleColorPref.setSummary(getString(R.string.use_single_avatar_color_summary));
		useSingleColorPref.setTextColor(themeColor);
		useSingleColorPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		useSingleColorPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		// The first check states come from getActiveTextSettings. refreshPreferences later reads
		// the night or day text settings directly, according to the editing flag.
		useSingleColorPref.setCheck((((SettingsActivity) getActivity()).getActiveTextSettings().useSingleColor()));
		useSingleColorPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		prefList.addView(useSingleColorPref);

		// The single color row receives the callback stored in searchSenderStyle.
		singleColorPref = new CircleColorButtonPreference(getActivity(), searchSenderStyle);
		singleColorPref.setTitle(getString(R.string.single_avatar_color));
		singleColorPref.setSummary(getString(R.string.single_avatar_color_summary));
		singleColorPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		singleColorPref.setTextColor(themeColor);
		singleColorPref.setCircleColor(((SettingsActivity) getActivity()).getActiveTextSettings().getSingleColor());
		singleColorPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(singleColorPref);

		useContactPhotosPref = new CheckPreference(getActivity(), contactPhotoStyle);
		useContactPhotosPref.setTitle(getString(R.string.use_contact_photos));
		useContactPhotosPref.setSummary(getString(R.string.use_contact_photos_summary));
		useContactPhotosPref.setTextColor(themeColor);
		useContactPhotosPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		useContactPhotosPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		useContactPhotosPref.setCheck((((SettingsActivity) getActivity()).getActiveTextSettings().useContactPhotos()));
		useContactPhotosPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		prefList.addView(useContactPhotosPref);

		initialsHeader = new TitlePreferenceView(getActivity());
		initialsHeader.setBoldTitle(getResources().getString(R.string.avatar_initials));
		initialsHeader.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize() - 2);
		initialsHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		initialsHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(initialsHeader);

		maxInitialsPref = new OptionPreferenceView(getActivity(),
				maxInitialsStyle);
		maxInitialsPref.setTitle(getString(R.string.max_initials_size));
		// Max initials is stored one-based but looked up in a zero-based array. A stored value of
		// 2 shows item index 1. A stored value of 0, or one larger than the array, makes
		// getArrayItem throw ArrayIndexOutOfBoundsException.
		maxInitialsPref.setSummary(getArrayItem(R.array
						.max_initials_size_array,
				((SettingsActivity) getActivity()).getActiveTextSettings().getMaxInitials() - 1));
		maxInitialsPref.setTextColor(themeColor);
		maxInitialsPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		maxInitialsPref.setTypeFace
				(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(maxInitialsPref);

		initialsFormatPref = new OptionPreferenceView(getActivity(), initialsFormatStyle);
		initialsFormatPref.setTitle(getString(R.string.initials_format));
		// The initials format is used as the array index unchanged. For example, format 0 shows
		// the first entry of initials_format_array.
		initialsFormatPref.setSummary(getArrayItem(R.array.initials_format_array,
				((SettingsActivity) getActivity()).getActiveTextSettings().getInitialsFormat()));
		initialsFormatPref.setTextColor(themeColor);
		initialsFormatPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		initialsFormatPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(initialsFormatPref);

		myAvatarHeader = new TitlePreferenceView(getActivity());
		myAvatarHeader.setBoldTitle(getResources().getString(R.string.my_avatar));
		myAvatarHeader.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize() - 2);
		myAvatarHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		myAvatarHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(myAvatarHeader);

		// This row's callback is created in place rather than taken from a field set in
		// createListeners.
		avatarImagePref = new CircleColorPreference(getActivity(), new AvatarImageCallback(this));
		avatarImagePref.setTitle(getString(R.string.avatar_image));
		avatarImagePref.setSummary(getString(R.string.select_new_image));
		avatarImagePref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		avatarImagePref.setTextColor(themeColor);
		avatarImagePref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(avatarImagePref);
		// Called right after avatarImagePref is assigned, because updateAvatarImage dereferences
		// it.
		updateAvatarImage();

		myAvatarImagePref = new SharedCheckPreference(getActivity());
		myAvatarImagePref.setTitle(getString(R.string.my_avatar_image));
		myAvatarImagePref.setSummary(getString(R.string.use_avatar_photo_summary));
		myAvatarImagePref.setTextColor(themeColor);
		// The row can be clicked only when the day avatar has an image. The night avatar is not
		// consulted here.
		myAvatarImagePref.setIsClickable(((SettingsActivity) getActivity()).getDayMyAvatar().hasImage());
		myAvatarImagePref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		myAvatarImagePref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		// Reads its check state from a SharedPreferences key chosen by the editing flag,
		// defaulting to unchecked when the key is absent.
		myAvatarImagePref.loadCheck(actionBar.isEditingNight() ?
				"my_avatar_use_image_night" : "my_avatar_use_image", false);
		myAvatarImagePref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		myAvatarImagePref.setCallbacks(new AvatarSourceListener(this));
		prefList.addView(myAvatarImagePref);

		myColorPref = new CircleColorPreference(getActivity(), new AvatarColorListener
				(this));
		myColorPref.setTitle(getString(R.string.my_avatar_color));
		myColorPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		myColorPref.setTextColor(themeColor);
		myColorPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(myColorPref);
		// Needs myColorPref assigned and actionBar built, since it reads isEditingNight and sets
		// the circle and summary.
		updateMyColorSummary();

		// Built with the single-argument constructor. Its click handling is attached later with
		// setCallbacks.
		myInitialsPref = new OptionPreferenceView(getActivity());
		myInitialsPref.setTitle(getString(R.string.my_avatar_Initials));
		// Sets the summary before the row is styled and added. This works because actionBar
		// already exists.
		updateMyInitialsSummary();
		myInitialsPref.setTextColor(themeColor);
		myInitialsPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		myInitialsPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		myInitialsPref.setCallbacks(new DelayedOpenListener(this));
		prefList.addView(myInitialsPref);

		advancedHeader = new TitlePreferenceView(getActivity());
		advancedHeader.setBoldTitle(getResources().getString(R.string.advanced));
		advancedHeader.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize() - 2);
		advancedHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		advancedHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(advancedHeader);

		advancedAvatarPref = new OptionPreferenceView(getActivity(), advancedStyle);
		advancedAvatarPref.setTitle(getString(R.string.advanced_avatar_settings));
		advancedAvatarPref.setSummary(getString(R.string.advanced_avatar_settings_summary));
		advancedAvatarPref.setTextColor(themeColor);
		advancedAvatarPref.setTextSize(((SettingsActivity) getActivity()).getGeneralSettings().getTextSize());
		advancedAvatarPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		prefList.addView(advancedAvatarPref);
	}

	/**
	 * Shows the day avatar's bitmap in the circle whichever side is being edited, wrapped with the
	 * fragment's resources for density scaling.
	 */
	private void updateAvatarImage() {
		avatarImagePref.setCircle(new BitmapDrawable(getResources(), ((SettingsActivity) getActivity()).getDayMyAvatar().getImage()));
	}

	/**
	 * Formats the stored initials of the night or day avatar, chosen by the editing flag, through
	 * the active text settings' formatInitials.
	 */
	final void updateMyInitialsSummary() {
		myInitialsPref
				.setSummary(actionBar.isEditingNight() ? ((SettingsActivity) getActivity())
						.getActiveTextSettings()
						.formatInitials(((SettingsActivity) getActivity())
								.getNightMyAvatar()
								.getInitials()) : ((SettingsActivity) getActivity()).getActiveTextSettings().formatInitials(((SettingsActivity) getActivity()).getDayMyAvatar().getInitials()));
	}

	/**
	 * Opens a single-choice list from my_avatar_color, with the current night or day color mode
	 * preselected by index. AvatarColorCallback handles the choice.
	 */
	final void showAvatarColorDialog() {
		// Single choice dialog for my avatar color
		new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
				.title(R.string.avatar_color)
				.theme(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()
						? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
				.positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
				.typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()),
						fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()))
				.widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
				.items(R.array.my_avatar_color)
				.itemsCallbackSingleChoice(actionBar.isEditingNight() ? ((SettingsActivity) getActivity()).getNightMyAvatar().getColorMode()
								: ((SettingsActivity) getActivity()).getDayMyAvatar().getColorMode(),
						new AvatarColorCallback(this))
				.positiveText(R.string.choose)
				.show();
	}

	/**
	 * Updates the summary to says either the My color changes
	 * based on the contact bubble background or to the selected color
	 */
	final void updateMyColorSummary() {
		// Color mode 1 fills the circle with the avatar's custom color. Any other mode clears the
		// circle by passing null.
		if (actionBar.isEditingNight()) {
			if (((SettingsActivity) getActivity()).getNightMyAvatar().getColorMode() == 1) {
				myColorPref.setCircleColor(((SettingsActivity) getActivity()).getNightMyAvatar().getCustomColor());
			} else {
				myColorPref.setCircle(null);
			}
			// The summary is the color mode used as an index into my_avatar_color, which is also
			// the list shown by showAvatarColorDialog.
			myColorPref.setSummary(getArrayItem(R.array
					.my_avatar_color, ((SettingsActivity) getActivity()).getNightMyAvatar().getColorMode()));
		} else {
			if (((SettingsActivity) getActivity()).getDayMyAvatar().getColorMode() == 1) {
				myColorPref.setCircleColor(((SettingsActivity) getActivity()).getDayMyAvatar().getCustomColor());
			} else {
				myColorPref.setCircle(null);
			}
			myColorPref.setSummary(getArrayItem(R.array
					.my_avatar_color, ((SettingsActivity) getActivity()).getDayMyAvatar().getColorMode()));
		}
	}

	/**
	 * Creates one callback per styled row, each bound to this fragment. It must run before
	 * addPreferences.
	 */
	private void createListeners() {
		checkStyle = new SingleColorToggleCallback(this);
		searchSenderStyle = new ImportDelayCallback(this);
		maxInitialsStyle = new ResetDelayCallback(this);
		initialsFormatStyle = new DelayedRefreshRunner(this);
		contactPhotoStyle = new AvatarOptionListener(this);
		advancedStyle = new DelayedFragmentLoader(this);
	}

	/**
	 * Shows a dialog to pick the single avatar color.
	 */
	final void showSingleColorPicker() {
		// One-element arrays let the grid and back-button listeners share mutable state. Both
		// receive the same mWasAllGiven and colorSelected objects, so a change made by one is seen
		// by the other.
		final boolean[] mWasAllGiven = {false};
		// The starting selection is the current night or day single color, mapped through
		// BubbleResources.toPaletteColor.
		final int[] colorSelected = {BubbleResources.toPaletteColor(actionBar.isEditingNight() ? ((SettingsActivity) getActivity())
				.getNightTextSettings().getSingleColor() : ((SettingsActivity) getActivity()).getDayTextSettings().getSingleColor())};
		com.afollestad.materialdialogs.Theme accentTheme = ((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()
				? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT;

		final com.afollestad.materialdialogs.MaterialDialog dialogIcon =
				new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
						.customView(R.layout.circle_color_grid, true)
						.theme(accentTheme)
						.build();
		// The custom views are looked up only after build(), because that is when the dialog's
		// custom view exists.
		GridView colorPickerGrid = (GridView) dialogIcon.getCustomView().findViewById(R.id.grid_circles);
		TextView mCustomText = (TextView) dialogIcon.getCustomView().findViewById(R.id.text);
		mCustomText.setText(getResources().getString(R.string.select_single_avatar_color));
		TextView mExplanation = (TextView) dialogIcon.getCustomView().findViewById(R.id.explanation);
		mExplanation.setText(getResources().getString(R.string.color_select_explanation));
		mExplanation.setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		mCustomText.setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()));
		Button mBackButton = (Button) dialogIcon.getCustomView().findViewById(R.id.back_button);
		// Night mode uses white for all three texts. Day mode uses black for the title and dark
		// gray for the explanation and back button.
		if (((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()) {
			mCustomText.setTextColor(Color.WHITE);
			mExplanation.setTextColor(Color.WHITE);
			mBackButton.setTextColor(Color.WHITE);
		} else {
			mCustomText.setTextColor(Color.BLACK);
			mExplanation.setTextColor(Color.DKGRAY);
			mBackButton.setTextColor(Color.DKGRAY);
		}

		// Palette colors followed by white
		ArrayList<Integer> items = new ArrayList<>();
		// Entries are copied in palette order, so grid position i matches palette[i] and white
		// lands at position palette.length. A 19-entry palette gives 20 circles.
		for (int array = 0; array < BubbleResources.palette.length; array++) {
			items.add(BubbleResources.palette[array]);
		}
		items.add(Color.WHITE);

		// A list of pages with a single page at index 0. The whole list goes to both listeners.
		ArrayList<ArrayList<Integer>> mItems = new ArrayList<>(0);
		mItems.add(0, items);

		// The adapter's selected position comes from BubbleResources.selectionFor applied to the
		// starting color.
		ColorCircleAdapter[] adapters = new ColorCircleAdapter[]{new ColorCircleAdapter(getActivity(),
				mItems.get(0), BubbleResources.selectionFor(colorSelected[0]))};
		colorPickerGrid.setAdapter(adapters[0]);

		colorPickerGrid.setOnItemClickListener(new ColorGridItemClickListener(this,
				mWasAllGiven,
				mItems,
				dialogIcon,
				mBackButton,
				mExplanation,
				colorSelected,
				colorPickerGrid));
		// The back button starts invisible. Both listeners receive it along with the explanation
		// text and the shared arrays.
		mBackButton.setVisibility(View.INVISIBLE);
		mBackButton.setOnClickListener(new ColorGridResetClickListener(this,
				mBackButton,
				mExplanation,
				mWasAllGiven,
				mItems,
				colorSelected,
				colorPickerGrid));

		// Shown only after both listeners are attached, so the first tap is already handled.
		dialogIcon.show();
	}

	/**
	 * Updates the UI to relevant values from the
	 * SharedPreferences file
	 */
	final void refreshPreferences() {
		// Nothing is refreshed unless the day/night toggle is shown, because only then can the
		// edited side change.
		if (((SettingsActivity) getActivity()).getNightModeSettings().isDayNightToggleShown()) {
			if (actionBar.isEditingNight()) {
				// Uses the animated setters, unlike addPreferences, so switching sides animates
				// checks and circle colors.
				useSingleColorPref.setAndAnimateCheck
						(((SettingsActivity) getActivity()).getNightTextSettings().useSingleColor());
				singleColorPref.transitionCircleColor
						(((SettingsActivity) getActivity()).getNightTextSettings().getSingleColor());
				useContactPhotosPref.setAndAnimateCheck
						(((SettingsActivity) getActivity()).getNightTextSettings().useContactPhotos());
				maxInitialsPref.setSummary
						(getArrayItem(R.array.max_initials_size_array,
								((SettingsActivity) getActivity()).getNightTextSettings().getMaxInitials() - 1));
				initialsFormatPref.setSummary
						(getArrayItem(R.array.initials_format_array,
								((SettingsActivity) getActivity()).getNightTextSettings().getInitialsFormat()));
			} else {
				useSingleColorPref.setAndAnimateCheck
						(((SettingsActivity) getActivity()).getDayTextSettings().useSingleColor());
				singleColorPref.transitionCircleColor
						(((SettingsActivity) getActivity()).getDayTextSettings().getSingleColor());
				useContactPhotosPref.setAndAnimateCheck
						(((SettingsActivity) getActivity()).getDayTextSettings().useContactPhotos());
				maxInitialsPref.setSummary
						(getArrayItem(R.array.max_initials_size_array,
								((SettingsActivity) getActivity()).getDayTextSettings().getMaxInitials() - 1));
				initialsFormatPref.setSummary
						(getArrayItem(R.array.initials_format_array,
								((SettingsActivity) getActivity()).getDayTextSettings().getInitialsFormat()));
			}
			// Uses the same keys as the initial loadCheck in addPreferences, so both agree on
			// which value belongs to which side.
			myAvatarImagePref.loadAndAnimateCheck(this.actionBar.isEditingNight() ?
					"my_avatar_use_image_night" : "my_avatar_use_image", false);
			// The color and initials rows are refreshed through their own helpers, which also read
			// the editing flag.
			updateMyColorSummary();
			updateMyInitialsSummary();
		}
	}

	final void showMaxInitialsDialog() {
		com.afollestad.materialdialogs.Theme theme = ((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()
				? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT;
		// The dialog index is zero-based, so a stored max of 3 preselects index 2. This matches
		// the summary lookup.
		int max = actionBar.isEditingNight() ? ((SettingsActivity) getActivity()).getNightTextSettings().getMaxInitials() - 1
				: ((SettingsActivity) getActivity()).getDayTextSettings().getMaxInitials() - 1;
		new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
				.title(R.string.max_initials_size)
				.theme(theme)
				.positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
				.typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()),
						fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()))
				.widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
				.items(R.array.max_initials_size_array)
				.itemsCallbackSingleChoice(max, new InitialsSizeSelectListener(this))
				.positiveText(R.string.choose)
				.show();
	}

	final void showInitialsFormatDialog() {
		com.afollestad.materialdialogs.Theme theme = ((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()
				? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT;
		// The stored format is used directly as the preselected index.
		int current = actionBar.isEditingNight() ? ((SettingsActivity) getActivity()).getNightTextSettings()
				.getInitialsFormat() : ((SettingsActivity) getActivity()).getDayTextSettings().getInitialsFormat();
		new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
				.title(R.string.initials_format)
				.theme(theme)
				.positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
				.typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()),
						fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()))
				.widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
				.items(R.array.initials_format_array)
				.itemsCallbackSingleChoice(current, new InitialsFormatSelectListener(this))
				.positiveText(R.string.choose)
				.show();
	}

	/**
	 * Applies the current theme colors, animated when enabled
	 */
	final void applyTheme() {
		// When animating, only the header text color runs through the ValueAnimator. It is
		// interpolated with ArgbEvaluator from avatarHeader's current color to the new accent
		// color, and each frame goes to AvatarTextColorAnimatorListener. The action bar animates
		// its own colors separately.
		if (((SettingsActivity) getActivity()).shouldAnimate()) {
			Integer colorFrom = avatarHeader.getTextColor();
			Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
			ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
			colorAnimator.addUpdateListener(new AvatarTextColorAnimatorListener(this));

			colorAnimator.start();
			actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(),
					((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
					ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings()
							.getThemeColor()));
		} else {
			// Without animation, each of the four headers and the action bar colors are set
			// immediately.
			myAvatarHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
			avatarHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
			initialsHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
			advancedHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
			actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
			actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
			actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)
					getActivity()).getCurrentAvatarSettings().getThemeColor()));
		}

		// The checkbox colors are updated without animation in both branches.
		useSingleColorPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		useContactPhotosPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
		myAvatarImagePref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
	}

	/**
	 * rgb holds the three channels of existingColor. The same array object is handed to the three
	 * channel listeners, the hex watcher and the accept callback, so all of them read and write
	 * shared values.
	 */
	void showCustomColorDialog(int existingColor) {
		int[] rgb = ColorUtils.rgbComponents(existingColor);

		com.afollestad.materialdialogs.MaterialDialog dialog =
				new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
						.customView(R.layout.color_picker_hex, false)
						.theme(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()
								? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
						.positiveText(R.string.accept)
						.positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
						.callback(new ColorPickerDialogCallback(this, rgb))
						.build();

		RelativeLayout backColor = (RelativeLayout) dialog.findViewById(R.id.back_color);
		backColor.setBackgroundColor(existingColor);
		EditText hex = (EditText) dialog.findViewById(R.id.hex);
		// Masking with 0xFFFFFF drops alpha, and %06X zero-pads. For example, 0xFF0A0B0C becomes
		// "#0A0B0C".
		hex.setText(String.format("#%06X", (0xFFFFFF & existingColor)));
		hex.setTextColor(ColorUtils.contrastingTextColor(existingColor));
		LinearLayout itemsHolder = (LinearLayout) dialog.findViewById(R.id.items_holder);

		SeekBarPreferenceView red = new SeekBarPreferenceView(getActivity());
		red.setSeekColor(Color.parseColor("#F44336"));
		// Each channel slider covers 0 to 255, one byte of the color.
		red.setSeekBarMax(255);
		red.setSeekBarValue(rgb[0]);
		red.setCallbacks(new RedChannelListener(this, hex, rgb));
		itemsHolder.addView(red);

		SeekBarPreferenceView green = new SeekBarPreferenceView(getActivity());
		green.setSeekColor(Color.parseColor("#4CAF50"));
		green.setSeekBarMax(255);
		green.setSeekBarValue(rgb[1]);
		green.setCallbacks(new GreenChannelListener(this, hex, rgb));
		itemsHolder.addView(green);

		SeekBarPreferenceView blue = new SeekBarPreferenceView(getActivity());
		blue.setSeekColor(Color.parseColor("#2196F3"));
		blue.setSeekBarMax(255);
		blue.setSeekBarValue(rgb[2]);
		blue.setCallbacks(new BlueChannelListener(this, hex, rgb));
		// The hex watcher is registered only after all three sliders exist, because it receives
		// them. The blue slider is added to the holder after this.
		hex.addTextChangedListener(new HexColorTextWatcher(this, rgb, backColor, hex, red, green, blue));

		itemsHolder.addView(blue);

		dialog.show();
	}

	/**
	 * Sets the text color to the correct value for the day night preference setting
	 */
	final void updateTextColors() {
		// Text turns white in night mode and black in day mode. advancedAvatarPref writes the
		// condition negated, which gives the same result.
		if (((SettingsActivity) getActivity()).shouldAnimate()) {
			useContactPhotosPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			useSingleColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			singleColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			myColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			myInitialsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			avatarImagePref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			myAvatarImagePref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			maxInitialsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			initialsFormatPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE : Color.BLACK);
			advancedAvatarPref.setTransitionTextColor(!((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.BLACK : Color.WHITE);
		} else {
			useSingleColorPref.setTextColor(((SettingsActivity) getActivity())
					.getNightModeSettings().isNightMode() ? Color
					.WHITE : Color.BLACK);
			useContactPhotosPref.setTextColor(((SettingsActivity) getActivity())
					.getNightModeSettings().isNightMode() ? Color
					.WHITE : Color.BLACK);
			singleColorPref.setTextColor(((SettingsActivity) getActivity())
					.getNightModeSettings().isNightMode() ? Color
					.WHITE : Color.BLACK);
			myColorPref
					.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
							Color.WHITE
							: Color.BLACK);
			myInitialsPref
					.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
							Color.WHITE
							: Color.BLACK);
			avatarImagePref.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE
					: Color.BLACK);
			myAvatarImagePref.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE
					: Color.BLACK);
			maxInitialsPref
					.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
							Color.WHITE
							: Color.BLACK);
			initialsFormatPref.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ?
					Color.WHITE
					: Color.BLACK);
			advancedAvatarPref.setTextColor(!((SettingsActivity) getActivity())
					.getNightModeSettings().isNightMode() ? Color
					.BLACK : Color.WHITE);
		}
		// Both summaries are recomputed after the colors change.
		updateMyColorSummary();
		updateMyInitialsSummary();
	}

	/**
	 * Saves the selected color as a hex string to the default SharedPreferences
	 * and refreshes the preview circle to reflect the new color
	 */
	void saveSingleColor(int selection) {
		// The key is chosen by the edited side, so day and night single colors are stored
		// separately.
		String key = actionBar.isEditingNight() ? "avatar_single_color_night" :
				"avatar_single_color";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Stored as an uppercase "#RRGGBB" string without alpha. For example, selection 0xFFE91E63
		// is saved as "#E91E63".
		prefs.edit().putString(key, String.format("#%06X", (0xFFFFFF & selection))).apply();
		// Parsing the six-digit string back produces an opaque color. For example, 0x80E91E63
		// becomes 0xFFE91E63 in both the settings object and the circle.
		if (actionBar.isEditingNight()) {
			((SettingsActivity) getActivity()).getNightTextSettings()
					.setSingleColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & selection))));
			singleColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getNightTextSettings().getSingleColor());
		} else {
			((SettingsActivity) getActivity()).getDayTextSettings()
					.setSingleColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & selection))));
			singleColorPref.transitionCircleColor(((SettingsActivity) getActivity()).getDayTextSettings().getSingleColor());
		}
	}

	/**
	 * Animates to the new theme color of a background change
	 */
	final void updateBackground() {
		// The crossfade starts from the old backgroundColor, so the drawable array is built before
		// that field is overwritten. The TransitionDrawable then fades to the new color over 500
		// ms.
		if (((SettingsActivity) getActivity()).shouldAnimate()) {
			ColorDrawable[] color = {new ColorDrawable(backgroundColor), new ColorDrawable
					(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity) getActivity())
							.getNightModeSettings().getNightBackgroundColor()
							: ((SettingsActivity) getActivity()).getNightModeSettings().getDayBackgroundColor())};
			backgroundColor = ((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity) getActivity())
					.getNightModeSettings().getNightBackgroundColor()
					: ((SettingsActivity) getActivity()).getNightModeSettings().getDayBackgroundColor();
			TransitionDrawable trans = new TransitionDrawable(color);
			rootView.setBackground(trans);
			trans.startTransition(500);
		} else {
			// Without animation, the field and the view are both set to the new color directly.
			backgroundColor = ((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity) getActivity())
					.getNightModeSettings().getNightBackgroundColor()
					: ((SettingsActivity) getActivity()).getNightModeSettings().getDayBackgroundColor();
			rootView.setBackgroundColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity) getActivity())
					.getNightModeSettings().getNightBackgroundColor()
					: ((SettingsActivity) getActivity()).getNightModeSettings().getDayBackgroundColor());
		}
	}

	/**
	 * Registers the default shared preference listener to set the value in each preference to it's
	 * setting
	 */
	public void registerPrefListener() {
		// The old listener is removed from the old prefs instance before being replaced, so
		// repeated calls do not leave extra listeners registered.
		if (prefsListener != null) prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsListener = new NightModePreferenceListener(this);
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when no listener was ever registered, which also avoids using prefs while it is
		// null.
		if (prefsListener != null) {
			prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		}
	}

	/**
	 * Looks the string array up on every call. It has no bounds check, so an index outside the
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public String getArrayItem(int array, int item) {
		String[] items = getResources().getStringArray(array);
		return items[item];
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();

		// Only a successful result with request code 1 is handled. Every other result is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// A progress dialog that cannot be cancelled is shown while the picked image loads. It
			// is passed to AvatarBitmapTarget together with the target size.
			final com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
					.title(R.string.avatar_image)
					.content(R.string.saving_image)
					.theme(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode()
							? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
					.typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont())
							, fontProvider.getTypeface(((SettingsActivity) getActivity()).getGeneralSettings().getFont()))
					.widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
					.cancelable(false)
					.build();
			dialog.show();

			Uri uri = data.getData();
			// Glide decodes the picked Uri as a Bitmap with disk caching turned off. The target
			// asks for a 150dp by 150dp image.
			com.bumptech.glide.Glide.with(getActivity())
					.load(uri)
					.asBitmap()
					.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
					.into(new AvatarBitmapTarget(this,
							((SettingsActivity) getActivity()).dpToPx(150),
							((SettingsActivity) getActivity()).dpToPx(150), dialog));
		}
	}
}
