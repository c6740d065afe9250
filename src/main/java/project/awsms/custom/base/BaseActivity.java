package project.awsms.custom.base;

import android.support.v4.app.n;

/**
 * startTransition and endTransition set and clear inTransition. onBeforeTransition and
 * onAfterTransition are empty hooks that subclasses may override.
 */
public abstract class BaseActivity extends n{
    private boolean inTransition;

    public void startTransition() {
        inTransition = true;
    }

    public void endTransition() {
        inTransition = false;
    }

    public void onBeforeTransition() {

    }

    public void onAfterTransition() {

    }

}
