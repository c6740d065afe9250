/*
 * Abstract toolbar header that ThreadToolBar drives: it records the visibility flags and the click
 * listener, while its text, color, typeface and drawable setters do nothing until a subclass
 * overrides them. Subclasses read the protected flags to decide which drawables to apply, so a
 * flag must be set before the matching drawable.
 */
package project.awsms.ui.thread;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import project.awsms.callback.ViewEventListener;

public abstract class HeaderView extends RelativeLayout {

	/**
	 * Written by the set...Visible methods below; subclasses check them inside their drawable and
	 * selector setters.
	 */
	protected boolean backVisible;
	protected boolean avatarVisible;
	protected boolean callVisible;
	protected boolean phoneVisible;
	protected ViewEventListener toolBarListener;

	private int selectorResource;

	/**
	 * init() runs from here, so a subclass's override executes before that subclass's own
	 * constructor body.
	 */
	public HeaderView(Context context) {
		super(context);

		init();
	}

	public void init() {

	}

	public void setNameText(String name) {

	}

	public void setPhoneText(String phone) {

	}

	public void setTextColor(int color) {

	}

	public void setTypeface(Typeface typeface) {

	}

	public void setToolBarListener(ViewEventListener toolBarListener) {
		this.toolBarListener = toolBarListener;
	}

	public void setBackVisible(boolean visible) {
		backVisible = visible;
	}

	public void setAvatarVisible(boolean visible) {
		this.avatarVisible = visible;
	}

	public void setCallVisible(boolean visible) {
		this.callVisible = visible;
	}

	public void setPhoneVisible(boolean visible) {
		this.phoneVisible = visible;
	}


	public void setSelectorResource(int selectorResource) {
		this.selectorResource = selectorResource;
	}

	public void setBackButtonDrawable(Drawable drawable) {

	}

	public void setAvatarButtonDrawable(Drawable drawable) {

	}

	public void setCallButtonDrawable(Drawable drawable) {

	}

	public void setMenuButtonDrawable(Drawable drawable) {

	}
}
