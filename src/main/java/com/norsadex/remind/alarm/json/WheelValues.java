package com.norsadex.remind.alarm.json;

import java.util.Locale;

/**
 * Texts of the time wheels: element i reads as i ("00", "01", ...), so an index is also a value.
 */
public class WheelValues {
    public static final String[] HOURS = numbers(24);
    public static final String[] MINUTES = numbers(60);

    private static String[] numbers(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format(Locale.US, "%02d", i);
        }
        return values;
    }
}
