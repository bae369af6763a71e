/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.ui.PlaybackControlView. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.Player;

/** The play/pause control over a player's picture; it hides itself after a timeout. */
public class PlaybackControlView extends FrameLayout {

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    /** Told when the controls show or hide. */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final ImageButton playPause;
    private Player player;
    private VisibilityListener visibilityListener;
    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this single play/pause button is built here, unlike ExoPlayer, whose control view
        // also has seek, skip and position controls.
        playPause = new ImageButton(context);
        playPause.setBackgroundColor(0);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null)
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                updatePlayPause();
                show();
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // the app's own controls (its exo_playback_control_view layout), as ExoPlayer lets apps override them
        int layoutId = context.getResources().getIdentifier("exo_playback_control_view", "layout", context.getPackageName());
        if (layoutId != 0)
            android.view.LayoutInflater.from(context).inflate(layoutId, this, true);
        updatePlayPause();
    }

    /**
     * The player is stored without adding a listener to it, unlike ExoPlayer, so the icon changes
     * only when updatePlayPause is called, as SimpleExoPlayerView does on state changes.
     */
    public void setPlayer(Player player) {
        this.player = player;
        updatePlayPause();
    }

    public Player getPlayer() {
        return player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    void updatePlayPause() {
        boolean playing = player != null && player.getPlayWhenReady();
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null)
                visibilityListener.onVisibilityChange(VISIBLE);
        }
        updatePlayPause();
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0)
            postDelayed(hideAction, showTimeoutMs);
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null)
                visibilityListener.onVisibilityChange(GONE);
            removeCallbacks(hideAction);
        }
    }
}
