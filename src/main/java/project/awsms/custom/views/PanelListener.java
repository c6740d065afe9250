/*
 * Callbacks for a sliding panel's offset and its opened and closed states.
 */
package project.awsms.custom.views;

import android.view.View;

public interface PanelListener {
    void onPanelSlide(View view, float offset);

    void onPanelOpened(View view);

    void onPanelClosed(View view);
}
