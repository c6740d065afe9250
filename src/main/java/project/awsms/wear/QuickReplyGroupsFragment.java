/*
 * First page of the add-response screen: lists the quick-reply group names from a string array
 * and, on a tap, moves on to that group's responses. Header colour and typeface come from the host
 * activity, which must be WearAddResponseActivity. Creating the view marks the activity as being
 * on page 0, so a back press then leaves it.
 */
package project.awsms.wear;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;

public class QuickReplyGroupsFragment extends android.support.v4.app.Fragment {
    private View rootView;
    /**
     * Position of the last tapped group, set by GroupItemClickListener before it opens that
     * group's page.
     */
    int selectedGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.wear_add_response_fragment,
                container,
                false);
        ((WearAddResponseActivity) getActivity()).setCurrentPage(0);
        // Index into BubbleResources.Strings; that entry is parsed as a colour string for the
        // header background.
        int headerColor = ((WearAddResponseActivity) getActivity()).getColorIndex();
        Typeface headerTypeface = ((WearAddResponseActivity) getActivity()).getHeaderTypeface();
        ((LinearLayout) rootView.findViewById(R.id.header)).setBackgroundColor(Color.parseColor(BubbleResources.Strings[headerColor]));
        ((TextView) rootView.findViewById(R.id.wear_settings_text)).setTypeface(headerTypeface);
        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.back_button);

        //Go back the previous activity
        backButton.setOnClickListener(new GroupsBackClickListener(this));

        ListView listView = (ListView) rootView.findViewById(R.id.list);
        String[] groups1 = getResources().getStringArray(R.array.wear_quick_reply_group_options);
        // Copied in array order, so a list position equals the array index that
        // ResponseGroupFragment later looks up for its title.
        ArrayList<String> groups2 = new ArrayList<String>();
        for (int i = 0; i < groups1.length; i++)
            groups2.add(groups1[i]);

        listView.setAdapter(new WearGroupAdapter(
                getActivity(),
                groups2));

        listView.setOnItemClickListener(new GroupItemClickListener(this));
        return rootView;
    }
}
