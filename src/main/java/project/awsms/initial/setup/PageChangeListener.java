package project.awsms.initial.setup;

import android.support.v4.view.dr;

class PageChangeListener implements dr {
    final InitialSetupActivity activity;

    PageChangeListener(InitialSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int position) {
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
    public void b(int state) {

    }
}
