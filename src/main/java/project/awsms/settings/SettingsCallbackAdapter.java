/*
 * Options-popup listener: any item selection, whatever its index, calls showDayStartPicker on the
 * handler's fragment. Search and close clicks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.popup.OptionsListener;

class SettingsCallbackAdapter implements OptionsListener {
    final ActionBarCallbackHandler owner;

    SettingsCallbackAdapter(ActionBarCallbackHandler handler) {
        owner = handler;
    }

    @Override
    public void onItemSelected(int index) {
        owner.fragment.showDayStartPicker();
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onCloseClick() {
    }
}
