/*
 * Turns a timestamp into a relative label (seconds, minutes or hours ago, yesterday, or a plain
 * date) measured against a given now.
 */
package com.pritatec.launcher.util;

import android.content.Context;

import com.pritatec.launcher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtils {

    private static long dayMillis = 86400000L;

    /**
     * The day check comes first: a time on the calendar day before now's gives the yesterday
     * string, older times are measured from midnight of their own day, and times from today onward
     * use the raw gap. E.g. 10:00 against 12:30 today is 150 minutes, giving "2" plus the hours
     * string.
     */
    public static String formatTimeAgo(Context context, long time, long now) {
        String transferedTimeStr = null;
        long from = time;
        int isInDayGap = compareDays(new Date(time), new Date(now));
        if (isInDayGap == 0) {
            // 昨天
            return context.getString(R.string.time_yesterday_ago);
        } else if (isInDayGap == 1) {
            // 昨天之前
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            String dateStr = dateFormat.format(time);
            try {
                Date date = dateFormat.parse(dateStr);
                from = date.getTime();
            } catch (ParseException e) {

            }
        }

        // Clamped at 0, so a time after now reads as seconds ago.
        long dur = Math.max(now - from, 0);

        if (dur < 1000 * 60) {
            return context.getString(R.string.time_seconds_ago);
        } else if (dur < 1000 * 60 * 60) {
            return (dur / 1000 / 60) + context.getString(R.string.time_minutes_ago);
        } else if (dur < 1000 * 60 * 60 * 24) {
            return (dur / 60 / 60 / 1000) + context.getString(R.string.time_hours_ago);
        } else if (dur < 1000 * 60 * 60 * 48) {
            return context.getString(R.string.time_yesterday_ago);
        } else {
            long day = dur / dayMillis;
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy.MM.dd");
            // Dates 48 hours or more back are printed in UTC+8, while the day check uses the
            // device's default zone.
            dateFormat
                    .setTimeZone(TimeZone
                            .getTimeZone("GMT+08:00"));
            String t = dateFormat.format(time);
            transferedTimeStr = t;

        }

        return transferedTimeStr;
    }

    /**
     * Returns 0 when date1 lies in the 24 hours before midnight of date2's day, 1 when it is
     * earlier than that, and -1 when it is at or after that midnight or parsing fails. Midnight is
     * found by formatting date2 to a day string and parsing it back in the default zone.
     */
    public static int compareDays(Date date1, Date date2) {
        int isInGap = -1;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String todayString = dateFormat.format(date2);
        try {
            Date date = dateFormat.parse(todayString);
            if (date.getTime() - date1.getTime() > 0
                    && date.getTime() - date1.getTime() <= 86400000) {
                isInGap = 0;
            } else if (date.getTime() - date1.getTime() > 0) {
                isInGap = 1;
            }
        } catch (ParseException e) {

        }
        return isInGap;
    }

}
