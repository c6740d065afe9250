/*
 * Callbacks for taps on a recipient row and on its action button, each given the row's adapter
 * position.
 */
package project.awsms;

public interface RecipientListener {

    void onRecipientSelected(int position);
    void onRecipientRemoved(int position);

}
