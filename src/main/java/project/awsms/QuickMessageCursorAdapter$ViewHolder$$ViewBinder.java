/*
 * Fills and clears the view fields of QuickMessageCursorAdapter.ViewHolder for ButterKnife, which
 * loads this class when the ViewHolder calls ButterKnife.bind. bind looks up each of the eight ids
 * in the source view with findRequiredView, which throws instead of returning null when an id is
 * absent, then casts the view into the matching field. unbind sets the same eight fields back to
 * null.
 */
package project.awsms;

import android.view.View;

import butterknife.ButterKnife;

public class QuickMessageCursorAdapter$ViewHolder$$ViewBinder<T extends QuickMessageCursorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids follow the @Bind annotations, so the avatar field takes avatar_holder and
    // avatarHolder takes avatar. The quoted text only names the field in error messages.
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
   * Only drops the holder's references; the views themselves are not changed.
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
