/*
 * Receives a permission check's outcome: granted, denied, or a request to retry.
 */
package project.awsms;

public interface PermissionCallback {
    void onGranted();
    void onDenied();
    void onRetry();
}
