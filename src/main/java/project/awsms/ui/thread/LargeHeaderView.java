/*
 * Tall header variant: init inflates thread_toolbar_large into this view, binds its children and
 * attaches click listeners to the back, call and menu buttons. Each override first calls the base
 * setter, which records the flag or does nothing, then updates the matching child. Drawables are
 * applied only when the matching visibility flag is already set, so ThreadToolBar sets flags
 * before drawables.
 */
package project.awsms.ui.thread;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.R;

public class LargeHeaderView extends HeaderView {

    private LayoutInflater inflater;

    @Bind(R.id.back_button) ImageButton backButton;
    @Bind(R.id.call_button) ImageButton callButton;
    @Bind(R.id.menu_button) ImageButton menuButton;

    @Bind(R.id.name) TextView nameTextView;
    @Bind(R.id.phone) TextView phoneTextView;
    @Bind(R.id.avatar_button) ImageView avatarButton;

    public LargeHeaderView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Runs during the HeaderView constructor, before this class's own constructor body.
        super.init();

        inflater = LayoutInflater.from(getContext());
        // Attaching to this (third argument true) makes the layout's views children of the header,
        // which ButterKnife.bind then searches by id.
        inflater.inflate(R.layout.thread_toolbar_large, this, true);

        ButterKnife.bind(this);

        backButton.setOnClickListener(new LargeHeaderClickListener(this));
        callButton.setOnClickListener(new LargeHeaderAltClickListener(this));
        menuButton.setOnClickListener(new LargeMenuClickListener(this));
    }

    @Override
    public void setNameText(String name) {
        super.setNameText(name);

        nameTextView.setText(name);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        nameTextView.setTypeface(typeface);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

        nameTextView.setTextColor(color);
    }


    @Override
    public void setBackVisible(boolean visible) {
        super.setBackVisible(visible);

        // GONE removes the button from layout rather than leaving an empty gap.
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        super.setAvatarVisible(visible);

        avatarButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setCallVisible(boolean visible) {
        super.setCallVisible(visible);

        callButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setPhoneVisible(boolean visible) {
        super.setPhoneVisible(visible);

        phoneTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSelectorResource(int selectorResource) {
        super.setSelectorResource(selectorResource);

        // With the avatar visible the back button is left without the selector background; the
        // call and menu buttons always get it.
        if (!avatarVisible) {
            backButton.setBackgroundResource(selectorResource);
        }

        callButton.setBackgroundResource(selectorResource);
        menuButton.setBackgroundResource(selectorResource);
    }

    @Override
    public void setBackButtonDrawable(Drawable backButtonDrawable) {
        super.setBackButtonDrawable(backButtonDrawable);

        // A drawable passed while the back flag is false is dropped, not stored; it has to be
        // passed again after setBackVisible(true).
        if (backVisible) {
            backButton.setImageDrawable(backButtonDrawable);
        }
    }

    @Override
    public void setAvatarButtonDrawable(Drawable avatarButtonDrawable) {
        super.setAvatarButtonDrawable(avatarButtonDrawable);

        if (avatarVisible) {
            // Clearing the foreground image leaves the avatar drawable, set as background, as the
            // only thing shown.
            avatarButton.setImageDrawable(null);
            avatarButton.setBackground(avatarButtonDrawable);
        }
    }

    @Override
    public void setCallButtonDrawable(Drawable callButtonDrawable) {
        super.setCallButtonDrawable(callButtonDrawable);

        if (callVisible) {
            callButton.setImageDrawable(callButtonDrawable);
        }
    }

    @Override
    public void setMenuButtonDrawable(Drawable menuButtonDrawable) {
        super.setMenuButtonDrawable(menuButtonDrawable);

        // The menu button has no visibility flag, so its drawable is always applied.
        menuButton.setImageDrawable(menuButtonDrawable);
    }
}
