package com.norsadex.remind.note.ui;

import com.norsadex.remind.util.CommonUtils;

/**
 * Texts of the reminder wheels: MONTHS[i] is month i (0 = January), DAYS[i] is day i + 1.
 */
public class DateItems {
    public static final String[] MONTHS = new String[12];
    public static final String[] DAYS = new String[31];

    static {
        for (int i = 0; i < MONTHS.length; i++) {
            MONTHS[i] = CommonUtils.getMonthName(i);
        }
        for (int i = 0; i < DAYS.length; i++) {
            DAYS[i] = String.valueOf(i + 1);
        }
    }
}
