/*
 * Conversation toolbar that inflates a status bar strip, a toolbar container and an animation
 * layer, then hosts a swappable header inside the container. It caches every piece of header state
 * (texts, colors, typeface, visibility flags, tinted icons, listener) so that setTheme can build a
 * SmallHeaderView for theme 0 or a LargeHeaderView otherwise and replay that state into it. Most
 * setters store the value and forward it only when a header exists, so values set before setTheme
 * are kept. applyState applies a whole ThreadToolBarBuilder, either animating colors or setting
 * them directly.
 */
package project.awsms.ui.thread;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.callback.ViewEventListener;
import project.awsms.conversation.DimensionUtils;

public class ThreadToolBar extends LinearLayout {

	/**
	 * Filled by ButterKnife.bind in init; animateColors adds its color circles to
	 * animateToolbarView and statusBarView.
	 */
	@Bind(R.id.status_bar) RelativeLayout statusBarView;
	@Bind(R.id.tool_bar) RelativeLayout toolBarView;
	@Bind(R.id.animate_toolbar_view) RelativeLayout animateToolbarView;

	/**
	 * Null until the first setTheme; replaced with a new instance, not reused, whenever the theme
	 * changes.
	 */
	HeaderView headerView;

	private LayoutInflater inflater;

	private ViewEventListener toolBarListener;

	Typeface typeface;
	int textColor;
    int iconColor;
    int themeColor;
    int statusBarColor;
    boolean statusBarVisible;
    private int selectorResource;
	/**
	 * Starts at -1 so that the first setTheme with any other value differs and builds a header.
	 */
	int theme = -1;

    /**
     * Mutated icons tinted with iconColor and handed to whichever header is current.
     */
    private Drawable backDrawable;
    private Drawable callDrawable;
    private Drawable menuDrawable;
	private Drawable avatarDrawable;

	/**
	 * Set at the end of init; until then the change guards in the setters are bypassed so defaults
	 * are applied even when equal to the field values.
	 */
	private boolean initialized = false;

	private String nameText;
	private String phoneText;

	boolean backVisible;
	boolean avatarVisible;
	boolean callVisible;
	boolean phoneVisible;

	private DimensionUtils dimensionUtils;

	public ThreadToolBar(Context context) {
		super(context);
		init();
	}

