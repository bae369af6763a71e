/*
 * Plays one audio URL at a time in a started service with ExoPlayer, and keeps an ongoing
 * notification with play/pause and close buttons in step with the player. Start intents carry
 * either a "url" and "name" pair, which (re)creates the player, or an action string that the
 * notification buttons and pausePlayback send back to the service. Player state callbacks rebuild
 * the PendingIntents and then the notification, so the button always offers the opposite of the
 * current state. The player and title sit in the companion object, so other screens read them
 * without binding.
 */
package com.ms.engage.service

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.media.session.MediaButtonReceiver
import android.util.Log
import android.widget.RemoteViews
import com.ms.engage.R
import com.ms.engage.ui.BaseActivity
import com.ms.engage.widget.IconDrawable2
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import android.support.v4.content.ContextCompat

class AudioExoService : Service(), AudioService.PlaybackListener, Player.EventListener {

    /**
     * Used for both startForeground and notify, so each call replaces the one visible notification
     * instead of adding another.
     */
    private val notificationId = 101

    private var channelId = "media_playback_channel"

    private var toggleIntent: PendingIntent? = null

    private var stopIntent: PendingIntent? = null

    private var notificationManager: NotificationManagerCompat? = null

    private var closeIcon: Bitmap? = null

    private var playIcon: Bitmap? = null

    private var pauseIcon: Bitmap? = null

    /**
     * URL from the latest start intent; currentUrl is the one the live player was prepared with,
     * and comparing them decides whether to rebuild.
     */
    private var url = ""

    private var currentUrl = ""

    /**
     * The action names the icon to show, not the current state: "play" shows the play glyph, so
     * the user can resume a paused track. Any other value keeps the layout's default image. The
     * icons are null until onCreate builds them, and the first notification is posted before that.
     */
    private fun buildNotificationViews(action: String): RemoteViews {
        val customView = RemoteViews(packageName, R.layout.exoplayer_notification)
        customView.setTextViewText(R.id.name,title)
        customView.setImageViewBitmap(R.id.close, closeIcon)
        if (action.equals("play",true)) {
            customView.setImageViewBitmap(R.id.exo_play, playIcon)
        }else if(action.equals("pause",true)){
            customView.setImageViewBitmap(R.id.exo_play, pauseIcon)
        }
        customView.setOnClickPendingIntent(R.id.exo_play, toggleIntent)
        customView.setOnClickPendingIntent(R.id.close, stopIntent)
        return customView
    }

    override fun onRepeatModeChanged(i: Int) {

    }

    override fun onTracksChanged(groups: TrackGroupArray?, selections: TrackSelectionArray?) {

    }

    override fun onPlayerError(error: ExoPlaybackException) {

    }

