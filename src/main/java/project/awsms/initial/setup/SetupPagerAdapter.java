/*
 * Supplies the four setup pages in a fixed order: welcome, theme selection, heads-up popup and
 * finish.
 */
package project.awsms.initial.setup;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

public class SetupPagerAdapter extends FragmentPagerAdapter {
    AvatarFragment pageHolder = null;

    public SetupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // This count must match the cases in getItem, which covers positions 0 to 3.
        return 4;
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment stored for a position, so each
     * call creates a new instance. Any position outside 0 to 3 gets a WelcomeFragment.
     */
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment frag;

        switch(position) {
            case 0:
                frag = new WelcomeFragment();
                break;
            case 1:
                frag = new ThemeSelectFragment();
                break;
            case 2:
                frag = new PopupFragment();
                break;
            case 3:
                frag = new FinishFragment();
                break;
            default:
                frag = new WelcomeFragment();
        }

        return frag;
    }

    public void refresh() {

    }
}
