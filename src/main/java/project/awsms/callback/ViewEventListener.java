/*
 * Listener for click, long-click, touch-down and touch-up events on a View.
 */
package project.awsms.callback;

import android.view.View;

public interface ViewEventListener {

    void onLongClick(View v);

    void onClick(View v);

    void onTouchDown(View v);

    void onTouchUp(View v);


}
