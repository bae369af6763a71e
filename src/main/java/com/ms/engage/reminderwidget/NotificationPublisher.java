/*
 * Receives a reminder broadcast, turns its extras into a custom notification, and throttles
 * refreshes of the reminder widget. onReceive checks the mobile-reminder preference and that
 * widgets exist before calling showNotification. showNotification reads the reminder fields,
 * builds compact and expanded RemoteViews, and attaches pending intents that route taps back to
 * NotificationService under the view, dismiss, remind-after-15 and remind-tomorrow actions. The
 * notification is posted under the negated reminder id, the same id NotificationService cancels.
 * The static lastSyncTime is shared by every broadcast in the process.
 */
package com.ms.engage.reminderwidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

public class NotificationPublisher extends BroadcastReceiver
{
	/**
	 * Extra keys under which NotificationService.scheduleAlarm packs a reminder and which
	 * showNotification reads back; both sides must use these same constants.
	 */
	public static String EXTRA_NOTIFICATION_ID = "notification-id";
	public static String EXTRA_NOTIFICATION = "notification";
	public static String EXTRA_SOURCE_TEXT = "notification-source-text";
	public static String EXTRA_SHORT_NOTE = "notification-short-note";
	public static String EXTRA_FEED_LINK = "notification-feed-link";
	public static String EXTRA_START_DATE = "notification-start-date";
	public static String EXTRA_COLOR = "notification-color";
	public static String EXTRA_START_TIME = "notification_starttime";
	public static String EXTRA_ACTUAL_SOURCE = "notification_actual_source";
	public static String EXTRA_SOURCE_ID = "notification_source_id";
	public static String EXTRA_SOURCE_FEED_ID = "notification_source_feed_id";

	/**
	 * Wall-clock millis of the last widget refresh check; 0 means no check yet in this process, so
	 * the first notification takes the first-call branch.
	 */
	public static long lastSyncTime = 0;

