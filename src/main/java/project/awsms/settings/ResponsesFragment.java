/*
 * Shows the editable list of wear quick responses. A CursorLoader queries WearResponsesProvider
 * and feeds a ResponseAdapter; a floating button adds a response, and tapping a row edits it.
 * Colors, font, action bar and background come from the hosting SettingsActivity, which every
 * method casts getActivity() to, so the fragment must be attached. A shared-preference listener,
 * registered in onCreateView and removed in onDestroy, re-themes the screen when night mode
 * changes. backgroundColor remembers the color last applied, so the next change can fade from it.
 */
package project.awsms.settings;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.ThemeBackupManager;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.views.FloatingButtonView;
import project.awsms.settings2.FontProvider;
import project.awsms.wear.ResponseAdapter;
import project.awsms.wear.WearResponsesProvider;

public class ResponsesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private View rootView;
    private RelativeLayout viewHolder;
    private ListView listView;
    /**
     * Package-visible so PreferenceChangeListener can switch its night mode.
     */
    ActionBarView actionBar;

    private FloatingButtonView addButton;
    private RelativeLayout buttonHolder;
    /**
     * The background color currently shown; animateBackground uses it as the start of its fade.
     */
    private int backgroundColor;

    /**
     * Read by ResponseItemClickListener to reach the cursor of the tapped row.
     */
    ResponseAdapter responseAdapter;
    /**
     * The font source shared with the add and edit dialogs.
     */
    FontProvider styleHelper;

    private int rowHeight;
    private SharedPreferences prefs;

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, and the same
     * instance is needed to unregister.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    private ThemeBackupManager helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.preference_list_view, container, false);

        // This must run before initViews, whose action bar builder calls styleHelper.getTypeface.
        styleHelper = ((SettingsActivity)getActivity()).getFontProvider();

        initViews();

        helper = new ThemeBackupManager(getActivity());

        // initViews builds the action bar but does not attach it; it is attached to the view
        // holder here.
        viewHolder.addView(actionBar);

        // With a tinted status bar, the list is pushed down by the status bar height on top of the
        // layout's own top padding. Side and bottom padding become zero.
        int top = ((SettingsActivity)getActivity()).getSettings().isTintedStatusBar() ? ((SettingsActivity)getActivity()).getStatusBarHeight() : 0;

        listView.setPadding(0, top + listView.getPaddingTop(), 0, 0);

        setupHeaderPlaceholder();
        registerPrefsListener();

        rootView.setBackgroundColor(!((SettingsActivity)getActivity()).getNightMode().isNightActive() ? ((SettingsActivity)getActivity()).getNightMode().getDayBackgroundColor() : ((SettingsActivity)getActivity()).getNightMode().getNightBackgroundColor());

        rowHeight = ((SettingsActivity)getActivity()).isLollipop() ? 200 : 50;

        // Recorded so the first animated change fades from the color the root view starts with.
        backgroundColor = !((SettingsActivity)getActivity()).getNightMode().isNightActive() ? ((SettingsActivity)getActivity()).getNightMode().getDayBackgroundColor() : ((SettingsActivity)getActivity()).getNightMode().getNightBackgroundColor();

        // The adapter starts with no cursor; onLoadFinished swaps in the query result.
        responseAdapter = new ResponseAdapter(getActivity(), null, 0);
        listView.setAdapter(responseAdapter);
        // The LoaderManager keys this query by id 12 and reuses an existing loader with that id
        // instead of creating a new one.
        this.getLoaderManager().initLoader(12, null, this);

        listView.setOnItemClickListener(new ResponseItemClickListener(this));

        return rootView;
    }

    public void initViews() {

        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        listView = (ListView) rootView.findViewById(R.id.list_view);

        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.android_wear_quick_responses)
                .setNightMode(((SettingsActivity)getActivity()).getNightMode().isNightActive())
                .setThemeColor(((SettingsActivity)getActivity()).getColorSet().getPrimaryColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getColorSet().getPrimaryColor()))
                .setTypeface(styleHelper.getTypeface(((SettingsActivity)getActivity()).getSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity)getActivity()).getSettings().isTintedStatusBar())
                .setStatusBarHeight(((SettingsActivity)getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity)getActivity()).getColorSet().getStatusBarColor())
                .setSettingsVisible(false)
                .setEditingNight(((SettingsActivity)getActivity()).getNightMode().isNightActive())
                .setCallbacks(new ResponsesActionBarListener(this))
                .build();

        // AddResponseClickListener receives the button's callbacks and opens the add dialog.
        addButton = new FloatingButtonView(getActivity(), new AddResponseClickListener(this));
        addButton.setButtonColor(((SettingsActivity)getActivity()).getColorSet().getAccentColor());
        // The plus sign uses a color that contrasts with the accent color, so it stays readable on
        // the button.
        addButton.setPlusColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getColorSet().getAccentColor()));
        buttonHolder = (RelativeLayout) rootView.findViewById(R.id.button_holder);
        buttonHolder.addView(addButton);

    }

    private void setupHeaderPlaceholder() {

    }

    /**
     * Gives the action bar the primary color, the status bar color and a contrasting text color,
     * either animated or set at once depending on shouldAnimate. Both branches end in the same
     * three colors.
     */
    final void applyThemeToActionBar() {

        if (((SettingsActivity)getActivity()).shouldAnimate()) {

            actionBar.animateThemeColor(((SettingsActivity)getActivity()).getColorSet().getPrimaryColor(), ((SettingsActivity)getActivity()).getColorSet().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getColorSet().getPrimaryColor()));

        } else {

            actionBar.setThemeColor(((SettingsActivity)getActivity()).getColorSet().getPrimaryColor());
            actionBar.setStatusBarColor(((SettingsActivity)getActivity()).getColorSet().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getColorSet().getPrimaryColor()));

        }

    }

    final void afterThemeChanged() {

    }

    /**
     * Fades or switches the root background to the day or night color, and records it in
     * backgroundColor.
     */
    final void animateBackground() {

        if (((SettingsActivity)getActivity()).shouldAnimate()) {

            // fade from the previous background color to the current one
            ColorDrawable originalColor = new ColorDrawable(backgroundColor);
            ColorDrawable newColor = new ColorDrawable((((SettingsActivity)getActivity()).getNightMode().isNightActive()) ? (((SettingsActivity)getActivity()).getNightMode().getNightBackgroundColor()) : (((SettingsActivity)getActivity()).getNightMode().getDayBackgroundColor()));

            // originalColor has already captured the old value, so overwriting backgroundColor
            // here makes the next change fade from this color.
            backgroundColor = (((SettingsActivity)getActivity()).getNightMode().isNightActive()) ? (((SettingsActivity)getActivity()).getNightMode().getNightBackgroundColor()) : (((SettingsActivity)getActivity()).getNightMode().getDayBackgroundColor());

            ColorDrawable[] color = new ColorDrawable[]{originalColor, newColor};

            TransitionDrawable transitionDrawable = new TransitionDrawable(color);

            rootView.setBackground(transitionDrawable);

            // A 500 ms cross-fade; the TransitionDrawable replaces the plain background color set
            // in onCreateView.
            transitionDrawable.startTransition(500);

        } else {

            // Without animation the color is applied at once, but it is still recorded for a later
            // animated change.
            backgroundColor = ((SettingsActivity)getActivity()).getNightMode().isNightActive() ? ((SettingsActivity)getActivity()).getNightMode().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightMode().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity)getActivity()).getNightMode().isNightActive() ? ((SettingsActivity)getActivity()).getNightMode().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightMode().getDayBackgroundColor());

        }

    }

    /**
     * Called from onCreateView. Each call creates a new listener and stores it in prefsListener,
     * which onDestroy later unregisters.
     */
    public void registerPrefsListener() {

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        prefsListener = new PreferenceChangeListener(this);

        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created, where prefs was never set
        // either.
        if (prefsListener != null) prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries every row and column of the responses provider; the loader id and bundle are not
        // consulted.
        return new CursorLoader(getActivity(), WearResponsesProvider.contentUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor leaves the old cursor to the loader, which closes it.
        responseAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The adapter drops its cursor before the loader closes it, so the list never reads a
        // closed cursor.
        responseAdapter.swapCursor(null);
    }
}
