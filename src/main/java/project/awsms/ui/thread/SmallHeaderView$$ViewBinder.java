/*
 * ButterKnife binder for SmallHeaderView: bind finds each required child by id under source and
 * casts it into the matching target field, and unbind nulls them. It covers five views and no
 * avatar field, since the small header shows the avatar through its back button. A missing or
 * wrongly typed view makes ButterKnife fail with the field description in its message.
 */
package project.awsms.ui.thread;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import project.awsms.R;

public class SmallHeaderView$$ViewBinder<T extends SmallHeaderView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.back_button, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneTextView'");
    target.phoneTextView = finder.castView(view, R.id.phone, "field 'phoneTextView'");
    view = finder.findRequiredView(source, R.id.call_button, "field 'callButton'");
    target.callButton = finder.castView(view, R.id.call_button, "field 'callButton'");
    view = finder.findRequiredView(source, R.id.menu_button, "field 'menuButton'");
    target.menuButton = finder.castView(view, R.id.menu_button, "field 'menuButton'");
  }

  /**
   * Unbinding drops the target's references to its child views.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.nameTextView = null;
    target.phoneTextView = null;
    target.callButton = null;
    target.menuButton = null;
  }
}