    override fun onPlaybackParametersChanged(parameters: PlaybackParameters?) {

    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {

    }

    override fun onLoadingChanged(value: Boolean) {

    }

    /**
     * Ended playback is rewound and paused, then falls through to the same "play" notification as
     * a plain pause. Only an active, not-ended player gets the "pause" button.
     */
    override fun onPlayerStateChanged(play: Boolean, playbackStatus: Int) {
        // playback reached the end: rewind and pause
        if (playbackStatus == 4) {
            player?.seekTo(0L)
            player?.setPlayWhenReady(false)
        } else if (play) {
            createPendingIntents("pause")
            showNotification("pause")
            return
        }
        createPendingIntents("play")
        showNotification("play")

    }

    override fun onPositionDiscontinuity() {

    }

    /**
     * Changes playWhenReady only; the notification follows through onPlayerStateChanged. Strings
     * other than play/pause are ignored.
     */
    override fun onAction(action: String) {
        when {
            action.equals("play", true) -> player?.setPlayWhenReady(true)
            action.equals("pause",true) -> player?.setPlayWhenReady(false)
        }
    }

    /**
     * PendingIntents must be created first, or the buttons fire stale or null intents. Only the
     * first call from onCreate on O and later enters the foreground. Every other call just reposts
     * under the same id.
     */
    private fun showNotification(action: String, initialMusic : Boolean = false) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val customView = buildNotificationViews(action)
        val mBuilder = NotificationCompat.Builder(this, channelId)
        mBuilder.setColor(ContextCompat.getColor(this, R.color.theme_color))
        mBuilder.setContent(customView)
        mBuilder.setSmallIcon(R.drawable.app_icon)
        mBuilder.setVisibility(1)
        mBuilder.setOngoing(true)
        mBuilder.setContentTitle(getString(R.string.app_name))
        mBuilder.setContentText(title)
        mBuilder.setOnlyAlertOnce(true)
        // Swiping the notification away sends a media-button intent built for the stop action
        // code.
        mBuilder.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, 1L))
        if (initialMusic && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notificationId, mBuilder.build())
        } else {
            notificationManager?.notify(notificationId, mBuilder.build())
        }
    }

    /**
     * Both intents use request code 0 but different actions, so they stay distinct PendingIntents.
     * Flags of 0 reuse an existing match, and extras do not take part in that match.
     */
    private fun createPendingIntents(command: String) {
        val toggleAction = Intent(this, AudioExoService::class.java)
        toggleAction.putExtra("action", true)
        toggleAction.action = command
        toggleIntent = PendingIntent.getService(this, 0, toggleAction, 0)
        val stopAction = Intent(this, AudioExoService::class.java)
        stopAction.action = "stop"
        stopIntent = PendingIntent.getService(this, 0, stopAction, 0)
    }

    /**
     * Creates notification channel.
     */
    private fun createNotificationChannel() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating the channel only when it is missing keeps the settings the user changed on it.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val notificationChannel = android.app.NotificationChannel(
                channelId, "Media playback",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.description = "Media playback controls"
            notificationChannel.setShowBadge(false)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The notification goes up before the icons exist, so the first one shows no bitmaps. Each
     * later rebuild picks them up.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d("service", "onCreate")
        notificationManager = NotificationManagerCompat.from(this)
        // enters the foreground right away on Android O and later
        showNotification("pause", true)
        val closeIconDrawable = IconDrawable2.Builder(this, '\uf00d', "fontawesome-webfont.ttf")
        closeIconDrawable.color(ContextCompat.getColor(baseContext, R.color.black))
        closeIconDrawable.size(12)
        closeIcon = closeIconDrawable.build().toBitmap()

        val playIconDrawable = IconDrawable2.Builder(this, '\uf04b', "fontawesome-webfont.ttf")
        playIconDrawable.color(ContextCompat.getColor(baseContext, R.color.black))
        playIconDrawable.size(12)
        playIcon = playIconDrawable.build().toBitmap()

        val pauseIconDrawable = IconDrawable2.Builder(this, '\uf04c', "fontawesome-webfont.ttf")
        pauseIconDrawable.color(ContextCompat.getColor(baseContext, R.color.black))
        pauseIconDrawable.size(12)
        pauseIcon = pauseIconDrawable.build().toBitmap()
    }

    /**
     * Releases the player and clears the shared reference, so the companion getters return null
     * afterwards. The notification is removed in the same way it was posted.
     */
    override fun onDestroy() {
        player?.let {
            it.stop()
            it.release()
            player = null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true removes the notification when leaving the foreground.
            stopForeground(true)
        } else {
            notificationManager?.cancel(notificationId)
        }
        BaseActivity.getActivityReference()?.get()?.hideExoPlayerView()
    }

    override fun onLowMemory() {
    }

    /**
     * A "url" extra always wins over the action. If the URL differs from the one playing, the old
     * player is released and nulled so handlePlayerAction builds a new one. The same URL with a
     * live player just resumes. Action-only intents, such as those from the notification or
     * pausePlayback, are ignored while no player exists.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d("service", "onStartCommand")
        intent.extras?.let { bundle ->
            if (bundle.containsKey("url")) {
                url = bundle.getString("url", "")
                title = bundle.getString("name","")
                if(!currentUrl.equals(url,true) && player != null) {
                    player?.release()
                    player = null
                    BaseActivity.getActivityReference()?.get()?.hideExoPlayerView()
                }
                handlePlayerAction("play")
                BaseActivity.getActivityReference()?.get()?.showExoPlayerBottom()
                return START_NOT_STICKY
            }
        }
        if (intent.action != null && player != null) {
            handlePlayerAction(intent.action)
        }
        return START_NOT_STICKY
    }

    /**
     * Below O, closing the task tears down the player and notification through onDestroy, but the
     * service itself is not stopped here.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.onDestroy()
        }
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Handle actions.
     */
    private fun handlePlayerAction(action: String?) {
        if(player == null) {
            Log.d("@@","player init ")
            val bandwidthMeter = DefaultBandwidthMeter()
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
            player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector(videoTrackSelectionFactory))
            // User agent string for HTTP requests, built by Util.getUserAgent from a string
            // resource.
            val audioSource = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.exo_controls_fastforward_description)))
            val extractorsFactory = DefaultExtractorsFactory()
            // Progressive (non-adaptive) source with null handler and listener, so load events are
            // reported to no one.
            val mediaSource = ExtractorMediaSource(Uri.parse(url), audioSource, extractorsFactory, null, null)
            // Recorded before prepare so the next start intent can tell whether the same track was
            // asked for again.
            currentUrl = url
            player?.prepare(mediaSource)
            // The listener is added after prepare; state changes from then on drive the
            // notification.
            player?.addListener(this)
            player?.setPlayWhenReady(true)
        }else{
            if (action == null) return
            val instance = player ?: return
            when (action) {
                "play" -> instance.setPlayWhenReady(true)
                "pause" -> {
                    instance.setPlayWhenReady(false)
                    createPendingIntents("play")
                    showNotification("play")
                    return
                }
                "stop" -> {
                    stopSelf()
                    return
                }
                else -> return
            }
        }
        // Reached after a fresh build or a "play", both of which leave the player running, so the
        // button offers pause.
        createPendingIntents("pause")
        showNotification("pause")
    }

    /**
     * Static so the title and the player survive across start intents and can be read from
     * activities. The player field is cleared only in onStartCommand and onDestroy.
     */
    companion object {
        private var title = ""
        @SuppressLint("StaticFieldLeak")
        private var player: SimpleExoPlayer? = null

        val m_title : String
        get() {
            return title
        }

        val m_player : SimpleExoPlayer?
            get() {
                return player
            }
        /** The same player under the names callers read it by: null while nothing plays. */
        fun currentPlayer(): SimpleExoPlayer? = player
        fun getPlayer(): SimpleExoPlayer? = player
        fun getCurrentItem(): SimpleExoPlayer? = player
        fun getCurrentTrack(): SimpleExoPlayer? = player
        fun getInstance(): SimpleExoPlayer? = player
        /** Other media taking over (a video, the camera, a recording) pauses the audio. */
        fun stopPlayback(activity: Activity) = pausePlayback(activity)
        /**
         * Pauses playback if a player exists.
         */
        fun pausePlayback(activity: Activity) {
            // Does nothing when no player exists. Otherwise the pause goes through onStartCommand
            // as an action intent, which also updates the notification. It carries no "url" extra,
            // so it never rebuilds the player.
            m_player?.apply {
                val intent = Intent(activity, AudioExoService::class.java)
                intent.putExtra("action", true)
                intent.action = "pause"
                activity.startService(intent)
            }
        }
    }
}
