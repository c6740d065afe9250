/*
 * Binds the five ViewHolder fields to views in a drawer row by id through ButterKnife's Finder,
 * and sets them all back to null on unbind.
 */
package project.awsms.drawer;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import project.awsms.R;

public class ViewHolder$$ViewBinder<T extends ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the string names the field
    // in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.separator, "field 'divider'");
    // The divider and icon fields are plain Views, so the found view is assigned without a cast.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = view;
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.summary = null;
    target.divider = null;
    target.icon = null;
    target.button = null;
  }
}
