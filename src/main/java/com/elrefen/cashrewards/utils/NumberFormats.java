/*
 * Creates a new formatter on each call with digit grouping and no decimals, so 1234567 formats as
 * "1,234,567" and 0 as "0".
 */
package com.elrefen.cashrewards.utils;

import java.text.DecimalFormat;

public class NumberFormats {
    public static DecimalFormat pointsFormatter() {
        return new DecimalFormat("#,##0");
    }
}
