package com.lanletix.czyshop.utility;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtitlt {

    /**
     * Returns "" for null or empty input, the string "null" when parsing fails, otherwise
     * yyyy-MM-dd.
     */
    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String date1 = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing goes through the Date(String) constructor, so input must be in a form it
            // accepts; anything else ends in the catch below.
            Date date2 = new Date(date);
            date1 = dateFormat.format(date2);
        } catch (Exception e) {
            e.printStackTrace();
            date1 = "null";
        }

        return date1;
    }


}
