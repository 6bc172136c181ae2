package com.welsanix.nebengine.utils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Numbers and dates as shown to the player, in the device's locale.
 */
public class Formatter {

    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }
}
