/*
 * Connects a ComposeTextView to the child views of its inflated layout. bind looks up seven
 * required views by id in the source and stores them in the target's fields, each cast to that
 * field's type. unbind clears the same seven fields. bind therefore needs the layout holding those
 * ids to be in place first, which is why ComposeTextView inflates before binding.
 */
package project.awsms.ui.thread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import project.awsms.R;

public class ComposeTextView$$ViewBinder<T extends ComposeTextView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises for a missing or wrongly
    // typed view. Fields typed as plain View need no castView.
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    target.shadowView = view;
    view = finder.findRequiredView(source, R.id.back_view, "field 'backColorView'");
    target.backColorView = view;
    view = finder.findRequiredView(source, R.id.attachment_button, "field 'attachmentButton'");
    target.attachmentButton = finder.castView(view, R.id.attachment_button, "field 'attachmentButton'");
    view = finder.findRequiredView(source, R.id.compose_view_holder, "field 'composeViewHolder'");
    target.composeViewHolder = finder.castView(view, R.id.compose_view_holder, "field 'composeViewHolder'");
    view = finder.findRequiredView(source, R.id.message_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.message_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.message_counter, "field 'messageCounter'");
    target.messageCounter = finder.castView(view, R.id.message_counter, "field 'messageCounter'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'sendButton'");
    target.sendButton = finder.castView(view, R.id.send_button, "field 'sendButton'");
  }

  /**
   * Nulling the fields drops the target's references to the views; using them afterwards throws
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.shadowView = null;
    target.backColorView = null;
    target.attachmentButton = null;
    target.composeViewHolder = null;
    target.editText = null;
    target.messageCounter = null;
    target.sendButton = null;
  }
}
