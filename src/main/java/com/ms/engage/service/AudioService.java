/*
 * Foreground service that keeps audio playback alive behind a custom notification with one
 * play/pause button. onStartCommand dispatches on the intent action: "startforeground" posts
 * notification 601 and enters the foreground, "play" and "pause" flip the button and forward the
 * action to the registered PlaybackListener, and "stopforeground" removes the notification and
 * stops the service. The button's PendingIntent always targets this service with the action
 * opposite to the current state, so each tap re-enters onStartCommand. A bound activity obtains
 * the instance through LocalBinder and registers itself with setCallback.
 */
package com.ms.engage.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.widget.exoplyer2.StreamingView;

public class AudioService extends Service {
    private final Binder binder = new LocalBinder();
    /**
     * Set only through setCallback. While it is null, play/pause taps update the notification but
     * reach no player.
     */
    private PlaybackListener listener;
    /**
     * Rebuilt by createActionIntent on every state change; buildRemoteViews attaches it to the
     * button.
     */
    private PendingIntent playPendingIntent;
    private PendingIntent swipePendingIntent;
    private NotificationManager notificationManager;
    private String fileName;
    private String trackName;
    private boolean isPlaying;

    /**
     * Rebuilds the complete notification on channel "audio" with fresh remote views for the given
     * action.
     */
    private Notification buildNotification(String title, String action) {
        Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        NotificationCompat.Builder notif = new NotificationCompat.Builder(this, "audio");
        notif.setContentTitle(getString(StringResourceIds.app_name));
        notif.setContent(buildRemoteViews(action));
        notif.setSmallIcon(R.drawable.app_icon);

        // The large icon is the app icon scaled to 128x128 without filtering.
        notif.setLargeIcon(Bitmap.createScaledBitmap(appIcon, 128, 128, false));
        notif.setChannelId("audio");
        notif.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Repeated posts under id 601 update the notification without alerting again.
        notif.setOnlyAlertOnce(true);
        // swipePendingIntent is assigned in setupForeground before that method builds the first
        // notification.
        notif.setDeleteIntent(swipePendingIntent);
        return notif.build();
    }

    private RemoteViews buildRemoteViews(String action) {
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.layout_audio_notification);
        remoteView.setTextViewText(ViewIds.tv_app_name, getString(StringResourceIds.app_name));
        remoteView.setTextViewText(ViewIds.tv_file_name, trackName);

        // Compared case-insensitively with "play" and "pause". Any other text leaves the button
        // image from the layout unchanged.
        if (action.equalsIgnoreCase("play")) {
            remoteView.setImageViewResource(ViewIds.ic_action, R.drawable.ic_play);
        } else if (action.equalsIgnoreCase("pause")) {
            remoteView.setImageViewResource(ViewIds.ic_action, R.drawable.ic_pause);
        }

        // Tapping the button sends whichever action playPendingIntent currently carries.
        remoteView.setOnClickPendingIntent(ViewIds.ic_action, playPendingIntent);

        return remoteView;
    }

    private void setupForeground() {
        Intent mainIntent = new Intent(this, com.ms.engage.widget.exoplyer2.StreamingView.class);
        mainIntent.setAction("main");
        // Both flags are set on the intent that opens StreamingView.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent notificationIntent = PendingIntent.getActivity(this, 0,
                mainIntent, 0);

        // Pause intent
        Intent playIntent = new Intent(this, AudioService.class);
        playIntent.setAction("pause");
        PendingIntent playFilePendingIntent = PendingIntent.getService(this, 0, playIntent, 0);

        // The first notification shows a button that sends "pause".
        createActionIntent("pause");

        // Swipe intent
        Intent swipeIntent = new Intent(this, StreamingView.SwipeReceiver.class);
        swipeIntent.setAction("swipe");
        // Swiping the notification away broadcasts "swipe" to StreamingView.SwipeReceiver.
        swipePendingIntent = PendingIntent.getBroadcast(this, 0, swipeIntent, 0);

        // Notification channel with the ID "audio"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("audio", getString(StringResourceIds.app_name),
                    NotificationManager.IMPORTANCE_HIGH);

            mChannel.setDescription("");

            // notificationManager comes from onCreate, which runs before any start command.
            notificationManager.createNotificationChannel(mChannel);
        }

        // The service runs in the foreground under notification 601; later updates replace it.
        startForeground(601, buildNotification(trackName, getString(StringResourceIds.pause)));
    }

    private void createActionIntent(String action) {
        Intent playIntent = new Intent(this, AudioService.class);
        playIntent.setAction(action);
        playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);
    }

    private void updateNotification(String action) {
        RemoteViews remoteViews = buildRemoteViews(action);

        final Notification n = buildNotification(trackName, action);
        // Posting under id 601 replaces the foreground notification in place.
        notificationManager.notify(601, n);
    }

    public void setCallback(Activity activity) {
        // The activity must implement PlaybackListener, or the cast throws ClassCastException.
        this.listener = (PlaybackListener) activity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped entirely, and the service still asks to be restarted.
        if (intent != null) {
            String action = "";

            fileName = intent.getStringExtra("file_name");
            // A missing "state" extra counts as not playing.
            isPlaying = intent.getBooleanExtra("state", false);

            // A missing or empty file name keeps the previous trackName.
            if (fileName != null && !fileName.isEmpty()) {
                trackName = fileName;
            }

            // Every non-null start intent must carry an action; a null action throws at the equals
            // checks below.
            action = intent.getAction();

            // setupForeground first posts the pause layout, and the branch below replaces it right
            // away to match isPlaying.
            if (action.equals("startforeground")) {
                setupForeground();

                if (isPlaying) {
                    // While playing, the button must send "pause", and the reverse while paused.
                    createActionIntent("pause");

                    if (notificationManager == null)
                        return START_STICKY;

                    updateNotification(getString(StringResourceIds.pause));
                } else {
                    createActionIntent("play");

                    if (notificationManager == null)
                        return START_STICKY;

                    updateNotification(getString(StringResourceIds.play));
                }
            } else if (action.equals("play")) {
                // After a play tap the button switches to sending "pause"; the listener then
                // receives "play".
                createActionIntent("pause");

                if (notificationManager != null)
                    updateNotification(getString(StringResourceIds.pause));

                if (listener != null) {
                    listener.onAction(action);
                } else {
                    return START_STICKY;
                }
            } else if (action.equals("pause")) {
                // After a pause tap the button switches to sending "play"; the listener then
                // receives "pause".
                createActionIntent("play");

                if (notificationManager != null)
                    updateNotification(getString(StringResourceIds.play));

                if (listener != null) {
                    listener.onAction(action);
                } else {
                    return START_STICKY;
                }
            } else if (action.equals("stopforeground")) {
                // Removes notification 601, leaves the foreground and stops the service.
                notificationManager.cancel(601);
                stopForeground(true);
                stopSelf();
            }
        }

        return START_STICKY;
    }

    public interface PlaybackListener {
        /**
         * Receives the raw action, "play" or "pause", that arrived in onStartCommand.
         */
        void onAction(String action);
    }

    public class LocalBinder extends Binder {
        public AudioService getService() {
            // Return this instance so bound clients can call the service
            return AudioService.this;
        }
    }
}
