/*
 * Holds a point in time as both a Date and a default-zone Calendar kept in step: each setter
 * changes one calendar field and then rebuilds the date from it. The static helpers use those
 * setters to move a date to the first or last millisecond of its day, and isDayInRange tests a
 * date against those bounds.
 */
package com.selmetor.util;

import java.util.Calendar;
import java.util.Date;

public class DateTime {
    public static Date DATA_NULL = new Date(0);
    public static Date DATA_3000 = new Date(32510000000000l);

    private Calendar calendar;
    private Date date;

    public DateTime() {
        this.calendar = Calendar.getInstance();
        date = new Date();
        calendar.setTime(date);
    }

    public DateTime(Date date) {
        this.calendar = Calendar.getInstance();
        this.date = date;
        calendar.setTime(date);
    }

    public Date getDate() {
        return date;
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        date = calendar.getTime();
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
        date = calendar.getTime();
    }

    public void setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
        date = calendar.getTime();
    }

    public String getString() {
        return Format.getDateTime(date);
    }

    public static Date getBeginDay(Date date) {
        DateTime dt = new DateTime(date);
        // Milliseconds are set too: 10:15:30.250 becomes 00:00:00.000, and getEndDay gives
        // 23:59:59.999.
        dt.setHour(0);
        dt.setMinute(0);
        // The millisecond is set on the calendar alone, so it reaches the date only through the
        // setSecond call after it; placed last it would be left out.
        dt.calendar.set(Calendar.MILLISECOND, 0);
        dt.setSecond(0);
        return dt.getDate();
    }

    public static Date getEndDay(Date date) {
        DateTime dt = new DateTime(date);
        dt.setHour(23);
        dt.setMinute(59);
        dt.calendar.set(Calendar.MILLISECOND, 999);
        dt.setSecond(59);
        return dt.getDate();
    }

    /**
     * Both ends are inclusive and widened to whole days: when rangebegin and rangeend fall on the
     * same day, any time from 00:00:00.000 to 23:59:59.999 on that day is in range.
     */
    public static boolean isDayInRange(Date day, Date rangebegin, Date rangeend) {
        Date d1 = getBeginDay(rangebegin);
        Date d2 = getEndDay(rangeend);
        return (day.getTime() >= d1.getTime() && day.getTime() <= d2.getTime());
    }

}
