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

    // Short names the callers use. R and S come from the sliding pane (DrawerStateListener): R
    // when this fragment's pane comes into view, S when it goes out of view. T and Q come from
    // settings changes (PreferenceChangeHandler): T re-applies the theme, Q a night mode change.
    public void R() { startTransition(); }

    public void S() { endTransition(); }

    public void T() { onAfterTransition(); }

    public void Q() { onBeforeTransition(); }

}
