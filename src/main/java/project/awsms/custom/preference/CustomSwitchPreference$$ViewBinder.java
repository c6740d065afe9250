/*
 * Generated Butter Knife binder that fills the four view fields of a CustomSwitchPreference from
 * its inflated layout and clears them again. bind looks each id up in source; findRequiredView
 * fails at once if an id is absent. castView then converts the View to the field's declared type.
 * unbind nulls the same four fields, so the target no longer holds those views.
 */
package project.awsms.custom.preference;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import project.awsms.R;

// Generated code from Butter Knife. Do not modify!
public class CustomSwitchPreference$$ViewBinder<T extends CustomSwitchPreference> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.compat_switch, "field 'switchCompat'");
    target.switchCompat = finder.castView(view, R.id.compat_switch, "field 'switchCompat'");
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, R.id.text_holder, "field 'textHolder'");
    target.textHolder = finder.castView(view, R.id.text_holder, "field 'textHolder'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.switchCompat = null;
    target.button = null;
    target.textHolder = null;
  }
}
