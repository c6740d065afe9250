/*
 * Fills the view fields of a QuickReplyMessageAdapter.ViewHolder from an inflated row and clears
 * them again. bind handles each field in turn: findRequiredView looks up the id in the source, and
 * castView casts the result to the field's type. The quoted field description goes into the error
 * ButterKnife raises when the view is missing. unbind sets the same eight fields back to null.
 */
package project.awsms.quickreply.adapter;

import android.view.View;

import butterknife.ButterKnife;

import project.awsms.R;

public class QuickReplyMessageAdapter$ViewHolder$$ViewBinder<T extends QuickReplyMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // The field avatar is filled from R.id.avatar_holder and avatarHolder from R.id.avatar,
        // which matches the @Bind annotations on the holder. The ids and the declared field types
        // must stay in step with the message_bubble layout, or the cast fails at bind time.
        target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar_holder, "field 'avatar'"), R.id.avatar_holder, "field 'avatar'");
        target.bubbleView = finder.castView((View) finder.findRequiredView(source, R.id.bubble_view, "field 'bubbleView'"), R.id.bubble_view, "field 'bubbleView'");
        target.messageTextView = finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
        target.dateTextView = finder.castView((View) finder.findRequiredView(source, R.id.date_text, "field 'dateTextView'"), R.id.date_text, "field 'dateTextView'");
        target.dateBelowTextView = finder.castView((View) finder.findRequiredView(source, R.id.date_text_below, "field 'dateBelowTextView'"), R.id.date_text_below, "field 'dateBelowTextView'");
        target.messageView = finder.castView((View) finder.findRequiredView(source, R.id.message_view, "field 'messageView'"), R.id.message_view, "field 'messageView'");
        target.placeHolderTextView = finder.castView((View) finder.findRequiredView(source, R.id.place_holder_text_view, "field 'placeHolderTextView'"), R.id.place_holder_text_view, "field 'placeHolderTextView'");
        target.avatarHolder = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatarHolder'"), R.id.avatar, "field 'avatarHolder'");
    }

    @Override
    public void unbind(T target)
    {
        // Clears each field that bind sets, so any field added to bind needs a matching line here.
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
