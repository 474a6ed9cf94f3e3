/*
 * Lenient number parsing that falls back to 0, plus random integers over an inclusive range drawn
 * from one shared Random.
 */
package app.sdk.channel;

import java.util.Random;

public class NumberUtil {

    public static Random random = new Random();

    /**
     * Returns 0 for null or unparsable text.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            // As with parseInt, null or bad text gives 0, and " 2.5 " parses to 2.5 after
            // trimming.
            return 0;
        }
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // Needs max >= min: randomInt(3, 5) calls nextInt(3) and returns 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }
}
