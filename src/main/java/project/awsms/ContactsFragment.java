/*
 * Runs the contact picker screen: a search action bar holds the chosen recipients, and one list
 * view switches between two adapters, a suggestions adapter built from the activity's
 * conversations and a cursor adapter fed by a loader that queries the contacts provider by name.
 * Typing goes through ContactsSearchListener, which calls setupLoader and fades the list over to
 * the cursor adapter; empty text fades it back to suggestions. Recipients passed in the arguments
 * are added to the bar when the view is created, and openConversation hands the chosen recipients
 * to the activity as a new thread. Theme, avatar and night-mode changes reach the bar and adapters
 * through onBeforeTransition.
 */
package project.awsms;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

import project.awsms.avatar.ContactListItem;
import project.awsms.conversation.DimensionUtils;
import project.awsms.custom.actionbar.ActionBarBuilder;
import project.awsms.custom.actionbar.SearchActionBar;
import project.awsms.custom.base.BaseActivity;
import project.awsms.settings2.SettingsRegistry;

public class ContactsFragment extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private View rootView;
    private RelativeLayout viewHolder;

    /**
     * Cursor adapter for name matches; onCreateView creates it, but it is only attached to the
     * list when ShowContactsAnimationListener switches to it or setupLoader has to create it.
     */
    ContactSearchAdapter adapter;
    ListView listView;
    private SettingsRegistry preferences;
    private DimensionUtils screenMetrics;

    SearchActionBar actionBar;
    /**
     * Suggestions adapter shown while the search text is empty; updateSuggestions replaces it with
     * a new instance rather than updating it.
     */
    project.awsms.avatar.ContactSearchAdapter searchAdapter;

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so its adapters and action bar fields, across configuration
        // changes.
        setRetainInstance(true);
    }

    public void resetSearch() {
        actionBar.removeAllRecipients();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contacts_fragment, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ((MainActivity)getActivity()).setThreadId(-100L);
        ((MainActivity)getActivity()).setFirstLaunch(true);

        // preferences and screenMetrics have to be set before initViews, which reads both to build
        // the action bar, and loadRecipients needs that bar to already exist.
        preferences = ((MainActivity)getActivity()).getThemeManager();
        screenMetrics = ((MainActivity)getActivity()).getScreenHelper();
        initViews();
        loadRecipients();

        if (preferences.getFontSettings().isTintedStatusBar()) {
            // With a tinted status bar, the list's top padding grows by the status bar height, so
            // its first row starts below the status bar.
            listView.setPadding(0, listView.getPaddingTop() + screenMetrics.getStatusBarHeight(), 0, 0);
        }

        // The cursor adapter starts with no cursor and gets one when the loader delivers results.
        adapter = new ContactSearchAdapter(getActivity(), null, 0, this);
        searchAdapter = new project.awsms.avatar.ContactSearchAdapter(getActivity(), 0, this, ((MainActivity)getActivity()).getConversations());
        // The list opens on suggestions taken from the activity's conversations.
        listView.setAdapter(searchAdapter);

        return rootView;
    }

    public void initViews() {
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        listView = (ListView) rootView.findViewById(R.id.list_search);

        // The bar takes its colours and font from the current theme, with text colour chosen to
        // contrast with the primary colour, and text input is routed to ContactsSearchListener.
        actionBar = new ActionBarBuilder(getActivity(), preferences.getAvatarPrefs())
                .setNightMode(preferences.getDisplayState().isNightMode())
                .setThemeColor(preferences.getColorScheme().getPrimaryColor())
                .setTextColor(ColorUtils.contrastingTextColor(preferences.getColorScheme().getPrimaryColor()))
                .setTypeface(preferences.getFontManager().getTypeface(preferences.getFontSettings().getFontWeight()))
                .setFontManager(preferences.getFontManager())
                .setTranslucentStatusBar(preferences.getFontSettings().isTintedStatusBar())
                .setStatusBarHeight(screenMetrics.getStatusBarHeight())
                .setStatusBarColor(preferences.getColorScheme().getSystemBarColor())
                .setInputActionListener(new ContactsSearchListener(this))
                .build();
        viewHolder.addView(actionBar);
    }

    /**
     * Wraps the chosen contacts in a parcelable list and asks the activity to open them as a new
     * conversation.
     */
    void openConversation(ArrayList<ContactRecipient> contacts) {
        ContactRecipientsList recipients = new ContactRecipientsList(contacts);

        Bundle bun = new Bundle();
        bun.putBoolean("is_new_conversation", true);
        bun.putParcelable("recipients", recipients);
        // Zero or one contact gives conversation type 0 and two or more give type 1; for example,
        // three recipients give 1.
        bun.putInt("conversation_type", contacts.size() <= 1 ? 0 : 1);
        ((MainActivity)getActivity()).showThreadWithBundle(bun, false);

        // Because the refresher is posted, it runs 250 ms later on this thread, after
        // showThreadWithBundle has returned.
        new Handler().postDelayed(
                new ActivityRefresher(this),
                250);
    }

    /**
     * Does anything only when the arguments carry has_recipients set to true; each
     * ContactRecipient is converted into a Recipient and added to the action bar.
     */
    private void loadRecipients(){
        Bundle i = getArguments();
        if(i != null && i.getBoolean("has_recipients", false)){
            ArrayList<ContactRecipient> contacts = ((ContactRecipientsList)
                    i.getParcelable("recipients")).getRecipients();
            for(int j = 0; j < contacts.size(); j++){
                long recipientId = contacts.get(j).getRecipientId();
                String name = contacts.get(j).getName();
                String phoneNumber = contacts.get(j).getNumber();
                // The ContactRecipient fields carry other data here: label type holds photo
                // select, lookup key holds the initials, label holds the avatar colour and number
                // type holds the contact id.
                int photoSelect = contacts.get(j).getLabelType();
                String avatarInitials = contacts.get(j).getLookupKey();
                String avatarColor = contacts.get(j).getLabel();
                int contactId = contacts.get(j).getNumberType();
                Recipient recipient = new Recipient(recipientId, name, phoneNumber, photoSelect, avatarInitials, avatarColor, contactId);
                // Only contacts with photo select 1 get an image: a bitmap cached under the
                // initials string is used if present, and otherwise RecipientPhotoTask is started
                // on the thread pool with that same key.
                if(photoSelect == 1) {
                    Bitmap image = (Bitmap)((MainActivity)getActivity()).getImageCache().get(avatarInitials);
                    if(image != null){
                        recipient.setImage(image);
                    } else {
                        new RecipientPhotoTask(recipient, getActivity())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, avatarInitials);
                    }
                }
                // The recipient is added at once, without waiting for any photo task to finish.
                addContact(recipient);
            }
        }
    }

    /**
     * Restarts loader 0 so that onCreateLoader reads the current search text; if the cursor
     * adapter is missing, it is first created, attached to the list, and loader 5 is initialised
     * with this same callback.
     */
    public void setupLoader(){
        if(adapter == null){
            adapter = new ContactSearchAdapter(getActivity(), null, 0, this);
            listView.setAdapter(adapter);
            getLoaderManager().initLoader(5, null, this);
        }
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Matches names that start with the search text or contain a word that starts with it, so
        // 'jo' finds both 'John Smith' and 'Mary Jones'; the pattern is escaped with
        // sqlEscapeString, and results are sorted without regard to case.
        return new CursorLoader(getActivity(), MContactsProvider.contentUri, null,
                "name like " + DatabaseUtils.sqlEscapeString(actionBar.getSearchText() + "%")
                        + " OR name like " + DatabaseUtils.sqlEscapeString("% " + actionBar.getSearchText() + "%"), null,
                "UPPER(name) ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Results that arrive while no cursor adapter exists are dropped.
        if(adapter != null) {
            // Text that looks like a number (an optional leading +, then 1 to 13 digits, such as
            // '+123') gets an extra first row above the query results; any other text shows the
            // query results alone, and 14 digits fail the pattern.
            if(!Pattern.compile("^[+]?[0-9]{1,13}$").matcher(
                    actionBar.getSearchText()).matches())
                adapter.swapCursor(cursor);
            else {
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{
                        "_id", "name", "photo_select", "photo_uri", "avatar_initials", "avatar_color", "contact_id"});
                // The extra row has id -1, the typed text as its name, photo select 0, initials
                // '#', avatar colour 10 and contact id -1, in the column order declared above.
                matrixCursor.addRow(new String[]{"-1", actionBar.getSearchText(), "0", "", "#", "10", "-1"});
                Cursor[] cursors = {matrixCursor, cursor};
                MergeCursor mergeCursor = new MergeCursor(cursors);
                adapter.swapCursor(mergeCursor);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(adapter != null) {
            // Drops the adapter's cursor so it holds no reference to loader data that is being
            // reset.
            adapter.swapCursor(null);
        }
    }

    /**
     * Notifies the suggestions adapter only while it is the list's adapter; during a search it
     * does nothing.
     */
    public void refreshAdapter(){
        if(!listView.getAdapter().equals(searchAdapter))
            return;
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBeforeTransition() {
        // When the activity is visible with its drawer open, changes are animated (night mode, a
        // circle reveal of the new theme colour and the status circle); otherwise the new values
        // are set directly on the bar.
        if(((MainActivity)getActivity()).isVisible() && ((MainActivity)getActivity()).isDrawerOpen()){
            actionBar.animateNightMode(preferences.getDisplayState().isNightMode());
            // In both branches, avatar preferences are copied into the cursor adapter and the bar
            // only when flagged as changed, and the cursor adapter is redrawn afterwards.
            if(preferences.getDisplayState().isAvatarChanged()) {
                adapter.setAvatarPrefs(preferences.getAvatarPrefs());
                actionBar.setAvatarPrefs(preferences.getAvatarPrefs());
            }
            if(preferences.getDisplayState().isThemeChanged()) {
                adapter.setTheme(preferences.getColorScheme());
                int themeColor = preferences.getColorScheme().getPrimaryColor();
                int textColor = ColorUtils.contrastingTextColor(preferences.getColorScheme().getPrimaryColor());
                actionBar.animateCircleReveal(themeColor, preferences.getColorScheme().getSystemBarColor(), textColor);
                actionBar.animateStatusCircle(preferences.getColorScheme().getSystemBarColor());
            }
            adapter.notifyDataSetChanged();
        } else{
            actionBar.setNightModeChange(preferences.getDisplayState().isNightMode());
            if(preferences.getDisplayState().isAvatarChanged()){
                adapter.setAvatarPrefs(preferences.getAvatarPrefs());
                actionBar.setAvatarPrefs(preferences.getAvatarPrefs());
            }
            if(preferences.getDisplayState().isThemeChanged()){
                actionBar.setThemeColor(preferences.getColorScheme().getPrimaryColor());
                actionBar.setTextColor(ColorUtils.contrastingTextColor(preferences.getColorScheme().getPrimaryColor()));
                actionBar.setStatusBarColor(preferences.getColorScheme().getSystemBarColor());
            }
            adapter.notifyDataSetChanged();
        }
        // The suggestions list is refreshed last, and only if it is the one showing.
        refreshAdapter();
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void addContact(Recipient contact){
        actionBar.addRecipient(contact);
    }

    /**
     * Builds a new suggestions adapter from the given contacts; it is attached right away only if
     * the previous suggestions adapter was showing, and otherwise ShowSuggestionsAnimationListener
     * picks it up from the field later.
     */
    public void updateSuggestions(ArrayList<ContactListItem> contacts){
        boolean onSearch = false;
        if(searchAdapter != null)
            if(listView.getAdapter().equals(searchAdapter))
                onSearch = true;
        searchAdapter = new project.awsms.avatar.ContactSearchAdapter(getActivity(), 0, this, contacts);
        if(onSearch)
            listView.setAdapter(searchAdapter);
    }
}
