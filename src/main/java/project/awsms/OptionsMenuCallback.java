/*
 * Turns a popup choice into a call on the adapter's ImportActionListener for the row that opened
 * the popup.
 */
package project.awsms;

import android.util.Log;

import project.awsms.custom.popup.OptionsListener;

class OptionsMenuCallback implements OptionsListener
{
    final OptionsClickListener parent;

    OptionsMenuCallback(OptionsClickListener optionsClickListener)
    {
        this.parent = optionsClickListener;
    }

    /**
     * Left empty because the builder hides both search and close.
     */
    @Override
    public void onSearchClick()
    {

    }

    @Override
    public void onCloseClick()
    {

    }

    /**
     * Index 0 imports, 1 exports and 2 deletes that row; any other index does nothing.
     */
    @Override
    public void onItemSelected(int position)
    {
        Log.d("button", position + "");

        if(position == 0)
            parent.adapter.listener.onImport(parent.position);
        else if(position == 1)
            parent.adapter.listener.onExport(parent.position);
        else if(position == 2)
            parent.adapter.listener.onDelete(parent.position);

    }
}
