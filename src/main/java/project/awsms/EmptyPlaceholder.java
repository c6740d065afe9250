/*
 * A package-private class with no fields or methods.
 */
package project.awsms;

class EmptyPlaceholder {
}
