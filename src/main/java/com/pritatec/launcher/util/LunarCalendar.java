package com.pritatec.launcher.util;

import android.icu.util.ChineseCalendar;

/**
 * Today's date in the Chinese lunar calendar, written the traditional way (for example
 * "正月初五", or "闰四月十二" in a leap month).
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final ChineseCalendar calendar = new ChineseCalendar();

    public String getChineseMonthDayString() {
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + MONTHS[month] + "月" + dayName(day);
    }

    /** 初一 to 初十, 十一 to 十九, 二十, 廿一 to 廿九, 三十. */
    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