	public ThreadToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThreadToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    private void init() {
        inflater = LayoutInflater.from(getContext());
	    inflater.inflate(R.layout.thread_conversation_toolbar, this, true);
	    ButterKnife.bind(this);

        // mutate() gives this view its own drawable state, so the color filters below do not tint
        // other users of the same icon resource.
        backDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_white_24dp).mutate();
        callDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_call_white_24dp).mutate();
        menuDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_more_vert_white_24dp).mutate();

        // headerView is still null here, so only the three drawables are tinted.
        setIconColor(Color.WHITE);
        selectorResource = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ripple_button_circle_night :
                R.drawable.button_press_night;

        initialized = true;
    }

	/**
	 * Unlike the other setters this one does not check headerView, so it must run after setTheme.
	 */
	public void setTypeFace(Typeface typeFace) {
		this.typeface = typeFace;

		headerView.setTypeface(typeface);
	}

	private void animateTextColor(int newTextColor) {
		// textColor is overwritten right after the animator starts, so a second call during the
		// animation measures change against the new target and an equal value is ignored.
		if(newTextColor != textColor) {
			int from = textColor;
			int to = newTextColor;

			// ArgbEvaluator blends each color channel between from and to; every frame's value
			// goes to ThreadToolBarColorListener.
			final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);

			animator.addUpdateListener(new ThreadToolBarColorListener(this));
			animator.start();

			this.textColor = newTextColor;
		}
	}

    public void setTextColor(int textColor) {
        if (!initialized || textColor != this.textColor) {
            this.textColor = textColor;

            if (headerView != null) {
                headerView.setTextColor(this.textColor);
            }
        }
    }

	public void setNameText(String text) {
		nameText = text;

		if (headerView != null) {
			headerView.setNameText(nameText);
		}
	}

	public void setPhoneText(String text) {
		phoneText = text;

		if (headerView != null) {
			headerView.setPhoneText(phoneText);
		}
	}

	public void setDimensionUtils(DimensionUtils dimensionUtils) {
		this.dimensionUtils = dimensionUtils;
	}

    /**
     * The selector is recomputed because its day or night choice depends on contrast with the
     * theme color.
     */
    public void setThemeColor(int themeColor) {
        if (!initialized || this.themeColor != themeColor) {
            this.themeColor = themeColor;

            toolBarView.setBackgroundColor(themeColor);
            updateSelector();
        }
    }

    /**
     * The color is kept even while the strip is hidden; setStatusBarVisible paints it when the
     * strip is shown.
     */
    public void setStatusBarColor(int statusBarColor) {
        if (!initialized || this.statusBarColor != statusBarColor) {
            this.statusBarColor = statusBarColor;
            if (statusBarVisible) {
                statusBarView.setBackgroundColor(statusBarColor);
            }
        }
    }

	/**
	 * For each color that changed it grows a tinted circle over the toolbar and, only with the
	 * strip visible, one in the status bar; the fields are updated before the animations run.
	 */
	private void animateColors(int nextColor, int nextDarkColor) {
		View newColorView = null;
		View newDarkColorView = null;

		Animation miniAnim = null;
		Animation darkAnim = null;

		boolean colorChanged = false;
		boolean darkChanged = false;

		if (themeColor != nextColor) {
			themeColor = nextColor;

			newColorView = createCircleView(themeColor);
			miniAnim = AnimationUtils.loadAnimation(getContext(), R.anim.action_bar_circle_grow);

			// The circle is half the animation layer's height on each side, e.g. 56×56 px for a
			// 112 px layer; before layout getHeight() is 0 and the circle has no size.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(animateToolbarView.getHeight() / 2,
                    animateToolbarView.getHeight() / 2);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);


			animateToolbarView.addView(newColorView, params);
			colorChanged = true;
		}

		if (statusBarColor != nextDarkColor) {
			statusBarColor = nextDarkColor;
            if (statusBarVisible) {
                newDarkColorView = createCircleView(statusBarColor);
                darkAnim = AnimationUtils.loadAnimation(getContext(), R.anim.action_bar_circle_grow);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(animateToolbarView.getHeight() / 2,
                        animateToolbarView.getHeight() / 2);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Pushes the circle down by half the animation layer's height plus the status bar
                // height, less 13 dp.
                params.setMargins(0, animateToolbarView.getHeight() / 2 + getDimensionUtils().getStatusBarHeight() -
                        getDimensionUtils().dpToPx(13f), 0, 0);

                statusBarView.addView(newDarkColorView, params);
                darkChanged = true;
            }
        }

        // The status bar animation starts before the toolbar one; animateView tells each listener
        // which circle it handles through onColor.
        if (darkChanged) {
			animateView(darkAnim, newDarkColorView, false);
		}

		if (colorChanged) {
			animateView(miniAnim, newColorView, true);
		}

        // Runs even when neither color changed; it only reaches the header if the theme color
        // moved the choice between day and night.
        updateSelector();
	}


	/**
	 * Stored so that a header built by a later setTheme receives it too.
	 */
	public void setThreadToolBarListener(ViewEventListener listener) {
		this.toolBarListener = listener;

		if (headerView != null) {
			headerView.setToolBarListener(toolBarListener);
		}
	}

    private View createCircleView(int color) {
        View newView = new View(getContext());

        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.contact_circle_white).mutate();
        // SRC_ATOP paints the color only over the white circle's opaque pixels, keeping its round
        // shape; mutate() keeps each circle's tint separate.
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        newView.setBackground(d);
        return newView;
    }

    private DimensionUtils getDimensionUtils() {
		if (dimensionUtils == null) {
			dimensionUtils = new DimensionUtils(getContext());
		}

		return dimensionUtils;
	}

    public void setStatusBarVisible(boolean visible) {
		if (!initialized || visible != statusBarVisible) {
			statusBarVisible = visible;

			// Height is the status bar height when visible and 0 when hidden, which collapses the
			// strip.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    visible ? getDimensionUtils().getStatusBarHeight() : 0);
			statusBarView.setLayoutParams(params);

			if (visible) {
				statusBarView.setBackgroundColor(statusBarColor);
			}
		}
    }

    public void setIconColor(int iconColor) {
        if (!initialized || this.iconColor != iconColor) {
            this.iconColor = iconColor;
            backDrawable.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);
            callDrawable.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);
            menuDrawable.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);

            if (headerView != null) {
				// The back icon is forwarded only while the back flag is set; call and menu icons
				// always are.
				if (backVisible) {
					headerView.setBackButtonDrawable(backDrawable);
				}
                headerView.setCallButtonDrawable(callDrawable);
                headerView.setMenuButtonDrawable(menuDrawable);
            }
        }
    }

	public void setAvatarDrawable(Drawable avatarDrawable) {
		this.avatarDrawable = avatarDrawable;

		if (headerView != null) {
			headerView.setAvatarButtonDrawable(avatarDrawable);
		}
	}

    /**
     * Same as setIconColor but without the initialized bypass; applyState uses it on the animated
     * path.
     */
    public void applyIconColor(int color) {
        if (this.iconColor != color) {
            this.iconColor = color;
            backDrawable.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);
            callDrawable.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);
            menuDrawable.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);

            if (headerView != null) {
				if (backVisible) {
					headerView.setBackButtonDrawable(backDrawable);
				}
                headerView.setCallButtonDrawable(callDrawable);
                headerView.setMenuButtonDrawable(menuDrawable);
            }
        }
    }

    // Uses the dark selector when white text contrasts with the theme color, the light one otherwise
    private void updateSelector() {
        int newSelectorRes;
        int contrastingTextColor = ColorUtils.contrastingTextColor(themeColor);
        if (contrastingTextColor == Color.WHITE) {
            newSelectorRes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    R.drawable.ripple_button_circle_night : R.drawable.button_press_night;
        } else {
            newSelectorRes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    R.drawable.ripple_button_circle_day : R.drawable.button_press_day;
        }
        // Before init completes the choice is forwarded regardless; afterwards only a change of
        // resource reaches the header.
        if (!initialized || newSelectorRes != selectorResource) {
            selectorResource = newSelectorRes;

			if (headerView != null) {
				headerView.setSelectorResource(selectorResource);
			}
        }
    }

    private void animateView(Animation anim, View newView, final boolean onColor) {
		anim.setAnimationListener(new ThreadToolBarAnimationListener(this, onColor, newView));
		newView.startAnimation(anim);
	}

    public void setBackVisible(boolean visible) {
        if (!initialized || backVisible != visible) {
			backVisible = visible;

			if (headerView != null) {
				headerView.setBackVisible(backVisible);
				// Follows the flag change because the header applies the back drawable only when
				// its own back flag is already set.
				headerView.setBackButtonDrawable(backDrawable);
			}
        }
    }

	public void setAvatarVisible(boolean visible) {
		if (!initialized || avatarVisible != visible) {
			avatarVisible = visible;

			if (headerView != null) {
				headerView.setAvatarVisible(avatarVisible);
				headerView.setAvatarButtonDrawable(avatarDrawable);

				// In the small header the avatar takes over the back button's image and
				// background, so hiding it must restore the arrow and the selector.
				if (theme == 0 && !visible) {
					headerView.setBackButtonDrawable(backDrawable);
					headerView.setSelectorResource(selectorResource);
				}
			}
		}
	}

	public void setCallVisible(boolean visible) {
		if (!initialized || callVisible != visible) {
			callVisible = visible;

			if (headerView != null) {
				headerView.setCallVisible(callVisible);
			}
		}
	}

	public void setPhoneVisible(boolean visible) {
		if (!initialized || phoneVisible != visible) {
			phoneVisible = visible;

			if (headerView != null) {
				headerView.setPhoneVisible(phoneVisible);
			}
		}
	}

	/**
	 * Rebuilds the header and replays all cached state; flags are replayed before drawables
	 * because each header drawable setter checks them.
	 */
	public void setTheme(int theme) {
        if (!initialized || this.theme != theme) {
            this.theme = theme;

			LayoutParams params;

			// Theme 0 gives a 55 dp SmallHeaderView, any other value a 120 dp LargeHeaderView.
			if (this.theme == 0) {
				if (headerView != null) {
					toolBarView.removeView(headerView);
				}
				headerView = new SmallHeaderView(getContext());

				params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						getDimensionUtils().dpToPx(55f));

			} else {
				if (headerView != null) {
					toolBarView.removeView(headerView);
				}
				headerView = new LargeHeaderView(getContext());

				params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						getDimensionUtils().dpToPx(120f));
			}
			toolBarView.setLayoutParams(params);

            toolBarView.addView(headerView);

            // Applied while the new header's avatar flag is still false; in the small header a
            // visible avatar's drawable later replaces the back button's background.
            headerView.setSelectorResource(selectorResource);
            headerView.setTextColor(textColor);

            // Null texts are skipped, leaving whatever the inflated layout shows.
            if (nameText != null) {
                headerView.setNameText(nameText);
            }
            if (phoneText != null) {
                headerView.setPhoneText(phoneText);
            }

	        headerView.setAvatarVisible(avatarVisible);
            headerView.setPhoneVisible(phoneVisible);
            headerView.setCallVisible(callVisible);
            headerView.setBackVisible(backVisible);

	        headerView.setBackButtonDrawable(backDrawable);
            headerView.setCallButtonDrawable(callDrawable);
            headerView.setMenuButtonDrawable(menuDrawable);
			headerView.setAvatarButtonDrawable(avatarDrawable);

			headerView.setToolBarListener(toolBarListener);
        }
    }

	/**
	 * The theme goes first so the header exists before the typeface and flags reach it.
	 */
	public void applyState(ThreadToolBarBuilder builder) {
		if (theme != builder.theme) {
			setTheme(builder.theme);
		}

		setStatusBarVisible(builder.statusBarVisible);
		setTypeFace(builder.typeface);

		setAvatarVisible(builder.avatarVisible);
		setCallVisible(builder.callVisible);
		setBackVisible(builder.backVisible);
		setPhoneVisible(builder.phoneVisible);

		// enabled selects the animated path, with growing circles and a text color animation, over
		// the direct color setters.
		if (builder.enabled) {
			animateColors(builder.themeColor, builder.statusBarColor);

			animateTextColor(builder.textColor);
			applyIconColor(builder.iconColor);
		} else {
			setThemeColor(builder.themeColor);
			setStatusBarColor(builder.statusBarColor);

			setTextColor(builder.textColor);
			setIconColor(builder.iconColor);
		}
	}
}
