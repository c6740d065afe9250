/*
 * Callback that receives submitted query text and returns a boolean result.
 */
package project.awsms.custom.views;

public interface QueryListener {
    boolean onQuerySubmit(String text);
}
