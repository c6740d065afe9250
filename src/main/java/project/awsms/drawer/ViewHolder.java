/*
 * Holds the views of one drawer row, which ButterKnife fills from the @Bind ids when the holder is
 * built; DrawerAdapter keeps the holder in the row's tag.
 */
package project.awsms.drawer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.R;

class ViewHolder {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.summary)
    TextView summary;
    @Bind(R.id.separator)
    View divider;
    @Bind(R.id.icon)
    View icon;

    @Bind(R.id.button)
    RelativeLayout button;

    public ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
