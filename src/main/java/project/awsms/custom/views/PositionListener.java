/*
 * Callback that receives the index of a selected position.
 */
package project.awsms.custom.views;

public interface PositionListener {
    void onPositionSelected(int position);
}
