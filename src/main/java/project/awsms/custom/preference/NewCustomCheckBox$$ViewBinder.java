/*
 * Generated Butter Knife binder for NewCustomCheckBox. bind finds six required views in source and
 * stores them in the target's fields, failing immediately if an id is missing from the inflated
 * layout. The two checkbox views are stored without castView because their fields are typed as
 * plain View; the others are cast to their declared types. The holder id fills the field named
 * button. unbind nulls all six fields.
 */
package project.awsms.custom.preference;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import project.awsms.R;

// Generated code from Butter Knife. Do not modify!
public class NewCustomCheckBox$$ViewBinder<T extends NewCustomCheckBox> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.false_check_box, "field 'falseCheckBox'");
    target.falseCheckBox = view;
    view = finder.findRequiredView(source, R.id.true_check_box, "field 'trueCheckBox'");
    target.trueCheckBox = view;
    view = finder.findRequiredView(source, R.id.text_holder, "field 'textHolder'");
    target.textHolder = finder.castView(view, R.id.text_holder, "field 'textHolder'");
    view = finder.findRequiredView(source, R.id.inner_preference_holder, "field 'innerViewHolder'");
    target.innerViewHolder = finder.castView(view, R.id.inner_preference_holder, "field 'innerViewHolder'");
    view = finder.findRequiredView(source, R.id.holder, "field 'button'");
    target.button = finder.castView(view, R.id.holder, "field 'button'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.falseCheckBox = null;
    target.trueCheckBox = null;
    target.textHolder = null;
    target.innerViewHolder = null;
    target.button = null;
  }
}
