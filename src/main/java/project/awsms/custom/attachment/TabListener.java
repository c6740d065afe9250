/*
 * Called by TabClickListener right after a tab has become selected.
 */
package project.awsms.custom.attachment;

public interface TabListener {

    void onTabClicked();

}
