/*
 * Logs at debug level what a player, its renderers and its media sources report through the
 * listener interfaces implemented here. Failures go to the error log with their exception. The
 * only state is the track selector passed in, which is read only when tracks change, to count the
 * renderers it maps. Nothing is forwarded or acted upon, so one instance can serve the player,
 * renderers and sources alike, and every line shares one tag for filtering.
 */
package com.ms.engage.widget.exoplyer2;

import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

/**
 * Writes what a player and its media source report to the log (states, tracks, errors, video size,
 * metadata), as ExoPlayer's demo EventLogger does. (PlaybackEventListener is another name of
 * this class.)
 */
public class PlayerEventListener implements Player.EventListener, AudioRendererEventListener, VideoRendererEventListener,
        MetadataRenderer.Output, ExtractorMediaSource.EventListener, AdaptiveMediaSourceEventListener {

    private static final String TAG = "PlayerEventListener";

    /**
     * May be null; onTracksChanged then reports zero renderers.
     */
    private final MappingTrackSelector trackSelector;

    public PlayerEventListener(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /**
     * Maps a Player state constant to one letter for compact state lines: buffering B, ended E,
     * idle I, ready R. Any other value logs as a question mark.
     */
    private static String stateName(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // A null timeline is logged as zero windows rather than dereferenced.
        Log.d(TAG, "timelineChanged [windows=" + (timeline == null ? 0 : timeline.getWindowCount()) + "]");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Counts renderers from the selector's current mapping, not from the groups passed in.
        // With no selector or no mapping yet, the count is 0.
        MappingTrackSelector.MappedTrackInfo info = trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
        Log.d(TAG, "tracksChanged [renderers=" + (info == null ? 0 : info.length) + "]");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playWhenReady is logged before the state letter, so [false, R] means ready but not set
        // to play.
        Log.d(TAG, "state [" + playWhenReady + ", " + stateName(playbackState) + "]");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeatMode [" + repeatMode + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Player failures are logged with the exception, so the stack trace is kept.
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Speed and pitch are read directly, so the parameters must not be null.
        Log.d(TAG, "playbackParameters [speed=" + playbackParameters.speed + ", pitch=" + playbackParameters.pitch + "]");
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        Log.d(TAG, "audioSessionId [" + audioSessionId + "]");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + "]");
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        Log.d(TAG, "renderedFirstFrame [" + surface + "]");
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Only the entry count is logged, not the entries, and metadata must be non-null.
        Log.d(TAG, "onMetadata [" + metadata.length() + " entries]");
    }

    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "loadError", error);
    }

    @Override
    public void onLoadError(Uri uri, IOException error, boolean wasCanceled) {
        // This overload adds the address and whether the load was canceled to the same error line.
        Log.e(TAG, "loadError [" + uri + ", canceled=" + wasCanceled + "]", error);
    }
}
