package com.ms.engage.widget.exoplyer2;

/**
 * A list that plays the videos of its rows inline (the attachment strip of a post): the screen
 * tells it when the width changed, when playback must stop, and when the played address is
 * forgotten.
 */
public interface VideoPlayerView {

    /** The screen's width changed (rotation): sizes that depend on it are computed again. */
    void onWidthChanged();

    /** Stops the row that plays and forgets it. */
    void stopVideoPlayback();

    /** Forgets the address of the last played video, so it is loaded again next time. */
    void resetVideoUrl();
}
