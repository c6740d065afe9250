/*
 * Copies four views of the inflated conversation layout into the target's fields by resource id,
 * and sets those fields back to null on unbind. ButterKnife's findRequiredView fails with the
 * quoted field description when an id is absent, and castView converts each view to its field's
 * type.
 */
package project.awsms.ui.thread;

import android.view.View;

import butterknife.ButterKnife;

import project.awsms.R;

public class IndividualConversationFragment$$ViewBinder<T extends IndividualConversationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.attachmentViewHolder = finder.castView((View) finder.findRequiredView(source, R.id.attachment_holder, "field 'attachmentViewHolder'"), R.id.attachment_holder, "field 'attachmentViewHolder'");
        target.threadToolBar = finder.castView((View) finder.findRequiredView(source, R.id.custom_toolbar, "field 'threadToolBar'"), R.id.custom_toolbar, "field 'threadToolBar'");
        target.composeTextView = finder.castView((View) finder.findRequiredView(source, R.id.compose_text_holder, "field 'composeTextView'"), R.id.compose_text_holder, "field 'composeTextView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the old layout; a later bind fills
        // them again.
        target.recyclerView = null;
        target.attachmentViewHolder = null;
        target.threadToolBar = null;
        target.composeTextView = null;
    }
}
