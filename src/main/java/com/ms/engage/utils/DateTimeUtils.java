/*
 * Converts between epoch timestamps, server date strings and display text, and schedules or
 * cancels a repeating broadcast alarm. Timestamps arrive in either seconds or milliseconds, and
 * many methods treat a value whose decimal form has exactly 10 digits as seconds and multiply it
 * by 1000 before use. Display text uses one of two zones. Methods that call getCurrentTimeZone use
 * the zone found by looking up Engage.R0 in the static timeZoneEntries map, which
 * loadTimeZoneEntries fills on first use, and fall back to the device default zone when there is
 * no match. The remaining methods format in the device default zone. Relative phrases such as
 * minutes or hours ago come from string resources fetched through getAppContext, which caches the
 * first context that BaseActivity yields.
 */
package com.ms.engage.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.breceiver.MangoAlarmReceiver;
import com.ms.engage.model.LabelItem;
import com.ms.engage.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class DateTimeUtils {

    /**
     * Log tag passed to Log.e by formatEventDate and formatEventDay.
     */
    public static final String TAG = "e0";
    /**
     * Maps each label (the text before "#:#" in a loadTimeZoneEntries row) to a LabelItem built
     * from that row's JSON. It stays empty until getCurrentTimeZoneId or loadTimeZoneEntries runs,
     * and because it is public and static every caller sees the same map.
     */
    public static HashMap<String, Object> timeZoneEntries = new HashMap<>();
    /**
     * Filled by getAppContext; it stays null until BaseActivity.activityReference yields a
     * context.
     */
    static Context appContext;

    /**
     * Subtracts in milliseconds and divides by 86,400,000 using long arithmetic, so the fraction
     * is dropped before the result widens to double: a 36-hour gap gives 1.0, and a date1To later
     * than date2To gives zero or a negative value.
     */
    public static double daysBetween(long date1To, long date2To) {
        long diff = date2To - date1To;
        return ((diff) / (1000 * 60 * 60 * 24));
    }

    public static long parseDateMillis(String dateStr) {
        try {
            // Uses the same M-dd-yyyy pattern that formatShortDate and convertEpochSecondsToDate
            // produce, and parses in the device default zone, so a string from those methods
            // parses back to local midnight of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("M-dd-yyyy");
            java.util.Date d = sdf.parse(dateStr);
            return d.getTime();
        } catch (ParseException e) {
            // A failed parse returns 0, and a caller cannot tell this apart from the epoch itself.
            return 0;
        }
    }

    public static Context getAppContext() {
        // When activityReference yields null the field stays null and the lookup is tried again on
        // the next call; once a context is stored, later calls return it without looking again.
        // Callers such as formatTimeAgo call getString on the result directly, so they need a
        // context to be available at that point.
        if (appContext == null)
            appContext = BaseActivity.activityReference.get();
        return appContext;
    }

    public static String formatTimeOfDay(int hourOfDay, int minuteOfHour) {

        // Hours 12 through 23 are PM and hours 0 through 11 are AM, so the suffix is chosen before
        // the hour is remapped.
        String suffix = hourOfDay >= 12 ? "PM" : "AM";
        // Converts 24-hour time to 12-hour time: 0 becomes 12, 13 through 23 drop by 12, and 1
        // through 12 stay as they are. For example, (0, 5) gives "12:05 AM", (12, 30) gives "12:30
        // PM" and (13, 7) gives "01:07 PM".
        hourOfDay = (hourOfDay > 12 ? hourOfDay - 12 : (hourOfDay == 0 ? 12 : hourOfDay));
        String strHour = "" + hourOfDay;
        // Single-digit hours and minutes get a leading zero so that both fields are two characters
        // wide.
        strHour = hourOfDay < 10 ? "0" + strHour : strHour;
        String strMin = "" + minuteOfHour;
        strMin = minuteOfHour < 10 ? "0" + strMin : strMin;
        return (strHour + ":" + strMin + " " + suffix);
    }

    public static String formatFileTimestamp(long time) {
        java.util.Date tempDate = new java.util.Date(time);
        // Produces underscore-separated day, month, year and 24-hour time down to seconds, in the
        // device default zone, with a leading underscore; formatEpochTimestamp adds milliseconds
        // to the same shape.
        SimpleDateFormat sdf = new SimpleDateFormat("_dd_MM_yyyy_HH_mm_ss");
        return sdf.format(tempDate);
    }

    public static String formatDate(long time, String dateFormat) {
        java.util.Date tempDate = new java.util.Date(time);
        // A null or empty pattern returns "" instead of reaching the SimpleDateFormat constructor;
        // formatDate(long) depends on this when Engage.dateFormat is unset. Formatting uses the
        // device default zone.
        if (dateFormat != null && dateFormat.length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            return sdf.format(tempDate);
        } else {
            return "";
        }
    }

    public static String formatTimeAgo(long time, boolean en_short) {

        // A zero or negative time returns an empty string. en_short selects the compact resources
        // (m_ago, h_ago, d_ago and so on), which are appended directly after the number; the long
        // forms are appended after a space.
        if (time <= 0)
            return "";

        Calendar cal = Calendar.getInstance();
        // Setting the zone does not change the instant a Calendar holds, so curTimestamp is the
        // current epoch time in milliseconds whatever zone is selected.
        cal.setTimeZone(getCurrentTimeZone());
        long curTimestamp = cal.getTimeInMillis();
        String strTime = "" + time;
        // A value with exactly 10 digits is treated as seconds and scaled to milliseconds. Values
        // with any other digit count are used as milliseconds unchanged.
        if (strTime.length() == 10)
            time = time * 1000;
        // diff is in whole seconds. A time in the future gives a negative diff, so none of the
        // tiers below match and the result stays "a moment ago".
        long diff = (curTimestamp - time) / 1000;
        String timeAgo = getAppContext().getString(StringResourceIds.a_moment_ago);
        long hrs = 0;
        long mins = 0;

        // The tiers run in sequence and each overwrites timeAgo, so the coarsest unit that applies
        // wins. For example, a diff of 5,400 s gives mins = 90 and the minutes_ago text; then mins
        // >= 60 gives hrs = 1, and the hour_ago text replaces it.
        if (diff >= 60) {
            mins = diff / 60;
            strTime = mins + "";
            // Exactly one minute takes the singular resource. The short form uses m_ago whether
            // the count is one or more.
            if (mins == 1) {
                timeAgo = !en_short ? (strTime + " " + getAppContext().getString(StringResourceIds.minute_ago)) :
                        (strTime + getAppContext().getString(StringResourceIds.m_ago));
            } else {
                timeAgo = !en_short ? (strTime + " " + getAppContext().getString(StringResourceIds.minutes_ago)) :
                        (strTime + getAppContext().getString(StringResourceIds.m_ago));
            }
        }
        // mins is 0 when diff is under 60, so this block runs only for gaps of at least one hour.
        if (mins >= 60) {
            hrs = mins / 60;
            strTime = hrs + "";

            if (hrs == 1) {
                timeAgo = !en_short ? (strTime + " " + getAppContext().getString(StringResourceIds.hour_ago)) :
                        (strTime + getAppContext().getString(StringResourceIds.h_ago));
            } else {
                timeAgo = !en_short ? (strTime + " " + getAppContext().getString(StringResourceIds.hours_ago)) :
                        (strTime + getAppContext().getString(StringResourceIds.h_ago));
            }
        }
        // From 24 hours onward, hrs selects the band. The result is in days below 168 hours, in
        // weeks below 720, in calendar years from 8760 on, and in months between 720 and 8759.
        // timeCal and currCal use the device default zone and are read only in the year band.
        if (hrs >= 24) {
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTimeInMillis(time);
            Calendar currCal = Calendar.getInstance();
            currCal.setTimeInMillis(System.currentTimeMillis());

            // check if time is  less than week, month, year
            if (hrs < 168) // days -  hours in this week (less than 7 days)
            {
                // Whole days, truncated: 50 hours gives days = 2 and the days_ago text, while 47
                // hours gives 1 and day_ago.
                long days = hrs / 24;
                if ((int) days == 1) {
                    timeAgo = !en_short ? ("" + days + " " + getAppContext().getString(StringResourceIds.day_ago)) :
                            ("" + days + getAppContext().getString(StringResourceIds.d_ago));
                } else {
                    timeAgo = !en_short ? ("" + days + " " + getAppContext().getString(StringResourceIds.days_ago)) :
                            ("" + days + getAppContext().getString(StringResourceIds.d_ago));
                }
            } else if (hrs < 720) //weeks - hours in this month  (less than 30 days)
            {
                // With hrs from 168 to 719, weeks is hrs / 168, which is between 1 and 4; for
                // example, 400 hours gives 2.
                int weeks = (int) Math.abs(hrs / 168);
                if (weeks == 1) {
                    timeAgo = !en_short ? (weeks + " " + getAppContext().getString(StringResourceIds.week_ago)) :
                            (weeks + getAppContext().getString(StringResourceIds.w_ago));
                } else {
                    timeAgo = !en_short ? (weeks + " " + getAppContext().getString(StringResourceIds.weeks_ago)) :
                            (weeks + getAppContext().getString(StringResourceIds.w_ago));
                }

            }   // a year or more (365 days and above)
            else if (hrs >= 8760) {
                // The year band counts calendar-year boundaries crossed between the two instants,
                // not elapsed 365-day spans. A time 13 months back across one new year gives 1,
                // and a time 23 months back across two new years gives 2.
                if (timeCal.get(Calendar.YEAR) <= currCal.get(Calendar.YEAR)) {
                    int yrs = (currCal.get(Calendar.YEAR) - timeCal.get(Calendar.YEAR));
                    if (yrs == 1)
                        timeAgo = !en_short ? ("" + yrs + " " + getAppContext().getString(StringResourceIds.year_ago)) :
                                ("" + yrs + getAppContext().getString(StringResourceIds.yr_ago));
                    else
                        timeAgo = !en_short ? ("" + yrs + " " + getAppContext().getString(StringResourceIds.years_ago)) :
                                ("" + yrs + getAppContext().getString(StringResourceIds.yr_ago));
                }
            } else //months
            {
                // Months are 30-day blocks, hrs / 720, which is between 1 and 12 in this band; for
                // example, 8000 hours gives 11.
                int months = (int) Math.abs(hrs / 720);
                if (months == 1)
                    timeAgo = !en_short ? (months + " " + getAppContext().getString(StringResourceIds.month_ago)) :
                            (months + getAppContext().getString(StringResourceIds.mo_ago));
                else
                    timeAgo = !en_short ? (months + " " + getAppContext().getString(StringResourceIds.months_ago)) :
                            (months + getAppContext().getString(StringResourceIds.mo_ago));

            }
        }
        return timeAgo;
    }

    /**
     * Parses server text in the form yyyy-MM-dd HH:mm:ss, read in a zone whose raw offset comes
     * from timezone, and re-renders it as month, day and 12-hour time without a year, in the
     * device default zone. A parse failure returns an empty string. A non-numeric timezone throws
     * NumberFormatException, because parseInt runs outside the try block.
     */
    public static String formatServerTime(String timestamp, String timezone) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        TimeZone tz = TimeZone.getDefault();
        // timezone is an offset in seconds east of UTC: "19800" becomes 19,800,000 ms (+05:30),
        // and "-18000" becomes -05:00. The zone's ID stays the same and only its raw offset
        // changes.
        tz.setRawOffset(Integer.parseInt(timezone) * 1000);
        df.setTimeZone(tz);

        try {
            Date serverTime = df.parse(timestamp);
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, hh:mm a");
            return formatter.format(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Truncates to local midnight in the device default zone; compareDateToToday applies it to
     * both instants so that only the calendar day is compared.
     */
    private static Date startOfDay(Long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static void cancelMangoAlarm(Context context) {
        // A null context returns without doing anything. The intent targets the same receiver
        // class with the same request code 0 that scheduleMangoAlarm uses, so the PendingIntent it
        // builds matches the one the alarm was set with.
        if (context == null)
            return;
        Intent mAlarmReceiver = new Intent(context, MangoAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, mAlarmReceiver, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    public static void scheduleMangoAlarm(Context context, long miliSecond) {
        // A null context returns without scheduling anything.
        if (context == null)
            return;
        Intent alarmIntent = new Intent(context, MangoAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC measures miliSecond as wall-clock epoch milliseconds for the first trigger and does
        // not wake a sleeping device. Because the repeat is inexact, the system may shift or batch
        // deliveries around the 60,000 ms interval.
        alarmManager.setInexactRepeating(AlarmManager.RTC, miliSecond, 60000, pendingIntent); // repeats every minute
    }

    /**
     * Truncates toward zero: 90 minutes gives 1 and 59 minutes gives 0, and the result is negative
     * when date1To is later.
     */
    public static long hoursBetween(long date1To, long date2To) {
        long diff = date2To - date1To;
        return ((diff) / (1000 * 60 * 60));
    }

    /**
     * Uses the same server pattern and seconds-offset zone as formatServerTime but returns epoch
     * milliseconds. It returns 0 when parsing fails and throws NumberFormatException when timezone
     * is not numeric.
     */
    public static long parseServerDateMillis(String dateTimeStr, String timezone) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone tz = TimeZone.getDefault();
        tz.setRawOffset(Integer.parseInt(timezone) * 1000);
        df.setTimeZone(tz);
        try {
            java.util.Date d = df.parse(dateTimeStr);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDefaultTimeZoneAbbreviation() {
        TimeZone tz = TimeZone.getDefault();
        // Uses the short name for the device default zone, in its daylight or standard form
        // according to whether DST is in effect now.
        String displayInabbr = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
        // A sign after the first character, as in "GMT+05:30", means the locale has no letter
        // abbreviation. In that case the result is the first letter of each word of the zone's
        // long standard-time name: "India Standard Time" becomes "IST".
        if (displayInabbr.indexOf('+') > 0 || displayInabbr.indexOf('-') > 0) {
            String[] tzone = tz.getDisplayName().split(" ");
            StringBuilder builder = new StringBuilder();
            for (int ck = 0; ck < tzone.length; ck++) {
                builder.append(tzone[ck].charAt(0));
            }
            return builder.toString();
        }
        return displayInabbr;
    }

    public static String formatEpochTimestamp(long time) {
        java.util.Date tempDate = new java.util.Date(time);
        // Adds milliseconds to the formatFileTimestamp shape. SS sets a minimum of two digits
        // without truncating, so 5 ms prints as "05" and 123 ms prints as "123".
        SimpleDateFormat sdf = new SimpleDateFormat("_dd_MM_yyyy_HH_mm_ss_SS");
        return sdf.format(tempDate);
    }

    public static String formatDateTimeWithPattern(long time, String dateFormat) {
        java.util.Date tempDate = new java.util.Date(time);
        // The pattern is the user's date format, a space, then the caller's pattern, so the caller
        // supplies only the time part. The formatter and the appended abbreviation both come from
        // getCurrentTimeZone, so they name the same zone.
        SimpleDateFormat sdf = new SimpleDateFormat((Engage.dateFormat + " " + dateFormat));
        sdf.setTimeZone(getCurrentTimeZone());
        return sdf.format(tempDate) + " " + getCurrentTimeZoneAbbreviation();
    }

    public static String convertEpochSecondsToDate(String epochTimeInSeconds) {
        // The input is a decimal string of seconds. Non-numeric text throws NumberFormatException
        // to the caller. The output uses the device default zone and the M-dd-yyyy pattern that
        // parseDateMillis reads back.
        long millis = Long.parseLong(epochTimeInSeconds);
        java.util.Date date = new java.util.Date((millis * 1000L));
        Log.d("Utility", "convertEpochTimeToDate() -" + date);
        SimpleDateFormat sdf = new SimpleDateFormat("M-dd-yyyy");
        return sdf.format(date);
    }

    public static int compareDateToToday(long time) {
        // time must be in milliseconds. The method returns -1 for an earlier local calendar day, 1
        // for a later one and 0 for the same day, whatever the hour; both days are taken in the
        // device default zone.
        java.util.Date otherDate = startOfDay(time);
        java.util.Date today = startOfDay(System.currentTimeMillis());
        if (otherDate.before(today)) {
            return -1;
        } else if (otherDate.after(today)) {
            return 1;
        } else {
            return 0;
        }
    }

    public static long parseDateTimeWithZone(String dateTimeStr) {
        try {
            // The Z field reads an RFC 822 offset such as "+0530" from the end of the text. Any
            // exception, including a parse failure or a null input, is printed and yields 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            java.util.Date d = sdf.parse(dateTimeStr);
            return d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static String getCurrentTimeZoneId() {
        String timeZoneId = TimeZone.getDefault().getID();
        // The map is loaded here on first use, so callers do not have to call loadTimeZoneEntries
        // themselves.
        if (timeZoneEntries.isEmpty()) {
            loadTimeZoneEntries();
        }
        // When Engage.R0 equals "NA" in any case, or has no entry in the map, the device default
        // zone ID from above is kept.
        if (!Engage.R0.equalsIgnoreCase("NA")) {
            Object entry = timeZoneEntries.get(Engage.R0);
            if (entry != null) {
                // The label field of the stored LabelItem becomes the zone ID that
                // getCurrentTimeZone passes to TimeZone.getTimeZone.
                timeZoneId = ((LabelItem) entry).label;
            }
        }
        return timeZoneId;
    }

    public static String formatFullDate(long timestamp) {
        java.util.Date tempDate = new java.util.Date(timestamp);
        // Prints a two-digit day, the full month name and a four-digit year, in the device default
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        return sdf.format(tempDate);
    }

    public static String formatTimeFromString(String strDateTime) {
        // The input is returned unchanged when it does not match yyyy-MM-dd HH:mm:ss, so callers
        // always receive some text. On a match, the hour and minute are read in the device default
        // zone and rendered by formatTimeOfDay.
        String retTime = strDateTime;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date tempDate = sdf.parse(strDateTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(tempDate);
            retTime = formatTimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retTime;
    }

    public static TimeZone getCurrentTimeZone() {
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unusable label
        // quietly gives GMT.
        return TimeZone.getTimeZone(getCurrentTimeZoneId());
    }

    /**
     * Applies the same abbreviation rule as getDefaultTimeZoneAbbreviation, but to the selected
     * zone, so that it matches formatters built with getCurrentTimeZone.
     */
    public static String getCurrentTimeZoneAbbreviation() {
        TimeZone tz = getCurrentTimeZone();
        String displayInabbr = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
        if (displayInabbr.indexOf('+') > 0 || displayInabbr.indexOf('-') > 0) {
            String[] timeZone = tz.getDisplayName().split(" ");
            StringBuilder builder = new StringBuilder();
            for (int ck = 0; ck < timeZone.length; ck++) {
                builder.append(timeZone[ck].charAt(0));
            }
            return builder.toString();
        }
        return displayInabbr;
    }

    public static String getRelativeTime(long time) {

        // 0 returns "--". Gaps under a minute give "a moment ago", under an hour give minutes, and
        // under a day give hours. From 24 hours on, the method switches to an absolute date and
        // time instead of a relative phrase.
        if (time == 0)
            return "--";

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(getCurrentTimeZone());
        long curTimestamp = cal.getTimeInMillis();

        String strTime = time + "";
        if (strTime.length() == 10)  // 10-digit values are in seconds
            time = time * 1000;
        long diff = (curTimestamp - time) / 1000;
        String timeAgo = getAppContext().getString(StringResourceIds.a_moment_ago);

        long mins = 0, hrs = 0;
        if (diff >= 60) {
            mins = diff / 60;
            // strTime ends with a space, so the count and the min_ago or mins_ago resource are
            // separated, e.g. "5 " followed by the mins_ago text.
            strTime = mins + " ";
            timeAgo = mins == 1 ? (strTime + getAppContext().getString(StringResourceIds.min_ago)) :
                    (strTime + getAppContext().getString(StringResourceIds.mins_ago));
        }
        if (mins >= 60) {
            hrs = mins / 60;
            strTime = hrs + " ";
            timeAgo = hrs == 1 ? (strTime + getAppContext().getString(StringResourceIds.hr_ago)) :
                    (strTime + getAppContext().getString(StringResourceIds.hrs_ago));
        }
        if (hrs >= 24) {
            // Combines the user's date format and time format, separated by a comma, in the
            // selected zone. DateFormat.format accepts the Long time as a Number.
            SimpleDateFormat sdf = new SimpleDateFormat(Engage.dateFormat + ", " + Engage.timeFormat);
            sdf.setTimeZone(getCurrentTimeZone());
            return (sdf.format(time) + " " + getCurrentTimeZoneAbbreviation());
        }
        return timeAgo;
    }

    /**
     * millis is a decimal string of epoch milliseconds. The UTC format-and-parse round trip keeps
     * the same instant but drops seconds and milliseconds. The result is then printed as 12-hour
     * time in the selected zone.
     */
    public static String formatTimeOfDayFromMillis(String millis) {
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = sdf.parse(sdf.format(new Date(Long.parseLong(millis))));
            TimeZone tz = getCurrentTimeZone();
            sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(tz);
            return sdf.format(d);
        } catch (Exception e) {
            // On any exception, the time is formatted in the device default zone instead of the
            // selected zone.
            Date d = new Date(Long.parseLong(millis));
            sdf = new SimpleDateFormat("hh:mm a");
            return sdf.format(d);
        }
    }

    public static int getTimeZoneOffsetSeconds() {
        TimeZone tz = TimeZone.getDefault();
        // Returns the raw offset without daylight saving: +05:30 gives 19800 and -05:00 gives
        // -18000. These are the same seconds-east units that formatServerTime and
        // parseServerDateMillis read.
        return (tz.getRawOffset() / 1000);
    }

    public static String formatDateWithHour(long timestamp) {
        java.util.Date tempDate = new java.util.Date(timestamp);
        // Prints the weekday, month, day, year, a pipe, then a 12-hour hour with AM/PM and no
        // minutes, in the device default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy | hh a");
        return sdf.format(tempDate);
    }

    public static final String getShortRelativeTime(long time) {

        // This follows the same tiers as getRelativeTime, except that exactly one minute shows the
        // less_than_m_ago text without a count, and from 24 hours on the result comes from
        // formatFullDateTime.
        if (time == 0)
            return "--";

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(getCurrentTimeZone());
        long curTimestamp = cal.getTimeInMillis();

        String strTime = time + "";
        if (strTime.length() == 10)
            time = time * 1000;
        long diff = (curTimestamp - time) / 1000;
        String timeAgo = getAppContext().getString(StringResourceIds.a_moment_ago);

        long mins = 0, hrs = 0;
        if (diff >= 60) {
            mins = diff / 60;
            strTime = mins + " ";
            timeAgo = mins == 1 ? (getAppContext().getString(StringResourceIds.less_than_m_ago)) :
                    (strTime + getAppContext().getString(StringResourceIds.mins_ago));
        }
        if (mins >= 60) {
            hrs = mins / 60;
            strTime = hrs + " ";
            timeAgo = hrs == 1 ? (strTime + getAppContext().getString(StringResourceIds.hr_ago)) :
                    (strTime + getAppContext().getString(StringResourceIds.hrs_ago));
        }
        if (hrs >= 24) {
            // time has already been scaled to milliseconds here, which formatFullDateTime
            // requires.
            return formatFullDateTime(time);
        }
        return timeAgo;
    }

    public static void loadTimeZoneEntries() {
        // Each row is a label, the separator "#:#", then a JSON object with name, value,
        // time_zone_server and offset fields. The label becomes the timeZoneEntries key.
        String strTIMEZONES[] = new String[]{
                "American Samoa#:#{name:\"(GMT-11:00) American Samoa\", value:\"Pacific/Pago_Pago\", time_zone_server:\"American Samoa\", offset:\"-11:00\"}",
                "International Date Line West#:#{name:\"(GMT-11:00) International Date Line West\", value:\"Pacific/Midway\", time_zone_server:\"International Date Line West\", offset:\"-11:00\"}",
                "Midway Island#:#{name:\"(GMT-11:00) Midway Island\", value:\"Pacific/Midway\", time_zone_server:\"Midway Island\", offset:\"-11:00\"}",
                "Hawaii#:#{name:\"(GMT-10:00) Hawaii\", value:\"Pacific/Honolulu\", time_zone_server:\"Hawaii\", offset:\"-10:00\"}",
                "Alaska#:#{name:\"(GMT-09:00) Alaska\", value:\"America/Juneau\", time_zone_server:\"Alaska\", offset:\"-09:00\"}",
                "Pacific Time (US & Canada)#:#{name:\"(GMT-08:00) Pacific Time (US & Canada)\", value:\"America/Los_Angeles\", time_zone_server:\"Pacific Time (US & Canada)\", offset:\"-08:00\"}",
                "Tijuana#:#{name:\"(GMT-08:00) Tijuana\", value:\"America/Tijuana\", time_zone_server:\"Tijuana\", offset:\"-08:00\"}",
                "Arizona#:#{name:\"(GMT-07:00) Arizona\", value:\"America/Phoenix\", time_zone_server:\"Arizona\", offset:\"-07:00\"}",
                "Chihuahua#:#{name:\"(GMT-07:00) Chihuahua\", value:\"America/Chihuahua\", time_zone_server:\"Chihuahua\", offset:\"-07:00\"}",
                "Mazatlan#:#{name:\"(GMT-07:00) Mazatlan\", value:\"America/Mazatlan\", time_zone_server:\"Mazatlan\", offset:\"-07:00\"}",
                "Mountain Time (US & Canada)#:#{name:\"(GMT-07:00) Mountain Time (US & Canada)\", value:\"America/Denver\", time_zone_server:\"Mountain Time (US & Canada)\", offset:\"-07:00\"}",
                "Central America#:#{name:\"(GMT-06:00) Central America\", value:\"America/Guatemala\", time_zone_server:\"Central America\", offset:\"-06:00\"}",
                "Central Time (US & Canada)#:#{name:\"(GMT-06:00) Central Time (US & Canada)\", value:\"America/Chicago\", time_zone_server:\"Central Time (US & Canada)\", offset:\"-06:00\"}",
                "Guadalajara#:#{name:\"(GMT-06:00) Guadalajara\", value:\"America/Mexico_City\", time_zone_server:\"Guadalajara\", offset:\"-06:00\"}",
                "Mexico City#:#{name:\"(GMT-06:00) Mexico City\", value:\"America/Mexico_City\", time_zone_server:\"Mexico City\", offset:\"-06:00\"}",
                "Monterrey#:#{name:\"(GMT-06:00) Monterrey\", value:\"America/Monterrey\", time_zone_server:\"Monterrey\", offset:\"-06:00\"}",
                "Saskatchewan#:#{name:\"(GMT-06:00) Saskatchewan\", value:\"America/Regina\", time_zone_server:\"Saskatchewan\", offset:\"-06:00\"}",
                "Bogota#:#{name:\"(GMT-05:00) Bogota\", value:\"America/Bogota\", time_zone_server:\"Bogota\", offset:\"-05:00\"}",
                "Eastern Time (US & Canada)#:#{name:\"(GMT-05:00) Eastern Time (US & Canada)\", value:\"America/New_York\", time_zone_server:\"Eastern Time (US & Canada)\", offset:\"-05:00\"}",
                "Indiana (East)#:#{name:\"(GMT-05:00) Indiana (East)\", value:\"America/Indiana/Indianapolis\", time_zone_server:\"Indiana (East)\", offset:\"-05:00\"}",
                "Lima#:#{name:\"(GMT-05:00) Lima\", value:\"America/Lima\", time_zone_server:\"Lima\", offset:\"-05:00\"}",
                "Quito#:#{name:\"(GMT-05:00) Quito\", value:\"America/Lima\", time_zone_server:\"Quito\", offset:\"-05:00\"}",
                "Atlantic Time (Canada)#:#{name:\"(GMT-04:00) Atlantic Time (Canada)\", value:\"America/Halifax\", time_zone_server:\"Atlantic Time (Canada)\", offset:\"-04:00\"}",
                "Caracas#:#{name:\"(GMT-04:00) Caracas\", value:\"America/Caracas\", time_zone_server:\"Caracas\", offset:\"-04:00\"}",
                "Georgetown#:#{name:\"(GMT-04:00) Georgetown\", value:\"America/Guyana\", time_zone_server:\"Georgetown\", offset:\"-04:00\"}",
                "La Paz#:#{name:\"(GMT-04:00) La Paz\", value:\"America/La_Paz\", time_zone_server:\"La Paz\", offset:\"-04:00\"}",
                "Santiago#:#{name:\"(GMT-04:00) Santiago\", value:\"America/Santiago\", time_zone_server:\"Santiago\", offset:\"-04:00\"}",
                "Newfoundland#:#{name:\"(GMT-03:30) Newfoundland\", value:\"America/St_Johns\", time_zone_server:\"Newfoundland\", offset:\"-03:30\"}",
                "Brasilia#:#{name:\"(GMT-03:00) Brasilia\", value:\"America/Sao_Paulo\", time_zone_server:\"Brasilia\", offset:\"-03:00\"}",
                "Buenos Aires#:#{name:\"(GMT-03:00) Buenos Aires\", value:\"America/Argentina/Buenos_Aires\", time_zone_server:\"Buenos Aires\", offset:\"-03:00\"}",
                "Greenland#:#{name:\"(GMT-03:00) Greenland\", value:\"America/Godthab\", time_zone_server:\"Greenland\", offset:\"-03:00\"}",
                "Montevideo#:#{name:\"(GMT-03:00) Montevideo\", value:\"America/Montevideo\", time_zone_server:\"Montevideo\", offset:\"-03:00\"}",
                "Mid-Atlantic#:#{name:\"(GMT-02:00) Mid-Atlantic\", value:\"Atlantic/South_Georgia\", time_zone_server:\"Mid-Atlantic\", offset:\"-02:00\"}",
                "Azores#:#{name:\"(GMT-01:00) Azores\", value:\"Atlantic/Azores\", time_zone_server:\"Azores\", offset:\"-01:00\"}",
                "Cape Verde Is.#:#{name:\"(GMT-01:00) Cape Verde Is.\", value:\"Atlantic/Cape_Verde\", time_zone_server:\"Cape Verde Is.\", offset:\"-01:00\"}",
                "Casablanca#:#{name:\"(GMT+00:00) Casablanca\", value:\"Africa/Casablanca\", time_zone_server:\"Casablanca\", offset:\"+00:00\"}",
                "Dublin#:#{name:\"(GMT+00:00) Dublin\", value:\"Europe/Dublin\", time_zone_server:\"Dublin\", offset:\"+00:00\"}",
                "Edinburgh#:#{name:\"(GMT+00:00) Edinburgh\", value:\"Europe/London\", time_zone_server:\"Edinburgh\", offset:\"+00:00\"}",
                "Lisbon#:#{name:\"(GMT+00:00) Lisbon\", value:\"Europe/Lisbon\", time_zone_server:\"Lisbon\", offset:\"+00:00\"}",
                "London#:#{name:\"(GMT+00:00) London\", value:\"Europe/London\", time_zone_server:\"London\", offset:\"+00:00\"}",
                "Monrovia#:#{name:\"(GMT+00:00) Monrovia\", value:\"Africa/Monrovia\", time_zone_server:\"Monrovia\", offset:\"+00:00\"}",
                "UTC#:#{name:\"(GMT+00:00) UTC\", value:\"Etc/UTC\", time_zone_server:\"UTC\", offset:\"+00:00\"}",
                "Amsterdam#:#{name:\"(GMT+01:00) Amsterdam\", value:\"Europe/Amsterdam\", time_zone_server:\"Amsterdam\", offset:\"+01:00\"}",
                "Belgrade#:#{name:\"(GMT+01:00) Belgrade\", value:\"Europe/Belgrade\", time_zone_server:\"Belgrade\", offset:\"+01:00\"}",
                "Berlin#:#{name:\"(GMT+01:00) Berlin\", value:\"Europe/Berlin\", time_zone_server:\"Berlin\", offset:\"+01:00\"}",
                "Bern#:#{name:\"(GMT+01:00) Bern\", value:\"Europe/Zurich\", time_zone_server:\"Bern\", offset:\"+01:00\"}",
                "Bratislava#:#{name:\"(GMT+01:00) Bratislava\", value:\"Europe/Bratislava\", time_zone_server:\"Bratislava\", offset:\"+01:00\"}",
                "Brussels#:#{name:\"(GMT+01:00) Brussels\", value:\"Europe/Brussels\", time_zone_server:\"Brussels\", offset:\"+01:00\"}",
                "Budapest#:#{name:\"(GMT+01:00) Budapest\", value:\"Europe/Budapest\", time_zone_server:\"Budapest\", offset:\"+01:00\"}",
                "Copenhagen#:#{name:\"(GMT+01:00) Copenhagen\", value:\"Europe/Copenhagen\", time_zone_server:\"Copenhagen\", offset:\"+01:00\"}",
                "Ljubljana#:#{name:\"(GMT+01:00) Ljubljana\", value:\"Europe/Ljubljana\", time_zone_server:\"Ljubljana\", offset:\"+01:00\"}",
                "Madrid#:#{name:\"(GMT+01:00) Madrid\", value:\"Europe/Madrid\", time_zone_server:\"Madrid\", offset:\"+01:00\"}",
                "Paris#:#{name:\"(GMT+01:00) Paris\", value:\"Europe/Paris\", time_zone_server:\"Paris\", offset:\"+01:00\"}",
                "Prague#:#{name:\"(GMT+01:00) Prague\", value:\"Europe/Prague\", time_zone_server:\"Prague\", offset:\"+01:00\"}",
                "Rome#:#{name:\"(GMT+01:00) Rome\", value:\"Europe/Rome\", time_zone_server:\"Rome\", offset:\"+01:00\"}",
                "Sarajevo#:#{name:\"(GMT+01:00) Sarajevo\", value:\"Europe/Sarajevo\", time_zone_server:\"Sarajevo\", offset:\"+01:00\"}",
                "Skopje#:#{name:\"(GMT+01:00) Skopje\", value:\"Europe/Skopje\", time_zone_server:\"Skopje\", offset:\"+01:00\"}",
                "Stockholm#:#{name:\"(GMT+01:00) Stockholm\", value:\"Europe/Stockholm\", time_zone_server:\"Stockholm\", offset:\"+01:00\"}",
                "Vienna#:#{name:\"(GMT+01:00) Vienna\", value:\"Europe/Vienna\", time_zone_server:\"Vienna\", offset:\"+01:00\"}",
                "Warsaw#:#{name:\"(GMT+01:00) Warsaw\", value:\"Europe/Warsaw\", time_zone_server:\"Warsaw\", offset:\"+01:00\"}",
                "West Central Africa#:#{name:\"(GMT+01:00) West Central Africa\", value:\"Africa/Algiers\", time_zone_server:\"West Central Africa\", offset:\"+01:00\"}",
                "Zagreb#:#{name:\"(GMT+01:00) Zagreb\", value:\"Europe/Zagreb\", time_zone_server:\"Zagreb\", offset:\"+01:00\"}",
                "Zurich#:#{name:\"(GMT+01:00) Zurich\", value:\"Europe/Zurich\", time_zone_server:\"Zurich\", offset:\"+01:00\"}",
                "Athens#:#{name:\"(GMT+02:00) Athens\", value:\"Europe/Athens\", time_zone_server:\"Athens\", offset:\"+02:00\"}",
                "Bucharest#:#{name:\"(GMT+02:00) Bucharest\", value:\"Europe/Bucharest\", time_zone_server:\"Bucharest\", offset:\"+02:00\"}",
                "Cairo#:#{name:\"(GMT+02:00) Cairo\", value:\"Africa/Cairo\", time_zone_server:\"Cairo\", offset:\"+02:00\"}",
                "Harare#:#{name:\"(GMT+02:00) Harare\", value:\"Africa/Harare\", time_zone_server:\"Harare\", offset:\"+02:00\"}",
                "Helsinki#:#{name:\"(GMT+02:00) Helsinki\", value:\"Europe/Helsinki\", time_zone_server:\"Helsinki\", offset:\"+02:00\"}",
                "Jerusalem#:#{name:\"(GMT+02:00) Jerusalem\", value:\"Asia/Jerusalem\", time_zone_server:\"Jerusalem\", offset:\"+02:00\"}",
                "Kaliningrad#:#{name:\"(GMT+02:00) Kaliningrad\", value:\"Europe/Kaliningrad\", time_zone_server:\"Kaliningrad\", offset:\"+02:00\"}",
                "Kyiv#:#{name:\"(GMT+02:00) Kyiv\", value:\"Europe/Kiev\", time_zone_server:\"Kyiv\", offset:\"+02:00\"}",
                "Pretoria#:#{name:\"(GMT+02:00) Pretoria\", value:\"Africa/Johannesburg\", time_zone_server:\"Pretoria\", offset:\"+02:00\"}",
                "Riga#:#{name:\"(GMT+02:00) Riga\", value:\"Europe/Riga\", time_zone_server:\"Riga\", offset:\"+02:00\"}",
                "Sofia#:#{name:\"(GMT+02:00) Sofia\", value:\"Europe/Sofia\", time_zone_server:\"Sofia\", offset:\"+02:00\"}",
                "Tallinn#:#{name:\"(GMT+02:00) Tallinn\", value:\"Europe/Tallinn\", time_zone_server:\"Tallinn\", offset:\"+02:00\"}",
                "Vilnius#:#{name:\"(GMT+02:00) Vilnius\", value:\"Europe/Vilnius\", time_zone_server:\"Vilnius\", offset:\"+02:00\"}",
                "Baghdad#:#{name:\"(GMT+03:00) Baghdad\", value:\"Asia/Baghdad\", time_zone_server:\"Baghdad\", offset:\"+03:00\"}",
                "Istanbul#:#{name:\"(GMT+03:00) Istanbul\", value:\"Europe/Istanbul\", time_zone_server:\"Istanbul\", offset:\"+03:00\"}",
                "Kuwait#:#{name:\"(GMT+03:00) Kuwait\", value:\"Asia/Kuwait\", time_zone_server:\"Kuwait\", offset:\"+03:00\"}",
                "Minsk#:#{name:\"(GMT+03:00) Minsk\", value:\"Europe/Minsk\", time_zone_server:\"Minsk\", offset:\"+03:00\"}",
                "Moscow#:#{name:\"(GMT+03:00) Moscow\", value:\"Europe/Moscow\", time_zone_server:\"Moscow\", offset:\"+03:00\"}",
                "Nairobi#:#{name:\"(GMT+03:00) Nairobi\", value:\"Africa/Nairobi\", time_zone_server:\"Nairobi\", offset:\"+03:00\"}",
                "Riyadh#:#{name:\"(GMT+03:00) Riyadh\", value:\"Asia/Riyadh\", time_zone_server:\"Riyadh\", offset:\"+03:00\"}",
                "St. Petersburg#:#{name:\"(GMT+03:00) St. Petersburg\", value:\"Europe/Moscow\", time_zone_server:\"St. Petersburg\", offset:\"+03:00\"}",
                "Volgograd#:#{name:\"(GMT+03:00) Volgograd\", value:\"Europe/Volgograd\", time_zone_server:\"Volgograd\", offset:\"+03:00\"}",
                "Tehran#:#{name:\"(GMT+03:30) Tehran\", value:\"Asia/Tehran\", time_zone_server:\"Tehran\", offset:\"+03:30\"}",
                "Abu Dhabi#:#{name:\"(GMT+04:00) Abu Dhabi\", value:\"Asia/Muscat\", time_zone_server:\"Abu Dhabi\", offset:\"+04:00\"}",
                "Baku#:#{name:\"(GMT+04:00) Baku\", value:\"Asia/Baku\", time_zone_server:\"Baku\", offset:\"+04:00\"}",
                "Muscat#:#{name:\"(GMT+04:00) Muscat\", value:\"Asia/Muscat\", time_zone_server:\"Muscat\", offset:\"+04:00\"}",
                "Samara#:#{name:\"(GMT+04:00) Samara\", value:\"Europe/Samara\", time_zone_server:\"Samara\", offset:\"+04:00\"}",
                "Tbilisi#:#{name:\"(GMT+04:00) Tbilisi\", value:\"Asia/Tbilisi\", time_zone_server:\"Tbilisi\", offset:\"+04:00\"}",
                "Yerevan#:#{name:\"(GMT+04:00) Yerevan\", value:\"Asia/Yerevan\", time_zone_server:\"Yerevan\", offset:\"+04:00\"}",
                "Kabul#:#{name:\"(GMT+04:30) Kabul\", value:\"Asia/Kabul\", time_zone_server:\"Kabul\", offset:\"+04:30\"}",
                "Ekaterinburg#:#{name:\"(GMT+05:00) Ekaterinburg\", value:\"Asia/Yekaterinburg\", time_zone_server:\"Ekaterinburg\", offset:\"+05:00\"}",
                "Islamabad#:#{name:\"(GMT+05:00) Islamabad\", value:\"Asia/Karachi\", time_zone_server:\"Islamabad\", offset:\"+05:00\"}",
                "Karachi#:#{name:\"(GMT+05:00) Karachi\", value:\"Asia/Karachi\", time_zone_server:\"Karachi\", offset:\"+05:00\"}",
                "Tashkent#:#{name:\"(GMT+05:00) Tashkent\", value:\"Asia/Tashkent\", time_zone_server:\"Tashkent\", offset:\"+05:00\"}",
                "Chennai#:#{name:\"(GMT+05:30) Chennai\", value:\"Asia/Kolkata\", time_zone_server:\"Chennai\", offset:\"+05:30\"}",
                "Kolkata#:#{name:\"(GMT+05:30) Kolkata\", value:\"Asia/Kolkata\", time_zone_server:\"Kolkata\", offset:\"+05:30\"}",
                "Mumbai#:#{name:\"(GMT+05:30) Mumbai\", value:\"Asia/Kolkata\", time_zone_server:\"Mumbai\", offset:\"+05:30\"}",
                "New Delhi#:#{name:\"(GMT+05:30) New Delhi\", value:\"Asia/Kolkata\", time_zone_server:\"New Delhi\", offset:\"+05:30\"}",
                "Sri Jayawardenepura#:#{name:\"(GMT+05:30) Sri Jayawardenepura\", value:\"Asia/Colombo\", time_zone_server:\"Sri Jayawardenepura\", offset:\"+05:30\"}",
                "Kathmandu#:#{name:\"(GMT+05:45) Kathmandu\", value:\"Asia/Kathmandu\", time_zone_server:\"Kathmandu\", offset:\"+05:45\"}",
                "Almaty#:#{name:\"(GMT+06:00) Almaty\", value:\"Asia/Almaty\", time_zone_server:\"Almaty\", offset:\"+06:00\"}",
                "Astana#:#{name:\"(GMT+06:00) Astana\", value:\"Asia/Dhaka\", time_zone_server:\"Astana\", offset:\"+06:00\"}",
                "Dhaka#:#{name:\"(GMT+06:00) Dhaka\", value:\"Asia/Dhaka\", time_zone_server:\"Dhaka\", offset:\"+06:00\"}",
                "Urumqi#:#{name:\"(GMT+06:00) Urumqi\", value:\"Asia/Urumqi\", time_zone_server:\"Urumqi\", offset:\"+06:00\"}",
                "Rangoon#:#{name:\"(GMT+06:30) Rangoon\", value:\"Asia/Rangoon\", time_zone_server:\"Rangoon\", offset:\"+06:30\"}",
                "Bangkok#:#{name:\"(GMT+07:00) Bangkok\", value:\"Asia/Bangkok\", time_zone_server:\"Bangkok\", offset:\"+07:00\"}",
                "Hanoi#:#{name:\"(GMT+07:00) Hanoi\", value:\"Asia/Bangkok\", time_zone_server:\"Hanoi\", offset:\"+07:00\"}",
                "Jakarta#:#{name:\"(GMT+07:00) Jakarta\", value:\"Asia/Jakarta\", time_zone_server:\"Jakarta\", offset:\"+07:00\"}",
                "Krasnoyarsk#:#{name:\"(GMT+07:00) Krasnoyarsk\", value:\"Asia/Krasnoyarsk\", time_zone_server:\"Krasnoyarsk\", offset:\"+07:00\"}",
                "Novosibirsk#:#{name:\"(GMT+07:00) Novosibirsk\", value:\"Asia/Novosibirsk\", time_zone_server:\"Novosibirsk\", offset:\"+07:00\"}",
                "Beijing#:#{name:\"(GMT+08:00) Beijing\", value:\"Asia/Shanghai\", time_zone_server:\"Beijing\", offset:\"+08:00\"}",
                "Chongqing#:#{name:\"(GMT+08:00) Chongqing\", value:\"Asia/Chongqing\", time_zone_server:\"Chongqing\", offset:\"+08:00\"}",
                "Hong Kong#:#{name:\"(GMT+08:00) Hong Kong\", value:\"Asia/Hong_Kong\", time_zone_server:\"Hong Kong\", offset:\"+08:00\"}",
                "Irkutsk#:#{name:\"(GMT+08:00) Irkutsk\", value:\"Asia/Irkutsk\", time_zone_server:\"Irkutsk\", offset:\"+08:00\"}",
                "Kuala Lumpur#:#{name:\"(GMT+08:00) Kuala Lumpur\", value:\"Asia/Kuala_Lumpur\", time_zone_server:\"Kuala Lumpur\", offset:\"+08:00\"}",
                "Perth#:#{name:\"(GMT+08:00) Perth\", value:\"Australia/Perth\", time_zone_server:\"Perth\", offset:\"+08:00\"}",
                "Singapore#:#{name:\"(GMT+08:00) Singapore\", value:\"Asia/Singapore\", time_zone_server:\"Singapore\", offset:\"+08:00\"}",
                "Taipei#:#{name:\"(GMT+08:00) Taipei\", value:\"Asia/Taipei\", time_zone_server:\"Taipei\", offset:\"+08:00\"}",
                "Ulaanbaatar#:#{name:\"(GMT+08:00) Ulaanbaatar\", value:\"Asia/Ulaanbaatar\", time_zone_server:\"Ulaanbaatar\", offset:\"+08:00\"}",
                "Osaka#:#{name:\"(GMT+09:00) Osaka\", value:\"Asia/Tokyo\", time_zone_server:\"Osaka\", offset:\"+09:00\"}",
                "Sapporo#:#{name:\"(GMT+09:00) Sapporo\", value:\"Asia/Tokyo\", time_zone_server:\"Sapporo\", offset:\"+09:00\"}",
                "Seoul#:#{name:\"(GMT+09:00) Seoul\", value:\"Asia/Seoul\", time_zone_server:\"Seoul\", offset:\"+09:00\"}",
                "Tokyo#:#{name:\"(GMT+09:00) Tokyo\", value:\"Asia/Tokyo\", time_zone_server:\"Tokyo\", offset:\"+09:00\"}",
                "Yakutsk#:#{name:\"(GMT+09:00) Yakutsk\", value:\"Asia/Yakutsk\", time_zone_server:\"Yakutsk\", offset:\"+09:00\"}",
                "Adelaide#:#{name:\"(GMT+09:30) Adelaide\", value:\"Australia/Adelaide\", time_zone_server:\"Adelaide\", offset:\"+09:30\"}",
                "Darwin#:#{name:\"(GMT+09:30) Darwin\", value:\"Australia/Darwin\", time_zone_server:\"Darwin\", offset:\"+09:30\"}",
                "Brisbane#:#{name:\"(GMT+10:00) Brisbane\", value:\"Australia/Brisbane\", time_zone_server:\"Brisbane\", offset:\"+10:00\"}",
                "Canberra#:#{name:\"(GMT+10:00) Canberra\", value:\"Australia/Melbourne\", time_zone_server:\"Canberra\", offset:\"+10:00\"}",
                "Guam#:#{name:\"(GMT+10:00) Guam\", value:\"Pacific/Guam\", time_zone_server:\"Guam\", offset:\"+10:00\"}",
                "Hobart#:#{name:\"(GMT+10:00) Hobart\", value:\"Australia/Hobart\", time_zone_server:\"Hobart\", offset:\"+10:00\"}",
                "Melbourne#:#{name:\"(GMT+10:00) Melbourne\", value:\"Australia/Melbourne\", time_zone_server:\"Melbourne\", offset:\"+10:00\"}",
                "Port Moresby#:#{name:\"(GMT+10:00) Port Moresby\", value:\"Pacific/Port_Moresby\", time_zone_server:\"Port Moresby\", offset:\"+10:00\"}",
                "Sydney#:#{name:\"(GMT+10:00) Sydney\", value:\"Australia/Sydney\", time_zone_server:\"Sydney\", offset:\"+10:00\"}",
                "Vladivostok#:#{name:\"(GMT+10:00) Vladivostok\", value:\"Asia/Vladivostok\", time_zone_server:\"Vladivostok\", offset:\"+10:00\"}",
                "Magadan#:#{name:\"(GMT+11:00) Magadan\", value:\"Asia/Magadan\", time_zone_server:\"Magadan\", offset:\"+11:00\"}",
                "New Caledonia#:#{name:\"(GMT+11:00) New Caledonia\", value:\"Pacific/Noumea\", time_zone_server:\"New Caledonia\", offset:\"+11:00\"}",
                "Solomon Is.#:#{name:\"(GMT+11:00) Solomon Is.\", value:\"Pacific/Guadalcanal\", time_zone_server:\"Solomon Is.\", offset:\"+11:00\"}",
                "Srednekolymsk#:#{name:\"(GMT+11:00) Srednekolymsk\", value:\"Asia/Srednekolymsk\", time_zone_server:\"Srednekolymsk\", offset:\"+11:00\"}",
                "Auckland#:#{name:\"(GMT+12:00) Auckland\", value:\"Pacific/Auckland\", time_zone_server:\"Auckland\", offset:\"+12:00\"}",
                "Fiji#:#{name:\"(GMT+12:00) Fiji\", value:\"Pacific/Fiji\", time_zone_server:\"Fiji\", offset:\"+12:00\"}",
                "Kamchatka#:#{name:\"(GMT+12:00) Kamchatka\", value:\"Asia/Kamchatka\", time_zone_server:\"Kamchatka\", offset:\"+12:00\"}",
                "Marshall Is.#:#{name:\"(GMT+12:00) Marshall Is.\", value:\"Pacific/Majuro\", time_zone_server:\"Marshall Is.\", offset:\"+12:00\"}",
                "Wellington#:#{name:\"(GMT+12:00) Wellington\", value:\"Pacific/Auckland\", time_zone_server:\"Wellington\", offset:\"+12:00\"}",
                "Chatham Is.#:#{name:\"(GMT+12:45) Chatham Is.\", value:\"Pacific/Chatham\", time_zone_server:\"Chatham Is.\", offset:\"+12:45\"}",
                "Nuku\\'alofa#:#{name:\"(GMT+13:00) Nuku'alofa\", value:\"Pacific/Tongatapu\", time_zone_server:\"Nuku\\'alofa\", offset:\"+13:00\"}",
                "Samoa#:#{name:\"(GMT+13:00) Samoa\", value:\"Pacific/Apia\", time_zone_server:\"Samoa\", offset:\"+13:00\"}",
                "Tokelau Is.#:#{name:\"(GMT+13:00) Tokelau Is.\", value:\"Pacific/Fakaofo\", time_zone_server:\"Tokelau Is.\", offset:\"+13:00\"}"};

        for (int index = 0; index < strTIMEZONES.length; index++) {
            String entry = strTIMEZONES[index];
            // Only the part after the separator goes through the JSON parser. The label keeps its
            // text as written, so the Nuku'alofa key contains a literal backslash before the
            // apostrophe, while its name, value and offset fields are parsed normally.
            String labelzone = entry.split("#:#")[0];
            String zoneJson = entry.split("#:#")[1];

            try {
                // The rows use unquoted field names, which the org.json parser accepts. LabelItem
                // receives name, value, time_zone_server and offset in that order.
                JSONObject tVal = new JSONObject(zoneJson);
                LabelItem item = new LabelItem(tVal.getString("name"), tVal.getString("value"), tVal.getString("time_zone_server"), tVal.getString("offset"));
                // put replaces any entry already stored under the same label, so calling this
                // method again refreshes the map instead of adding duplicates.
                timeZoneEntries.put(labelzone, item);
            } catch (Exception e) {
                // A row that fails to parse is printed and skipped, and the rows after it still
                // load.
                e.printStackTrace();
            }
        }
    }

    public static final String formatDuration(long time) {

        // 0 returns a single space, not an empty string.
        if (time == 0)
            return " ";

        String strTime = "", timeAgo = "";
        strTime = time + "";
        // A 10-digit value is multiplied by 1000 before the unit logic below, like the timestamp
        // helpers do.
        if (strTime.length() == 10)
            time = time * 1000;

        long mins = 0, hrs = 0;
        // The arithmetic treats time as minutes: 45 gives "45 mins", 1 gives "1 min", 90 gives "1
        // hour" and 150 gives "2 hours".
        if (time >= 60) {
            hrs = time / 60;
            strTime = hrs + " ";
            timeAgo = hrs == 1 ? (strTime + "hour") :
                    (strTime + "hours");
        } else {
            mins = time;
            strTime = mins + " ";
            timeAgo = mins == 1 ? (strTime + "min") : (strTime + "mins");
        }

        // From 1440 minutes on, the hour text is replaced by whole days: 1500 gives hrs = 25 and
        // "1 day", and 3000 gives "2 days".
        if (hrs >= 24) {
            long days = hrs / 24;
            timeAgo = days == 1 ? (days + " day") :
                    (days + " days");
        }
        return timeAgo;
    }

    public static String formatDayMonthYear(long timestamp) {
        java.util.Date tempDate = new java.util.Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(tempDate);
    }

    public static String formatDateLocal(long milliSecond) {
        // This first value is in the device default zone and is replaced when the conversion below
        // succeeds.
        String strDate = new SimpleDateFormat("EEE MMM dd, yyyy").format(Long.valueOf(milliSecond));
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The UTC round trip drops seconds but keeps the instant to the minute, so only the
            // zone in the final format can move the printed day.
            Date d = sdf.parse(sdf.format(new Date(milliSecond)));
            TimeZone tz = getCurrentTimeZone();
            sdf = new SimpleDateFormat("EEE MMM dd, yyyy");
            sdf.setTimeZone(tz);
            // Uses the selected zone, so near midnight the printed day can differ from the one
            // formatDateWithWeekday gives for the same instant.
            strDate = sdf.format(d);

        } catch (Exception e) {
            // On any exception, the result falls back to the device default zone.
            strDate = new SimpleDateFormat("EEE MMM dd, yyyy").format(Long.valueOf(milliSecond));
        }

        return strDate;

    }

    public static String formatDateWithWeekday(long milliSecond) {
        // Uses the same pattern as formatDateLocal but always in the device default zone;
        // DateFormat.format accepts the Long value as a Number.
        return new SimpleDateFormat("EEE MMM dd, yyyy").format(Long.valueOf(milliSecond));

    }

    public static String formatDateTime(long timestamp) {
        java.util.Date tempDate = new java.util.Date(timestamp);
        // Prints the same pattern that formatServerTime and parseServerDateMillis read, but in the
        // device default zone rather than a server offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(tempDate);
    }

    public static String formatShortDate(long millis) {
        java.util.Date tempDate = new java.util.Date(millis);
        // Prints M-dd-yyyy in the device default zone, which parseDateMillis can read back.
        SimpleDateFormat sdf = new SimpleDateFormat("M-dd-yyyy");
        return sdf.format(tempDate);
    }

    public static String formatDateOrEmpty(long millis) {
        // 0 returns an empty string; any other value is formatted with the user's date format in
        // the device default zone.
        if (millis != 0) {
            java.util.Date tempDate = new java.util.Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat(Engage.dateFormat);
            return sdf.format(tempDate);
        }
        return "";
    }

    public static String formatFullDateTime(long timestamp) {
        java.util.Date tempDate = new java.util.Date(timestamp);
        // Combines the user's date format and time format in the selected zone and appends that
        // zone's abbreviation; getShortRelativeTime uses this method for times older than a day.
        SimpleDateFormat sdf = new SimpleDateFormat(Engage.dateFormat + " " + Engage.timeFormat);
        sdf.setTimeZone(getCurrentTimeZone());
        return sdf.format(tempDate) + " " + getCurrentTimeZoneAbbreviation();
    }

    public static String formatTimeWithPattern(long timestamp) {
        java.util.Date tempDate = new java.util.Date(timestamp);
        // Prints only the user's time format, in the device default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(Engage.timeFormat);
        return sdf.format(tempDate);
    }

    public static String formatDateTimeWeekday(long timestamp) {
        java.util.Date tempDate = new java.util.Date(timestamp);
        // Prints the weekday, month, day, year and 12-hour time without commas, in the device
        // default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
        return sdf.format(tempDate);
    }

    // e.g. 14 Jun, 07:40 AM
    public static final String formatChatTimestamp(long time) {
        String timeAgo = "--";
        // 0 returns "--".
        if (time == 0)
            return timeAgo;

        SimpleDateFormat sdfFormatter;
        SimpleDateFormat sdfDatabaseFormatter = null;
        // The zone is fetched once and shared by both output formatters below.
        TimeZone tz = getCurrentTimeZone();

        long curTimestamp = System.currentTimeMillis();
        String strTime = time + "";
        // A 10-digit value is treated as seconds. The gap below is measured against
        // System.currentTimeMillis.
        if (strTime.length() == 10)
            time = time * 1000;
        long diff = (curTimestamp - time) / 1000;
        getAppContext().getString(StringResourceIds.a_moment_ago);
        long hrs = 0;
        long mins = 0;
        // hrs stays 0 unless the gap reaches an hour, so only the 24-hour test below decides the
        // output form.
        if (diff >= 60) {
            mins = diff / 60;
        }
        if (mins >= 60) {
            hrs = mins / 60;
        }
        // For times a day or more back, the output shows the day, month and time, and adds the
        // year only when the time's calendar year is earlier than the current one. That year
        // comparison uses the device default calendar, while the printed text uses the selected
        // zone.
        if (hrs >= 24) {
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTimeInMillis(time);
            Calendar currCal = Calendar.getInstance();
            currCal.setTimeInMillis(System.currentTimeMillis());
            if (timeCal.get(Calendar.YEAR) < currCal.get(Calendar.YEAR))
                sdfDatabaseFormatter = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
            else
                sdfDatabaseFormatter = new SimpleDateFormat("dd MMM, hh:mm a");

            sdfDatabaseFormatter.setTimeZone(tz);
            return sdfDatabaseFormatter.format(time);
        }

        // Times under a day old, and times in the future, show only the 12-hour time; "aa" prints
        // the same marker as "a".
        sdfFormatter = new SimpleDateFormat("hh:mm aa");
        sdfFormatter.setTimeZone(tz);
        return sdfFormatter.format(time);
    }

    public static String formatEventDate(long eventDate) {
        String date = String.valueOf(eventDate);
        // && binds before ||, so the value is scaled when it is negative with at most 11
        // characters, or when it has at most 10 characters. Appending "000" multiplies by 1000:
        // 86400 becomes 86400000 and -86400 becomes -86400000, while a 13-digit value is left
        // alone.
        if (date.startsWith("-") && date.length() <= 11 || date.length() <= 10) {
            eventDate = Long.parseLong(eventDate + "000");
        }

        java.util.Date tempDate = new java.util.Date(eventDate);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        // GMT keeps the printed day independent of the device zone for values stored at GMT
        // midnight.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Each call writes the formatted date to the error log under TAG.
        Log.e(TAG, "getFormatForEventDate: " + sdf.format(tempDate));
        return sdf.format(tempDate);
    }

    public static String formatEventDay(long eventDate) {
        String date = String.valueOf(eventDate);
        // Uses the same seconds-to-milliseconds rule as formatEventDate.
        if (date.startsWith("-") && date.length() <= 11 || date.length() <= 10) {
            eventDate = Long.parseLong(eventDate + "000");
        }

        java.util.Date tempDate = new java.util.Date(eventDate);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
        // Prints month and day only, in GMT like formatEventDate.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Log.e(TAG, "getFormatForEventDate: " + sdf.format(tempDate));
        return sdf.format(tempDate);
    }

    public static boolean isOlderThanOneDay(long createdAt) {

        // 0 counts as older than a day.
        if (createdAt == 0)
            return true;

        // A 10-digit createdAt is treated as seconds. The comparison is strict: a gap of exactly
        // 86,400,000 ms returns false, and a future createdAt gives a negative gap and also
        // returns false.
        long systemTime = System.currentTimeMillis();
        String strTime = createdAt + "";
        if (strTime.length() == 10) {
            createdAt = createdAt * 1000;
        }

        //Date is older if it is older than one day
        return (systemTime - createdAt) > 24 * 60 * 60 * 1000;
    }

    // The helpers above in the other forms some screens call them in.

    public static String getRelativeTime(long time, boolean shortForm) {
        // Delegates to formatTimeAgo, with shortForm selecting the compact suffixes.
        return formatTimeAgo(time, shortForm);
    }

    /** The date in the user's date format (Engage.dateFormat). */
    public static String formatDate(long time) {
        // When Engage.dateFormat is null or empty, the two-argument overload returns an empty
        // string.
        return formatDate(time, getDateFormat());
    }

    /** Month and day only, for dates whose year is not shown (birthdays). */
    public static String formatDateWithoutYear(long time) {
        // Uses the default locale for the month name and the device default zone.
        return new SimpleDateFormat("MMM dd", Locale.getDefault()).format(new java.util.Date(time));
    }

    public static String getDateFormat() {
        // Returns Engage.dateFormat as stored, which can be null or empty; formatDate(long)
        // handles both.
        return Engage.dateFormat;
    }

    /** A server timestamp in milliseconds; 10-digit values are seconds. */
    public static long fromTimestamp(long time) {
        // 1234567890 becomes 1234567890000, and a 13-digit value is returned as is. A 9-digit
        // seconds value is also returned unchanged and is then read as milliseconds.
        return String.valueOf(time).length() == 10 ? time * 1000 : time;
    }

    public static String formatTime(String dateTime) {
        // Same result as formatTimeFromString, including returning the input unchanged when it
        // does not parse.
        return formatTimeFromString(dateTime);
    }
}
