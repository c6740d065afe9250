package project.awsms.custom.base;

import android.support.v4.app.Fragment;

/**
 * startTransition and endTransition set and clear inTransition. onBeforeTransition and
 * onAfterTransition are empty hooks that subclasses may override.
 */
public abstract class BaseActivity extends Fragment{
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
