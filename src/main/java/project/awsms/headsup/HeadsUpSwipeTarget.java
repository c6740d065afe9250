/*
 * A HeadsUpHolder that also keeps a reference to the HeadsUpView it belongs to.
 */
package project.awsms.headsup;

import android.view.View;

class HeadsUpSwipeTarget extends HeadsUpHolder {
    final HeadsUpView headsUp;

    HeadsUpSwipeTarget(HeadsUpView headsUp, View view, Object object, HeadsUpTouchCallbacks actions) {
        super(view, object, actions);
        this.headsUp = headsUp;
    }
}
