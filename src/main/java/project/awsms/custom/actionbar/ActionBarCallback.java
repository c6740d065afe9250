package project.awsms.custom.actionbar;

/**
 * Host-side receiver of action bar events. The toggle listener calls onPinClicked with the
 * pinState result.
 */
public interface ActionBarCallback {

    void onActionClicked();

    void onSettingsClicked();

    void onSettingsLongClicked();

    void onReadClicked(boolean enabled);

    void onArchiveClicked();

    void onNotificationsClicked(boolean enabled);

    void onBlockClicked();

    void onPinClicked(boolean active);
}
