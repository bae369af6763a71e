/*
 * Handles the actions behind a reminder notification: onStartCommand dispatches on the intent
 * action to open the reminder, dismiss it, or snooze it for 15 minutes or a day. Snoozing cancels
 * the shown notification and sets an RTC_WAKEUP alarm whose broadcast goes back to
 * NotificationPublisher with the same extras. In this way the reminder cycles between the two
 * classes until it is dismissed or opened. Reminder ids travel as decimal strings under rem_id and
 * must parse as integers. When the reminder_notify_on_mobile preference is off, both snooze paths
 * cancel all notifications instead.
 */
package com.ms.engage.reminderwidget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.util.Calendar;

/**
 * This class is used for giving service to notification Actions.
 */
public class NotificationService extends Service {

    /**
     * Returns null, so clients cannot bind; the service works through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Intents with no action or an unknown action are ignored. START_STICKY lets the system
     * restart the service with a null intent after it is killed, and the null check handles that
     * case.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(AppConstants.viewFeedAction)) {
                openReminderRow(intent);

            } else if (intent.getAction().equals(AppConstants.cancelReminderAction)) {
                cancelNotification(intent);

            } else if (intent.getAction().equals(AppConstants.remindAfter15Action)) {
                remindAfter15Min(intent);

            } else if (intent.getAction().equals(AppConstants.remindTomorrowAction)) {
                remindTomorrow(intent);
            }
        }

        return START_STICKY;
    }

    /**
     * Builds the plain notification packed into the alarm extras; its title is fixed and its text
     * is the chosen reminder text.
     */
    private Notification buildNotification(String title) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("Scheduled Notification");
        builder.setContentText(title);
        builder.setSmallIcon(EngageUtils.getNotificationIcon());
        return builder.build();
    }

    /**
     * Packs every reminder field into a broadcast for NotificationPublisher and sets a one-shot
     * wakeup alarm for it. The request code is the reminder id, so snoozing the same reminder
     * again yields an equal PendingIntent and replaces the earlier alarm instead of adding one.
     */
    private void scheduleAlarm(Notification notification, Calendar calendar, int notificationId, String notification_source_text, String short_note, String feedlink,
                               String startDate, String color, String startTime, boolean isTomorrow, String actualsource,
                               String notification_source_id, String notification_source_feed_id) {

        Intent notificationIntent = new Intent(this, NotificationPublisher.class);

        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_TEXT, notification_source_text);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SHORT_NOTE, short_note);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_FEED_LINK, feedlink);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_START_DATE, startDate);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_START_TIME, startTime);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_COLOR, color);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION, notification);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_ACTUAL_SOURCE, actualsource);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_ID, notification_source_id);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_SOURCE_FEED_ID, notification_source_feed_id);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Delays are 24*60*60*1000 = 86,400,000 ms for tomorrow and 15*60*1000 = 900,000 ms
        // otherwise. Both products fit in an int before they are widened when added to the long
        // clock.
        long futureInMillis = 0;
        if (isTomorrow) {
            futureInMillis = System.currentTimeMillis() + 24 * 60 * 60 * 1000;// After 24 hour
        } else {
            futureInMillis = System.currentTimeMillis() + 15 * 60 * 1000;// After 15 minutes
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Cancels the notification posted under the negated id and asks the service to stop. A rem_id
     * that is null or not an integer makes Integer.valueOf throw.
     */
    private void cancelNotification(Intent dissmissIntent) {
        String reminder_id = dissmissIntent.getStringExtra("rem_id");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(-Integer.valueOf(reminder_id));
        stopForeground(true);
        stopSelf();
    }

    /**
     * Reads the fields the publisher put in the remind-tomorrow intent, removes the shown
     * notification, and schedules the reminder 24 hours from now.
     */
    private void remindTomorrow(Intent remindTomorrowIntent) {
        if (getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("reminder_notify_on_mobile", true)) {
            String reminder_id = remindTomorrowIntent.getStringExtra("rem_id");
            String startDate = remindTomorrowIntent.getStringExtra("rem_startdate");
            String startTime = remindTomorrowIntent.getStringExtra("rem_starttime");
            String feed_link = remindTomorrowIntent.getStringExtra("rem_link");
            String short_note = remindTomorrowIntent.getStringExtra("rem_shortnote");
            String source = remindTomorrowIntent.getStringExtra("rem_sourcetext");
            String color = remindTomorrowIntent.getStringExtra("rem_color");
            String actualsource = remindTomorrowIntent.getStringExtra("rem_actualsource");
            String source_id = remindTomorrowIntent.getStringExtra("rem_sourceid");
            String source_feed_id = remindTomorrowIntent.getStringExtra("rem_source_feed_id");

            cancelNotification(remindTomorrowIntent);
            Calendar calendar = Calendar.getInstance();
            // The notification text falls back from source text to short note to feed link. For
            // example, an empty source and the note "Call back" give "Call back", and both empty
            // give the link.
            String notificationText = source;
            if (source != null && (!TextUtils.isEmpty(source))) {
                notificationText = source;
            } else {
                notificationText = short_note;
            }

            if (notificationText == null || TextUtils.isEmpty(notificationText)) {
                notificationText = feed_link;
            }
            scheduleAlarm(buildNotification(notificationText), calendar, Integer.valueOf(reminder_id), source, short_note,
                    feed_link, startDate, color, startTime, true, actualsource, source_id, source_feed_id);
        } else {
            // With reminders turned off, snoozing clears every notification this app is showing
            // instead of rescheduling.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Same as remindTomorrow, except the alarm fires 15 minutes from now because isTomorrow is
     * false.
     */
    private void remindAfter15Min(Intent remindAfter15Intent) {
        if (getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("reminder_notify_on_mobile", true)) {
            String reminder_id = remindAfter15Intent.getStringExtra("rem_id");
            String startDate = remindAfter15Intent.getStringExtra("rem_startdate");
            String startTime = remindAfter15Intent.getStringExtra("rem_starttime");
            String feed_link = remindAfter15Intent.getStringExtra("rem_link");
            String short_note = remindAfter15Intent.getStringExtra("rem_shortnote");
            String source = remindAfter15Intent.getStringExtra("rem_sourcetext");
            String color = remindAfter15Intent.getStringExtra("rem_color");
            String actualsource = remindAfter15Intent.getStringExtra("rem_actualsource");
            String source_id = remindAfter15Intent.getStringExtra("rem_sourceid");
            String source_feed_id = remindAfter15Intent.getStringExtra("rem_source_feed_id");

            cancelNotification(remindAfter15Intent);
            Calendar calendar = Calendar.getInstance();
            String notificationText = source;
            if (source != null && (!TextUtils.isEmpty(source))) {
                notificationText = source;
            } else {
                notificationText = short_note;
            }

            if (notificationText == null || TextUtils.isEmpty(notificationText)) {
                notificationText = feed_link;
            }
            scheduleAlarm(buildNotification(notificationText), calendar, Integer.valueOf(reminder_id), source, short_note,
                    feed_link, startDate, color, startTime, false, actualsource, source_id, source_feed_id);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Maps the rem_* extras from the view-action intent onto the com.ms.engage.REMINDER_* keys
     * that ReminderRowActivity reads.
     */
    private void openReminderRow(Intent contIntent) {
        String mlink = contIntent.getStringExtra("rem_mlink");
        String short_note = contIntent.getStringExtra("rem_shortnote");
        String source_text = contIntent.getStringExtra("rem_sourcetext");
        String sourceId = contIntent.getStringExtra("rem_sourceid");
        String source_actual = contIntent.getStringExtra("rem_actualsource");
        String sourceFeedId = contIntent.getStringExtra("rem_source_feed_id");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(this, ReminderRowActivity.class);
        intent.putExtra("com.ms.engage.REMINDER_MLINK", mlink);
        intent.putExtra("com.ms.engage.REMINDER_SHORT_NOTE", short_note);
        intent.putExtra("com.ms.engage.REMINDER_SOURCE_TEXT", source_text);
        intent.putExtra("com.ms.engage.REMINDER_SOURCE", source_actual);
        intent.putExtra("com.ms.engage.REMINDER_SOURCEID", sourceId);
        intent.putExtra("com.ms.engage.REMINDER_SOURCE_FEED_ID", sourceFeedId);
        // A service has no activity task of its own, so the activity must start in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Closing system dialogs collapses the notification shade so the opened reminder is
        // visible.
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(closeDialog);
    }
}
