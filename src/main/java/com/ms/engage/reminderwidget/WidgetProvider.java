/*
 * Runs a home-screen reminder list widget by turning widget lifecycle callbacks and app-specific
 * broadcast actions into RemoteViews updates and work for ReminderWidgetFetchJobIntentService.
 * onUpdate enqueues a fetch, schedules an hourly repeating alarm, and wires the title, the refresh
 * button and the list adapter; the refresh button broadcasts REMINDER_REFRESH back to this same
 * receiver. onReceive branches on the action: the update, data-fetched and error actions redraw
 * the list or its empty view, and REMINDER_REFRESH checks login state and network before showing a
 * spinner and starting a fetch. The logout, not-logged-in and invalid-session actions either swap
 * in a message or cancel alarms. State shared across receiver instances is static:
 * refreshAlarmIntent here, and widgetItems and jobRunning on the service.
 */
package com.ms.engage.reminderwidget;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class WidgetProvider extends AppWidgetProvider
{

  /**
   * Sends an explicit broadcast to this provider, so a fresh instance's onReceive handles the
   * action; the update branch uses it to chain into REMINDER_REFRESH or NOT_LOGGEDIN.
   */
  public static void sendWidgetBroadcast(String action, Context context) {

    Intent widgetIntent = new Intent(action);
    widgetIntent.setComponent(new ComponentName(context, WidgetProvider.class));
    context.sendBroadcast(widgetIntent);
  }

  /**
   * Static so onDisabled can cancel the hourly alarm set in onUpdate, since the system builds a
   * new provider instance per broadcast. In a fresh process it is null and onDisabled looks up
   * the matching PendingIntent instead.
   */
  public static PendingIntent refreshAlarmIntent = null;

  /**
   * Per-instance cache only: the system builds a new provider for each broadcast, so within one
   * onReceive the launch PendingIntent is created once and reused for every click target.
   */
  private PendingIntent launchIntent = null;

  private PendingIntent getLaunchPendingIntent (Context context) {
    if (launchIntent == null) {
      // Request code 0 with flags 0 means an equal launch intent resolves to the same
      // PendingIntent that onUpdate also creates for the title.
      launchIntent = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 0);
    }

    return launchIntent;
  }
  public static boolean hasWidgets (Context context) {
    // True when at least one instance of this widget is placed on a home screen.
    return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class)).length > 0;
  }

  /**
   * Request code 0 with FLAG_UPDATE_CURRENT makes every call for the same action return one shared
   * PendingIntent, so all widgets' refresh buttons fire the same broadcast and onReceive falls
   * back to its update over all widget ids.
   */
  protected PendingIntent createActionPendingIntent(Context context, String action, int appWidgetId) {

    Intent intent = new Intent(context, WidgetProvider.class);
    intent.setAction(action);
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Cancels one NotificationPublisher alarm per cached reminder, then empties the shared list.
   * Cancelling works only if the PendingIntent matches the scheduled one, meaning the same target
   * class and a request code equal to the reminder id parsed as an int; for example, a reminder
   * with id "42" cancels the alarm registered under request code 42.
   */
  public void cancelAlarms(Context context)
  {

    ArrayList<ReminderItem> items = ReminderWidgetFetchJobIntentService.widgetItems;

    if(items != null) {
      int xLength = items.size();

        for (int i = 0; i < xLength; i++) {

          ReminderItem item = items.get(i);

          // A non-numeric id throws NumberFormatException here, which stops the remaining
          // cancellations and leaves the list uncleared.
          int requestCode = Integer.valueOf(item.id);

          if (context != null) {

            Intent intent = new Intent(context, NotificationPublisher.class);

            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            manager.cancel(alarmIntent);
            Log.d("ReminderWidget", "Alarm Cancel for >>>>>>>>>::" + requestCode);
          }
        }
      // Clearing the shared static list makes the next redraw treat it as empty and gives the row
      // factory no rows after its next reload.
      items.clear();
    }
  }

  @Override
  public void onDisabled(Context context) {

    // Runs when the last widget instance is removed; the feature flag bypasses all cleanup.
    if(!FeatureFlags.skipWidgetCleanup) {
     Log.d("ReminderWidget", "WidgetProvider - onDisabled() - Start");
     AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // In a fresh process the static is null, so the alarm's PendingIntent is looked up with
      // FLAG_NO_CREATE, which returns null instead of creating one when none exists; intent
      // matching ignores extras, so this lookup finds the alarm even though it lacks the
      // FETCH_CALENDAR extra.
      PendingIntent alarmIntent = refreshAlarmIntent != null ? refreshAlarmIntent : PendingIntent.getService(context, 0, new Intent(context, ReminderWidgetFetchJobIntentService.class), PendingIntent.FLAG_NO_CREATE);
      if (manager != null && alarmIntent != null) {
        manager.cancel(alarmIntent);
      }
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // cancelAll removes every notification this app has posted, not only reminder ones.
      notificationManager.cancelAll();
      Intent serviceIntent = new Intent(context, ReminderWidgetFetchJobIntentService.class);
      // The service gets a marker extra here; onEnabled sends the TRUE counterpart when the first
      // widget is added.
      serviceIntent.putExtra("SET_REMINDER_NOTIFICATION_FLAG_FALSE", "FALSE");
      ReminderWidgetFetchJobIntentService.enqueueWork(context, serviceIntent);
    }
  }

  @Override
  public void onEnabled(Context context) {

      // Runs when the first instance of the widget is added.
      Log.d("ReminderWidget", "WidgetProvider - onEnabled() - Start");
      Intent serviceIntent = new Intent(context, ReminderWidgetFetchJobIntentService.class);
      serviceIntent.putExtra("SET_REMINDER_NOTIFICATION_FLAG_TRUE", "TRUE");
      ReminderWidgetFetchJobIntentService.enqueueWork(context, serviceIntent);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {

    String action = intent.getAction();

    // The system periodic update, DATA_FETCHED and PUSH_SERVICE_ERROR_OPEN_APP share one redraw
    // path, and each resets the refresh button and spinner that REMINDER_REFRESH may have left
    // showing.
    if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||  action.equals("com.ms.engage.DATA_FETCHED") ||  action.equals("com.ms.engage.PUSH_SERVICE_ERROR_OPEN_APP"))
    {

      Log.d("ReminderWidget", "WidgetProvider - onReceive() - ::"+action);

      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

      remoteViews.setViewVisibility(ViewIds.btn_refresh_reminder, View.VISIBLE);
      remoteViews.setViewVisibility(ViewIds.progress_large, View.GONE);

      try
      {
        remoteViews.setViewVisibility(ViewIds.last_synced_at, View.VISIBLE);
        // Wrapped in try so a formatting failure leaves the rest of the redraw running; with a
        // partial update the label keeps whatever text it had before.
        remoteViews.setTextViewText(ViewIds.last_synced_at, String.format(context.getString(StringResourceIds.reminder_last_synced), DateTimeUtils.formatTimeWithPattern(System.currentTimeMillis())));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      ArrayList<ReminderItem> items = ReminderWidgetFetchJobIntentService.widgetItems;

      // A null list (nothing fetched yet) takes the else branch and shows the list; only a fetched
      // but empty list (size 0) shows the empty view.
      if(items != null && (items.size() == 0))
      {
        remoteViews.setTextViewText(ViewIds.reminder_empty_view, context.getString(StringResourceIds.empty_string));
        remoteViews.setEmptyView(ViewIds.listViewWidget,ViewIds.reminder_empty_view);
        remoteViews.setViewVisibility(ViewIds.reminder_empty_view, View.VISIBLE);
        remoteViews.setViewVisibility(ViewIds.listViewWidget, View.GONE);

        launchIntent = getLaunchPendingIntent(context);
        remoteViews.setOnClickPendingIntent(ViewIds.reminder_empty_view,launchIntent);

        // Without the extra this is INVALID_APPWIDGET_ID; the later update over all widget ids
        // still reaches every widget.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
      }
      else
      {
        remoteViews.setViewVisibility(ViewIds.reminder_empty_view, View.GONE);
        remoteViews.setViewVisibility(ViewIds.listViewWidget, View.VISIBLE);
      }

      ComponentName componentName= new ComponentName(context, WidgetProvider.class);

      // Makes the host call the factory's onDataSetChanged, which re-copies widgetItems before the
      // rows are redrawn.
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), ViewIds.listViewWidget);
      appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);

      // The error action also opens the app after the widget has been redrawn.
      if(action.equals("com.ms.engage.PUSH_SERVICE_ERROR_OPEN_APP")) {
        Intent in = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(in);
      }
      else if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
      {
          SharedPreferences preferences = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);

          // A missing key counts as true and routes to NOT_LOGGEDIN; only an explicit false lets
          // the update go on to chain a refresh.
          if(preferences.getBoolean("last_logged_in", true))
          {
            sendWidgetBroadcast("com.ms.engage.NOT_LOGGEDIN", context);
          }
          else
          {
            // A refresh is chained only while PushService.running is set; otherwise the update
            // stops after the redraw.
            if (PushService.running)
            {
                if (PushService.running)
                {
                  Log.d("ReminderWidget", "WidgetProvider - onReceive() - calling REMINDER_REFRESH");
                  sendWidgetBroadcast("com.ms.engage.REMINDER_REFRESH", context);
                }
            }
          }
      }
    }
    else if(action.equals("com.ms.engage.REMINDER_REFRESH"))
    {
      // Reached from the refresh button or from the update branch above.
      Log.d("ReminderWidget", "WidgetProvider - onReceive() - Inside REMINDER_REFRESH");

      SharedPreferences preferences = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // Logged-out state: show the not-logged-in text, hide the list and last-synced label, then
        // clear all notifications.
        if (preferences.getBoolean("last_logged_in", true)) {
          Log.d("ReminderWidget", "WidgetProvider - onReceive() - Inside REMINDER_REFRESH Logout");
          appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), ViewIds.listViewWidget);
          remoteViews.setTextViewText(ViewIds.reminder_empty_view, String.format(context.getString(StringResourceIds.reminder_str_not_logged_in), context.getString(StringResourceIds.app_name)));

          launchIntent = getLaunchPendingIntent(context);
          remoteViews.setOnClickPendingIntent(ViewIds.reminder_empty_view, launchIntent);
          remoteViews.setEmptyView(ViewIds.listViewWidget, ViewIds.reminder_empty_view);
          remoteViews.setViewVisibility(ViewIds.reminder_empty_view, View.VISIBLE);
          remoteViews.setViewVisibility(ViewIds.listViewWidget, View.GONE);
          remoteViews.setTextViewText(ViewIds.last_synced_at, "");
          remoteViews.setViewVisibility(ViewIds.last_synced_at, View.GONE);
          appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
          // The all-ids update covers every widget when the broadcast carried no widget id.
          appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);

            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } else {
          if (EngageUtils.isNetworkConnected(context)) {
            // Both fetch paths hide the refresh button and show the spinner, which stays until one
            // of the redraw actions resets it; when PushService is not running, fetchReminders is
            // called directly on a new service object instead of enqueuing work.
            if (!PushService.running) {

              remoteViews.setViewVisibility(ViewIds.btn_refresh_reminder, View.GONE);
              remoteViews.setViewVisibility(ViewIds.progress_large, View.VISIBLE);

              appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
              appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
              new ReminderWidgetFetchJobIntentService().fetchReminders(context);
            } else {
              Log.d("ReminderWidget", "WidgetProvider - onReceive() - Inside REMINDER_REFRESH ReminderWidgetFetchJobIntentService");

              remoteViews.setViewVisibility(ViewIds.btn_refresh_reminder, View.GONE);
              remoteViews.setViewVisibility(ViewIds.progress_large, View.VISIBLE);

              Intent refreshIntent = new Intent(context, ReminderWidgetFetchJobIntentService.class);
              Log.d("ReminderWidget", "WidgetProvider - onReceive() - SYNC_REFRESH");
              // The widget id is forwarded so the service's work carries it.
              refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
              ReminderWidgetFetchJobIntentService.enqueueWork(context, refreshIntent);

              appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
              appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
          } else {
            // No network: restore the refresh button, hide the spinner and start no fetch.
            Log.d("ReminderWidget", "WidgetProvider - onReceive() - Inside REMINDER_REFRESH Else");

            remoteViews.setViewVisibility(ViewIds.btn_refresh_reminder, View.VISIBLE);
            remoteViews.setViewVisibility(ViewIds.progress_large, View.GONE);

            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
          }
        }
    }
    else if(action.equals("com.ms.engage.REMINDER_LOGOUT"))
    {
      // Only cancels scheduled reminder alarms and clears the cached items; the widget views
      // change at the next redraw.
      cancelAlarms(context);
    }
    else if(action.equals("com.ms.engage.NOT_LOGGEDIN"))
    {
      // Shows the not-logged-in message, with both the title and the empty view opening the app,
      // hides the list, and clears all notifications.
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
      Log.d("ReminderWidget", "WidgetProvider - onReceive() - NOT_LOGGEDIN");
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

      remoteViews.setViewVisibility(ViewIds.btn_refresh_reminder, View.VISIBLE);
      remoteViews.setViewVisibility(ViewIds.progress_large, View.GONE);
      remoteViews.setViewVisibility(ViewIds.last_synced_at, View.GONE);

      launchIntent = getLaunchPendingIntent(context);
      remoteViews.setOnClickPendingIntent(ViewIds.title, launchIntent);
      remoteViews.setOnClickPendingIntent(ViewIds.reminder_empty_view,launchIntent);

      ComponentName componentName= new ComponentName(context, WidgetProvider.class);
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), ViewIds.listViewWidget);
      remoteViews.setTextViewText(ViewIds.reminder_empty_view, String.format(context.getString(StringResourceIds.reminder_str_not_logged_in), context.getString(StringResourceIds.app_name)));
      remoteViews.setEmptyView(ViewIds.listViewWidget,ViewIds.reminder_empty_view);
      remoteViews.setViewVisibility(ViewIds.reminder_empty_view, View.VISIBLE);
      remoteViews.setViewVisibility(ViewIds.listViewWidget, View.GONE);
      remoteViews.setTextViewText(ViewIds.last_synced_at, "");
      remoteViews.setViewVisibility(ViewIds.last_synced_at, View.GONE);

      appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
      appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
    else if(action.equals("com.ms.engage.INVALID_SESSION"))
    {
      // Same layout changes as NOT_LOGGEDIN, but it shows the error string and leaves
      // notifications in place.
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
      Log.d("ReminderWidget", "WidgetProvider - onReceive() - INVALID_SESSION");
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

      remoteViews.setViewVisibility(ViewIds.btn_refresh_reminder, View.VISIBLE);
      remoteViews.setViewVisibility(ViewIds.last_synced_at, View.GONE);
      remoteViews.setViewVisibility(ViewIds.progress_large, View.GONE);

      launchIntent = getLaunchPendingIntent(context);
      remoteViews.setOnClickPendingIntent(ViewIds.title, launchIntent);
      remoteViews.setOnClickPendingIntent(ViewIds.reminder_empty_view,launchIntent);

      ComponentName componentName= new ComponentName(context, WidgetProvider.class);
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), ViewIds.listViewWidget);
      remoteViews.setTextViewText(ViewIds.reminder_empty_view, context.getString(StringResourceIds.reminder_str_error));
      remoteViews.setEmptyView(ViewIds.listViewWidget,ViewIds.reminder_empty_view);
      remoteViews.setViewVisibility(ViewIds.reminder_empty_view, View.VISIBLE);
      remoteViews.setViewVisibility(ViewIds.listViewWidget, View.GONE);
      remoteViews.setViewVisibility(ViewIds.last_synced_at, View.GONE);

      appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
      appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
    }
    // The base class dispatches the standard widget actions to onUpdate, onEnabled and onDisabled,
    // so an update broadcast is first redrawn above and then handled by onUpdate.
    super.onReceive(context, intent);
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

    Log.d("ReminderWidget", "WidgetProvider - onUpdate() - Start");

    for (int appWidgetId : appWidgetIds) {

      // While a fetch job runs, this skips both the enqueue and the alarm scheduling for this
      // widget; its views are still rebuilt below.
      if(!ReminderWidgetFetchJobIntentService.jobRunning) {
        Intent serviceIntent = new Intent(context, ReminderWidgetFetchJobIntentService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        ReminderWidgetFetchJobIntentService.enqueueWork(context, serviceIntent);

          // Hourly refresh, starting at the top of the current hour
          AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
          // Truncating to the top of the current hour puts the first trigger in the past, so the
          // repeating alarm fires at once and then on the hour; at 10:37 it fires immediately,
          // then at 11:00. RTC does not wake the device.
          Calendar cal = Calendar.getInstance();
          cal.set(Calendar.MINUTE, 0);
          cal.set(Calendar.SECOND, 0);
          cal.set(Calendar.MILLISECOND, 0);

          Intent intent = new Intent(context, ReminderWidgetFetchJobIntentService.class);
          intent.putExtra("com.ms.engage.FETCH_CALENDAR_REMINDER_DATA", "1");

          // Keeping one static PendingIntent means setRepeating replaces the earlier alarm rather
          // than adding one, so looping over several widget ids still leaves a single hourly
          // alarm.
          if(refreshAlarmIntent == null) {
            refreshAlarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
          }
          // 60 * 60 * 1000 = 3,600,000 ms, one hour.
          am.setRepeating(AlarmManager.RTC, cal.getTime().getTime(), 60 * 60 * 1000, refreshAlarmIntent);

      }

      RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
      remoteViews.setTextViewText(ViewIds.title, String.format(context.getString(StringResourceIds.reminder_list_title), context.getString(StringResourceIds.app_name)));
      Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
      remoteViews.setOnClickPendingIntent(ViewIds.title, pendingIntent);
      // The refresh button broadcasts REMINDER_REFRESH back to this provider.
      remoteViews.setOnClickPendingIntent(ViewIds.btn_refresh_reminder, createActionPendingIntent(context, "com.ms.engage.REMINDER_REFRESH", appWidgetId));
      Intent adapterIntent = new Intent(context, WidgetService.class);
      // List rows come from the RemoteViewsService named WidgetService.
      remoteViews.setRemoteAdapter(ViewIds.listViewWidget, adapterIntent);

      Intent rlvIntent = new Intent(context, ReminderRowActivity.class);
      TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
      stackBuilder.addNextIntentWithParentStack(rlvIntent);
      // Opens ReminderRowActivity with its parent stack; each row adds its own extras through the
      // fill-in intent set by the factory.
      PendingIntent rlvPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

      // Sets the pending intent template for the list
      remoteViews.setPendingIntentTemplate(ViewIds.listViewWidget, rlvPendingIntent);

      // Set the empty view to be displayed if the collection is empty
      remoteViews.setEmptyView(ViewIds.listViewWidget, ViewIds.reminder_empty_view);

      // A full update replaces the whole layout, unlike the partial updates used in onReceive,
      // which keep values they do not set.
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

    }

  }
}
