package project.awsms.custom.views;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class Placeholder {
}
