/*
 * Callbacks from OptionsPopup for the search button, a row tap with its position, and the close
 * button.
 */
package project.awsms.custom.popup;

public interface OptionsListener {

    void onSearchClick();

    void onItemSelected(int pos);

    void onCloseClick();
}
