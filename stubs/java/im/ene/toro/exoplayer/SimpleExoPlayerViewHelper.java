/* Stand-in for Toro 3.2.0 (im.ene.toro:toro, its exoplayer part), which no registry serves: im.ene.toro.exoplayer.SimpleExoPlayerViewHelper. */
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/**
 * Plays one media URI in a ToroPlayer's SimpleExoPlayerView: builds the player on initialize
 * (resuming at the given PlaybackInfo), plays and pauses it, and keeps where it stopped.
 */
public final class SimpleExoPlayerViewHelper {

    private final Container container;
    private final ToroPlayer toroPlayer;
    private final Uri mediaUri;
    private SimpleExoPlayer player;
    private Player.EventListener eventListener;
    private final PlaybackInfo playbackInfo = new PlaybackInfo();

    public SimpleExoPlayerViewHelper(Container container, ToroPlayer player, Uri mediaUri) {
        this.container = container;
        this.toroPlayer = player;
        this.mediaUri = mediaUri;
    }

    public void setEventListener(Player.EventListener eventListener) {
        if (player != null && this.eventListener != null)
            player.removeListener(this.eventListener);
        this.eventListener = eventListener;
        if (player != null && eventListener != null)
            player.addListener(eventListener);
    }

    public void initialize(PlaybackInfo info) {
        if (info != null) {
            playbackInfo.setResumeWindow(info.getResumeWindow());
            playbackInfo.setResumePosition(info.getResumePosition());
        }
        if (player == null) {
            Context context = container.getContext();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
            if (eventListener != null)
                player.addListener(eventListener);
            View view = toroPlayer.getPlayerView();
            if (view instanceof SimpleExoPlayerView)
                ((SimpleExoPlayerView) view).setPlayer(player);
            DataSource.Factory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Toro"));
            boolean resume = playbackInfo.getResumeWindow() != C.INDEX_UNSET;
            if (resume)
                player.seekTo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
            player.prepare(buildMediaSource(factory), !resume, false);
        }
    }

    private MediaSource buildMediaSource(DataSource.Factory factory) {
        Handler handler = new Handler();
        switch (Util.inferContentType(mediaUri)) {
            case C.TYPE_DASH:
                return new DashMediaSource(mediaUri, factory, new DefaultDashChunkSource.Factory(factory), handler, null);
            case C.TYPE_SS:
                return new SsMediaSource(mediaUri, factory, new DefaultSsChunkSource.Factory(factory), handler, null);
            case C.TYPE_HLS:
                return new HlsMediaSource(mediaUri, factory, handler, null);
            default:
                return new ExtractorMediaSource(mediaUri, factory, new DefaultExtractorsFactory(), handler, null);
        }
    }

    public void play() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /** Where the player is now (or stopped), to resume there later. */
    public PlaybackInfo getLatestPlaybackInfo() {
        if (player != null) {
            playbackInfo.setResumeWindow(player.getCurrentWindowIndex());
            playbackInfo.setResumePosition(player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET);
        }
        return new PlaybackInfo(playbackInfo);
    }

    public void release() {
        if (player != null) {
            getLatestPlaybackInfo();
            View view = toroPlayer.getPlayerView();
            if (view instanceof SimpleExoPlayerView)
                ((SimpleExoPlayerView) view).setPlayer(null);
            player.release();
            player = null;
        }
    }
}
