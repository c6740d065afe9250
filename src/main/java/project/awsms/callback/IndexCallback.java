/*
 * Single-method listener that receives an int index when the position changes.
 */
package project.awsms.callback;

public interface IndexCallback {
    void onPositionChanged(int index);
}
