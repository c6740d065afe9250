/*
 * Declares one hook for redrawing a child of a CustomSlidingPaneLayout.
 */
package project.awsms.custom.views;

import android.view.View;

interface ChildInvalidator {
    void invalidateChild(CustomSlidingPaneLayout customSlidingPaneLayout, View child);
}
