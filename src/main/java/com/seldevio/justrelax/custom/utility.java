/*
 * Formats the current time and date as strings and counts the seconds between two HH:mm:ss clock
 * times. meditatedTime parses both times in the default time zone and moves the end a day forward
 * when it is earlier than the start. It then sums the hours, minutes and seconds of the resulting
 * Joda Period. Its parsed dates and totals are left in instance fields, so a reused instance keeps
 * the last call's values.
 */
package com.seldevio.justrelax.custom;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.Interval;
import org.joda.time.Period;

public class utility {

    Date date1, date2;
    int hours, min, sec, days;

    public String currentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        System.out.println(sdf.format(cal.getTime()));

        return sdf.format(cal.getTime());
    }

    // Returns the elapsed seconds between two "HH:mm:ss" times
    public int meditatedTime(String startTime, String endTime) {


        Log.e("startTime", startTime);
        Log.e("endTime", endTime);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");


        try {

            date1 = simpleDateFormat.parse(startTime);
            date2 = simpleDateFormat.parse(endTime);
            // a session that ends after midnight ends on the next day
            if (date2.before(date1)) {
                // Example: start "23:50:00" and end "00:10:30" push the end 24 hours on, giving 20
                // min 30 s, so the result is 0 + 1200 + 30 = 1230.
                date2 = new Date(date2.getTime() + 24 * 60 * 60 * 1000);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        Interval interval = new Interval(date1.getTime(), date2.getTime());

        Period period = interval.toPeriod();


        // The interval is always under 24 hours, so the days field of the period stays 0 and only
        // hours, minutes and seconds count.
        hours = period.getHours() * 60 * 60;
        min = period.getMinutes() * 60;
        sec = period.getSeconds() + min + hours;


        Log.i("======= Hours", " :: " + hours);
        Log.i("======= minutes", " :: " + min);
        Log.i("======= sec", " :: " + sec);

        return sec;
    }

    public String currentDate() {

        // Unlike the HH in currentTime, hh is the 12-hour clock, with no AM/PM marker.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String currentDateTimeString = dateFormat.format(new Date());

        return currentDateTimeString;
    }

}
