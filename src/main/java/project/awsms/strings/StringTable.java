package project.awsms.strings;

/**
 * Shared string constants, read by index. Only the entries the code reads are set: 81 is the
 * default heads-up colour (HeadsUpBuilder), the app's default theme colour.
 */
public final class StringTable {
    public static final String[] values = new String[82];

    static {
        values[81] = "#2196F3";
    }

    private StringTable() {
    }
}
