/*
 * Supplies the rows of the reminder list widget from a copy of
 * ReminderWidgetFetchJobIntentService.widgetItems. The copy is taken on construction and again on
 * each onDataSetChanged, which the provider triggers through notifyAppWidgetViewDataChanged.
 * getCount and getViewAt read only that copy, so changes to the shared list do not shift rows
 * between those calls. Each row shows a heading, a time and a background colour, and carries a
 * fill-in intent with the reminder's fields for the list's click template.
 */
package com.ms.engage.reminderwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.StringRepeater;

import java.util.ArrayList;

public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{

  private ArrayList<ReminderItem> reminderItems = new ArrayList<>();
  private Context context = null;

  public WidgetRemoteViewsFactory(Context context, Intent intent) {
    this.context = context;
    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID);

    reloadItems();
  }

  public void reloadItems() {
    ArrayList<ReminderItem> items = ReminderWidgetFetchJobIntentService.widgetItems;

    if(items != null)
      reminderItems = (ArrayList<ReminderItem>) items.clone();
    else
      reminderItems = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return reminderItems.size();
  }

  @Override
  public long getItemId(int position)
  {
    // Ids are positions, consistent with hasStableIds returning false.
    return position;
  }

  @Override
  public RemoteViews getLoadingView() {
    // Returning null makes the host show its default loading view.
    return null;
  }

  @Override
  public RemoteViews getViewAt(int position)
  {
    final RemoteViews remoteView = new RemoteViews(
        context.getPackageName(), R.layout.list_row);

    ReminderItem item = reminderItems.get(position);
    // The heading falls back from the short note with HTML stripped, to the source text, and then
    // to the link.
    String value = Html.fromHtml(item.shortNote).toString();

    if(value == null || TextUtils.isEmpty(value))
    {
      value = item.sourceText;
    }
    if(value == null || TextUtils.isEmpty(value))
    {
      value = item.link;
    }

    remoteView.setTextViewText(ViewIds.remheading, value);
    remoteView.setTextViewText(ViewIds.remtime, item.time);

    String colorString = item.color;

    // Expand a short "#RGB" colour to "#RRGGBB"
    if (colorString.length() == 4) {

      // Each digit is doubled; for example "#1af" becomes "11", "aa", "ff", giving "#11aaff".
      String red = StringRepeater.repeat(colorString.substring(1, 2), 2);
      String green = StringRepeater.repeat(colorString.substring(2, 3), 2);
      String blue = StringRepeater.repeat(colorString.substring(3, 4), 2);

      colorString = "#"+red+green+blue;
    }

    // parseColor accepts "#RRGGBB" and "#AARRGGBB"; any other string throws
    // IllegalArgumentException.
    remoteView.setInt(ViewIds.rlv1, "setBackgroundColor", Color.parseColor(colorString));

    // Fill-in intent carrying the reminder's details for the row click
    final Intent fillInIntent = new Intent();
    fillInIntent.putExtra("com.ms.engage.REMINDER_MLINK", item.link);
    fillInIntent.putExtra("com.ms.engage.REMINDER_SHORT_NOTE", item.shortNote);
    fillInIntent.putExtra("com.ms.engage.REMINDER_SOURCE_TEXT", item.sourceText);
    fillInIntent.putExtra("com.ms.engage.REMINDER_SOURCEID", item.sourceId);
    fillInIntent.putExtra("com.ms.engage.REMINDER_SOURCE", item.source);
    fillInIntent.putExtra("com.ms.engage.REMINDER_SOURCE_FEED_ID", item.sourceFeedId);

    // These extras are merged into the template PendingIntent that the provider set on the list.
    remoteView.setOnClickFillInIntent(ViewIds.reminderRow, fillInIntent);

    return remoteView;

  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public void onCreate() {}

  @Override
  public void onDataSetChanged() {
    reloadItems();
  }

  @Override
  public void onDestroy() {

  }
}
