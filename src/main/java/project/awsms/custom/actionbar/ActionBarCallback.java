package project.awsms.custom.actionbar;

/**
 * Host-side receiver of action bar events. The toggle listener calls setSearchActive with the
 * pinState result.
 */
public interface ActionBarCallback {

    void onActionClicked();

    void onSearchOpened();

    void onSearchClosed();

    void setSearchEnabled(boolean enabled);

    void onMenuOpened();

    void setMenuEnabled(boolean enabled);

    void onBackPressed();

    void setSearchActive(boolean active);
}
