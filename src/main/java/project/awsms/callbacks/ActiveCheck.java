/*
 * Callback that answers one question: whether something is currently active.
 */
package project.awsms.callbacks;

public interface ActiveCheck {
    boolean isActive();
}
