/*
 * Row tap handler for the options list: reports the tapped row's position to the popup's listener,
 * if one is set, and always dismisses the popup afterwards.
 */
package project.awsms.custom.popup;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final OptionsPopup popup;

    ItemClickListener(OptionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popup.listener != null) {
            popup.listener.onItemSelected(position);
        }

        popup.popupWindow.dismiss();
    }
}
