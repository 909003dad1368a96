/*
 * Both coordinates are ignored, so every caller gets the same constant.
 */
package com.lanletix.czyshop.utility;

public class DistanceUtility {

    /**
     * 获取距离，目前固定返回500
     */
    public static int getDistance(double longitude, double latitude) {
        return 500;
    }
}
