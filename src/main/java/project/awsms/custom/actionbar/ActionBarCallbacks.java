/*
 * Receives the three button presses that the action bar classes forward: back, day/night switch
 * and options.
 */
package project.awsms.custom.actionbar;

public interface ActionBarCallbacks {

    void onBackClicked();

    void onSwitchModeClicked();

    void onOptionsClicked();
}
