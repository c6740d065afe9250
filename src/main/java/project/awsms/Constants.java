/*
 * Declares a final class that holds no fields or methods.
 */
package project.awsms;

public final class Constants {
}
