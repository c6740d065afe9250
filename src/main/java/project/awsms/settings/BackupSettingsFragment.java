/*
 * Shows the backup and import settings screen: an action bar, then a back-up row, an import row
 * and a reset row under two headers. The back-up and import rows wait delayMs before opening their
 * dialogs, and dialog results are handled by the callback classes passed to each builder. After a
 * restore or reset, the selection callbacks reload the activity's preferences and call
 * applyBackgroundColor() and applyThemeColors() to repaint the screen. Every color, font and size
 * is read from the hosting SettingsActivity, so the fragment casts its activity to that type
 * throughout. A shared preference listener is kept from onCreateView() until onDestroy().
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import project.awsms.ColorUtils;
import project.awsms.ImportItemAdapter;
import project.awsms.R;
import project.awsms.ThemeBackupManager;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

public class BackupSettingsFragment extends android.support.v4.app.Fragment {
    private View rootView;
    private LinearLayout listLayout;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    /**
     * Package-private so callbacks in this package can read it. It is built in initViews() and
     * added to viewHolder in onCreateView().
     */
    ActionBarView actionBar;
    private FontProvider fontProvider;
    private SharedPreferences prefs;
    /**
     * Stays null until registerPrefListener() runs; a non-null value means a listener is
     * registered on prefs and must be removed.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Headers take the avatar text color. backupHeader's current text color is the starting point
     * of the header fade in applyThemeColors().
     */
    TitlePreferenceView backupHeader, importHeader;
    private OptionPreferenceView backupItem, importItem, resetItem;
    /**
     * Created in onCreateView(). It supplies the backup list for the import dialog and does the
     * loading and restoring for the selection callbacks.
     */
    ThemeBackupManager backupHelper;
    /**
     * Delay in milliseconds before the backup and import dialogs open: 200 when isLollipop() is true, else
     * 50.
     */
    int delayMs;
    /**
     * Holds the background color last painted on rootView. applyBackgroundColor() fades from it to
     * the new color and then stores the new one.
     */
    private int backgroundColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        // fontProvider must be set before initViews() and addPreferenceRows(), because both read
        // typefaces from it.
        fontProvider = ((SettingsActivity) getActivity()).getFontProvider();
        initViews();
        backupHelper = new ThemeBackupManager(getActivity());
        // actionBar exists only after initViews(), so this add must come after that call.
        viewHolder.addView(actionBar);
        // The top offset is getStatusBarHeight() only while the status bar is visible. The same height is given to the
        // action bar as its status-bar height.
        int offset = ((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible() ? ((SettingsActivity) getActivity()).getStatusBarHeight() : 0;
        // Example: with a visible status bar of 24 px and a layout top padding of 8 px, the scroll
        // view's top padding becomes 32 px. Left, right and bottom padding are reset to 0.
        scrollView.setPadding(0, offset + scrollView.getPaddingTop(), 0, 0);
        onSettingsChanged();
        // Rows must exist before any later repaint, because applyThemeColors() and
        // applyTextColors() use the header and row fields without null checks.
        addPreferenceRows();
        // The listener registered here is removed in onDestroy().
        registerPrefListener();
        rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ?
                ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        delayMs = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;
        // Seeds backgroundColor with the color just painted on rootView, so the first animated
        // applyBackgroundColor() fades from the right color.
        backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
        return rootView;
    }

    /**
     * Finds the layout views inside rootView, so rootView must already be inflated. It then builds
     * the action bar from the current avatar theme color, font and status bar settings, with
     * setSettingsVisible(false) and the editing-night flag set to the main night mode.
     */
    public void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.backup_and_import)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(false)
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setCallbacks(new BackupActionBarListener(this))
                .build();
    }

    private void onSettingsChanged() {

    }

    /**
     * Appends to listLayout, in order, the back-up header, the back-up row, the import header, the
     * import row and the reset row. Each one uses the theme font from fontProvider.
     */
    private void addPreferenceRows() {
        // Row text is plain white at night and black by day. Only the headers take the avatar text
        // color.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK;
        backupHeader = new TitlePreferenceView(getActivity());
        backupHeader.setBoldTitle(getResources().getString(R.string.back_up));
        // Headers are 2 smaller than the row text size; for example, rows at 16 give headers at
        // 14.
        backupHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        backupHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()));
        backupHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor());
        listLayout.addView(backupHeader);
        backupItem = new OptionPreferenceView(getActivity());
        backupItem.setTitle(getString(R.string.back_up));
        backupItem.setSummary(getString(R.string.back_up_summary));
        backupItem.setTextColor(textColor);
        backupItem.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        backupItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()));
        // BackupClickCallback waits delayMs and then calls showBackupNameDialog().
        backupItem.setCallbacks(new BackupClickCallback(this));
        listLayout.addView(backupItem);
        importHeader = new TitlePreferenceView(getActivity());
        importHeader.setBoldTitle(getResources().getString(R.string.import_settings));
        importHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        importHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()));
        importHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor());
        listLayout.addView(importHeader);
        importItem = new OptionPreferenceView(getActivity());
        importItem.setTitle(getString(R.string.import_settings));
        importItem.setSummary(getString(R.string.import_settings_summary));
        importItem.setTextColor(textColor);
        importItem.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        importItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()));
        // ImportClickCallback waits delayMs and then calls showImportDialog().
        importItem.setCallbacks(new ImportClickCallback(this));
        listLayout.addView(importItem);
        resetItem = new OptionPreferenceView(getActivity());
        resetItem.setTitle(getString(R.string.reset));
        resetItem.setSummary(getString(R.string.reset_to_default));
        resetItem.setTextColor(textColor);
        resetItem.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        resetItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()));
        // Clicks on the reset row go to DelayedRefreshListener.
        resetItem.setCallbacks(new DelayedRefreshListener(this));
        listLayout.addView(resetItem);
    }

    /**
     * Asks for a backup file name, prefilled with a timestamp taken when the dialog opens. The
     * typed name goes to TextInputCallback.
     */
    final void showBackupNameDialog() {
        // The pattern gives a four-digit year, then month and day, an underscore, then hour,
        // minute and second. Each field is zero-padded and the hour uses a 24-hour clock, so two
        // backups named in the same second get the same default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateFormat = sdf.format(new Date());
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.back_up_name)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()),
                        fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .positiveText(R.string.back_up)
                .negativeText(android.R.string.cancel)
                .inputType(1)
                .input(getString(R.string.enter_file_name), dateFormat, new TextInputCallback(this))
                .show();
    }

    /**
     * Repaints the two headers and the action bar with the current avatar colors. It animates when
     * the activity reports isResumed() and sets the colors at once otherwise.
     */
    final void applyThemeColors() {
        int fromColor, toColor;
        if(((SettingsActivity) getActivity()).isResumed()) {
            // The fade starts from backupHeader's present text color and goes to the new avatar
            // text color. TwoViewColorListener receives each animated value.
            fromColor = backupHeader.getTextColor();
            toColor = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor();
            ValueAnimator textAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            textAnimation.addUpdateListener(new TwoViewColorListener(this));
            textAnimation.start();
            // The action bar animates its theme, status bar and contrasting text colors together,
            // using the same contrast rule as initViews().
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        else {
            backupHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor());
            importHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor());
            actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
    }

    /**
     * Sets the three rows' text to white at night and black by day. It uses the rows' transition
     * setter when the activity is resumed and sets the color directly otherwise.
     */
    final void applyTextColors() {
        // TransitionColor text
        if (((SettingsActivity) getActivity()).isResumed()) {
            backupItem.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            importItem.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            resetItem.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        }
        else {
            backupItem.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            importItem.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            resetItem.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Changes rootView's background to the current day or night background color, keeping
     * backgroundColor in step.
     */
    final void applyBackgroundColor() {
        if(((SettingsActivity) getActivity()).isResumed()) {
            TransitionDrawable backgroundTransition;
            ColorDrawable[] backgroundArray = new ColorDrawable[2];
            // Layer 0 is the old stored color and layer 1 the new one. backgroundColor is updated
            // before the transition starts, so the next call fades from the new color.
            backgroundArray[0] = new ColorDrawable(backgroundColor);
            backgroundArray[1] = new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            backgroundTransition = new TransitionDrawable(backgroundArray);
            rootView.setBackground(backgroundTransition);
            // Fades between the two layers over 500 ms.
            backgroundTransition.startTransition(500);
        }
        else {
            // Even without animation the stored color is updated, so a later animated change
            // starts from what is actually shown.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * Removes any earlier listener before registering a new BackupNightModeListener, so repeated
     * calls do not stack listeners on prefs.
     */
    public void registerPrefListener() {
        // prefs is assigned only here, so a non-null prefListener means prefs is set as well.
        if (prefListener != null) prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefListener = new BackupNightModeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * Shows the saved backups in a dialog through ImportItemAdapter. Actions on an item go to
     * ItemMenuCallback, together with the backup names and the dialog. With no backups the adapter
     * gets an empty list and the dialog shows no items.
     */
    final void showImportDialog() {
        ArrayList<String> backupList = backupHelper.listBackups();
        // backupArray holds the same names in the same order as backupList.
        String[] backupArray = backupList.toArray(new String[backupList.size()]);
        // This one-element array lets ItemMenuCallback, which is built before the dialog, reach
        // the dialog once it is shown and stored at index 0.
        final com.afollestad.materialdialogs.MaterialDialog[] backupDialog = new com.afollestad.materialdialogs.MaterialDialog[1];
        ImportItemAdapter backupKitAdapter = new ImportItemAdapter(getActivity(), 0, backupList, ((SettingsActivity) getActivity()).getMainSettings().isNightMode(), new ItemMenuCallback(this, backupDialog, backupArray));
        backupDialog[0] = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.import_settings)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()),
                        fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()))
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .neutralColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .adapter(backupKitAdapter, null)
                .show();
    }

    /**
     * Asks for a new name for fileName, prefilled with the current name. RenameInputCallback
     * receives both the old name and the typed one.
     */
    void showRenameDialog(String fileName) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.rename)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()),
                        fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .positiveText(R.string.save)
                .negativeText(android.R.string.cancel)
                .inputType(1)
                .input(getString(R.string.enter_file_name), fileName, new RenameInputCallback(this, fileName))
                .show();
    }

    /**
     * Asks which sections of the backup fileName to import. RestoreSelectionCallback then loads
     * only the checked ones.
     */
    void showImportOptionsDialog(String fileName) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.import_settings)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()),
                        fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .neutralColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .items(((SettingsActivity) getActivity()).isLicensed() ? R.array.import_settings_pro : R.array.import_settings)
                .itemsCallbackMultiChoice((((SettingsActivity) getActivity()).isLicensed() ?
                        new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12} : new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}),
                        new RestoreItemFilter(this))
                .callback(new RestoreSelectionCallback(this, fileName))
                .alwaysCallMultiChoiceCallback().autoDismiss(false)
                .positiveText(R.string.choose)
                .negativeText(R.string.cancel)
                .neutralText(R.string.clear_choices)
                .show();
    }

    /**
     * Shows the same item list and starting checks as the import options dialog. Here the positive
     * button passes the checked sections to ResetSelectionCallback, which calls
     * backupHelper.restoreSections().
     */
    final void showResetDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.reset_default_settings)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()),
                        fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .neutralColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .items(((SettingsActivity) getActivity()).isLicensed() ? R.array.import_settings_pro : R.array.import_settings)
                .itemsCallbackMultiChoice((((SettingsActivity) getActivity()).isLicensed() ?
                        new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12} : new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}),
                        new ResetItemFilter(this))
                .callback(new ResetSelectionCallback(this))
                .alwaysCallMultiChoiceCallback().autoDismiss(false)
                .positiveText(R.string.choose)
                .negativeText(R.string.cancel)
                .neutralText(R.string.clear_choices)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // prefListener is still null if onCreateView() never ran, and then nothing is
        // unregistered.
        if (prefListener != null) prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }
}