	/**
	 * Builds and posts the notification for one reminder intent. Any exception thrown while
	 * building is printed and ends the method, so nothing is posted if it fails before notify.
	 */
	private void showNotification(Context context, Intent intent)
	{
		try
		{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// A missing id defaults to 0, which posts as notification id -0, that is 0.
			int reminder_id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
			String source_text = intent.getStringExtra(EXTRA_SOURCE_TEXT);
			// The short note arrives as HTML and is flattened to plain text here, so both views
			// and the re-scheduled reminders carry the plain form.
			String short_note = Html.fromHtml(intent.getStringExtra(EXTRA_SHORT_NOTE)).toString();
			String feed_link = intent.getStringExtra(EXTRA_FEED_LINK);
			String startDate = intent.getStringExtra(EXTRA_START_DATE);
			String color = intent.getStringExtra(EXTRA_COLOR);
			String startTime = intent.getStringExtra(EXTRA_START_TIME);
			String actualSource = intent.getStringExtra(EXTRA_ACTUAL_SOURCE);
			String sourceId = intent.getStringExtra(EXTRA_SOURCE_ID);
			String source_feed_id = intent.getStringExtra(EXTRA_SOURCE_FEED_ID);

			// Notifications on Android O targets need an existing channel, so the channels are
			// created before the builder uses one.
			if (EngageUtils.targetsAndroidO(context)) {
				EngageUtils.createNotificationChannels(context, notificationManager);
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, EngageUtils.getChannelIdByType(0));

			// Tapping the notification body starts NotificationService with the view action and
			// the fields it needs to open the reminder.
			Intent contentInte = new Intent(context, NotificationService.class);
			contentInte.setAction(AppConstants.viewFeedAction);
			contentInte.putExtra("rem_id", Integer.toString(reminder_id));
			contentInte.putExtra("rem_mlink", feed_link);
			contentInte.putExtra("rem_actualsource", actualSource);
			contentInte.putExtra("rem_sourcetext", source_text);
			contentInte.putExtra("rem_shortnote", short_note);
			contentInte.putExtra("rem_sourceid", sourceId);
			contentInte.putExtra("rem_source_feed_id", source_feed_id);

			// The request code comes from the clock, so each notification gets its own
			// PendingIntent. With a fixed code, intents that differ only in extras would match,
			// and FLAG_UPDATE_CURRENT would overwrite an earlier reminder's extras.
			builder.setContentIntent(PendingIntent.getService(context, -(int) System.currentTimeMillis(), contentInte, PendingIntent.FLAG_UPDATE_CURRENT));
			builder.setTicker(context.getResources().getString(StringResourceIds.custom_notification));
			builder.setSmallIcon(EngageUtils.getNotificationIcon());
			builder.setAutoCancel(true);
			builder.setVisibility(1);

			Notification notification = builder.build();
			// Compact view: the header names the app; the title shows the source text and the
			// summary shows the short note. Without source text, the short note becomes the title
			// and the summary is hidden; with neither, neither line is set.
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.reminder_notification_layout);
			contentView.setTextViewText(ViewIds.txtview1, String.format(context.getString(StringResourceIds.str_reminder_notif_title), context.getString(StringResourceIds.app_name)));
			if (source_text != null && !(TextUtils.isEmpty(source_text)))
			{
				contentView.setCharSequence(ViewIds.title_view, "setText", source_text);
				if (short_note != null && !(TextUtils.isEmpty(short_note)))
				{
					contentView.setCharSequence(ViewIds.summary_view, "setText", short_note);
				} else
				{
					contentView.setViewVisibility(ViewIds.summary_view, View.GONE);
				}
			} else if (short_note != null && !(TextUtils.isEmpty(short_note)))
			{
				contentView.setCharSequence(ViewIds.title_view, "setText", short_note);
				contentView.setViewVisibility(ViewIds.summary_view, View.GONE);
			}

			notification.contentView = contentView;
			//expanded view for jelly bean and above
			if (Build.VERSION.SDK_INT >= 16)
			{
				// The expanded view repeats the same text rules and adds a dismiss button and two
				// snooze buttons.
				RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.reminder_notification_layout);

				bigView.setTextViewText(ViewIds.txtview1, String.format(context.getString(StringResourceIds.str_reminder_notif_title), context.getString(StringResourceIds.app_name)));
				if (source_text != null && !(TextUtils.isEmpty(source_text)))
				{
					bigView.setTextViewText(ViewIds.title_view, source_text);
					if (short_note != null && !(TextUtils.isEmpty(short_note)))
					{
						bigView.setTextViewText(ViewIds.summary_view, short_note);
					} else
					{
						bigView.setViewVisibility(ViewIds.summary_view, View.GONE);
					}
				} else if (short_note != null && !(TextUtils.isEmpty(short_note)))
				{
					bigView.setTextViewText(ViewIds.title_view, short_note);
					bigView.setViewVisibility(ViewIds.summary_view, View.GONE);
				}
				// Dismiss needs only the id, which NotificationService negates to cancel this
				// notification.
				Intent dismissIntent = new Intent(context, NotificationService.class);
				dismissIntent.setAction(AppConstants.cancelReminderAction);
				dismissIntent.putExtra("rem_id", Integer.toString(reminder_id));

				PendingIntent pendingDismissIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), dismissIntent, 0x08000000);
				bigView.setOnClickPendingIntent(ViewIds.status_bar_collapse, pendingDismissIntent);

				// Snooze intents carry every field scheduleAlarm needs to rebuild the reminder,
				// since the re-published broadcast is built only from them.
				Intent remindInte = new Intent(context, NotificationService.class);
				remindInte.setAction(AppConstants.remindAfter15Action);
				remindInte.putExtra("rem_id", Integer.toString(reminder_id));
				remindInte.putExtra("rem_startdate", startDate);
				remindInte.putExtra("rem_link", feed_link);
				remindInte.putExtra("rem_sourcetext", source_text);
				remindInte.putExtra("rem_shortnote", short_note.toString());
				remindInte.putExtra("rem_color", color);
				remindInte.putExtra("rem_starttime", startTime);
				remindInte.putExtra("rem_actualsource", actualSource);
				remindInte.putExtra("rem_sourceid", sourceId);
				remindInte.putExtra("rem_source_feed_id", source_feed_id);

				PendingIntent pendingRemindInte = PendingIntent.getService(context, (int) System.currentTimeMillis(), remindInte, 0x08000000);
				bigView.setOnClickPendingIntent(ViewIds.btnremindafter15min, pendingRemindInte);

				Intent remindTomActInte = new Intent(context, NotificationService.class);
				remindTomActInte.setAction(AppConstants.remindTomorrowAction);
				remindTomActInte.putExtra("rem_id", Integer.toString(reminder_id));
				remindTomActInte.putExtra("rem_startdate", startDate);
				remindTomActInte.putExtra("rem_starttime", startTime);
				remindTomActInte.putExtra("rem_link", feed_link);
				remindTomActInte.putExtra("rem_sourcetext", source_text);
				remindTomActInte.putExtra("rem_shortnote", short_note.toString());
				remindTomActInte.putExtra("rem_color", color);
				remindTomActInte.putExtra("rem_actualsource", actualSource);
				remindTomActInte.putExtra("rem_sourceid", sourceId);
				remindTomActInte.putExtra("rem_source_feed_id", source_feed_id);

				PendingIntent pendingRemindTomInte = PendingIntent.getService(context, (int) System.currentTimeMillis(), remindTomActInte, 0x08000000);
				bigView.setOnClickPendingIntent(ViewIds.btnremindtomorrow, pendingRemindTomInte);

				notification.bigContentView = bigView;
			}
			try
			{

				// Sound and a green LED (on 300 ms, off 1000 ms) are set on the notification
				// itself only below Android O targets. Failures here are caught separately so the
				// notification is still posted.
				if (!EngageUtils.targetsAndroidO(context)) {
					EngageUtils.applyRingerSettings(context, notification);
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					notification.ledARGB = Color.GREEN;
					notification.ledOnMS = 300;
					notification.ledOffMS = 1000;
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Posted under the negated id; cancelNotification uses the same negation, so the two
			// must change together.
			notificationManager.notify(-reminder_id, notification);

			//to update reminder widget
			if (lastSyncTime == 0)
			{
				// First call in this process: stamp the time, and refresh the widget now if
				// PushService is running.
				lastSyncTime = System.currentTimeMillis();
				if (PushService.running)
				{

					Log.d("ReminderWidget", "createNotification()---1 WidgetProvider.SYNC_REFRESH");
					WidgetProvider.sendWidgetBroadcast("com.ms.engage.REMINDER_REFRESH", context);
				}
			} else if ((System.currentTimeMillis() - lastSyncTime) / (60 * 1000) >= 1)
			{
				// Later calls get here only after a whole minute has passed: integer division
				// makes 90,000 ms elapsed give 1 and refresh, while 59,999 ms gives 0 and skips.
				// The stamp below advances even when PushService is not running.
				if (PushService.running)
				{
					Log.d("ReminderWidget", "createNotification()---2 WidgetProvider.SYNC_REFRESH");
					WidgetProvider.sendWidgetBroadcast("com.ms.engage.REMINDER_REFRESH", context);
				}
				lastSyncTime = System.currentTimeMillis();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the reminder only when an intent arrived, the reminder_notify_on_mobile preference is
	 * on (true when unset) and WidgetProvider.hasWidgets reports widgets; otherwise the broadcast
	 * is dropped.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if (intent != null
					&& context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("reminder_notify_on_mobile", true)
					&& WidgetProvider.hasWidgets(context))
			{
				showNotification(context, intent);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
