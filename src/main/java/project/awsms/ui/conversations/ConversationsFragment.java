/*
 * Shows the conversation threads for one status, with a navigation drawer, a custom action bar and
 * a floating button. onCreateView builds the views and starts loader 2, which queries
 * NConversationProvider filtered by conversationStatus and sorted pinned-first, newest-first.
 * onLoadFinished swaps the cursor into the adapter and switches between the list and the empty
 * view. The show* methods change conversationStatus and fade the list out through
 * ReloadAnimationListener. Selection mode shares one selectedIds list with the adapter, and the
 * menus and back handling read that list. onNightModeChanged re-colours the toolbar, background,
 * drawer and empty view.
 */
package project.awsms.ui.conversations;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.balysv.materialmenu.MaterialMenuDrawable;

import java.util.ArrayList;
import java.util.List;

import project.awsms.ColorUtils;
import project.awsms.ConversationSettings;
import project.awsms.MainActivity;
import project.awsms.NConversationProvider;
import project.awsms.QuickNotificationDialog;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.MessageLoadTask;
import project.awsms.conversation.SnoozeUtils;
import project.awsms.conversation.StringArrayUtils;
import project.awsms.custom.actionbar.ActionBarCallback;
import project.awsms.custom.actionbar.ConversationActionBar;
import project.awsms.custom.base.BaseActivity;
import project.awsms.custom.popup.OptionsBuilder;
import project.awsms.custom.views.FloatingButtonView;
import project.awsms.custom.views.KeyboardActions;
import project.awsms.drawer.DrawerAdapter;
import project.awsms.drawer.DrawerItem;
import project.awsms.settings.SettingsActivity;
import project.awsms.settings2.AccessSettings;
import project.awsms.settings2.SettingsRegistry;

/**
 * Uses onCreateView and getActivity() and needs its host to be a MainActivity. conversationStatus
 * drives the loader query, the toolbar title, the empty-view text and the back behaviour, and it
 * survives recreation through the instance state bundle.
 */
