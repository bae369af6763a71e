/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.source.hls.HlsMediaSource. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.BaseUriMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** An HLS stream (.m3u8). */
public final class HlsMediaSource extends BaseUriMediaSource {

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          AdaptiveMediaSourceEventListener eventListener) {
        super(manifestUri, dataSourceFactory, C.TYPE_HLS, eventHandler, eventListener);
    }
}
