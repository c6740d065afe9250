/*
 * Fills the four view fields of a ConversationToolBar from a view source, and clears them again.
 * bind looks up each id through the Finder, which requires the view to exist, then casts it to the
 * field's type. unbind sets the same fields back to null, so bind must run before the fields are
 * read.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import project.awsms.R;

// ButterKnife finds this binder by the name "<target class>$$ViewBinder".
public class ConversationToolBar$$ViewBinder<T extends ConversationToolBar> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field in the error the Finder raises if the view
        // is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.background_view, "field 'backgroundView'");
        target.backgroundView = (RelativeLayout) finder.castView(view, R.id.background_view, "field 'backgroundView'");
        view = (View) finder.findRequiredView(source, R.id.status_bar, "field 'statusBarView'");
        target.statusBarView = (RelativeLayout) finder.castView(view, R.id.status_bar, "field 'statusBarView'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
        target.titleTextView = (TextView) finder.castView(view, R.id.title, "field 'titleTextView'");
        view = (View) finder.findRequiredView(source, R.id.second_title, "field 'secondTitleTextView'");
        target.secondTitleTextView = (TextView) finder.castView(view, R.id.second_title, "field 'secondTitleTextView'");
    }

    @Override
    public void unbind(final T target) {
        target.backgroundView = null;
        target.statusBarView = null;
        target.titleTextView = null;
        target.secondTitleTextView = null;
    }
}
