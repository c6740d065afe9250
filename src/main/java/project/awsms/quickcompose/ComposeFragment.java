/*
 * The quick compose screen: a recipient search bar backed by a contacts CursorLoader, a message
 * input and an optional attachment area. onCreateView inflates the layout and builds views styled
 * from the QuickCompose activity's settings. It then restores any shared text or image, installs
 * swipe-to-dismiss and starts loader 3. Each search change restarts the loader through
 * SearchListener, and onLoadFinished swaps the results into the list. Submitting goes through
 * SendTextListener to sendMessage, which sends on a worker thread and finishes the activity 700 ms
 * later. The host must be QuickCompose, since getActivity() is cast to it throughout.
 */
package project.awsms.quickcompose;

import android.animation.LayoutTransition;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import project.awsms.ColorUtils;
import project.awsms.MContactsProvider;
import project.awsms.R;
import project.awsms.Recipient;
import project.awsms.RecipientInfo;
import project.awsms.SwipeDismissListener;
import project.awsms.attachment.AttachmentView;
import project.awsms.custom.views.CustomLinearLayout;
import project.awsms.custom.views.QueryListener;
import project.awsms.custom.views.QuickMessageView;
import project.awsms.custom.views.SearchViewBuilder;

public class ComposeFragment extends android.support.v4.app.Fragment implements LoaderCallbacks<Cursor> {

    /**
     * Package-private views such as this one are read and changed directly by the helper runnables
     * and listeners in this package.
     */
    ListView contactList;

    private CardView awesomeCard;
    private CardView secondCard;
    private LinearLayout searchHolder;
    CustomLinearLayout attachLayout;
    private LinearLayout textAreaHolder;

    View rootView;
    RecipientSearchView searchBar;
    QuickMessageView textInput;
    /**
     * Null when there is no attachment. attachMedia sets it, and AttachmentListener.onHideFinished
     * clears it.
     */
    AttachmentView attachView;

