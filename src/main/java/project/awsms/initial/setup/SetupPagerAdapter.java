package project.awsms.initial.setup;

import android.support.v4.app.ah;
import android.support.v4.app.x;

public class SetupPagerAdapter extends ah {
    AvatarFragment pageHolder = null;

    public SetupPagerAdapter(x fm) {
        super(fm);
    }

    @Override
    public int b() {
        return 4;
    }

    @Override
    public android.support.v4.app.n a(int position) {
        android.support.v4.app.n frag;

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
