/*
 * Copies eight child views of a bound source into the holder's fields and clears them again in
 * unbind. bind looks up each view by resource id with findRequiredView, which fails when the id is
 * absent, so the inflated layout must contain all eight ids. castView then assigns the view to the
 * field's declared type.
 */
package project.awsms.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import project.awsms.R;

public class ExampleBubbleAdapter$ViewHolder$$ViewBinder<T extends ExampleBubbleAdapter$ViewHolder> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar_holder, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar_holder, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.bubble_view, "field 'bubbleView'");
        target.bubbleView = finder.castView(view, R.id.bubble_view, "field 'bubbleView'");
        view = finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
        target.messageTextView = finder.castView(view, R.id.message_text, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.date_text, "field 'dateTextView'");
        target.dateTextView = finder.castView(view, R.id.date_text, "field 'dateTextView'");
        view = finder.findRequiredView(source, R.id.date_text_below, "field 'dateBelowTextView'");
        target.dateBelowTextView = finder.castView(view, R.id.date_text_below, "field 'dateBelowTextView'");
        view = finder.findRequiredView(source, R.id.message_view, "field 'messageView'");
        target.messageView = finder.castView(view, R.id.message_view, "field 'messageView'");
        view = finder.findRequiredView(source, R.id.place_holder_text_view, "field 'placeHolderTextView'");
        target.placeHolderTextView = finder.castView(view, R.id.place_holder_text_view, "field 'placeHolderTextView'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarHolder'");
        target.avatarHolder = finder.castView(view, R.id.avatar, "field 'avatarHolder'");
    }

    /**
     * Setting every field to null drops the holder's references to its views, so any use of these
     * fields after unbind sees null.
     */
    @Override public void unbind(T target) {
        target.avatar = null;
        target.bubbleView = null;
        target.messageTextView = null;
        target.dateTextView = null;
        target.dateBelowTextView = null;
        target.messageView = null;
        target.placeHolderTextView = null;
        target.avatarHolder = null;
    }
}
