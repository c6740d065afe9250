/*
 * Callbacks for an import list row, each receiving the row's adapter position.
 */
package project.awsms;

public interface ImportActionListener
{
    public void onImport(int position);
    public void onExport(int position);
    public void onDelete(int position);
    public void onItemClick(int position);
}
