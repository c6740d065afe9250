/*
 * Turns page selections into window background fades on the setup activity. It keeps the
 * activity's onFirstPage flag in step with the page, so moving among pages 1 to 3 causes no fade.
 * Only leaving page 0 fades to the theme color, and returning to page 0 fades back to white.
 */
package project.awsms.initial.setup;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final InitialSetupActivity activity;

    PageChangeListener(InitialSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(position == 0)	{
            if(!activity.onFirstPage) {
                activity.onFirstPage = true;
                activity.fadeFromThemeColor();
            }
        } else {
            if(activity.onFirstPage) {
                activity.fadeToThemeColor();
                activity.onFirstPage = false;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
