package project.awsms;

public class AvatarColorIndex {

    private static final int NUMBER_OF_COLOR_SCHEMES = 14;

    // Picks a stable color scheme index from the string's hash
    public static int indexFor(String initials) {
        // The same string always gives the same index. For example "AB" hashes to 2081, and 2081 %
        // 14 is 9.
        return Math.abs(initials.hashCode()) % NUMBER_OF_COLOR_SCHEMES;
    }
}
