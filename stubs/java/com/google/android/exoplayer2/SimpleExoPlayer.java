/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.SimpleExoPlayer. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that goes through ExoPlayer's states and tells its listeners, without decoding: after
 * prepare it is BUFFERING, then READY once the load control's start buffer has passed; while READY
 * and playWhenReady its position advances with the clock. A source without a URI fails with a
 * source error. stop() returns it to IDLE; release() ends it.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler;
    private final int[] rendererTypes;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private long playingSinceMs = -1;
    private float volume = 1f;
    private boolean released;
    private int prepareGeneration;
    private AudioRendererEventListener audioDebugListener;
    private VideoRendererEventListener videoDebugListener;
    private MetadataRenderer.Output metadataOutput;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.rendererTypes = renderersFactory.getRendererTypes();
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public void setMetadataOutput(MetadataRenderer.Output output) {
        metadataOutput = output;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        if (released)
            return;
        this.mediaSource = source;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        final int generation = ++prepareGeneration;
        if (source == null || source.getUri() == null || TextUtils.isEmpty(source.getUri().toString())) {
            setState(STATE_IDLE);
            ExoPlaybackException error = ExoPlaybackException.createForSource(new IOException("No media to load"));
            for (Player.EventListener listener : listeners)
                listener.onPlayerError(error);
            return;
        }
        for (Player.EventListener listener : listeners)
            listener.onTimelineChanged(new Timeline(1), null);
        TrackGroupArray[] groups = new TrackGroupArray[rendererTypes.length];
        int[] support = new int[rendererTypes.length];
        // Audio-only is guessed from the URI's file extension, for TYPE_OTHER sources only, where
        // ExoPlayer learns a source's tracks by reading the media.
        boolean audioOnly = source.getContentType() == C.TYPE_OTHER && isAudioPath(source.getUri().toString());
        for (int i = 0; i < rendererTypes.length; i++) {
            boolean has = rendererTypes[i] == C.TRACK_TYPE_AUDIO || (rendererTypes[i] == C.TRACK_TYPE_VIDEO && !audioOnly);
            groups[i] = has ? new TrackGroupArray(new TrackGroup(1)) : TrackGroupArray.EMPTY;
            support[i] = has ? MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS
                    : MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS;
        }
        if (trackSelector instanceof MappingTrackSelector)
            ((MappingTrackSelector) trackSelector).setCurrentMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(rendererTypes, groups, support));
        for (Player.EventListener listener : listeners) {
            // Listeners get only the first renderer's group and an empty selection, where
            // ExoPlayer reports all of the source's track groups and the chosen tracks.
            listener.onTracksChanged(groups.length > 0 ? groups[0] : TrackGroupArray.EMPTY, new TrackSelectionArray());
            listener.onLoadingChanged(true);
        }
        setState(STATE_BUFFERING);
        // READY comes on a timer with no data loaded, after min(bufferForPlaybackMs, 500) ms
        // (default 2500 gives 500); ExoPlayer waits until that much media is buffered.
        long bufferMs = loadControl instanceof DefaultLoadControl ? ((DefaultLoadControl) loadControl).getBufferForPlaybackMs() : 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released || generation != prepareGeneration || playbackState != STATE_BUFFERING)
                    return;
                for (Player.EventListener listener : listeners)
                    listener.onLoadingChanged(false);
                setState(STATE_READY);
                // Listeners get the prepare count as the audio session id, where ExoPlayer passes
                // the platform's session id.
                if (audioDebugListener != null)
                    audioDebugListener.onAudioSessionId(generation);
            }
        }, Math.min(bufferMs, 500));
    }

    private static boolean isAudioPath(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".mp3") || lower.endsWith(".aac") || lower.endsWith(".m4a") || lower.endsWith(".wav")
                || lower.endsWith(".ogg") || lower.endsWith(".amr");
    }

    private boolean isAdvancing() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void setState(int state) {
        if (isAdvancing())
            positionMs = getCurrentPosition();
        playbackState = state;
        playingSinceMs = isAdvancing() ? SystemClock.elapsedRealtime() : -1;
        for (Player.EventListener listener : listeners)
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady)
            return;
        if (isAdvancing())
            positionMs = getCurrentPosition();
        playWhenReady = play;
        playingSinceMs = isAdvancing() ? SystemClock.elapsedRealtime() : -1;
        for (Player.EventListener listener : listeners)
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long position) {
        seekTo(windowIndex, position);
    }

    @Override
    public void seekTo(int window, long position) {
        windowIndex = window;
        positionMs = position == C.TIME_UNSET ? 0 : Math.max(0, position);
        playingSinceMs = isAdvancing() ? SystemClock.elapsedRealtime() : -1;
        for (Player.EventListener listener : listeners)
            listener.onPositionDiscontinuity();
    }

    @Override
    public void stop() {
        prepareGeneration++;
        if (playbackState != STATE_IDLE)
            setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        released = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void setVolume(float audioVolume) {
        volume = Math.max(0f, Math.min(1f, audioVolume));
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        // Always unset, unlike ExoPlayer, which gives the media's length once known, so the
        // position grows without limit and the state never reaches ENDED.
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        if (isAdvancing() && playingSinceMs >= 0)
            return positionMs + (SystemClock.elapsedRealtime() - playingSinceMs);
        return positionMs;
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        // HLS is never seekable here; ExoPlayer asks the current timeline window, which is
        // seekable for on-demand HLS.
        return playbackState != STATE_IDLE && mediaSource != null && mediaSource.getContentType() != C.TYPE_HLS;
    }

    @Override
    public int getRendererCount() {
        return rendererTypes.length;
    }

    @Override
    public int getRendererType(int index) {
        return rendererTypes[index];
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
