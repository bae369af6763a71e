/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.source.dash.DashMediaSource. */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.BaseUriMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** A DASH stream (.mpd). */
public final class DashMediaSource extends BaseUriMediaSource {

    /**
     * The chunk source factory is ignored in this stub, unlike ExoPlayer, which loads the DASH
     * segments through it.
     */
    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory, DashChunkSource.Factory chunkSourceFactory,
                           Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        super(manifestUri, manifestDataSourceFactory, C.TYPE_DASH, eventHandler, eventListener);
    }
}
