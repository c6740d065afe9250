/*
 * Holds the conversation toolbar's four views; the fields are package-private so the binder in
 * this package can assign them from each Bind id.
 */
package project.awsms.custom.actionbar;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import project.awsms.R;

public class ConversationToolBar {

    @Bind(R.id.background_view)
    RelativeLayout backgroundView;

    @Bind(R.id.status_bar)
    RelativeLayout statusBarView;

    @Bind(R.id.title)
    TextView titleTextView;

    @Bind(R.id.second_title)
    TextView secondTitleTextView;
}
