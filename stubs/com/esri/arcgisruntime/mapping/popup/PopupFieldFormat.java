// Stand-in for ArcGIS Runtime: the formats of popup fields, here the date formats.
package com.esri.arcgisruntime.mapping.popup;

import java.text.SimpleDateFormat;

public final class PopupFieldFormat {

    private PopupFieldFormat() {
    }

    /**
     * Patterns for 21 December 1997, 14:05:09: "LE" puts the day first, "24" uses a 24-hour clock,
     * a long time has seconds.
     */
    public enum DateFormat {
        SHORT_DATE("MM/dd/yyyy"),                          // 12/21/1997
        SHORT_DATE_LE("dd/MM/yyyy"),                       // 21/12/1997
        LONG_MONTH_DAY_YEAR("MMMM d, yyyy"),               // December 21, 1997
        DAY_SHORT_MONTH_YEAR("d MMM yyyy"),                // 21 Dec 1997
        LONG_DATE("EEEE, MMMM d, yyyy"),                   // Sunday, December 21, 1997
        SHORT_DATE_LONG_TIME("MM/dd/yyyy h:mm:ss a"),      // 12/21/1997 2:05:09 PM
        SHORT_DATE_LE_LONG_TIME("dd/MM/yyyy h:mm:ss a"),   // 21/12/1997 2:05:09 PM
        SHORT_DATE_SHORT_TIME("MM/dd/yyyy h:mm a"),        // 12/21/1997 2:05 PM
        SHORT_DATE_LE_SHORT_TIME("dd/MM/yyyy h:mm a"),     // 21/12/1997 2:05 PM
        SHORT_DATE_SHORT_TIME_24("MM/dd/yyyy HH:mm"),      // 12/21/1997 14:05
        SHORT_DATE_LE_SHORT_TIME_24("dd/MM/yyyy HH:mm"),   // 21/12/1997 14:05
        SHORT_DATE_LONG_TIME_24("MM/dd/yyyy HH:mm:ss"),    // 12/21/1997 14:05:09
        SHORT_DATE_LE_LONG_TIME_24("dd/MM/yyyy HH:mm:ss"), // 21/12/1997 14:05:09
        LONG_MONTH_YEAR("MMMM yyyy"),                      // December 1997
        SHORT_MONTH_YEAR("MMM yyyy"),                      // Dec 1997
        YEAR("yyyy");                                      // 1997

        private final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }

        /**
         * A new formatter each call, in the default locale and time zone.
         */
        public java.text.DateFormat getFormatter() {
            return new SimpleDateFormat(pattern);
        }
    }
}
