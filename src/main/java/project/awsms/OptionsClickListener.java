/*
 * Opens the import options popup for one row, anchored on that row's overflow button, with search,
 * close and animation turned off and a day or night menu background. The chosen entry goes to an
 * OptionsMenuCallback, which reads this listener's row position.
 */
package project.awsms;

import android.view.View;

import project.awsms.custom.popup.OptionsBuilder;

class OptionsClickListener implements View.OnClickListener
{
    final ImportItemAdapter adapter;
    final int position;
    final ItemViewHolder holder;

    OptionsClickListener(ImportItemAdapter importItemAdapter, int position, ItemViewHolder holder)
    {
        this.adapter = importItemAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        OptionsBuilder optionsBuilder = new OptionsBuilder(adapter.context, R.array.import_options)
                .setShowSearch(false)
                .setAnimated(false)
                .setShowClose(false)
                .setBackgroundColor(adapter.nightMode ? adapter.context.getResources().getColor(R.color.night_color_menu) : adapter.context.getResources().getColor(R.color.day_color_menu))
                .setListener(new OptionsMenuCallback(this));

        optionsBuilder.build().show(holder.optionsButton);
    }
}
