/*
 * Date text helpers: elapsed time in Chinese units, whole years of age, and star sign, all read
 * through Calendar in the default time zone.
 */
package com.melreren.vocationaltraining.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Thirteen names: index 12 repeats the first, so late December can use month + 1 without
     * wrapping around.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * 每月中进入下一个星座的日期
     */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 两个时间（毫秒）之间经过的时长，如“1小时2分3秒”
     */
    public static String getHourAndMinuteAndSecond(long start, long end) {
        // A negative span is clamped to 0 and gives "0秒".
        long seconds = Math.max(0, (end - start) / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        // Minutes appear whenever hours do: 3605 s gives "1小时0分5秒", while 45 s gives only "45秒".
        if (hours > 0 || minutes > 0) {
            text.append(minutes).append("分");
        }
        return text.append(seconds % 60).append("秒").toString();
    }

    /**
     * 到今天为止的整岁数
     */
    public static int getAge(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        int age = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        // Takes one year off while this year's birthday is still ahead, that is, an earlier month,
        // or the same month with an earlier day of month.
        if (now.get(Calendar.MONTH) < then.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == then.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < then.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 星座名称，如“白羊座”
     */
    public static String getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        // A day before the month's edge keeps that month's sign. Month index 2, day 20: the edge
        // is 21, so the result is index 2, 双鱼座. Month index 11, day 22: the edge is passed, so the
        // result is index 12.
        return calendar.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_EDGE_DAYS[month]
                ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }
}
