/*
 * Enables or disables the MessageSenderImpl component through ComponentToggler to match the Yappy
 * check row after each toggle.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;
import project.awsms.yappy.ComponentToggler;
import project.awsms.yappy.MessageSenderImpl;

class YappyCallback implements SharedCheckCallback {

    final AdvancedSettingsFragment fragment;

    YappyCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        // The check state is passed for both boolean arguments. Any exception is printed and
        // swallowed, so the row keeps its new state even if the component change fails.
        if (fragment.yappyPref.isChecked()) {
            try {
                ComponentToggler.setEnabled(fragment.getActivity(), MessageSenderImpl.class, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ComponentToggler.setEnabled(fragment.getActivity(), MessageSenderImpl.class, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
