/*
 * Copies the eight view references of MessageRecycleAdapter.ViewHolder out of an inflated row
 * through ButterKnife's Finder, and sets them back to null on unbind. ViewHolder's constructor
 * reaches bind through ButterKnife.bind.
 */
package project.awsms.adapters;

import android.view.View;

import butterknife.ButterKnife;

import project.awsms.R;

public class MessageRecycleAdapter$ViewHolder$$ViewBinder<T extends MessageRecycleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks up each id in source and fails with the quoted field description if the
   * row layout lacks that id. castView then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field named avatar takes the view with id avatar_holder, while avatarHolder, bound last,
    // takes id avatar.
    target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar_holder, "field 'avatar'"), R.id.avatar_holder, "field 'avatar'");
    target.bubbleView = finder.castView((View) finder.findRequiredView(source, R.id.bubble_view, "field 'bubbleView'"), R.id.bubble_view, "field 'bubbleView'");
    target.messageTextView = finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
    target.dateTextView = finder.castView((View) finder.findRequiredView(source, R.id.date_text, "field 'dateTextView'"), R.id.date_text, "field 'dateTextView'");
    target.dateBelowTextView = finder.castView((View) finder.findRequiredView(source, R.id.date_text_below, "field 'dateBelowTextView'"), R.id.date_text_below, "field 'dateBelowTextView'");
    target.messageView = finder.castView((View) finder.findRequiredView(source, R.id.message_view, "field 'messageView'"), R.id.message_view, "field 'messageView'");
    target.placeHolderTextView = finder.castView((View) finder.findRequiredView(source, R.id.place_holder_text_view, "field 'placeHolderTextView'"), R.id.place_holder_text_view, "field 'placeHolderTextView'");
    target.avatarHolder = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatarHolder'"), R.id.avatar, "field 'avatarHolder'");
  }

  /**
   * Nulls every field bound above, so the holder no longer refers to the row's views.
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
