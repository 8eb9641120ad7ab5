/*
 * Returns a random int from min to max, both ends included.
 */
package com.norsadex.remind.util;

import java.util.Random;

public class RandomUtils {

    public static int randomInt(int min, int max) {

        Random random = new Random();

        // Example: min 3 and max 5 call nextInt(3), which gives 0 to 2, and adding 3 yields 3, 4
        // or 5.
        return random.nextInt(max - min + 1) + min;
    }

}
