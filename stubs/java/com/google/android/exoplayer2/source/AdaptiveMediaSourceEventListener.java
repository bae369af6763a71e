/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;

/** Told of the loads of DASH, SmoothStreaming and HLS sources. */
public interface AdaptiveMediaSourceEventListener {
    void onLoadError(Uri uri, IOException error, boolean wasCanceled);
}
