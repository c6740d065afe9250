/*
 * Second page: shows the saved responses of one group and lets the user add more. The group index
 * arrives in the group_val argument; it picks the header title from the groups array and filters a
 * CursorLoader over the responses provider. Loader results are swapped into a ResponseAdapter that
 * starts with no cursor. The add button opens a dialog whose theme follows night mode, and a newly
 * inserted row reaches the list through the provider's change notification.
 */
package project.awsms.wear;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.Theme;

import project.awsms.BubbleResources;
import project.awsms.R;

public class ResponseGroupFragment extends android.support.v4.app.Fragment implements LoaderCallbacks<Cursor> {
    /**
     * Fixed id for this fragment's LoaderManager; initLoader reuses a live loader with this id
     * instead of making a new one.
     */
    private final int loaderId = 10;
    private View rootView;
    /**
     * Read from the arguments each time the view is made; used by the loader's selection and by
     * the add dialog's insert.
     */
    int groupIndex;
    /**
     * Set by AddResponseClickListener when a dialog is built and read by its callback on accept;
     * null until the first dialog.
     */
    EditText responseEditText;
    private ResponseAdapter responseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.wear_add_response_fragment2,
                container,
                false);

        groupIndex = getArguments().getInt("group_val");
        int headerColor = ((WearAddResponseActivity) getActivity()).getColorIndex();
        // Colour index for the add button, kept apart from the header's colour index.
        int selectedIndex = ((WearAddResponseActivity) getActivity()).getSelectedIndex();
        ((WearAddResponseActivity) getActivity()).setCurrentPage(1);
        ((LinearLayout) rootView.findViewById(R.id.header)).setBackgroundColor(Color.parseColor(BubbleResources.Strings[headerColor]));
        TextView settingsText = ((TextView) rootView.findViewById(R.id.group_settings_text));
        settingsText.setTypeface(((WearAddResponseActivity) getActivity()).getHeaderTypeface());
        // Indexes the same array the groups page lists, so a group_val outside that array throws
        // ArrayIndexOutOfBoundsException.
        settingsText.setText(getResources().
                getStringArray(R.array.wear_quick_reply_group_options)[groupIndex]);

        ImageView addButton = (ImageView) rootView.findViewById(R.id.add_conversation);
        Drawable buttonDrawable = getResources().getDrawable(R.drawable.contact_circle_white);
        // SRC_ATOP paints the selected colour only over the circle's opaque pixels, so the shape
        // is kept and only its colour changes.
        buttonDrawable.setColorFilter(Color.parseColor(BubbleResources.Strings[selectedIndex]), PorterDuff.Mode.SRC_ATOP);
        addButton.setBackground(buttonDrawable);

        ListView listView = (ListView) rootView.findViewById(R.id.list);
        // Starts with a null cursor; onLoadFinished supplies the real one once the query
        // completes.
        responseAdapter = new ResponseAdapter(
                getActivity(),
                null,
                0
        );
        getLoaderManager().initLoader(loaderId, null, this);
        listView.setAdapter(responseAdapter);
        // Chosen here and passed to the add listener so each dialog it opens uses the page's light
        // or dark look.
        Theme theme = (((WearAddResponseActivity) getActivity()).isNightMode()) ? Theme.DARK : Theme.LIGHT;

        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        //Go back to QuickReplyGroups Fragment
        backButton.setOnClickListener(new ResponseGroupBackListener(this));
        addButton.setOnClickListener(new AddResponseClickListener(this, theme));
        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All responses whose group_id equals this page'Loader group; groupIndex is an int, so no
        // quoting is needed.
        return new android.support.v4.content.CursorLoader(
                getActivity(),
                WearResponsesProvider.contentUri,
                null,
                "group_id" + " = " + groupIndex,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor returns the old cursor without closing it; the loader owns and closes its
        // cursors.
        responseAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor it held.
        responseAdapter.swapCursor(null);
    }
}
