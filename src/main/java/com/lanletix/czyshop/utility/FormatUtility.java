/*
 * Turns a date string into yyyy-MM-dd text, parsing it with the string constructor of
 * java.util.Date.
 */
package com.lanletix.czyshop.utility;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtility {

    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            // A null or empty input gives an empty string without trying to parse.
            return "";
        }
        String formattedDate = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date parsedDate = new Date(date);
            formattedDate = dateFormat.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure yields the four-letter text "null", not a null reference.
            formattedDate = "null";
        }

        return formattedDate;
    }


}
