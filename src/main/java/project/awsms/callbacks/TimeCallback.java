/*
 * Callback that receives a single long time value through onTime.
 */
package project.awsms.callbacks;

public interface TimeCallback {
    void onTime(long time);
}
