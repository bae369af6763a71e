/*
 * Fetches the user's reminder list, caches it, mirrors it into the local database, builds display
 * rows for the home-screen widget and schedules one wake-up alarm per future reminder. Work
 * arrives through enqueueWork and onHandleWork, which either posts the notification-setting
 * request or starts a reminder fetch. Replies come back through onComplete, which routes the list
 * to handleResponse. fetchRemindersFromServer is a second, self-contained path that calls the
 * server directly with OkHttp and repeats the same steps on its callback thread. Both paths copy
 * the old cached list into previousReminders before replacing it, so alarms for reminders the
 * server dropped can be cancelled afterwards, and both end by broadcasting DATA_FETCHED to the
 * widget provider.
 */
package com.ms.engage.reminderwidget;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.ReminderWidgetTable;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.Reminder;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;

import app.network.Listener;
import app.network.Request2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a JobIntentService, so onHandleWork executes off the main thread one intent at a time.
 * It also passes itself to each queued NetworkRequest as the listener, and results come back in
 * onComplete keyed by request type 409 or 416.
 */
public class ReminderWidgetFetchJobIntentService extends JobIntentService implements Listener
{


    /**
     * Rows for the widget. fetchDataFromWeb2, fetchReminders and handleResponse each replace it
     * with a new empty list, and the reminder loops fill it in cache order. It is static, so the
     * list outlives this service instance and other classes can read it.
     */
    public static ArrayList<ReminderItem> widgetItems;
    /**
     * Latest parsed server list. After a successful parse it becomes the very same object as
     * EngageCache.reminderList, so any later change shows under both names.
     */
    public static ArrayList<Reminder> fetchedReminders;
    /**
     * Weak handle to this service, set on the first onHandleWork call. The database threads take
     * their Context from it, so they need onHandleWork to have run first; the weak reference does
     * not keep the service alive.
     */
    private WeakReference<ReminderWidgetFetchJobIntentService> contextRef;
    Random ran = new Random();
    /**
     * Rebuilt from the domain and server fields right before fetchDataFromWeb2 queues its request.
     */
    private String remindersUrl = "http://blog.example/2013/07/widgetlist.key";
    /**
     * Copy of the cached list taken just before a fetch replaces it. removeReminder strikes out
     * each id the server still returns, and cancelAlarms cancels whatever is left.
     */
    ArrayList<Reminder> previousReminders;
    /**
     * Whether reminders may alarm on the phone. It comes from the response, which is also stored
     * in settings, or on a failed session from settings, with true as the default.
     */
    boolean notifyOnMobile = false;

    Handler mHandler = new Handler();
    /**
     * True from enqueueWork until onDestroy. It is static so it can be checked without an
     * instance.
     */
    public static boolean jobRunning;

    /**
     * Builds the same notification as getDefaultNotification, but on a caller-supplied Context.
     * The OkHttp callback path needs this because it only holds the Context passed to
     * fetchReminders.
     */
    private Notification getNotification(String content, Context applicationContext)
    {
        @SuppressLint("NewApi")
        Notification.Builder builder = new Notification.Builder(applicationContext);
        builder.setContentTitle("Scheduled Notification");
        builder.setContentText(content);
        builder.setSmallIcon(EngageUtils.getNotificationIcon());
        return builder.build();
    }

