/*
 * Turns a server timestamp in seconds into date-time text.
 */
package com.lanletix.czyshop.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtility {

    /**
     * 服务器时间(秒)转成 yyyy-MM-dd HH:mm:ss
     */
    public static String getYYYYMMDDHHMMSS(long seconds) {
        // Date takes milliseconds, hence the ×1000; the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
