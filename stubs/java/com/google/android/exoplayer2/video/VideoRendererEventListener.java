/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.video.VideoRendererEventListener. */
package com.google.android.exoplayer2.video;

import android.view.Surface;

/** Told of the video renderer's events. */
public interface VideoRendererEventListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame(Surface surface);
}
