/*
 * Empty package-private class with no members or behaviour.
 */
package project.awsms;

class UnusedPlaceholder {
}
