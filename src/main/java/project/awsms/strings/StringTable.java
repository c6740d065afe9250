package project.awsms.strings;

/**
 * The table the code reads its hidden strings from by index (HeadsUpBuilder reads entry 81). The
 * strings themselves are not part of this source and are not restored here: the table holds none.
 */
public final class StringTable {
    public static final String[] values = new String[82];

    private StringTable() {
    }
}