public class ConversationsFragment extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Item events from the conversation adapter go to ConversationItemHandler, which holds a
     * reference back to this object.
     */
    private ConversationItemListener adapterCallback = new ConversationItemHandler(this);
    /**
     * The values used are 0 conversations, 1 archived, 2 blocked and 3 private inbox.
     * getTitleForStatus maps any other value to the conversations title, but onCreateLoader puts
     * the raw value into the query.
     */
    int conversationStatus;
    private KeyboardActions plusButtonListener;

    DimensionUtils themeHelper;

    /**
     * Toolbar events are routed to ActionModeHandler, which is built around this object.
     */
    ActionBarCallback toolbarCallbacks = new ActionModeHandler(this);
    RecyclerView conversationList;
    ConversationRecyclerAdapter conversationAdapter;
    private RecyclerView.LayoutManager layoutManager;

    ListView drawerList;
    DrawerAdapter drawerAdapter;
    DrawerLayout drawerLayout;

    boolean selectMode;
    /**
     * This stays null until startSelectMode first runs, and each call replaces it with a new list.
     * The adapter is handed the same list object, so adds and removes made here show after
     * notifyDataSetChanged.
     */
    ArrayList<Long> selectedIds;

    View rootView;
    ConversationActionBar toolbar;
    RelativeLayout buttonHolder;
    FloatingButtonView plusButton;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyDescription;
    LinearLayout emptyView;
    private int toolbarState;
    private int fabState;
    private int textColor;
    private int themeColor;
    private int accentColor;

    /**
     * Taken from MainActivity.getThemeManager(). Every colour, font, access and notification
     * lookup in this class reads through it, so it must be set before the drawer, toolbar or
     * button setup.
     */
    SettingsRegistry appSettings;
    private boolean fabVisible;
    boolean hasPendingAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation this restores the status saved by onSaveInstanceState. For example, an
        // archived view that is rotated comes back with 1, and the loader then queries
        // conversation_status=1. On first creation the status starts at 0.
        if(savedInstanceState != null) {
            conversationStatus = savedInstanceState.getInt("conversation_status", 0);
        } else {
            conversationStatus = 0;
        }

        rootView = inflater.inflate(R.layout.conversations_fragment, container, false);
        toolbarState = 0;
        // Both casts throw ClassCastException if the host activity is not a MainActivity.
        appSettings = ((MainActivity) getActivity()).getThemeManager();
        themeHelper = ((MainActivity) getActivity()).getScreenHelper();

        RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.convo_action_bar);
        buttonHolder = (RelativeLayout) rootView.findViewById(R.id.button_holder);

        emptyView = (LinearLayout) rootView.findViewById(R.id.no_conversations_view);
        emptyImage = (ImageView) rootView.findViewById(R.id.no_conversations_image);
        emptyTitle = (TextView)rootView.findViewById(R.id.no_conversations_textView);
        emptyDescription = (TextView)rootView.findViewById(R.id.no_conversations_description_textView);

        drawerLayout = (DrawerLayout)rootView.findViewById(R.id.drawer_layout);
        drawerList = (ListView)rootView.findViewById(R.id.left_drawer);
        // The drawer items depend on night mode, the notification setting and the private-box
        // access mode. They are read once here, and refreshDrawerItems rebuilds them when these
        // change.
        drawerAdapter = new DrawerAdapter(getActivity(), 0, buildDrawerItems());
        drawerList.setAdapter(drawerAdapter);
        setupDrawer();

        // This must run before the toolbar and the floating button are set up, because they read
        // themeColor and accentColor.
        loadThemeColors();

        // The action bar is created in code and added to the convo_action_bar container instead of
        // being inflated from the layout.
        toolbar = new ConversationActionBar(getActivity());

        parent.addView(toolbar);

        conversationList = (RecyclerView)rootView.findViewById(R.id.list);

        toolbar.setIsNightMode(appSettings.getTheme().isNightMode());
        toolbar.setThemeColor(themeColor);
        // Text colour is chosen to contrast with the primary colour, so a light primary gets dark
        // title text and a dark primary gets light text.
        toolbar.setTextColor(ColorUtils.contrastingTextColor(themeColor));
        toolbar.setTypeFace(appSettings.getTypefaceHelper().getTypeface(appSettings.getFontSettings().getFontId()));
        toolbar.setTitle(getTitleForStatus());
        toolbar.setCallbacks(toolbarCallbacks);

        // The status bar height and colour are passed only when the font settings enable the
        // status bar. Otherwise the toolbar keeps its defaults.
        if(appSettings.getFontSettings().isStatusBarEnabled()) {
            int height = themeHelper.getStatusBarHeight();
            toolbar.setStatusBarHeight(appSettings.getFontSettings().isStatusBarEnabled(), height);
            toolbar.setStatusBarColor(appSettings.getColorSettings().getStatusBarColor());
        }

        updateStatusBar();

        // Needs buttonHolder and accentColor, which are both set above.
        setupPlusButton();

        layoutManager = new LinearLayoutManager(getContext());
        conversationList.setLayoutManager(layoutManager);
        // The adapter starts with no cursor. Rows appear only when onLoadFinished swaps one in.
        conversationAdapter = new ConversationRecyclerAdapter(getActivity(), null);
        conversationList.setAdapter(conversationAdapter);
        conversationList.setHasFixedSize(true);

        conversationAdapter.setListener(adapterCallback);

        // Day or night background comes from the theme. updateBackground and onNightModeChanged
        // repeat this choice later.
        rootView.setBackgroundColor(!appSettings.getTheme().isNightMode() ? appSettings.getTheme().getDayColor() :
                appSettings.getTheme().getNightColor());

        // Loader id 2 is used. If a loader with that id already exists, initLoader reuses it
        // instead of calling onCreateLoader again, so the query keeps the status it was built
        // with.
        getLoaderManager().initLoader(2, null, this);

        return rootView;
    }

    private void setupDrawer() {
        // A transparent selector stops the list from drawing its own highlight on touched drawer
        // rows.
        drawerList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (!appSettings.getTheme().isNightMode()) {
            drawerList.setBackgroundColor(Color.WHITE);
        } else {
            // Night mode uses dark grey instead of white. updateDrawerColors uses the same two
            // colours.
            drawerList.setBackgroundColor(Color.parseColor("#ff2f2f2f"));
        }

        // Drawer open and close events go to DrawerToggleListener.
        drawerLayout.setDrawerListener(new DrawerToggleListener(this));
    }

    private void updateStatusBar() {
        if(appSettings.getTheme().isNightMode()) {
            if(Build.VERSION.SDK_INT > 20) {
            }
        } else {
            if(Build.VERSION.SDK_INT > 20) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read back in onCreateView.
        outState.putInt("conversation_status", conversationStatus);

        super.onSaveInstanceState(outState);
    }

    /**
     * The thread is loaded on the shared thread-pool executor, so several loads can run in
     * parallel rather than queueing on AsyncTask's serial default. The result is delivered to
     * ThreadSelectedHandler.
     */
    void showThreadWithId(long id) {
        new MessageLoadTask(getActivity(), new ThreadSelectedHandler(this), id)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * selectedIds must be non-null, so startSelectMode has to have run first. The id is boxed, so
     * indexOf compares by value, and remove(int) removes by position, not by object. For example,
     * with [5, 9] selected, toggling 9 finds index 1 and leaves [5]. Toggling 5 then empties the
     * list, which ends selection mode instead of refreshing.
     */
    void toggleSelect(long id) {
        int index = selectedIds.indexOf(id);

        if (index != -1) {
            selectedIds.remove(index);

            if (selectedIds.size() == 0) {
                exitSelectMode();
            } else {
                conversationAdapter.notifyDataSetChanged();
            }
        } else {
            selectedIds.add(id);

            conversationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call starts with an empty selection, which drops any ids left from a previous session.
     */
    public void startSelectMode() {
        selectMode = true;

        toolbar.getMaterialMenu().animateState(MaterialMenuDrawable.IconState.X);

        toolbar.setSelectMode(1);
        conversationAdapter.setSelectMode(selectMode);
        selectedIds = new ArrayList<Long>();
        conversationAdapter.setSelectedIds(selectedIds);

        // The Handler is bound to the calling thread's looper, so RefreshRunnable runs about 100
        // ms later on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new RefreshRunnable(this), 100);

        // The floating button is shown with its expand animation only if its holder was hidden. If
        // it was already visible, nothing happens to it.
        if (buttonHolder.getVisibility() == View.INVISIBLE) {
            buttonHolder.setVisibility(View.VISIBLE);
            fabState = 0;
            fabVisible = true;

            Animation expand = AnimationUtils.loadAnimation(getActivity(), R.anim.floating_action_button_show);
            buttonHolder.startAnimation(expand);
        }
    }

    /**
     * Returns true only if selection mode was active. That lets handleBackPressed and the menu
     * treat the call as consumed.
     */
    public boolean exitSelectMode() {
        boolean canceled = false;

        if (selectMode) {
            // The menu icon goes back to an arrow inside the archived, blocked or private views,
            // and to the burger icon in the main list.
            if (conversationStatus != 0) {
                toolbar.getMaterialMenu().animatePressedState(MaterialMenuDrawable.IconState.ARROW);
            } else {
                toolbar.getMaterialMenu().animatePressedState(MaterialMenuDrawable.IconState.BURGER);
            }

            selectMode = false;

            toolbar.setSelectMode(ConversationActionBar.SELECT_MODE_NONE);
            conversationAdapter.setSelectMode(selectMode);
            conversationAdapter.notifyDataSetChanged();
            // Puts the floating button back out of delete mode. selectedIds is left as is until
            // the next startSelectMode replaces it.
            plusButton.setDeleteMode(selectMode);

            canceled = true;
        }

        return canceled;
    }

    private void loadThemeColors() {
        themeColor = appSettings.getColorSettings().getPrimaryColor();
        accentColor = appSettings.getColorSettings().getAccentColor();
        // Text colour contrasts with the primary colour, not the accent.
        textColor = ColorUtils.contrastingTextColor(themeColor);
    }

    private void setupPlusButton() {
        // Taps on the floating button go to DeleteActionListener. exitSelectMode later switches
        // the same button out of delete mode.
        plusButtonListener = new DeleteActionListener(this);
        plusButton = new FloatingButtonView(getActivity(), plusButtonListener);
        plusButton.setButtonColor(accentColor);
        plusButton.setPlusColor(ColorUtils.contrastingTextColor(accentColor));
        buttonHolder.addView(plusButton);

        // Called after the button exists. The hook has an empty body here.
        onSetupComplete();
    }

    /**
     * Does nothing if the main list is already shown. Otherwise it resets the status and fades the
     * list out so the new status can take effect.
     */
    public void showConversations() {
        if (conversationStatus != 0) {
            conversationStatus = 0;

            // false marks the main list. The other views pass true.
            toolbar.animateTitle(getString(R.string.conversations), false);

            hideList();
        }
    }

    public void showPrivateInbox() {
        if (conversationStatus != 3) {
            conversationStatus = 3;

            toolbar.animateTitle(getString(R.string.private_inbox), true);

            hideList();
        } else if(appSettings.getAccessSettings().getAccessPrivateMessageBox() != AccessSettings.MODE_PRIVATE_ONLY) {
            showConversations();
        }
    }

    public void showArchived() {
        if (conversationStatus != 1) {
            conversationStatus = 1;

            toolbar.animateTitle(getString(R.string.archived), true);

            hideList();
        }
    }

    public void showBlocked() {
        if (conversationStatus != 2) {
            conversationStatus = 2;

            toolbar.animateTitle(getString(R.string.blocked), true);

            hideList();
        }
    }

    /**
     * Called once from onCreateView for the first title. Later title changes go through
     * animateTitle in the show* methods.
     */
    public String getTitleForStatus() {
        String title;

        switch (conversationStatus) {
            case 0:
                title = getString(R.string.conversations);
                break;
            case 1:
                title = getString(R.string.archived);
                break;
            case 2:
                title = getString(R.string.blocked);
                break;
            case 3:
                title = getString(R.string.private_inbox);
                break;
            default:
                title = getString(R.string.conversations);
                break;
        }

        return title;
    }

    public void onSetupComplete() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // drawerAdapter is only assigned in onCreateView, so this guard covers a resume before the
        // view was built.
        if(drawerAdapter != null) {
            drawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The selection string is built from the current status. For example, status 3 gives
     * "conversation_status=3". A null projection returns all columns, and rows are sorted pinned
     * first, then by newest date.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(
                getActivity(),
                NConversationProvider.conversationViewUri,
                null,
                "conversation_status=" + conversationStatus,
                null,
                "pinned desc, date desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter takes the new cursor before the empty check, so the list is current even
        // when the empty view fades in.
        conversationAdapter.swapCursor(data);

        // Zero rows switch to the empty view. Any other count fades the empty view out if it was
        // showing.
        if (data.getCount() == 0) {
            showEmptyView();
        } else {
            showList();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference when the loader's data is no longer valid.
        conversationAdapter.swapCursor(null);
    }

    /**
     * Asks MainActivity to show the contacts screen first. MainActivityRunnable then runs about
     * 200 ms later on this thread's looper.
     */
    final void reloadMain() {
        ((MainActivity)getActivity()).showContactsFragment();

        final Handler handler = new Handler();
        handler.postDelayed(new MainActivityRunnable(this), 200);
    }

    /**
     * Only the empty view is faded out here, and only if it is visible. HideOnAnimationEndListener
     * gets the end of that fade.
     */
    private void showList() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.INVISIBLE);

            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            fadeOut.setAnimationListener(new HideOnAnimationEndListener(this));

            emptyView.startAnimation(fadeOut);
        }
    }

    private void showEmptyView() {
        // The avatar background is rebuilt from the current primary colour on every call, so a
        // theme change followed by another call shows the new colour.
        AvatarDrawable image = new AvatarDrawableBuilder().setBackgroundColor(appSettings.getColorSettings().getPrimaryColor()).build();
        emptyImage.setBackground(image);

        emptyTitle.setTypeface(appSettings.getTypefaceHelper().getTypeface(appSettings.getFontSettings().getFontId()));
        emptyTitle.setTextColor(appSettings.getTheme().isNightMode() ? Color.WHITE : Color.BLACK);
        emptyDescription.setTextColor(Color.GRAY);

        switch (conversationStatus) {
            case 0:
                emptyTitle.setText(getString(R.string.no_conversations));
                emptyDescription.setText(getString(R.string.no_conversations_description));
                // A white mail icon is used when white text contrasts with the primary colour,
                // otherwise a black one. The archived, blocked and private cases below apply the
                // same rule to their own icons.
                emptyImage.setImageResource((ColorUtils.contrastingTextColor(appSettings.getColorSettings().getPrimaryColor()) == Color.WHITE) ?
                        R.drawable.ic_mail_white_48dp : R.drawable.ic_mail_black_48dp);
                break;
            case 1:
                emptyTitle.setText(getString(R.string.no_archived_messages));
                emptyDescription.setText(getString(R.string.no_archived_messages_description));

                emptyImage.setImageResource((ColorUtils.contrastingTextColor(appSettings.getColorSettings().getPrimaryColor()) == Color.WHITE) ?
                        R.drawable.ic_archive_white_48dp : R.drawable.ic_archive_black_48dp);

                break;
            case 2:
                emptyTitle.setText(getString(R.string.no_blocked_messages));
                emptyDescription.setText(getString(R.string.no_blocked_messages_description));

                emptyImage.setImageResource((ColorUtils.contrastingTextColor(appSettings.getColorSettings().getPrimaryColor()) == Color.WHITE) ?
                        R.drawable.ic_block_white_48dp : R.drawable.ic_block_black_48dp);

                break;
            case 3:
                emptyTitle.setText(getString(R.string.no_private_messages));
                emptyDescription.setText(getString(R.string.no_private_messages_description));

                emptyImage.setImageResource((ColorUtils.contrastingTextColor(appSettings.getColorSettings().getPrimaryColor()) == Color.WHITE) ?
                        R.drawable.ic_lock_white_48dp : R.drawable.ic_lock_black_48dp);

                break;
            // An unknown status gets the conversations texts, but the image keeps whatever icon it
            // had before.
            default:
                emptyTitle.setText(getString(R.string.no_conversations));
                emptyDescription.setText(getString(R.string.no_conversations_description));
                break;
        }

        // The fade-in runs only when the view becomes visible. Repeated calls, such as from
        // onNightModeChanged, just refresh the texts and colours without animating.
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);

            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
            emptyView.startAnimation(fadeIn);
        }
    }

    /**
     * The list is set invisible first and then faded over 250 ms. ReloadAnimationListener gets the
     * end of that fade.
     */
    private void hideList() {
        conversationList.setVisibility(View.INVISIBLE);

        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
        fadeOut.setDuration(250);
        fadeOut.setAnimationListener(new ReloadAnimationListener(this));
        conversationList.startAnimation(fadeOut);
    }

    public void refreshList() {
        conversationAdapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Copies the selected ids into strings in list order. For example, [12, 40] becomes {"12",
        // "40"}, which goes to StatusThreeUpdater on a new background thread.
        String[] builder = new String[selectedIds.size()];

        for (int n = 0; n < builder.length; n++) {
            builder[n] = Long.toString(selectedIds.get(n));
        }

        new Thread(new StatusThreeUpdater(this, builder)).start();

        // Selection mode ends right away without waiting for the background thread. The update's
        // effect reaches the list only through later data.
        exitSelectMode();
    }

    final void showOptionsMenu() {
        // -1 is used only as a starting value. Outside selection mode the label array is used
        // instead of a resource id.
        int arrayId = -1;
        String[] array = null;

        OptionsBuilder optionsBuilder;

        if (!selectMode) {
            // Outside selection mode the labels are built at runtime, so their count depends on
            // the notification and access settings.
            array = buildOptionLabels();
        } else {
            // One selected row gets the single-row menu. Anything larger gets the multi-row menu,
            // and itemSelectedMenu decodes the index the same way.
            if (selectedIds.size() > 1) {
                arrayId = R.array.conversation_multi_options_array;
            } else {
                arrayId = R.array.conversation_single_options_array;
            }
        }

        if (array != null) {
            optionsBuilder = new OptionsBuilder(getActivity(), array);
        } else {
            optionsBuilder = new OptionsBuilder(getActivity(), arrayId);
        }

        // The popup is anchored to the top-right of the root view with no offset. Picks go to
        // ConversationMenuHandler.
        optionsBuilder
                .setShowSearch(true)
                .setBackgroundColor(appSettings.getTheme().isNightMode() ?
                                getResources().getColor(R.color.night_color_menu) :
                                getResources().getColor(R.color.day_color_menu)
                )
                .setTypeface(appSettings.getTypefaceHelper().getTypeface(appSettings.getFontSettings().getFontId()))
                .setListener(new ConversationMenuHandler(this))
                .build()
                .showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    private String[] buildOptionLabels() {

        // Counts slots before filling them. For example, with notifications enabled and
        // MODE_PRIVATE_ONLY there are 5 labels: settings, notifications, archived, blocked,
        // private inbox. With neither there are 3: settings, archived, blocked.
        int size = (appSettings.getAccessSettings().getAccessPrivateMessageBox() == AccessSettings.MODE_PRIVATE_ONLY) ? 4 : 3;
        if(appSettings.getNotificationSettings().isEnabled()) size++;

        String[] values = new String[size];

        values[0] = getResources().getString(R.string.settings);
        // num is the next free slot after settings. It moves past the optional notifications
        // entry, so archived lands at 1 or 2.
        int num = 1;

        if(appSettings.getNotificationSettings().isEnabled()) {
            values[num] = getResources().getString(R.string.notifications);
            num++;
        }

        values[num] = getResources().getString(R.string.archived);
        num++;

        values[num] = getResources().getString(R.string.blocked);
        num++;

        if(appSettings.getAccessSettings().getAccessPrivateMessageBox() == AccessSettings.MODE_PRIVATE_ONLY) {
            values[num] = getResources().getString(R.string.private_inbox);
            num++;
        }

        // Any slot left unfilled becomes an empty string, so OptionsBuilder never receives a null
        // label.
        for (int n = 0; n < values.length; n++) {
            if (values[n] == null) {
                values[n] = "";
            }
        }

        return values;
    }

    /**
     * Needs a non-null selectedIds. With one row selected, 0 opens that thread's settings, 1
     * deletes, 2 selects all and 3 exits. With several rows, everything shifts down one: 0
     * deletes, 1 selects all and 2 exits.
     */
    void itemSelectedMenu(int option) {
        switch (option) {
            case 0:
                if(selectedIds.size() == 1) {
                    Intent intent = new Intent(getActivity(), ConversationSettings.class);
                    // The id is put in the intent as a long extra under "thread_id".
                    intent.putExtra("thread_id", selectedIds.get(0));
                    getActivity().startActivity(intent);
                } else {
                    deleteSelected();
                }
                break;
            case 1:
                if(selectedIds.size() == 1) {
                    deleteSelected();
                } else {
                    selectAll();
                }
                break;
            case 2:
                if(selectedIds.size() == 1) {
                    selectAll();
                } else {
                    exitSelectMode();
                }
                break;
            case 3:
                exitSelectMode();
                break;
        }
    }

    /**
     * Positions follow the labels built by buildOptionLabels().
     * @param position the position that was selected
     */
    void itemSelectedMenuDefault(int position) {
        // Decide what to do with the selected item
        if (!appSettings.getNotificationSettings().isEnabled()) {
            handleDrawerSelectionLegacy(position);
        } else {
            switch (position) {
                case 0:
                    getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                    break;
                case 1:
                    QuickNotificationDialog.show(getActivity());
                    break;
                case 2:
                    showArchived();
                    // hideList runs here even when showArchived found the status already at 1 and
                    // returned early, so the list still fades out in that case.
                    hideList();
                    break;
                case 3:
                    showBlocked();
                    hideList();
                    break;
                case 4:
                    // Position 4 means private inbox only in MODE_PRIVATE_ONLY. Otherwise it
                    // writes the opposite of the current night mode into the "is_night_mode"
                    // preference.
                    if(appSettings.getAccessSettings().getAccessPrivateMessageBox() == AccessSettings.MODE_PRIVATE_ONLY) {
                        showPrivateInbox();
                    } else {
                        // apply() writes the preference asynchronously. This method does not
                        // re-theme anything itself.
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                .putBoolean("is_night_mode", appSettings.getTheme().isNightMode() ? false : true).apply();
                    }
                    break;
                case 5:
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                            .putBoolean("is_night_mode", appSettings.getTheme().isNightMode() ? false : true).apply();
                    break;
            }
        }
    }

    /**
     * Same mapping as itemSelectedMenuDefault without the notifications entry: 0 settings, 1
     * archived, 2 blocked, 3 private inbox or night-mode toggle, 4 night-mode toggle.
     */
    private void handleDrawerSelectionLegacy(int position) {
        switch (position) {
            case 0:
                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case 1:
                showArchived();
                hideList();
                break;
            case 2:
                showBlocked();
                hideList();
                break;
            case 3:
                if(appSettings.getAccessSettings().getAccessPrivateMessageBox() == AccessSettings.MODE_PRIVATE_ONLY) {
                    showPrivateInbox();
                } else {
                    // Writes the opposite of the current night mode into "is_night_mode". For
                    // example, in day mode this stores true.
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                            .putBoolean("is_night_mode", appSettings.getTheme().isNightMode() ? false : true).apply();
                }
                break;
            case 4:
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putBoolean("is_night_mode", appSettings.getTheme().isNightMode() ? false : true).apply();
                break;
        }
    }

    /**
     * The theme has already switched when this runs. If MainActivity is visible, the colours are
     * animated. If not, they are set at once. Both paths finish by refreshing the status bar, the
     * empty view and the drawer colours.
     */
    public void onNightModeChanged() {
        if(((MainActivity)getActivity()).isVisible()) {
            // In selection mode the toolbar uses its own night-mode methods, which are distinct
            // from the plain setIsNightMode used otherwise.
            if(selectMode) {
                toolbar.setNightModeAnimated(appSettings.getTheme().isNightMode());
            } else {
                toolbar.setIsNightMode(appSettings.getTheme().isNightMode());
            }
            // Animates from the previous mode's background to the new one. For example, after
            // switching to night mode this runs from the day colour to the night colour over 500
            // ms, and ToolbarColorAnimator receives each blended value.
            Integer colorFrom = appSettings.getTheme().isNightMode() ? appSettings.getTheme().getDayColor() : appSettings.getTheme().getNightColor();
            Integer colorTo = appSettings.getTheme().isNightMode() ? appSettings.getTheme().getNightColor() : appSettings.getTheme().getDayColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ToolbarColorAnimator(this));
            colorAnimation.setDuration(500);
            colorAnimation.start();

            updateDrawerColors();

            // Rebinds the rows so they redraw with the new theme.
            conversationAdapter.notifyDataSetChanged();

            if(emptyView.getVisibility() == View.VISIBLE) {
                showEmptyView();
            }

            // Primary, status bar and accent colours are re-read only when the theme keeps
            // separate settings per mode. Otherwise they are left unchanged.
            if(appSettings.getTheme().isSeparateThemeSettings()) {
                plusButton.animateColorChange(appSettings.getColorSettings().getAccentColor(),
                        ColorUtils.contrastingTextColor(appSettings.getColorSettings().getAccentColor()));
                toolbar.animateThemeColors(appSettings.getColorSettings().getPrimaryColor(),
                        appSettings.getColorSettings().getStatusBarColor(),
                        ColorUtils.contrastingTextColor(appSettings.getColorSettings().getPrimaryColor()));
            }
        } else {
            if(selectMode) {
                toolbar.setNightModeMultiSelect(appSettings.getTheme().isNightMode());
            } else {
                toolbar.setIsNightMode(appSettings.getTheme().isNightMode());
            }

            // The colour swap on the non-visible path also requires a pro user, unlike the
            // animated path, which checks only for separate theme settings.
            if(appSettings.getProUser().isProUser() && appSettings.getTheme().isSeparateThemeSettings()) {
                toolbar.setStatusBarColor(appSettings.getColorSettings().getStatusBarColor());
                toolbar.setThemeColor(appSettings.getColorSettings().getPrimaryColor());
                toolbar.setTextColor(ColorUtils.contrastingTextColor(appSettings.getColorSettings().getPrimaryColor()));
                toolbar.setStatusBarColor(appSettings.getColorSettings().getStatusBarColor());
                plusButton.setButtonColor(appSettings.getColorSettings().getAccentColor());
                plusButton.setPlusColor(ColorUtils.contrastingTextColor(appSettings.getColorSettings().getAccentColor()));
            }
            conversationAdapter.notifyDataSetChanged();
            // Without an animation, the background jumps straight to the new mode's colour.
            Integer color = appSettings.getTheme().isNightMode() ? appSettings.getTheme().getNightColor() :
                    appSettings.getTheme().getDayColor();

            rootView.setBackgroundColor(color);
        }

        updateStatusBar();

        if(emptyView.getVisibility() == View.VISIBLE) {
            showEmptyView();
        }

        updateDrawerColors();
    }

    private void updateDrawerColors() {
        // Drawer gravity 3 is Gravity.LEFT.
        if(((MainActivity)getActivity()).isVisible() && drawerLayout.isDrawerOpen(3)) {
            // Same palette as setupDrawer: white in day mode, #ff2f2f2f at night. It is animated
            // only when MainActivity is visible and the drawer is open.
            Integer colorFrom = appSettings.getTheme().isNightMode() ? Color.WHITE : Color.parseColor("#ff2f2f2f");
            Integer colorTo = appSettings.getTheme().isNightMode() ? Color.parseColor("#ff2f2f2f") : Color.WHITE;
            // Blends between white and #ff2f2f2f over 500 ms, and HeaderColorAnimator receives
            // each value.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new HeaderColorAnimator(this));
            colorAnimation.setDuration(500);
            colorAnimation.start();
            drawerAdapter.notifyDataSetChanged();
        } else {
            // If the drawer is closed or the activity is hidden, the new colour is set at once.
            drawerList.setBackgroundColor(appSettings.getTheme().isNightMode() ? Color.parseColor("#ff2f2f2f") : Color.WHITE);
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing outside selection mode. Every _id in the current cursor is added if not already
     * present, so ids picked by hand are not duplicated. For example, with [7] selected and rows
     * 3, 7 and 9, the result is [7, 3, 9].
     */
    public void selectAll() {
        if (selectMode) {
            Cursor cursor = conversationAdapter.getCursor();

            // With an empty cursor moveToFirst fails, nothing is added and no refresh happens.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));

                if (!selectedIds.contains(id)) {
                    selectedIds.add(id);
                }

                while (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex("_id"));

                    if (!selectedIds.contains(id)) {
                        selectedIds.add(id);
                    }
                }

                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Re-applies toolbar and button colours and the font without animation. The status bar colour
     * is set only when the font settings enable it.
     */
    public void applyTheme() {
        toolbar.setIsNightMode(appSettings.getTheme().isNightMode());
        toolbar.setThemeColor(appSettings.getColorSettings().getPrimaryColor());
        toolbar.setTextColor(ColorUtils.contrastingTextColor(appSettings.getColorSettings().getPrimaryColor()));
        toolbar.setTypeFace(appSettings.getTypefaceHelper().getTypeface(appSettings.getFontSettings().getFontId()));

        if (appSettings.getFontSettings().isStatusBarEnabled()) {
            toolbar.setStatusBarColor(appSettings.getColorSettings().getStatusBarColor());
        }

        plusButton.setButtonColor(appSettings.getColorSettings().getAccentColor());
        plusButton.setPlusColor(ColorUtils.contrastingTextColor(appSettings.getColorSettings().getAccentColor()));
    }

    public void refreshAdapter() {
        conversationAdapter.notifyDataSetChanged();
    }

    public void refreshTypeface() {
        // The adapter is rebound so its rows pick up the new typeface, then the toolbar gets the
        // same typeface.
        conversationAdapter.notifyDataSetChanged();
        toolbar.setTypeFace(appSettings.getTypefaceHelper().getTypeface(appSettings.getFontSettings().getFontId()));
    }

    public void updateBackground() {
        rootView.setBackgroundColor(!appSettings.getTheme().isNightMode() ? appSettings.getTheme().getDayColor() :
                appSettings.getTheme().getNightColor());
    }

    public void refreshDrawerItems() {
        // The list is rebuilt because titles and entries depend on night mode, the notification
        // setting and the access mode.
        drawerAdapter.setItems(buildDrawerItems());
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the drawer rows in this order: theme toggle, snooze, optional notifications,
     * conversations, optional private inbox, archived, blocked, settings and about. Group numbers
     * 0 to 2 split them into sections. Type numbers identify each row, for example 0 theme, 9
     * notifications, 4 private inbox and 8 about.
     */
    public List<DrawerItem> buildDrawerItems() {
        List<DrawerItem> drawerItems = new ArrayList<DrawerItem>();

        DrawerItem themeItem = new DrawerItem();
        // The toggle is titled with the mode it switches to. In night mode it reads day mode.
        themeItem.setTitle(appSettings.getTheme().isNightMode() ? getString(R.string.day_mode) : getString(R.string.night_mode));
        themeItem.setIconRes(R.drawable.ic_brightness_medium_grey600_24dp);
        themeItem.setHighlighted(false);
        themeItem.setGroup(0);
        themeItem.setType(0);

        drawerItems.add(themeItem);

        DrawerItem snoozeItem = new DrawerItem();
        snoozeItem.setTitle(getString(R.string.snooze_notifications));
        snoozeItem.setIconRes(R.drawable.ic_notifications_grey600_24dp);
        snoozeItem.setHighlighted(false);
        snoozeItem.setGroup(0);
        snoozeItem.setType(1);

        drawerItems.add(snoozeItem);

        // The quick notification settings, offered while notifications are enabled, as in the
        // labels of buildOptionLabels.
        if(appSettings.getNotificationSettings().isEnabled()) {
            DrawerItem notificationsItem = new DrawerItem();
            notificationsItem.setTitle(getString(R.string.notifications));
            notificationsItem.setIconRes(R.drawable.ic_notifications_on_black_24dp);
            notificationsItem.setGroup(0);
            notificationsItem.setType(9);
            drawerItems.add(notificationsItem);
        }

        DrawerItem conversationsItem = new DrawerItem();
        conversationsItem.setTitle(getString(R.string.conversations));
        conversationsItem.setIconRes(R.drawable.ic_view_list_white_24dp);
        conversationsItem.setGroup(1);
        conversationsItem.setType(2);

        drawerItems.add(conversationsItem);

        DrawerItem snoozedItem = new DrawerItem();
        snoozedItem.setTitle(getString(R.string.snoozed));
        snoozedItem.setIconRes(R.drawable.ic_access_time_grey600_24dp);
        snoozedItem.setGroup(1);
        snoozedItem.setType(1);

        // The private inbox row appears only in MODE_PRIVATE_ONLY, the same condition used by
        // buildOptionLabels.
        if(appSettings.getAccessSettings().getAccessPrivateMessageBox() == AccessSettings.MODE_PRIVATE_ONLY) {
            DrawerItem privateInbox = new DrawerItem();
            privateInbox.setTitle(getString(R.string.private_inbox));
            privateInbox.setIconRes(R.drawable.ic_lock_white_24dp);
            privateInbox.setGroup(1);
            privateInbox.setType(4);
            drawerItems.add(privateInbox);
        }

        DrawerItem archivedItem = new DrawerItem();
        archivedItem.setTitle(getString(R.string.archived));
        archivedItem.setIconRes(R.drawable.ic_archive_white_24dp);
        archivedItem.setGroup(1);
        archivedItem.setType(3);

        drawerItems.add(archivedItem);

        DrawerItem blockedItem = new DrawerItem();
        blockedItem.setTitle(getString(R.string.blocked));
        blockedItem.setIconRes(R.drawable.ic_block_white_24dp);
        blockedItem.setGroup(1);
        blockedItem.setType(5);

        drawerItems.add(blockedItem);

        DrawerItem settingsItem = new DrawerItem();
        settingsItem.setTitle(getString(R.string.settings));
        settingsItem.setIconRes(R.drawable.ic_settings_black_24dp);
        settingsItem.setHighlighted(false);
        settingsItem.setGroup(2);
        settingsItem.setType(7);

        drawerItems.add(settingsItem);

        DrawerItem aboutItem = new DrawerItem();
        aboutItem.setTitle(getString(R.string.about));
        aboutItem.setIconRes(R.drawable.ic_info_black_24dp);
        aboutItem.setHighlighted(false);
        aboutItem.setGroup(2);
        aboutItem.setType(8);

        drawerItems.add(aboutItem);

        return drawerItems;
    }

    /**
     * Returns true only when the drawer was open and has been told to close.
     */
    public boolean closeDrawer() {
        boolean handled = false;

        // Gravity 3 is Gravity.LEFT, the same side checked elsewhere in this class.
        if (drawerLayout.isDrawerOpen(3)) {
            drawerLayout.closeDrawer(3);

            handled = true;
        }
        return handled;
    }

    public int getMode() {
        return conversationStatus;
    }

    /**
     * Only the drawer rows are rebound here. The conversation list and its loader are not touched.
     */
    public void reloadList() {
        if(drawerAdapter != null) {
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back presses are handled in this order: close the drawer, then leave selection mode, then
     * return to the main list. false means nothing was consumed. For example, in the archived view
     * during selection, the first back exits selection and the second returns to conversations.
     */
    public boolean handleBackPressed() {
        boolean value = false;
        if(drawerLayout.isDrawerOpen(3)) {
            drawerLayout.closeDrawer(3);
            value = true;
        } else if(selectMode) {
            exitSelectMode();
            value = true;
        } else if(conversationStatus != 0) {
            showConversations();
            value = true;
            toolbar.getMaterialMenu().animateState(MaterialMenuDrawable.IconState.BURGER);
        }

        return value;
    }

    public void refreshDrawer() {
        // One-element arrays let the dialog callback and click listeners share and change these
        // values after this method returns. option starts at 0, matching the first radio button
        // being checked.
        final int[] option = new int[1];
        option[0] = 0;

        final int[] selection = new int[1];
        // Index into R.array.time that sets the snooze length shown below. It starts at 2.
        selection[0] = 2;

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.snooze_notifications, true)
                .theme(((MainActivity)getActivity()).getThemeManager().getTheme().isNightMode() ? Theme.DARK : Theme.LIGHT)
                .title(getString(R.string.snooze_notifications))
                .positiveColor(((MainActivity)getActivity()).getThemeManager().getColorSettings().getHighlightColor())
                .positiveText(R.string.abc_action_mode_done)
                .negativeColor(((MainActivity)getActivity()).getThemeManager().getColorSettings().getHighlightColor())
                .negativeText(R.string.cancel)
                .callback(new DialogSelectionCallback(this, option, selection))
                .build();

        final RadioButton radioButton1 = (RadioButton) dialog.findViewById(R.id.radio_1);
        radioButton1.setChecked(true);

        final RadioButton radioButton2 = (RadioButton) dialog.findViewById(R.id.radio_2);

        // Each listener gets both buttons and the shared option array, so it can keep the other
        // button and the option in step.
        radioButton1.setOnClickListener(new FirstRadioClickListener(this, radioButton2, radioButton1, option));
        radioButton2.setOnClickListener(new SecondRadioClickListener(this, radioButton1, radioButton2, option));

        // ColorStateList uses the first state set that matches. So pressed takes the highlight
        // colour, disabled or unchecked take grey, and a checked, enabled button falls through to
        // the last entry and gets the highlight colour.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_enabled}  // enabled
        };

        final int[] colors = new int[]{
                ((MainActivity)getActivity()).getThemeManager().getColorSettings().getHighlightColor(),
                ((MainActivity)getActivity()).getThemeManager().getTheme().isNightMode() ? Color.LTGRAY : Color.GRAY,
                ((MainActivity)getActivity()).getThemeManager().getTheme().isNightMode() ? Color.LTGRAY : Color.GRAY,
                ((MainActivity)getActivity()).getThemeManager().getColorSettings().getHighlightColor()
        };

        TextView untilTurnedOff = (TextView) dialog.findViewById(R.id.until_turned_off);
        untilTurnedOff.setTextColor(((MainActivity)getActivity()).getThemeManager().getTheme()
                .isNightMode() == true ? Color.WHITE : Color.DKGRAY);

        // setButtonTintList exists only from API 21, so older devices keep the default radio
        // colours.
        if (Build.VERSION.SDK_INT <= 20) {

        } else {
            ColorStateList stateList = new ColorStateList(states, colors);
            radioButton1.setButtonTintList(stateList);
            radioButton2.setButtonTintList(stateList);
        }

        TextView timeLength = (TextView) dialog.findViewById(R.id.time_length);
        // These texts are replaced further down from the selection index before the dialog is
        // shown.
        timeLength.setText("For 30 Minutes");
        timeLength.setTextColor(((MainActivity)getActivity()).getThemeManager().getTheme()
                .isNightMode() == true ? Color.WHITE : Color.DKGRAY);

        TextView timeTill = (TextView) dialog.findViewById(R.id.till);
        timeTill.setText("Till 6:15 PM");
        timeTill.setTextColor(((MainActivity)getActivity()).getThemeManager().getColorSettings().getPrimaryColor());

        ImageButton add = (ImageButton) dialog.findViewById(R.id.add_button);
        ImageButton remove = (ImageButton) dialog.findViewById(R.id.remove_button);

        // Both labels come from index 2 at first. The add and remove listeners change selection
        // and rewrite these same two views.
        timeLength.setText(StringArrayUtils.getStringArrayItem(getActivity(), R.array.time, selection[0]));
        timeTill.setText(SnoozeUtils.getSnoozeLabel(getActivity(), selection[0]));

        add.setOnClickListener(new IncrementClickListener(this, radioButton1, radioButton2, option, selection, timeLength, timeTill));
        remove.setOnClickListener(new DecrementClickListener(this, radioButton1, radioButton2, option, selection, timeLength, timeTill));

        // Icons follow night mode. Backgrounds use ripple drawables on API 21 and above and
        // pressed-state drawables below.
        if (((MainActivity)getActivity()).getThemeManager().getTheme().isNightMode()) {
            add.setImageResource(R.drawable.ic_add_white_24dp);
            remove.setImageResource(R.drawable.ic_remove_white_24dp);

            if (Build.VERSION.SDK_INT <= 20) {
                add.setBackgroundResource(R.drawable.button_press_night);
                remove.setBackgroundResource(R.drawable.button_press_night);
            } else {
                add.setBackgroundResource(R.drawable.ripple_button_circle_night);
                remove.setBackgroundResource(R.drawable.ripple_button_circle_night);
            }
        } else {
            add.setImageResource(R.drawable.ic_add_black_24dp);
            remove.setImageResource(R.drawable.ic_remove_black_24dp);

            if (Build.VERSION.SDK_INT <= 20) {
                add.setBackgroundResource(R.drawable.button_press_day);
                remove.setBackgroundResource(R.drawable.button_press_day);
            } else {
                add.setBackgroundResource(R.drawable.ripple_button_circle_day);
                remove.setBackgroundResource(R.drawable.ripple_button_circle_day);
            }
        }

        // Shown only after all custom views are tinted and wired. DialogSelectionCallback reads
        // the final option and selection values when a button is pressed.
        dialog.show();
    }
}
