/*
 * Formats milliseconds as mm:ss; 125000 ms gives 02:05, and minutes run past 59.
 */
package com.melreren.vocationaltraining.utils;

public class StringUtils {

    /**
     * 毫秒转为“mm:ss”
     */
    public static String getShowTime(long ms) {
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
