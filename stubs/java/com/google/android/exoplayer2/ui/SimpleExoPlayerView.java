/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.ui.SimpleExoPlayerView. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Shows a player: its picture surface (or the artwork for audio) in an aspect-ratio frame, with
 * the playback controls over it that a touch shows and hides.
 */
public final class SimpleExoPlayerView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final ImageView artworkView;
    private final PlaybackControlView controller;
    private SimpleExoPlayer player;
    private Bitmap defaultArtwork;
    private boolean controllerHideOnTouch = true;

    private final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateArtwork();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            controller.updatePlayPause();
            if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE || !playWhenReady)
                controller.show();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    };

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No shutter or subtitle view is built here, unlike ExoPlayer's view, which has both.
        contentFrame = new AspectRatioFrameLayout(context);
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        artworkView = new ImageView(context);
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        artworkView.setVisibility(GONE);
        int artworkId = context.getResources().getIdentifier("exo_artwork", "id", context.getPackageName());
        if (artworkId != 0)
            artworkView.setId(artworkId);
        addView(artworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlaybackControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.hide();
    }

    public void setPlayer(SimpleExoPlayer newPlayer) {
        if (player == newPlayer)
            return;
        if (player != null)
            player.removeListener(stateListener);
        player = newPlayer;
        controller.setPlayer(newPlayer);
        if (newPlayer != null) {
            // Unlike ExoPlayer, the new player is not given surfaceView for its video and gets no
            // video size or text listener, so the picture is not drawn here and the frame's aspect
            // ratio is never set.
            newPlayer.addListener(stateListener);
            updateArtwork();
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setDefaultArtwork(Bitmap artwork) {
        defaultArtwork = artwork;
        updateArtwork();
    }

    /** Shows the artwork when the media has no picture (audio) or nothing is prepared. */
    private void updateArtwork() {
        // Video is judged from the renderer types and the URI's file extension, unlike ExoPlayer,
        // which checks the selected tracks for video and takes artwork from the media's ID3
        // picture before the default.
        boolean hasVideo = false;
        if (player != null) {
            for (int i = 0; i < player.getRendererCount(); i++) {
                if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO && player.getMediaSource() != null
                        && !isAudioOnly())
                    hasVideo = true;
            }
        }
        if (!hasVideo && defaultArtwork != null) {
            artworkView.setImageBitmap(defaultArtwork);
            artworkView.setVisibility(VISIBLE);
        } else {
            artworkView.setVisibility(GONE);
        }
    }

    private boolean isAudioOnly() {
        String path = player.getMediaSource().getUri() == null ? "" : player.getMediaSource().getUri().toString().toLowerCase();
        return path.endsWith(".mp3") || path.endsWith(".aac") || path.endsWith(".m4a") || path.endsWith(".wav")
                || path.endsWith(".ogg") || path.endsWith(".amr");
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        controller.setShowTimeoutMs(controllerShowTimeoutMs);
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void showController() {
        controller.show();
    }

    public void hideController() {
        controller.hide();
    }

    /** Space and media play/pause keys toggle playback; true when the key was used. */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        // Only play and pause keys are handled here, unlike ExoPlayer, whose controller also
        // fast-forwards, rewinds and skips on media keys.
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.setPlayWhenReady(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.setPlayWhenReady(false);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (player == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN)
            return false;
        if (controller.isVisible() && controllerHideOnTouch)
            controller.hide();
        else
            controller.show();
        return true;
    }
}
