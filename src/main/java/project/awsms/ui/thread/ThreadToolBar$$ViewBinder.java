/*
 * ButterKnife binder for ThreadToolBar that fills its status bar, toolbar and animation layer
 * fields from the inflated layout and clears them on unbind. A missing view, or one that is not a
 * RelativeLayout, makes ButterKnife fail and name the field.
 */
package project.awsms.ui.thread;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import project.awsms.R;

public class ThreadToolBar$$ViewBinder<T extends ThreadToolBar> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBarView'");
    target.statusBarView = finder.castView(view, R.id.status_bar, "field 'statusBarView'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBarView'");
    target.toolBarView = finder.castView(view, R.id.tool_bar, "field 'toolBarView'");
    view = finder.findRequiredView(source, R.id.animate_toolbar_view, "field 'animateToolbarView'");
    target.animateToolbarView = finder.castView(view, R.id.animate_toolbar_view, "field 'animateToolbarView'");
  }

  /**
   * Afterwards the three fields are null, so ThreadToolBar methods that touch them would throw.
   */
  @Override public void unbind(T target) {
    target.statusBarView = null;
    target.toolBarView = null;
    target.animateToolbarView = null;
  }
}