    /**
     * The request code is notificationID, so one alarm exists per reminder id, which cancelAlarms
     * relies on. RTC_WAKEUP fires at wall-clock time and wakes the device. Callers pass the
     * formatted display time (item.time) as startTime.
     */
    private void scheduleNotification(Notification notification, Calendar cal, int notificationID, String sourceText, String shortNote, String
            link, String date, String color, String startTime, String source, String sourceID, String sourceFeedID)
    {
        // The extras carry the reminder's text, link, date, time, color and ids to
        // NotificationPublisher, so the receiver can build the notification without reading the
        // cache.
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION_ID, notificationID);

        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_TEXT, sourceText);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SHORT_NOTE, shortNote);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_FEED_LINK, link);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_START_DATE, date);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_START_TIME, startTime);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_COLOR, color);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION, notification);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_ACTUAL_SOURCE, source);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_ID, sourceID);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_FEED_ID, sourceFeedID);
        // AlarmManager.set replaces any earlier alarm for an equal PendingIntent. Scheduling the
        // same reminder id again on a later fetch therefore moves its alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        long futureInMillis = cal.getTimeInMillis();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Sets the same alarm as scheduleNotification, but resolves the receiver and AlarmManager
     * through the given Context for the OkHttp callback path. Because the request code and intent
     * match, an alarm set by either method is replaced or cancelled through the other.
     */
    private void scheduleNotification1(Context context, Notification notification, Calendar cal, int notificationID, String sourceText, String
            shortNote, String link, String date, String color, String startTime, String source, String sourceID, String sourceFeedID)
    {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION_ID, notificationID);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_TEXT, sourceText);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SHORT_NOTE, shortNote);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_FEED_LINK, link);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_START_DATE, date);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_START_TIME, startTime);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_COLOR, color);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION, notification);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_ACTUAL_SOURCE, source);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_ID, sourceID);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_FEED_ID, sourceFeedID);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        long futureInMillis = cal.getTimeInMillis();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Entry point for callers. It marks the job as running, then hands the intent to
     * JobIntentService under job id 1000; every enqueue here uses the same id, as JobIntentService
     * requires for one service class.
     */
    public static void enqueueWork(Context context, Intent work) {
        setJobRunning(true);
        JobIntentService.enqueueWork(context, ReminderWidgetFetchJobIntentService.class, 1000, work);
    }

    /**
     * Asks the server to turn reminder notifications on the phone on or off; isEnable is the text
     * "true" or "false". The request is queued only when the stored last_logged_in flag is false
     * and the push service is running or could be started. Otherwise nothing is sent and the
     * stored setting stays as it was.
     */
    private void setReminderNotificationFlag(String isEnable)
    {
        boolean lastLoggedIn = getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("last_logged_in", true);
        if (lastLoggedIn == false)
        {
            boolean startService;
            if (!PushService.running)
                startService = startPushService();
            else
                startService = true;

            if (startService)
            {
                Log.d("ReminderWidget", "SetReminderNotificationFlag() Setting flag to ::" + isEnable);
                String[] requestData = {Engage.userId, isEnable};
                // Request type 416 routes the reply to the matching case in onComplete. isEnable
                // is passed as the tag, so that case can store the same value in settings once the
                // server answers.
                String fullUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "" + "/api/v2/set_user_settings.json";
                NetworkRequest request = new NetworkRequest(1, "POST", fullUrl, EngageUtils.getSessionCookie(), 416,
                        requestData, this, isEnable, 1);
                TransactionQManager.getInstance().addRoRToQueue2(request);
            }
        }
    }

    /**
     * Drops the first entry in previousReminders that has the given id. Returning right after
     * remove keeps the index loop from running past the shrunk list. A missing id or an empty
     * snapshot leaves the list unchanged.
     */
    private void removeReminder(String reminderID)
    {
        if (previousReminders != null && previousReminders.size() > 0)
        {
            int size = previousReminders.size();
            for (int i = 0; i < size; i++)
            {

                Reminder reminder = previousReminders.get(i);
                if (reminder.id.equals(reminderID))
                {
                    previousReminders.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Static so enqueueWork can set it before any service instance exists.
     */
    public static void setJobRunning(boolean running)
    {
        jobRunning = running;
    }


    /**
     * Builds a plain notification on this service's Context. scheduleNotification attaches it to
     * the alarm intent as an extra.
     */
    private Notification getDefaultNotification(String content)
    {
        @SuppressLint("NewApi")
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("Scheduled Notification");
        builder.setContentText(content);
        builder.setSmallIcon(EngageUtils.getNotificationIcon());
        return builder.build();
    }


    /**
     * Cancels the alarm of every reminder still left in previousReminders. PendingIntent matching
     * ignores extras, so a bare intent to NotificationPublisher with the reminder id as request
     * code finds the alarm set by either scheduling method. Each id must parse as an int;
     * otherwise the exception stops the loop and reaches the caller.
     */
    private void cancelAlarms(Context context)
    {

        if (previousReminders != null && previousReminders.size() > 0)
        {
            int tCount = previousReminders.size();
            for (int i = 0; i < tCount; i++)
            {
                int alarmId = Integer.valueOf(previousReminders.get(i).id);
                PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, new Intent(context, NotificationPublisher.class),
                        PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(sender);
                Log.d("ReminderWidget", "Alarm Cancel for >>>>>>>>>::" + alarmId);
            }
        }
    }


    /**
     * Starts the widget refresh. It clears widgetItems, then shows the not-logged-in state when
     * last_logged_in is true (also the default when unset). Otherwise it queues the reminders
     * request, whose reply reaches handleResponse through onComplete. When the push service is not
     * running and cannot be started, nothing is queued and this call sends no broadcast.
     */
    private void fetchDataFromWeb2()
    {
        widgetItems = new ArrayList<>();

        boolean lastLoggedIn = getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("last_logged_in", true);
        if (lastLoggedIn)
        {
            Log.d("ReminderWidget", "fetchDataFromWeb() Calling populateWidgetNotLoggedIn");
            populateWidgetNotLoggedIn2();
        }
        else
        {
            boolean startService;
            // On Android O and later startPushService returns false. There, the request is only
            // sent if the push service is already running.
            if (!PushService.running)
                startService = startPushService();
            else
                startService = true;

            if (startService)
            {
                Log.d("ReminderWidget", "fetchDataFromWeb() Sending reminders.json request");
                remindersUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "" + "/api/v2/reminders.json?except=approval,flagged";
                // Type 409 marks this as the reminder-list request in onComplete. The tag is null
                // because the reply needs no extra context.
                NetworkRequest request = new NetworkRequest(1, "GET", remindersUrl, EngageUtils.getSessionCookie(), 409,
                        new String[1], this, null, 1);
                TransactionQManager.getInstance().addRoRToQueue2(request);
            }
        }
    }

    /**
     * Tells the widget provider to show its not-logged-in state; no reminder data is touched.
     */
    private void populateWidgetNotLoggedIn2()
    {
        Log.d("ReminderWidget", "populateWidgetNotLoggedIn() setAction() - NOT_LOGGEDIN");
        WidgetProvider.sendWidgetBroadcast("com.ms.engage.NOT_LOGGEDIN", getApplicationContext());
    }

    /**
     * Android creates services through a public no-argument constructor, so this one must remain.
     */
    public ReminderWidgetFetchJobIntentService()
    {

    }


    /**
     * Counts calendar days from startDate to endDate by moving both to midnight and stepping the
     * start forward one day at a time. For example, 22:00 on one day to 01:00 on the next gives 1,
     * and two times on the same day give 0. An end before the start also gives 0, never a negative
     * count.
     */
    public long daysBetween(Date startDate, Date endDate)
    {
        Calendar sDate = startOfDay(startDate);
        Calendar eDate = startOfDay(endDate);

        long daysBetween = 0;
        while (sDate.before(eDate))
        {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Builds the widget's time label from a 24-hour hour and minute. It starts with a tomorrow
     * prefix, or with the month and day when isDayAfterTom is set, then adds h:mm AM/PM and the
     * default zone abbreviation. For example, hour 0 and minute 7 give 12:07 AM, and hour 15 and
     * minute 5 give 3:05 PM. remTime is read only when isDayAfterTom is true.
     */
    public String formatReminderTime(int hour, int minutes, boolean isTomorrow, boolean isDayAfterTom, String remTime)
    {
        String time = "";
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        // HOUR runs from 0 to 11, so midnight and noon both read as 0; the check below turns that
        // 0 into 12.
        int hourS = cal.get(Calendar.HOUR);
        int hour24 = cal.get(Calendar.HOUR_OF_DAY);
        int minutes24 = cal.get(Calendar.MINUTE);
        String minS = "";
        // Minutes below 10 get a leading zero, so 5 becomes 05.
        if (minutes24 < 10)
        {
            minS = "0" + minutes24;
        }
        else
        {
            minS = minutes24 + "";
        }
        int am = cal.get(Calendar.AM_PM);
        String amS = "";
        if (am == 0)
        {
            amS = "AM";
        }
        else
        {
            amS = "PM";
        }
        if (hourS == 0)
        {
            hourS = 12;
        }

        if (isTomorrow)
        {
            time = getString(StringResourceIds.str_tomorrow) + ". ";
        }
        try
        {

            // This assignment replaces any prefix instead of adding to it; the callers never set
            // both flags at once. If remTime does not match the pattern, the exception also skips
            // the clock part, and an empty label is returned.
            if (isDayAfterTom)
            {
                remTime = remTime.trim();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                // Parse the given date
                Date date = sdf.parse(remTime);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMM d");
                time = sdf1.format(date) + ". ";
            }
            time += hourS + ":" + minS + " " + amS + " " + DateTimeUtils.getDefaultTimeZoneAbbreviation();


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Returns a Calendar in the default zone set to 00:00:00.000 on the given date's day.
     * daysBetween relies on both ends being cut to midnight.
     */
    public Calendar startOfDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }


    /**
     * Direct-fetch entry point. It resets widgetItems and starts the OkHttp request, which returns
     * at once. The list is filled later on OkHttp's callback thread, and the widget is told by
     * broadcast when that finishes.
     */
    public void fetchReminders(Context context)
    {

        widgetItems = new ArrayList<>();

        try
        {
            fetchRemindersFromServer(context);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Checks the extras in a fixed order, so an intent with several keys runs only the first
     * match: the enable flag, then the disable flag, then a widget or calendar fetch. An intent
     * with none of these keys does nothing.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        if (contextRef == null) {
            contextRef = new WeakReference<>(this);
        }
        int startId = intent.getIntExtra("times", 1);

        if (intent != null)
        {
            Log.d("ReminderWidget", "RemoteFetchService ---> onStartCommand");
            if (intent.hasExtra("SET_REMINDER_NOTIFICATION_FLAG_TRUE"))
            {
                setReminderNotificationFlag("true");
            }
            else if (intent.hasExtra("SET_REMINDER_NOTIFICATION_FLAG_FALSE"))
            {
                setReminderNotificationFlag("false");
            }
            else if (intent.hasExtra("appWidgetId") || intent.hasExtra("com.ms.engage.FETCH_CALENDAR_REMINDER_DATA"))
            {
                intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                Log.d("ReminderWidget", "onStartCommand>>>fetchDataFromWeb");
                fetchDataFromWeb2();
            }
        }

    }

    /**
     * Sorts the list in place, earliest date first, using ReminderComparator. Any exception from
     * the sort is printed, and the list stays in whatever order the sort left it.
     */
    public void sortReminders(ArrayList<Reminder> source)
    {
        try
        {
            Collections.sort(source, new ReminderComparator());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Orders reminders by their date text, read with the yyyy-MM-dd'T'HH:mm pattern in the default
     * zone. When either date fails to parse, the exception is printed and -1 is returned.
     */
    public class ReminderComparator implements Comparator<Reminder>
    {

        @Override
        public int compare(Reminder lhs, Reminder rhs)
        {
            int result = -1;

            try
            {
                String sDate1 = lhs.date.trim();
                String sDate2 = rhs.date.trim();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                Date date1 = sdf.parse(sDate1);
                Date date2 = sdf.parse(sDate2);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date1);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date2);
                if (c1.getTimeInMillis() == c2.getTimeInMillis())
                {
                    result = 0;
                }
                else if (c1.getTimeInMillis() < c2.getTimeInMillis())
                {
                    result = -1;
                }
                else
                {
                    result = 1;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return result;
        }

    }

    /** The value of key in a parsed reminder as text, "" when absent (as optString gives). */
    private static String text(HashMap r, String key)
    {
        return r.get(key) == null ? "" : r.get(key).toString();
    }

    /**
     * Handles the reminder-list reply from the queued request. On a failed or expired session it
     * keeps the cached list, loading it from the database if the cache is empty, and reads
     * notifyOnMobile from settings. On success it rebuilds the cache, database and settings from
     * the reply. Either way it then builds widgetItems, schedules or cancels alarms and notifies
     * the widget. Any exception lands in the final catch and skips the rest, including the widget
     * broadcast.
     */
    public void handleResponse(HashMap hm)
    {

        widgetItems = new ArrayList<>();

        try
        {
            // A CO entry decides alone when present: any of the four listed values means failure.
            // Without CO, a gotResponse entry saying no network or exception means failure.
            // Without either entry, the presence of server_error_msg alone means failure.
            boolean isInvalidSession = (hm.containsKey("CO") ? hm.get("CO").equals("INVALID_SESSION")
                    || hm.get("CO").equals("exp_io")
                    || hm.get("CO").equals("wrong_url")
                    || hm.get("CO").equals(Integer.valueOf(15))
                    : (hm.containsKey("gotResponse") ? hm.get("gotResponse").equals("No data network available")
                    || hm.get("gotResponse").equals("exception")
                    : (hm.containsKey("server_error_msg"))));

            if (isInvalidSession)
            {
                // The cache is filled from the table only when it is empty, so a list kept in
                // memory from an earlier fetch is reused. The log line reads the cache size after
                // the load.
                if (EngageCache.reminderList.size() == 0)
                {
                    SQLiteDatabase mDb = null;
                    try
                    {
                        PulseDatabaseHelper databaseHelper = new PulseDatabaseHelper(contextRef.get());
                        mDb = databaseHelper.getWritableDatabase();
                        ReminderWidgetTable.loadReminders(mDb);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (mDb != null)
                        {
                            mDb.close();
                        }
                    }
                    Log.d("ReminderWidget", "isInvalidSession - loaded Widget from DB::" + EngageCache.reminderList.size());
                }
                // The reply has no value for this flag, so the last stored setting is used, or
                // true when none was stored.
                notifyOnMobile = getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("reminder_notify_on_mobile", true);
            }
            else
            {
                // The data map must hold a reminders list and an is_notification_on_mobile
                // Boolean. A missing list or value throws, and the outer catch skips everything
                // after it.
                HashMap requestparams = (HashMap) hm.get("data");

                fetchedReminders = new ArrayList<>();
                // The parser gives each reminder as a map, under the names the direct fetch reads.
                for (Object o : (ArrayList) requestparams.get("reminders"))
                {
                    HashMap r = (HashMap) o;
                    fetchedReminders.add(new Reminder(text(r, "reminder_id"), text(r, "color"), text(r, "source"), text(r, "link"), text(r, "source_text"),
                            text(r, "short_note"), text(r, "source_id"), text(r, "icon"), text(r, "date"), text(r, "start_time"), text(r, "end_time"),
                            text(r, "dayOfMonth"), text(r, "source_feed_id"), text(r, "actual_source")));
                }
                notifyOnMobile = (Boolean) requestparams.get("is_notification_on_mobile");

				/*updating notification flag to shared preferences  */
                SharedPreferences prefs = getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("reminder_notify_on_mobile", notifyOnMobile);
                // commit writes synchronously, so the setting is saved before any alarms are
                // handled.
                editor.commit();

                previousReminders = new ArrayList<>();
                // The copy must be taken before the clear below. A shallow copy of the old list is
                // enough, because later code reads only ids from it.
                previousReminders = (ArrayList<Reminder>) EngageCache.reminderList.clone();

                EngageCache.reminderList.clear();

                sortReminders(fetchedReminders);
                // The cache now is the fetched list object itself, not a copy of it.
                EngageCache.reminderList = fetchedReminders;
                // Rewrites the reminder table off this thread: clear it first, then insert every
                // cached reminder, so the table ends up as a copy of the cache. A failure here is
                // only logged, and the in-memory list is still used.
                new Thread()
                {
                    SQLiteDatabase mDb = null;

                    @Override
                    public void run()
                    {
                        try
                        {
                            PulseDatabaseHelper databaseHelper = new PulseDatabaseHelper(contextRef.get());
                            mDb = databaseHelper.getWritableDatabase();
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            ReminderWidgetTable.clearReminders(mDb);

                            int tCount = EngageCache.reminderList.size();
                            if (tCount > 0)
                            {
                                for (int i = 0; i < tCount; i++)
                                {
                                    Reminder reminder = EngageCache.reminderList.get(i);
                                    ReminderWidgetTable.insertReminder(mDb, reminder);
                                }
                            }

                        }
                        catch (Exception e)
                        {
                            Log.d("ReminderWidget", "Error");
                        }
                        finally
                        {
                            if (mDb != null)
                            {
                                mDb.close();
                            }
                        }
                    }
                }.start();
                Log.d("ReminderWidget", "gotResponse-reminders.json::" + fetchedReminders.size() + "::" + notifyOnMobile);
            }


            // Each current reminder is removed from the previousReminders snapshot. After the
            // loop, the snapshot holds only reminders the server no longer returns, and their
            // alarms are cancelled. When the fetched list is empty the loop is skipped, and every
            // alarm in the snapshot is cancelled.
            int tCount = EngageCache.reminderList.size();
            if (tCount > 0)
            {
                for (int i = 0; i < tCount; i++)
                {
                    Reminder reminder = EngageCache.reminderList.get(i);

                    if (previousReminders != null && previousReminders.size() > 0)
                    {
                        removeReminder(reminder.id);
                    }


                    final ReminderItem item = new ReminderItem();
                    // The current time is formatted and parsed back in the default zone, which
                    // drops its seconds and milliseconds.
                    SimpleDateFormat date_format_holiday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    Date curr_date = date_format_holiday.parse(date_format_holiday.format(new Date()));
                    String outputPattern = "yyyy-MM-dd'T'HH:mm";

                    String reminderDateText = reminder.date.trim();
                    SimpleDateFormat reminderFormat = new SimpleDateFormat(outputPattern);
                    // The reminder's date text is read as a wall time in the app's current zone,
                    // which may differ from the device's default zone used below.
                    reminderFormat.setTimeZone(DateTimeUtils.getCurrentTimeZone());
                    Date reminderDate = reminderFormat.parse(reminderDateText);
                    reminderFormat.format(reminderDate);

                    // Formatting and parsing with the same pattern and default zone returns the
                    // same minute. finalExpectedDate is therefore the alarm instant, and tt is its
                    // hour and minute on the device's clock. If both zones are the same, a date
                    // text ending T14:05 gives tt 14:05.
                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm a");
                    TimeZone currentTimeZone = TimeZone.getDefault();
                    dateTimeFormat.setTimeZone(currentTimeZone);
                    String dateToBeSentStr = dateTimeFormat.format(reminderDate);

                    Date finalExpectedDate = dateTimeFormat.parse(dateToBeSentStr);

                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    TimeZone currentTimeZone1 = TimeZone.getDefault();
                    timeFormat.setTimeZone(currentTimeZone1);
                    String tt = timeFormat.format(finalExpectedDate);

                    // Counts days from today's midnight to the reminder's midnight. A count of 1
                    // labels the reminder tomorrow, 2 or more shows its month and day, and 0 shows
                    // only the time.
                    long daysBetween = daysBetween(curr_date, finalExpectedDate);
                    boolean isTomorrow = false;
                    boolean isDayAfterTom = false;
                    if (daysBetween == 1)
                    {
                        isTomorrow = true;
                    }
                    else if (daysBetween >= 2)
                    {
                        isDayAfterTom = true;
                    }

                    item.id = reminder.id;
                    item.shortNote = reminder.shortNote;
                    item.sourceText = reminder.sourceText;
                    String source = reminder.source;
                    // The item takes actual_source, not source, as its source.
                    item.source = reminder.actualSource;
                    item.sourceId = reminder.sourceId;
                    item.sourceFeedId = reminder.sourceFeedId;
                    // tt is always HH:mm here, so the split gives two parts. For example, 14:05
                    // becomes hour 14 and minute 5, shown as 2:05 PM.
                    String[] parts = tt.split(":");
                    String hourText = parts[0];
                    String minuteText = parts[1];
                    item.time = formatReminderTime(Integer.parseInt(hourText), Integer.parseInt(minuteText), isTomorrow, isDayAfterTom, reminder.date);
                    String pcol = reminder.icon;
                    // An empty color becomes black on the cached reminder itself, so both the item
                    // and the alarm extras get a usable color.
                    if (reminder.color.equals(""))
                    {
                        reminder.color = "#000000";
                    }
                    item.color = reminder.color;
                    item.link = reminder.link;


                    // Seconds are zeroed so the alarm fires at the start of the reminder's minute.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(finalExpectedDate);
                    cal.set(Calendar.SECOND, 00);
                    String reminderText;
                    // The notification text falls back from source text to short note to link,
                    // skipping null or empty values.
                    if (item.sourceText != null && !TextUtils.isEmpty(item.sourceText))
                    {
                        reminderText = item.sourceText;
                    }
                    else if (item.shortNote != null && !TextUtils.isEmpty(item.shortNote))
                    {
                        reminderText = item.shortNote;
                    }
                    else
                    {
                        reminderText = item.link;
                    }

                    // Only future reminders are scheduled, and only when notifyOnMobile is set.
                    // Otherwise, when notifyOnMobile is off, the notification posted for this
                    // reminder is removed. Past reminders are left as they are while it is on.
                    if (notifyOnMobile && cal.getTimeInMillis() > System.currentTimeMillis())
                    {
                        scheduleNotification(getDefaultNotification(reminderText), cal, Integer.valueOf(reminder.id), item.sourceText, item.shortNote, reminder.link, reminder
                                .date.trim(), reminder.color, item.time, item.source, item.sourceId, item.sourceFeedId);
                    }
                    else if (!notifyOnMobile)
                    {
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Cancels the notification whose id is the negative of the reminder id.
                        // The id string must parse as an int, or the exception ends the loop here.
                        manager.cancel(-Integer.valueOf(reminder.id));
                    }


                    // Every cached reminder gets a widget row, including past reminders that get
                    // no alarm.
                    widgetItems.add(item);
                }

                if (previousReminders != null && previousReminders.size() > 0)
                {
                    // After the loop, only dropped reminders remain in the snapshot, so only their
                    // alarms are cancelled.
                    cancelAlarms(this);
                }
            }
            else if (previousReminders != null && previousReminders.size() > 0)
            {
                cancelAlarms(this);
            }

            // This broadcast is sent on both the success path and the failed-session path, so the
            // widget reloads whatever widgetItems now holds.
            populateWidget();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Receives finished queued requests by requestType: 409 carries the reminder list and 416
     * confirms the notification setting. Any other type is ignored.
     */
    @Override
    public void onComplete(Request2 jsonReq)
    {
        int nwReqId = jsonReq.requestType;
        switch (nwReqId)
        {
            // reminders list
            case 409:
                handleResponse(jsonReq.response.responseMap);
                break;

            // reminder notification setting
            case 416:
                Log.d("ReminderWidget", "gotResponse() GET_REMINDERS_FEEDS Response Message::" + jsonReq.response.responseMap.get("message"));
                // The tag is the isEnable text queued by setReminderNotificationFlag.
                // Boolean.valueOf turns "true" into true and anything else into false, and that
                // value is stored as the setting only after the server replies.
                String isEnable = jsonReq.tag.toString();
                SharedPreferences pref = getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("reminder_notify_on_mobile", Boolean.valueOf(isEnable));
                editor.commit();
                break;

        }
    }

    /**
     * Fetches directly with OkHttp, independent of the request queue. The call is enqueued and all
     * further work happens in the callback on an OkHttp thread. A failed call is cancelled and a
     * non-200 reply only has its body closed, so in both cases the cache, alarms and widget stay
     * as they were.
     */
    void fetchRemindersFromServer(Context context) throws IOException
    {

        OkHttpClient client = new OkHttpClient();
        // The host comes from the user's full id, not from the domain and server fields that
        // fetchDataFromWeb2 uses.
        String url = "https://" + EngageUtils.getUserFullId(context) + "/api/v2/reminders.json?except=approval,flagged";
        Request request = new Request.Builder()
                .header("Cookie", EngageUtils.getSessionCookie(context))
                .url(url).build();
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.code() == 200)
                {

                    // string() reads the whole body and closes it. An empty body is skipped and
                    // nothing changes.
                    String resStr = response.body().string();
                    if (resStr.length() > 0)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(resStr);
                            // ms_response must exist, but the reminders array may be missing. A
                            // missing array leaves the fetched list empty, which later cancels
                            // every alarm in the old snapshot.
                            JSONObject msResponseObj = jsonObject.getJSONObject("ms_response");
                            JSONArray reminderArray = msResponseObj.optJSONArray("reminders");
                            fetchedReminders = new ArrayList<>();
                            if (reminderArray != null)
                            {
                                for (int i = 0; i < reminderArray.length(); i++)
                                {
                                    JSONObject reminderObj = reminderArray.getJSONObject(i);
                                    // optString gives an empty string for absent keys, so every
                                    // Reminder field is non-null.
                                    String reminder_id = reminderObj.optString("reminder_id").toString();
                                    String color = reminderObj.optString("color").toString();
                                    String source_kind = reminderObj.optString("source").toString();
                                    String actualSource = reminderObj.optString("actual_source").toString();
                                    String link = reminderObj.optString("link").toString();
                                    String reminder_text = reminderObj.optString("source_text").toString();
                                    String short_note = reminderObj.optString("short_note").toString();
                                    String source_id = reminderObj.optString("source_id").toString();
                                    String icon = reminderObj.optString("icon").toString();
                                    String date = reminderObj.optString("date").toString();
                                    String start_time = reminderObj.optString("start_time").toString();
                                    String end_time = reminderObj.optString("end_time").toString();
                                    String day_of_month = reminderObj.optString("dayOfMonth").toString();
                                    String sourceFeedID = reminderObj.optString("source_feed_id").toString();
                                    Reminder reminder = new Reminder(reminder_id, color, source_kind, link, reminder_text, short_note, source_id, icon, date, start_time, end_time, day_of_month, sourceFeedID, actualSource);
                                    fetchedReminders.add(reminder);
                                }
                            }


                            // reminder_setting is required: getJSONObject and getBoolean throw
                            // when it or its flag is missing. The catch then skips the cache
                            // update, alarms and broadcast, even though fetchedReminders has
                            // already been replaced.
                            JSONObject settingsObj = msResponseObj.getJSONObject("reminder_setting");
                            notifyOnMobile = settingsObj.getBoolean("is_notification_on_mobile");

                            /*updating notification flag to shared preferences  */
                            SharedPreferences prefs = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("reminder_notify_on_mobile", notifyOnMobile);
                            editor.commit();

                            previousReminders = new ArrayList<>();
                            // Same copy-then-replace order as in handleResponse, so the later loop
                            // can find the dropped reminders.
                            previousReminders = (ArrayList<Reminder>) EngageCache.reminderList.clone();
                            EngageCache.reminderList.clear();

                            sortReminders(fetchedReminders);
                            EngageCache.reminderList = fetchedReminders;
                            // Same table rewrite as in handleResponse. contextRef must already
                            // have been set by onHandleWork; otherwise the exception is only
                            // logged and the table is not rewritten.
                            new Thread()
                            {
                                SQLiteDatabase mDb = null;

                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        PulseDatabaseHelper databaseHelper = new PulseDatabaseHelper(contextRef.get());
                                        mDb = databaseHelper.getWritableDatabase();
                                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                        ReminderWidgetTable.clearReminders(mDb);

                                        int tCount = EngageCache.reminderList.size();
                                        if (tCount > 0)
                                        {
                                            for (int i = 0; i < tCount; i++)
                                            {
                                                Reminder reminder = EngageCache.reminderList.get(i);
                                                ReminderWidgetTable.insertReminder(mDb, reminder);
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        Log.d("ReminderWidget", "Error");
                                    }
                                    finally
                                    {
                                        if (mDb != null)
                                        {
                                            mDb.close();
                                        }
                                    }
                                }
                            }.start();
                            Log.d("ReminderWidget", "gotResponse-reminders.json::" + fetchedReminders.size() + "::" + notifyOnMobile);

                            int tCount = EngageCache.reminderList.size();
                            if (tCount > 0)
                            {
                                for (int i = 0; i < tCount; i++)
                                {
                                    Reminder reminder = EngageCache.reminderList.get(i);

                                    if (previousReminders != null && previousReminders.size() > 0)
                                    {
                                        removeReminder(reminder.id);
                                    }


                                    final ReminderItem item = new ReminderItem();
                                    SimpleDateFormat date_format_holiday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                                    Date curr_date = date_format_holiday.parse(date_format_holiday.format(new Date()));
                                    String outputPattern = "yyyy-MM-dd'T'HH:mm";

                                    String reminderDateText = reminder.date.trim();
                                    SimpleDateFormat reminderFormat = new SimpleDateFormat(outputPattern);
                                    // Unlike handleResponse, this path reads the date in the
                                    // default zone with no conversion, and the alarm is set for
                                    // that instant.
                                    Date reminderDate = reminderFormat.parse(reminderDateText);

                                    long daysBetween = daysBetween(curr_date, reminderDate);
                                    boolean isTomorrow = false;
                                    boolean isDayAfterTom = false;
                                    if (daysBetween == 1)
                                    {
                                        isTomorrow = true;
                                    }
                                    else if (daysBetween >= 2)
                                    {
                                        isDayAfterTom = true;
                                    }

                                    item.id = reminder.id;
                                    item.shortNote = reminder.shortNote;
                                    item.sourceText = reminder.sourceText;
                                    String source = reminder.source;
                                    item.source = reminder.actualSource;
                                    item.sourceId = reminder.sourceId;
                                    item.sourceFeedId = reminder.sourceFeedId;
                                    // The label's clock time comes from start_time, which must be
                                    // two plain numbers joined by a colon, such as 9:30. Any other
                                    // form makes parsing throw, and the catch ends the whole loop.
                                    String tt = reminder.startTime;
                                    String[] parts = tt.trim().split(":");
                                    String hourText = parts[0];
                                    String minuteText = parts[1];
                                    item.time = formatReminderTime(Integer.parseInt(hourText), Integer.parseInt(minuteText), isTomorrow, isDayAfterTom, reminder.date);
                                    String pcol = reminder.icon;
                                    if (reminder.color.equals(""))
                                    {
                                        reminder.color = "#000000";
                                    }
                                    item.color = reminder.color;
                                    item.link = reminder.link;


                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(reminderDate);
                                    cal.set(Calendar.SECOND, 00);
                                    String reminderText;
                                    if (item.sourceText != null && !TextUtils.isEmpty(item.sourceText))
                                    {
                                        reminderText = item.sourceText;
                                    }
                                    else if (item.shortNote != null && !TextUtils.isEmpty(item.shortNote))
                                    {
                                        reminderText = item.shortNote;
                                    }
                                    else
                                    {
                                        reminderText = item.link;
                                    }

                                    // getNotification is used instead of getDefaultNotification,
                                    // because this callback only has the Context it was given.
                                    if (notifyOnMobile && cal.getTimeInMillis() > System.currentTimeMillis())
                                    {
                                        scheduleNotification1(context, getNotification(reminderText, context), cal, Integer.valueOf(reminder.id), item.sourceText,
                                                item.shortNote, reminder
                                                        .link, reminder
                                                        .date.trim(), reminder.color, item.time, item.source, item.sourceId, item.sourceFeedId);
                                    }

                                    else if (!notifyOnMobile)
                                    {
                                        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                                        // Cancels the notification whose id is the negative of the
                                        // reminder id. The null check covers the case where no
                                        // NotificationManager is returned.
                                        if (manager != null) manager.cancel(-Integer.valueOf(reminder.id));
                                    }


                                    widgetItems.add(item);
                                }


                                // Cancels the alarms for reminders the server no longer returns.
                                if (previousReminders != null && previousReminders.size() > 0)
                                {
                                    cancelAlarms(context);
                                }
                            }
                            else if (previousReminders != null && previousReminders.size() > 0)
                            {
                                cancelAlarms(context);
                            }

                            // The widget refresh is broadcast through the Context given to
                            // fetchReminders, since this callback has no other Context.
                            WidgetProvider.sendWidgetBroadcast("com.ms.engage.DATA_FETCHED", context);

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }


                }
                else
                {
                    response.body().close();
                }

            }
        });

    }

    /**
     * Tells the widget provider, through a DATA_FETCHED broadcast, that widgetItems is ready to be
     * read.
     */
    public void populateWidget()
    {
        Log.d("ReminderWidget", "populateWidget() setAction() - DATA_FETCHED");
        WidgetProvider.sendWidgetBroadcast("com.ms.engage.DATA_FETCHED", getApplicationContext());
    }

    /**
     * Starts the push service with startService only below Android O, and then returns true. On O
     * and later it starts nothing and returns false, as it also does when startService throws.
     * Callers send no request when this returns false.
     */
    public boolean startPushService()
    {
        Log.d("ReminderWidget", "startService() - begin");

        try
        {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O)
            {
                startService(new Intent(getApplicationContext(), PushService.class));
                return true;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
        Log.d("ReminderWidget", "startService() - end");
        return false;

    }

    /**
     * Clears jobRunning when the service is torn down, pairing with setJobRunning(true) in
     * enqueueWork. An OkHttp callback started by fetchReminders can still run after this point.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        setJobRunning(false);
        Log.wtf("MyJobIntenetService", "All work complete");
    }




}
