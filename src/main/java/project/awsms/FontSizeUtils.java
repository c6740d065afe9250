/*
 * Two static lookups: one buckets a fraction into a level from 0 to 16, and the other maps a size
 * index to a text size.
 */
package project.awsms;

public class FontSizeUtils {
    /**
     * Levels step every 0.05 from 0.25. For 0.62, the first test that passes is value < 0.65,
     * giving 8. Values of 1.0 and above, and NaN, fail every test and fall through to 16.
     */
    public static int toAlphaLevel(double value) {
        if (value < 0.25D) return 0;
        if (value < 0.3D) return 1;
        if (value < 0.35D) return 2;
        if (value < 0.4D) return 3;
        if (value < 0.45D) return 4;
        if (value < 0.5D) return 5;
        if (value < 0.55D) return 6;
        if (value < 0.6D) return 7;
        if (value < 0.65D) return 8;
        if (value < 0.7D) return 9;
        if (value < 0.75D) return 10;
        if (value < 0.8D) return 11;
        if (value < 0.85D) return 12;
        if (value < 0.9D) return 13;
        if (value < 0.95D) return 14;
        if (value < 1.0D) return 15;
        return 16;
    }
    /**
     * Indexes 0 to 7 give 30 plus 5 per step, so 4 gives 50; any other index, negative or past 7,
     * gives 45.
     */
    public static int toTextSize(int sizeIndex) {

        switch (sizeIndex) {
            case 0: return 30;
            case 1: return 35;
            case 2: return 40;
            case 3: return 45;
            case 4: return 50;
            case 5: return 55;
            case 6: return 60;
            case 7: return 65;
            default: return 45;
        }
    }
}
