/*
 * Two no-argument notifications, one for scrolling up and one for scrolling down.
 */
package project.awsms;

public interface OnActionListener {
    void onScrollUp();
    void onScrollDown();
}