    private ContactAdapter contactsAdapter;
    RelativeLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quick_compose_fragment, container, false);

        // initViews must run first: restoreSharedContent writes into textInput, and onCreateLoader
        // reads searchBar's text.
        initViews();

        restoreSharedContent();

        initTouchListener();

        // The adapter starts with no cursor; onLoadFinished supplies one.
        contactsAdapter = new ContactAdapter(getActivity(), null, 0);
        contactList.setAdapter(contactsAdapter);

        // Loader id 3 must match the id restarted in reloadContacts.
        getLoaderManager().initLoader(3, null, this);

        return rootView;
    }

    private void initViews() {
        LayoutTransition transition = new LayoutTransition();
        // CHANGING animates size and position changes of the holder's children, for example when
        // the contact list appears or disappears.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        RelativeLayout holder = (RelativeLayout) rootView.findViewById(R.id.holder);
        holder.setLayoutTransition(transition);

        awesomeCard = (CardView) rootView.findViewById(R.id.awesome_card);
        secondCard = (CardView) rootView.findViewById(R.id.second_card);
        textAreaHolder = (LinearLayout) rootView.findViewById(R.id.text_area_holder);
        contactList = (ListView) rootView.findViewById(R.id.list);
        attachLayout = (CustomLinearLayout) rootView.findViewById(R.id.attach);
        searchHolder = (LinearLayout) rootView.findViewById(R.id.search_holder);

        // Both cards take the night color when night mode is enabled, and the day color otherwise.
        awesomeCard.setCardBackgroundColor(((QuickCompose) getActivity()).getSettingsHolder().isNightModeEnabled() ? ((QuickCompose) getActivity()).getSettingsHolder().getNightColor() : ((QuickCompose) getActivity()).getSettingsHolder().getDayColor());
        secondCard.setCardBackgroundColor(((QuickCompose) getActivity()).getSettingsHolder().isNightModeEnabled() ? ((QuickCompose) getActivity()).getSettingsHolder().getNightColor() : ((QuickCompose) getActivity()).getSettingsHolder().getDayColor());

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.linear);

        QueryListener listener = new SendTextListener(this);

        SearchViewBuilder searchViewBuilder = new SearchViewBuilder(getActivity());
        // The input is built disabled and styled from the activity's helpers. Its submits go to
        // SendTextListener.
        textInput = searchViewBuilder
                .setEnabled(false)
                .setExpanded(((QuickCompose) getActivity()).getSettingsHolder().isNightModeEnabled())
                .setTextColor(((QuickCompose) getActivity()).getSendColor())
                .setHintTextColor(ColorUtils.contrastingTextColor(((QuickCompose) getActivity()).getColorTheme().getPrimaryColor()))
                .setClosable(((QuickCompose) getActivity()).getThemeHelper().isSmileyKeyboard())
                .setBold(((QuickCompose) getActivity()).getThemeHelper().isEnterKeyboard())
                .setTypeface(((QuickCompose) getActivity()).getToolbarHelper().getTypeface(((QuickCompose) getActivity()).getThemeHelper().getFontWeight()))
                .setQueryListener(listener)
                .build();

        textInput.hideTextArea();

        textAreaHolder.addView(textInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        SearchListener contactsListener = new SearchListener(this);

        searchBar = new RecipientSearchView(getActivity(), ((QuickCompose) getActivity()).getSendModeTheme(), ((QuickCompose) getActivity()).getToolbarHelper(), contactsListener);
        searchHolder.addView(searchBar);

        searchBar.showKeyboard();

        // The content stays invisible until SlideInRunnable runs, which is 600 ms after the layout
        // is attached to a window.
        contentLayout.setVisibility(View.INVISIBLE);

        contentLayout.addOnAttachStateChangeListener(new AttachStateListener(this));
    }


    private void restoreSharedContent() {
        // Type 0 puts getContentType() into the input. Type 1 defers attaching media by 300 ms.
        // Any other type is ignored.
        if (((QuickCompose) getActivity()).hasSharedContent() && ((QuickCompose) getActivity()).getSharedContent() != null) {
            if (((QuickCompose) getActivity()).getSharedContent().getType() == 0) {
                textInput.setText(((QuickCompose) getActivity()).getSharedContent().getContentType());
            } else if (((QuickCompose) getActivity()).getSharedContent().getType() == 1) {
                Handler handler = new Handler();
                handler.postDelayed(new AttachMediaRunnable(this), 300);
            }
        }
    }

    /**
     * Replaces any earlier attachment view with a fresh, empty one whose cancel button uses the
     * current primary color. The caller must add media and put the view in attachLayout.
     */
    final void attachMedia() {
        attachView = null;
        attachLayout.removeAllViews();

        AttachmentListener attachment = new AttachmentListener(this);

        attachView = new AttachmentView(getActivity(), attachment);

        attachView.setCancelButtonColor(((QuickCompose) getActivity()).getColorTheme().getPrimaryColor());
    }

    /**
     * With no adapter, this only creates an empty one and does not reload. Otherwise it restarts
     * loader 3, so onCreateLoader runs again with the current search text.
     */
    public void reloadContacts() {
        if (contactsAdapter == null) {
            contactsAdapter = new ContactAdapter(getActivity(), null, 0);
            contactList.setAdapter(contactsAdapter);
        } else {
            getLoaderManager().restartLoader(3, null, this);
        }
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The two patterns match names that start with the text or that contain a word starting
        // with it. A search for "jo" matches "John Smith" through "jo%" and "Mary Jones" through
        // "% jo%". Results are sorted by upper-cased name.
        return new android.support.v4.content.CursorLoader(getActivity(), MContactsProvider.contentUri,
                null,
                "name like ? OR name like ?",
                new String[]{searchBar.getSearchText() + "%", "% " + searchBar.getSearchText() + "%"},
                "UPPER(name) ASC");
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        Log.d("Load", "Finished");

        // For non-empty text, the list is shown after 100 ms, and SearchVisibilityRunnable checks
        // the text again when it runs. For empty text, the list is hidden at once.
        if (!searchBar.getSearchText().isEmpty()) {
            Handler handler = new Handler();
            handler.postDelayed(new SearchVisibilityRunnable(this), 100);
        } else {
            contactList.setVisibility(View.GONE);
        }

        if (contactsAdapter != null) {
            // The pattern allows an optional leading plus followed by 1 to 13 digits.
            // "+15551234567" matches, while "555-1234" (hyphen) and any 14-digit string do not.
            Pattern pattern = Pattern.compile("^[+]?[0-9]{1,13}$");
            Matcher matcher = pattern.matcher(searchBar.getSearchText());
            boolean isStringNumber = matcher.matches();

            if (!isStringNumber) {
                contactsAdapter.swapCursor(data);
            } else {
                // A typed phone number is offered as an extra row ahead of the contacts
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id",
                        "name", "photo_select", "photo_uri", "avatar_initials",
                        "avatar_color", "contact_id"});
                // The row uses id -1 and contact_id -1, shows the typed text as the name and has
                // "#" as its initials.
                matrixCursor.addRow(new String[]{"-1", searchBar.getSearchText(), "0", "", "#",
                        "10", "-1"});

                // The number row comes first, so it appears above every loaded contact.
                Cursor[] cursors = {matrixCursor, data};
                MergeCursor mergeCursor = new MergeCursor(cursors);
                contactsAdapter.swapCursor(mergeCursor);
            }
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        if (contactsAdapter != null) {
            // Drops the adapter's cursor so it no longer refers to the reset loader's data.
            contactsAdapter.swapCursor(null);
        }
    }

    /**
     * Reached through QuickCompose.addItem. searchBar exists only after onCreateView has run.
     */
    public void addItem(Recipient recipient) {
        searchBar.addRecipient(recipient);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void sendMessage(ArrayList<RecipientInfo> selectedContacts, String text) {
        // The send happens only when there is no attachment or all of its media has loaded.
        // Otherwise a toast is shown, nothing is sent, and the user must submit again.
        if (attachView == null || attachView.allMediaLoaded()) {
            Thread thread = new Thread(new SendComposeRunnable(this, selectedContacts, text));
            thread.start();
            // Nothing waits for the send to finish; the activity is finished 700 ms after the
            // thread starts, however long the send takes.
            new Handler().postDelayed(new FinishRunnable(this), 700);
        } else {
            Toast.makeText(getContext(), "Compressing Image", Toast.LENGTH_SHORT).show();
        }
    }

    public void initTouchListener() {
        SwipeDismissCallback callback = new SwipeDismissCallback(this);
        // The listener gets the root view and true; SwipeDismissCallback finishes the activity on
        // either horizontal swipe.
        rootView.setOnTouchListener(new SwipeDismissListener(rootView, true, callback));
    }
}
