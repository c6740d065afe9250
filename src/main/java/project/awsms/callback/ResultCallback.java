/*
 * Single-method callback that hands back a string result when one is ready.
 */
package project.awsms.callback;

public interface ResultCallback {
    void onResult(String result);
}
