/*
 * Compact header variant in which one button serves as both back button and avatar. init inflates
 * thread_toolbar_small, binds its children and wires the three buttons' click listeners; the
 * setters then update name, phone and button children. Because the back and avatar roles share one
 * view, the visibility setters check both flags, and the drawable setters depend on those flags
 * already being set, which is why ThreadToolBar applies visibilities before drawables.
 */
package project.awsms.ui.thread;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.R;

public class SmallHeaderView extends HeaderView {

    private LayoutInflater inflater;

    @Bind(R.id.back_button) ImageButton backButton;
    @Bind(R.id.call_button) ImageButton callButton;
    @Bind(R.id.menu_button) ImageButton menuButton;

    @Bind(R.id.name) TextView nameTextView;
    @Bind(R.id.phone) TextView phoneTextView;

    public SmallHeaderView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();

        inflater = LayoutInflater.from(getContext());
        // Children attach directly to this header so that bind below can find them by id.
        inflater.inflate(R.layout.thread_toolbar_small, this, true);

        ButterKnife.bind(this);

        backButton.setOnClickListener(new SmallHeaderPrimaryClickListener(this));
        callButton.setOnClickListener(new SmallHeaderSecondaryClickListener(this));
        menuButton.setOnClickListener(new SmallHeaderTertiaryClickListener(this));
    }

    @Override
    public void setNameText(String name) {
        super.setNameText(name);

        nameTextView.setText(name);
    }

    @Override
    public void setPhoneText(String phone) {
        super.setPhoneText(phone);

        phoneTextView.setText(phone);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        nameTextView.setTypeface(typeface);
        phoneTextView.setTypeface(typeface);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

        nameTextView.setTextColor(color);
        phoneTextView.setTextColor(color);
    }


    @Override
    public void setBackVisible(boolean visible) {
        super.setBackVisible(visible);

        // The shared button stays visible if either role needs it: back false with avatar true
        // gives VISIBLE, both false gives INVISIBLE.
        if (visible || avatarVisible) {
            backButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            backButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        super.setAvatarVisible(visible);

        // Mirrors setBackVisible with the avatar flag as the changed input, so both paths reach
        // the same visibility.
        if (backVisible || visible) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(INVISIBLE);
        }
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

        // With the avatar shown, the button's background holds the avatar drawable, so the
        // selector must not overwrite it.
        if (!avatarVisible) {
            backButton.setBackgroundResource(selectorResource);
        }

        callButton.setBackgroundResource(selectorResource);
        menuButton.setBackgroundResource(selectorResource);
    }

    @Override
    public void setBackButtonDrawable(Drawable backButtonDrawable) {
        super.setBackButtonDrawable(backButtonDrawable);

        // The arrow is applied only while the button acts as back button; with the avatar visible
        // the drawable is ignored.
        if (!avatarVisible && backVisible) {
            backButton.setImageDrawable(backButtonDrawable);
        }
    }

    @Override
    public void setAvatarButtonDrawable(Drawable avatarButtonDrawable) {
        super.setAvatarButtonDrawable(avatarButtonDrawable);

        // The small header shows the avatar in place of the back button
        if (avatarVisible) {
            // Removing the arrow image leaves the avatar background as the button's only content;
            // the arrow returns only through a later setBackButtonDrawable with the avatar hidden.
            backButton.setImageDrawable(null);
            backButton.setBackground(avatarButtonDrawable);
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

        menuButton.setImageDrawable(menuButtonDrawable);
    }
}
