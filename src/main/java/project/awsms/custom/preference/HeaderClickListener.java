/*
 * Relays a click to the header's callbacks by calling call(), and ignores the click while no
 * callbacks are set.
 */
package project.awsms.custom.preference;

import android.view.View;

class HeaderClickListener implements View.OnClickListener{
    final HeaderPreference header;
    HeaderClickListener(HeaderPreference headerPreference){
        header = headerPreference;
    }

    public void onClick(View v) {
        if(header.callbacks != null){
            header.callbacks.call();
        }
    }
}
