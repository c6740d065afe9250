/*
 * Declares a single no-argument hook, call(), that implementers run on demand.
 */
package project.awsms.custom.preference;

public interface Callback {
    public void call();
}
