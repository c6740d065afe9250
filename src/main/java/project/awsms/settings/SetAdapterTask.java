/*
 * Runnable posted to the app filter list view that installs the adapter LoadAppListTask built, on
 * the UI thread.
 */
package project.awsms.settings;

class SetAdapterTask implements Runnable
{
    final LoadAppListTask owner;

    SetAdapterTask(LoadAppListTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.fragment.listView.setAdapter(owner.fragment.adapter);
    }
}
