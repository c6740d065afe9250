/*
 * Holds a name together with the initials derived from it once at construction, plus a label, a
 * style number, a seed and a color index. computeInitials is static and can also be called without
 * an instance.
 */
package project.awsms.avatar;

import java.util.Random;

public class InitialsAvatar {

    private String fullName;
    private int style;
    private String label;
    private String initials;
    private String extra;
    private int seed;
    private int color;

    public InitialsAvatar(final String nameFull, final int randomSeed) {
        fullName = nameFull;
        seed = randomSeed;
        style = 0;
        label = "";
        extra = "";
        initials = InitialsAvatar.computeInitials(nameFull);
        color = randomColorIndex();
    }

    public String getFullName() {
        return fullName;
    }

    public void setStyle(final int styleNum) {
        style = styleNum;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String labelText) {
        label = labelText;
    }

    public String getInitials() {
        return initials;
    }

    /**
     * Splits on single spaces and chooses a rule by word count. More than 3 words take the first
     * letters of the first and last word ("Anna Maria Lee Ross" gives "ar"). Two or 3 words take
     * the first letter of each non-empty word ("Mary Ann Smith" gives "mas"). One word takes its
     * first three letters, or only its first letter if it is shorter ("Robert" gives "rob", "Al"
     * gives "a"). The result is lowercased.
     */
    public static String computeInitials(final String nameFull) {
        String initials = "";

        // Taking a substring of an empty word throws StringIndexOutOfBoundsException; it is caught
        // and whatever was built so far is returned. Null or empty input yields "", and so do four
        // words with a leading space, because the first word is then empty.
        try {
            if (nameFull == null || nameFull == "") {
                // Let this fall through to end.
                initials = "";
            } else {
                String[] names = nameFull.split(" ");

                if (names.length > 3) {
                    // First and last word.
                    initials = names[0].substring(0, 1) + names[names.length - 1].substring(0, 1);
                } else if (names.length >= 2) {
                    // Initials of all words.
                    for (int i = 0; i < names.length; i++) {
                        if (i == 0) { // First name.
                            if (names[i].length() > 0) {
                                initials += names[i].substring(0, 1);
                            }
                        } else { // Not first name.
                            if (names[i].length() > 0) {
                                initials += names[i].substring(0, 1);
                            }
                        }
                    }
                } else {
                    if (names[0].length() >= 3) {
                        initials = names[0].substring(0, 3);
                    } else if (names.length >= 2) {
                        initials = names[0].substring(0, 2);
                    } else if (names.length >= 1) {
                        initials = names[0].substring(0, 1);
                    } else {
                        initials = "";
                    }
                }

                if (initials.length() >= 1) {
                    initials = initials.toLowerCase();
                }
            }
        }

        catch (StringIndexOutOfBoundsException ex) {
        }

        return initials;
    }

    /**
     * Returns an index from 0 to 29, drawn from a new Random on each call.
     */
    public int randomColorIndex() {
        Random rand = new Random();
        int randMax = 30;
        int randIndex = rand.nextInt(randMax);
        return randIndex;
    }

    public int getSeed() {
        return seed;
    }

}
