package com.balysv.materialmenu;

/**
 * Stand-in for the material-menu library (not served by any registry): the icon states and the
 * transitions between them that MaterialMenuView draws.
 */
public final class MaterialMenuDrawable {
    public enum IconState { BURGER, ARROW, X }

    public enum AnimationState {
        BURGER_ARROW(IconState.BURGER, IconState.ARROW);

        final IconState from;
        final IconState to;

        AnimationState(IconState from, IconState to) {
            this.from = from;
            this.to = to;
        }
    }

    private MaterialMenuDrawable() {
    }
}
