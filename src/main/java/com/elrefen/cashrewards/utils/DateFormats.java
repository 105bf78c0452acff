/*
 * Returns a new Joda formatter on each call, with the full month name, an unpadded day, a
 * four-digit year and a padded 12-hour time followed by AM/PM.
 */
package com.elrefen.cashrewards.utils;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormats {

    public static DateTimeFormatter dateTimeFormatter() {
        return DateTimeFormat.forPattern("MMMM d, yyyy hh:mm a");
    }
}
